/*
 * Sends one form request off the main thread and hands the parsed reply back on it. execute starts
 * a new thread that calls request, and request builds the call, runs it synchronously and parses
 * the body. The result is then posted to the main looper. Every failure, from a bad URL to an
 * unreadable reply, reaches the callback as null rather than as an exception. All instances share
 * one lazily built OkHttpClient.
 */
package rxnet;

import android.os.Handler;
import android.os.Looper;

import com.bralavio.fullparent.Parent.Data.ServiceReturnLoginData;
import com.google.gson.Gson;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.List;

import log.Logger;
import network.ServiceCallback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 学生端的表单请求：method为1时参数拼在url后用GET发送，为2时用POST表单发送；
 * 返回的json解析为ServiceReturnLoginData，在主线程交给回调（失败时为null）。
 * 请求同ApiClient一样发往fullparent.server设置的服务器。
 */
public class HttpRequest {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    private static final String TAG = "HttpRequest";
    private static OkHttpClient client;

    private final String url;
    private final int method;
    private final ServiceCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpRequest(String url, int method, ServiceCallback callback) {
        this.url = url;
        this.method = method;
        this.callback = callback;
    }

    /**
     * Synchronized so that concurrent first calls build only one client, which then carries
     * ApiClient's ServerInterceptor for every instance.
     */
    private static synchronized OkHttpClient getHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new ApiClient.ServerInterceptor()).build();
        }
        return client;
    }

    /**
     * 在后台线程发送请求
     */
    public void execute(final List<? extends NameValuePair> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ServiceReturnLoginData data = request(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }
        }).start();
    }

    private ServiceReturnLoginData request(List<? extends NameValuePair> params) {
        try {
            Request.Builder builder = new Request.Builder();
            // Only METHOD_GET puts the parameters in the query; any other method value, not just
            // METHOD_POST, sends a POST form.
            if (method == METHOD_GET) {
                HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
                for (NameValuePair pair : params) {
                    urlBuilder.addQueryParameter(pair.getName(), pair.getValue());
                }
                builder.url(urlBuilder.build()).get();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (NameValuePair pair : params) {
                    // A null value is sent as an empty string, so a pair with no value still
                    // appears in the form.
                    form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                }
                builder.url(url).post(form.build());
            }
            try (Response response = getHttpClient().newCall(builder.build()).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status and a missing body both give null, logged with the status code.
                if (!response.isSuccessful() || body == null) {
                    Logger.error(TAG, "request " + url + " failed: " + response.code());
                    return null;
                }
                return new Gson().fromJson(body.string(), ServiceReturnLoginData.class);
            }
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught too, so a malformed URL, a null params list in the loops
            // and a Gson parse error all end here as null.
            Logger.error(TAG, "request " + url + " failed: " + e.getMessage());
            return null;
        }
    }
}
