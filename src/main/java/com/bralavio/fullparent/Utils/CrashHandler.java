/*
 * Installs a singleton as the process-wide uncaught-exception handler. On any uncaught throwable
 * it shows a toast, writes the app version and stack trace to a log file, deletes old log files,
 * and kills the process after three seconds. init must be called with a Context before a crash,
 * since the handler uses that context for the toast and the package info. The previous default
 * handler is saved but only called if handleException returns false, which its shown code never
 * does.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.bralavio.fullparent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import log.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly when the class loads, and shared through getInstance.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    /**
     * Filled by collectDeviceInfo with versionName and versionCode, then written at the top of
     * each crash file.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    /**
     * Formats the time part of crash file names.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause gives the toast thread time to show before the process is killed. An
                // interrupt is only logged, and the kill still follows.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.error("SSJCrashHandler", "error : ", e);
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Deletes files under the fixed directory whose last change is more than 10 days old. The
     * limit 1000*3600*24*10 is 864,000,000 ms, which still fits in an int.
     */
    private void deleteExpiredLogs() {
        long curTime = System.currentTimeMillis();
        File files = new File("/sdcard/crash-user/");
        if (files.exists() && files.isDirectory()) {
            File[] subFiles = files.listFiles();
            for (int i = subFiles.length - 1 ; i >= 0 ; i--) {
                long lastModified = subFiles[i].lastModified();
                // 10天没修改的日志就删除
                if (curTime - lastModified > 1000 * 3600 * 24 * 10) {
                    subFiles[i].delete();
                }
            }
        }
    }


    // 崩溃log转文件
    private boolean handleException(Throwable ex) {
        Logger.error("SSJCrashHandler","handleException ex = " + ex.getMessage());
        // 弹窗
        new Thread() {
            // Toast needs a thread with a Looper. This new thread prepares one and then loops, so
            // the toast can show while the crashing thread carries on.
            public void run() {
                Looper.prepare();
                Toast.makeText(context,context.getString(R.string.app_error),Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        // 收集设备参数信息
        collectDeviceInfo(context);
        // 保存日志文件
        saveCrashInfoToFile(ex);
        deleteExpiredLogs();
        return true;
    }

    /**
     * Writes key=value device lines, then the stack traces of the throwable and of each cause in
     * turn. The file is written only when external storage is mounted, but the name is returned
     * either way. Null is returned when writing throws.
     */
    private String saveCrashInfoToFile(Throwable ex) {
        StringBuffer sbCrash = new StringBuffer();
        for (Map.Entry<String, String> device : deviceInfo.entrySet()) {
            sbCrash.append(device.getKey() + "=" + device.getValue() + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter pWriter = new PrintWriter(writer);
        ex.printStackTrace(pWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pWriter);
            cause = cause.getCause();
        }

        pWriter.close();
        String trace = writer.toString();
        sbCrash.append(trace);
        try {
            long curTime = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name joins the formatted local time and the millisecond clock, so two crashes in
            // the same second still get different names unless they fall in the same millisecond.
            String fileName = "crash" + time + "-" + curTime + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = AppDirs.baseDir + "crash_user/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sbCrash.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            Logger.error("SSJCrashHandler", "an error occured while writing file...", e);

        }
        return null;
    }

    /**
     * Records versionName (the text "null" when absent) and versionCode in deviceInfo, replacing
     * any earlier values. A missing package is only logged.
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("SSJCrashHandler", "an error occured when collect package info", e);
        }
    }
}
