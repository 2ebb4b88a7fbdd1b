/*
 * Downloads a url into a directory on OkHttp's background thread and reports progress, completion
 * or failure to a DownloadListener. getInstance hands out one lazily created object, so every
 * download shares its client and the interceptor added to it. download enqueues a request, and the
 * callback prepares the directory, streams the body into a file named from the url tail, and calls
 * the listener as the bytes arrive.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import rxnet.ApiClient;

/**
 * One shared instance keeps a single OkHttpClient client for every download.
 */
public class FileDownloader {

    /**
     * Every request this class makes passes through ApiClient.ServerInterceptor, because the
     * client is built with it once and reused.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiClient.ServerInterceptor()).build();
    private static FileDownloader instance;

    private FileDownloader() {
    }

    /**
     * The object is created on the first call and later calls return the same one.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }


    /**
     * 判断路径，如果不存在就创建~
     *
     * @param fileDir 绝对路径目录
     * @throws IOException
     */
    private String ensureDirectory(String fileDir) throws IOException {
        File file = new File(fileDir);
        // mkdirs returns false when the directory already exists or cannot be made, and only then
        // is createNewFile tried.
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * 下载文件或者路径地址
     */
    public void download(String url, final String path, final DownloadListener listener) {
        // 构建请求
        Request.Builder requestBuilder = new Request.Builder().url(url);

        Request request = requestBuilder.build();
        // enqueue returns at once; both callback methods, and so every listener call, run on
        // OkHttp's worker thread rather than the caller's.
        client.newCall(request).enqueue(new Callback() {

            //客户端请求异常的时候调用回调
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached for network or connection errors before any response arrives, so no file
                // is created in this case.
                listener.onFailure();
            }

            // response为客户端返回信息
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                //储存下载文件的目录
                ensureDirectory(path);
                // ensureDirectory runs just above, outside this try, so an IOException from it
                // leaves the callback without calling any listener method.
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // The file name is the url tail from the last '/', slash included. For
                    // example, ".../files/b.apk" gives "/b.apk", which File(path, ...) places at
                    // path/b.apk. Any query string stays in the name. A url with no '/' throws
                    // here and is reported through onFailure.
                    int slashIndex = url.lastIndexOf("/");
                    String fileName = url.substring(slashIndex);
                    File file = new File(path, fileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    // read returns -1 at the end of the body, and len tells how many bytes of the
                    // 2048-byte buffer are filled each pass.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of total written so far; for example sum 1024 of total 4096
                        // gives 1024 / 4096 * 100 = 25. When the server sends no length,
                        // contentLength is -1 and the values come out negative.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中更新进度
                        listener.onProgress(progress);
                    }

                    fos.flush();
                    // 下载完成
                    listener.onComplete(file);
                } catch (Exception e) {
                    // Any exception while streaming, including a failed read or an unwritable
                    // file, ends in onFailure; onProgress may already have been called several
                    // times.
                    listener.onFailure();
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still lets
                    // the other be closed, and close errors are dropped.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }


    /**
     * onProgress may fire once per buffer read; a download ends in either onComplete with the
     * written file or onFailure.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onFailure();

        void onComplete(File file);
    }
}
