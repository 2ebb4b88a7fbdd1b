package rxnet;

import java.io.IOException;

import app.network.ApiService;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's client of its server: one Retrofit instance of {@link ApiService} (RxJava2 calls, Gson bodies).
 * The server's address is a setting: the system property {@value #SERVER_PROPERTY} ("http://host:port/").
 * When it is set, every request, also those of the endpoints written with a full address, goes to its
 * scheme, host and port; when it is not, requests go where the code names them.
 */
public class ApiClient {

    /** The setting that holds the server's address. */
    public static final String SERVER_PROPERTY = "fullparent.server";

    /** The server that the code's full endpoint addresses name; relative endpoints are resolved against it. */
    static final String DEFAULT_BASE_URL = "https://api.study-platform.example/";

    private static volatile ApiClient instance;

    private final ApiService apiService;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ServerInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DEFAULT_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public static ApiClient getClient() {
        return getInstance();
    }

    public static ApiClient instance() {
        return getInstance();
    }

    public ApiService getApiService() {
        return apiService;
    }

    public ApiService getApi() {
        return apiService;
    }

    public ApiService getService() {
        return apiService;
    }

    public ApiService service() {
        return apiService;
    }

    /** The server's address of the setting, or null when it is not set. */
    static HttpUrl serverUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return null;
        }
        return HttpUrl.get(server.trim());
    }

    /** The address moved to the scheme, host and port of the setting; unchanged when it is not set. */
    public static HttpUrl atServer(HttpUrl url) {
        HttpUrl server = serverUrl();
        return server == null ? url : url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /** Sends each request to the scheme, host and port of the setting. */
    public static final class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request.newBuilder().url(atServer(request.url())).build());
        }
    }

    /** Subscribes on the io scheduler and delivers on the main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> transformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> getTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> schedulerTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> schedulers() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> responseTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioMainTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioMain() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioMainNoError() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> getSchedulerTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> applyIoSchedulers() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> applyDefaultSchedulers() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> submitTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> getSchedulers() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> rxTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> applyScheduler() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> uploadTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> simpleTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> silentTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> resultTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> jsonTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> getScheduler() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> defaultTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> bodyTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> applySchedulersQuietly() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> applyRawSchedulers() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> applyPlainSchedulers() {
        return applySchedulers();
    }
}
