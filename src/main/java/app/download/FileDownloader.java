package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import w9.a0_2;
import w9.c0_2;
import w9.e_2;
import w9.f_2;
import w9.x_2;

/**
 * One shared instance keeps a single x_2 client for every download.
 */
public class FileDownloader {

    private final x_2 client = new x_2();
    private static FileDownloader instance;

    private FileDownloader() {
    }

    /**
     * Created lazily on the first call.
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
        a0_2.a_2 requestBuilder = new a0_2.a_2().k(url);

        a0_2 request = requestBuilder.b();
        client.a(request).j(new f_2() {

            //客户端请求异常的时候调用回调
            @Override
            public void onFailure(e_2 call, IOException e) {
                listener.onFailure2();
            }

            // response为客户端返回信息
            @Override
            public void onResponse(e_2 call, c0_2 response) throws IOException {
                String filePath = path;
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                //储存下载文件的目录
                ensureDirectory(filePath);
                try {
                    is = response.a().byteStream();
                    long total = response.a().contentLength();
                    // The file name is the url tail from the last '/', slash included. For
                    // example, ".../files/b.apk" gives "/b.apk", which File(path, ...) places at
                    // path/b.apk. Any query string stays in the name. A url with no '/' throws
                    // here and is reported through onFailure2.
                    int i = url.lastIndexOf("/");
                    String reUrl = url.substring(i);
                    File file = new File(path, reUrl);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of contentLength read so far. For example, 1024 of 4096 bytes
                        // gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中更新进度
                        listener.onProgress(progress);
                    }

                    // Flushed before onComplete so the listener sees the whole file.
                    fos.flush();
                    // 下载完成
                    listener.onComplete(file);
                } catch (Exception e) {
                    listener.onFailure2();
                } finally {
                    // Each stream is closed in its own try, so a failing close cannot skip the
                    // other.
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


    public interface DownloadListener {
        void onProgress(int progress);

        void onFailure2();

        void onComplete(File file);
    }
}
