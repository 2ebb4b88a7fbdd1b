/*
 * Downloads the update package named by the VersionInfo extra "key" into one fixed file, shows the
 * download progress, and hands the file to the system installer. onCreate first checks storage
 * permissions. If both are already held it starts the download at once; otherwise
 * onRequestPermissionsResult starts it once both are granted. A background thread streams the file
 * and posts messages to a main-thread handler, which moves the round progress bar and, when the
 * stream ends, installs the archive only if it belongs to this app. On Android 8.0 and later, a
 * missing install permission sends the user to settings, and onActivityResult retries the install.
 */
package com.bralavio.fullparent;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.RoundProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import log.Logger;
import okhttp3.HttpUrl;
import rxnet.ApiClient;

/*******************************************************************************
  * 功    能：软件升级、下载APK文件并安装
 ******************************************************************************/
public class UpdateActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate; used for permission checks, toasts and the package
     * manager.
     */
    private Context context;
    /**
     * download() polls this thread's interrupt flag between chunks, and onDestroy interrupts it.
     */
    private Thread downloadThread;
    private String tag ="UpdateActivity";
    /**
     * Written by startDownload before the thread starts, then read by downloadRunnable.
     */
    private String downloadUrl;
    public static final String downloadDir = AppDirs.baseDir+"download/";
    /**
     * Every download overwrites this same file, and isApkValid and installDownloadedApk read it
     * back.
     */
    private String apkPath = downloadDir+"SSJ.apk";
    private TextView statusView;
    private RoundProgressBar progressBar;
    /**
     * Written by the download thread and read by the handler on message 10211; the value travels
     * through this field, not through the message.
     */
    private int progress;
    /**
     * Receives 10211 to redraw progress and 10212 to install once the stream has ended.
     */
    private Handler handler;
    private VersionInfo versionInfo;
    /**
     * Any exception from download, including the 404 check, ends in a failure toast and closes the
     * activity.
     */
    private Runnable downloadRunnable = new Runnable() {

        @Override
        public void run() {
            File pathParent = new File(downloadDir);
            // mkdirs also creates missing parent directories, so the FileOutputStream can open the
            // file.
            if(!pathParent.exists()){
                pathParent.mkdirs();
            }
            Logger.debug(tag,"apkFile:"+apkPath);
            File apkFile = new File(apkPath);
            try {
                download(downloadUrl,apkFile);
            }catch (Exception e){
                Logger.error(tag,e.toString());
                // Toasts and finish() must run on the main thread, so they are posted from the
                // worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.faile, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            }
        }
    };

    /**
     * 当android 8.0安装未知来源提示时，跳转到设置界面
     */
    private void openUnknownSourcesSettings() {
        // The package: URI opens the unknown-sources setting for this app only.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        // Request code 999 is matched in onActivityResult to retry the install when the user comes
        // back.
        startActivityForResult(intent, 999);
    }

    /**
     * 申请应用存储权限
     *
     * @return 是否无需再申请权限
     */
    private boolean checkStoragePermissions() {
        // Returns true only when read and write are both held, either recorded in SSApplication or
        // found by the runtime check; otherwise it requests the missing ones and returns false.
        List<String> permissions = new ArrayList<>();

        if (!SSApplication.hasReadStoragePermission && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!SSApplication.hasWriteStoragePermission && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            // Code 6000 routes the answer to onRequestPermissionsResult, which then starts the
            // download.
            requestPermissions(permissions.toArray(new String[permissions.size()]), 6000);
            return false;
        } else {
            return true;
        }

    }
    /**
     * 下载文件
     *
     * @param path      下载地址
     * @param localFile 本地文件
     * @throws Exception
     */
    private void download(String path, File localFile) throws Exception {
        Logger.debug(tag,"downloadUrl:"+path);
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // HttpUrl.get throws on a malformed address; the parsed URL goes through
            // ApiClient.atServer before it is opened.
            URL url = ApiClient.atServer(HttpUrl.get(path)).url();
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            // Connect timeout is 10 s and read timeout 20 s; a longer stall throws and ends in the
            // runnable's failure path.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(20 * 1000);
            // The server-declared length is the denominator of the percentage below.
            int size = conn.getContentLength();
            Logger.debug(tag, "" + size);
            // Only 404 is rejected here; HttpURLConnection.getInputStream throws for other error
            // codes of 400 and above.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            is = conn.getInputStream();
            // Opened with append false, so an earlier download is truncated and overwritten.
            fos = new FileOutputStream(localFile, false);
            byte[] buffer = new byte[1024];
            int len;
            long process = 0;
            int lastProcess = 0;
            // The loop ends when read returns -1 at end of stream, or when the thread has been
            // interrupted.
            while (!downloadThread.isInterrupted() && (len = is.read(buffer)) > 0) {
                process += len;
                fos.write(buffer, 0, len);
                fos.flush();
                // process is a long, so process * 100 cannot overflow; 512,000 of 2,048,000 bytes
                // gives 51,200,000 / 2,048,000 = 25.
                int currentProgress = (int) (process * 100 / size);
                // A message is posted only when the whole percentage changes, so there is about
                // one per percent instead of one per 1 KB chunk.
                if(lastProcess!=currentProgress){
                    progress= currentProgress;
                    handler.sendEmptyMessage(10211);
                    lastProcess = currentProgress;
                }
            }
            // Sent whether the loop ended at end of stream or by interruption;
            // installDownloadedApk's validity check then decides whether anything is installed.
            handler.sendEmptyMessage(10212);
        } finally {
            // Runs on both success and failure, and any exception still propagates to
            // downloadRunnable.
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * 安装apk
     * @param context
     * @param file
     */
    private void installApk(Context context, File file) {
        Logger.info(tag,"installAPK: ");
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            if (sdkVersion >= Build.VERSION_CODES.N) {
                // The authority must match the FileProvider registered for this app, or
                // getUriForFile throws.
                Uri contentUri = FileProvider.getUriForFile(context, "com.bralavio.fullparent.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                Logger.info(tag,"installAPK: setDataAndType");
                if (sdkVersion >= android.os.Build.VERSION_CODES.O) {

                    // When this is false the install is not started; the user goes to settings and
                    // request code 999 brings control back.
                    boolean hasInstallPermission = this.context.getPackageManager().canRequestPackageInstalls();
                    Logger.info(tag,"installAPK: hasInstallPermission = "+hasInstallPermission);
                    if (!hasInstallPermission) {
                        Toast.makeText(this,getString(R.string.allow_installation),Toast.LENGTH_SHORT).show();
                        //请求安装未知应用来源的权限
                        openUnknownSourcesSettings();
                        return;
                    }
                }
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        }
    }

    /**
     * 安装已下载的软件
     */
    private void installDownloadedApk(){
        // Called after the download, from doClick and from onActivityResult; nothing happens
        // unless the archive parses and names this app's package.
        if(isApkValid()) {

            File downloadFile = new File(apkPath);
            if(!downloadFile.exists()){
                return;
            }
            // Replacing the waiting text is what lets doClick react to taps.
            statusView.setText(getString(R.string.install));
            installApk(this, downloadFile);
        }
    }

    /**
     * 判断已下载的文件是否有效
     * @return 文件能否安装
     */
    private boolean isApkValid(){
        try{
            // getPackageArchiveInfo returns null for a missing or unparseable file, and the
            // package name comparison rejects another app's archive.
            PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if(pkgInfo != null && context.getPackageName().equals(pkgInfo.packageName)){
                Logger.debug(tag,"can install");
                return true;
            }else{
                Logger.debug(tag,"not install");
                return false;
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    private void startDownload(){
        // The VersionInfo file key is appended to a fixed base address.
        downloadUrl = "https://api.example/upload"+ versionInfo.getFileKey();
        // Each call makes a new thread and replaces the field, so onDestroy interrupts only the
        // latest one.
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }
    public void doClick(View view) {
        // Taps are ignored while the waiting text shows; after that they retry installing the file
        // already on disk.
        if(statusView.getText().toString().equals(getString(R.string.waiting))){
            return;
        }
        installDownloadedApk();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(tag,"onActivityResult: requestCode = "+requestCode+ "resultCode = "+resultCode);
        // resultCode is not checked, because installApk reads canRequestPackageInstalls again
        // anyway.
        if(requestCode == 999 ){
            installDownloadedApk();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0, 0 disables the enter animation.
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_update);
        progressBar = findViewById(R.id.progress_view);
        statusView = findViewById(R.id.status);
        progress =0;
        // The download starts here only when both storage permissions are already held.
        if(checkStoragePermissions()&&getIntent()!=null) {
            versionInfo = (VersionInfo) getIntent().getSerializableExtra("key");
            if (versionInfo != null) {
                startDownload();
            }
        }
        // A Handler built with no Looper argument binds to the current thread, which in onCreate
        // is the main thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 10211://更新进度
                        progressBar.setProgress(progress);
                        break;
                    case 10212://安装APK
                        installDownloadedApk();
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(tag,"onDestroy: ");
        if(downloadThread!=null){
            // The flag is checked only between chunks, so a blocked read runs until it returns or
            // times out.
            downloadThread.interrupt();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each granted permission is recorded in a static SSApplication flag so later checks can
        // skip it; denied entries are skipped.
        if (requestCode == 6000) {
            for (int i = 0; i < permissions.length; i++) {
                Logger.verbose(tag, "permissions["+i+"]="+permissions[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    SSApplication.hasCoarseLocationPermission = true;
                }
                else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    SSApplication.hasFineLocationPermission = true;
                }
                else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    SSApplication.hasReadStoragePermission = true;
                }
                else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    SSApplication.hasWriteStoragePermission = true;
                }
                else if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    SSApplication.hasPhoneStatePermission = true;
                }
                else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    SSApplication.hasCameraPermission = true;
                }

            }

            // The decision reads the static flags, so a grant recorded earlier also counts; if
            // either is missing the activity shows a toast and closes.
            if (SSApplication.hasReadStoragePermission && SSApplication.hasWriteStoragePermission) {
                versionInfo = (VersionInfo) getIntent().getSerializableExtra("key");
                if(versionInfo!=null){
                    startDownload();
                }
            } else {
                ToastUtils.showToast(context, context.getString(R.string.storage_permission_system_alert_title));
                finish();
            }
        }
    }
}
