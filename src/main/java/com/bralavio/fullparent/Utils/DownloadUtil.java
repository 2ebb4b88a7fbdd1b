/*
 * Downloads a URL to a file path and reports progress, success or failure through a
 * DownloadListener. Each call is queued on one lazily created single-thread executor. That thread
 * only checks for an existing non-empty file; if there is none, it creates the parent directories
 * and enqueues an OkHttp request. The body is then streamed to disk inside the OkHttp callback, so
 * listener methods run on the executor thread or on OkHttp's callback threads, never on the main
 * thread.
 */
package com.bralavio.fullparent.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import log.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxnet.ApiClient;

public class DownloadUtil {
    // 单线程执行下载任务
    private static ExecutorService executor;

    /**
     * onProgress may fire repeatedly during a transfer, and onSuccess or onError reports how the
     * download ended.
     */
    public interface DownloadListener {
        void onProgress(int progress);
        void onSuccess(String path);
        void onError(String info);
    }

    public static void download(String url, String path, DownloadListener listener) {
        // The executor is created on first use and kept afterwards. Because it has one thread,
        // existence checks and request setup for queued downloads run in submission order, but the
        // transfers themselves can overlap once they are enqueued.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                // Any non-zero length counts as complete. A failed attempt deletes its partial
                // file, so only a download cut off with the process can leave one here.
                if (file.exists() && file.length() > 0) {
                    Logger.debug("DownloadUtil", "file existe");
                    // An existing non-empty file skips the network entirely, and no onProgress
                    // calls are made.
                    listener.onSuccess(file.getPath());
                } else {
                    // 文件不存在或为空
                    if (!file.getParentFile().exists()) {
                        //创建目录文件夹
                        file.getParentFile().mkdirs();
                    }

                    Request request = new Request.Builder().url(url).build();
                    // A new OkHttpClient with ApiClient.ServerInterceptor is built for each
                    // download. enqueue returns at once, which frees the executor thread before
                    // any bytes arrive.
                    new OkHttpClient.Builder().addInterceptor(new ApiClient.ServerInterceptor()).build().newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            listener.onError(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Logger.debug("DownloadUtil", "response=" + response.toString());
                            // Any unsuccessful status is reported as an error with its code. Only a
                            // successful status goes on to write its body to the file.
                            if (!response.isSuccessful()) {
                                // The listener receives only the numeric status as its message,
                                // for example "404".
                                listener.onError(String.valueOf(response.code()));
                            } else {
                                InputStream inputStream = null;
                                FileOutputStream fileOutputStream = null;
                                byte[] buf = new byte[2048];
                                int len = 0;
                                long sum = 0;
                                try {
                                    inputStream = response.body().byteStream();
                                    // total is the divisor for the percentage, which is recomputed
                                    // after every read of up to 2048 bytes.
                                    long total = response.body().contentLength();

                                    File file = new File(path);
                                    // FileOutputStream opened without append overwrites whatever
                                    // is at path, including an empty file left from an earlier
                                    // attempt.
                                    fileOutputStream = new FileOutputStream(file);
                                    while ((len = inputStream.read(buf)) != -1) {
                                        fileOutputStream.write(buf, 0, len);
                                        sum += len;
                                        // Progress is a truncated percentage: 1024 of 4096 bytes
                                        // gives 0.25 × 100 = 25. It is reported after every read,
                                        // so the same value can repeat.
                                        int progress = (int) (sum * 1.0f / total * 100);
                                        listener.onProgress(progress);
                                    }
                                    Logger.debug("DownloadUtil", "sum=" + sum);
                                    fileOutputStream.flush();
                                    listener.onSuccess(file.getPath());

                                } catch (Exception e) {
                                    // onProgress and onSuccess are called inside the try, so an
                                    // exception thrown by the listener also deletes the file and
                                    // is reported through onError.
                                    new File(path).delete();
                                    listener.onError(e.getMessage());
                                } finally {
                                    // Each stream is closed in its own try, so a failure closing
                                    // one still lets the other close; close errors are only
                                    // printed and never reach the listener.
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (fileOutputStream != null) {
                                        try {
                                            fileOutputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                        }
                    });
                }
            }
        });
    }


}
