/*
 * Runs a long-lived service that uploads locally stored homework pictures when EventBus events ask
 * for them. An UPLOAD_HOUSE_PIC_LOCAL event selects recent, not-yet-uploaded teacher pictures for
 * a vipId and sends them through startUpload; an UPLOAD_HOUSE_PIC_LOCAL_TEMP event selects
 * selected, unuploaded temp pictures and sends them through uploadTempPicture. Both chains upload
 * one picture at a time, starting the next from the previous callback, and post UPDATE_HOUSE_EDIT
 * after the last. The service also watches network broadcasts, goes foreground on API 26+, and
 * starts itself again from onDestroy.
 */
package com.bralavio.fullparent.Service;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bralavio.fullparent.Utils.PhotoUploadUtil;

import app.network.ResultCallback;

import log.Logger;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.litepal.crud.DataSupport;

import app.model.BaseEvent;

public class PhotoService extends Service {

    /**
     * Held so onDestroy can unregister the same receiver instance registered in onCreate; null
     * until then.
     */
    private NetBroadCastReciver networkReceiver;

    private String tag = "PhotoService";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; work arrives only through start calls and bus events.
        return null;
    }

    /**
     * Compares fully qualified class names among at most 40 running services reported by
     * ActivityManager, so a service beyond that cap reads as not running.
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(40);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Deletes the local file only when its path lies under one of the two temp directories, so
     * files elsewhere are left alone; the database rows of type HOME_WORK_TEMP with the same
     * derverFileId are deleted whether or not the file was removed.
     */
    private void deleteLocalPicAndRecord(LocalUploadPicData picData) {
        String homeworkTmpGallery = FileStorage.getPath("HOME_WORK_TMP_GALLERY");
        //作业临时文件夹
        String homeworkTempDir = FileStorage.getPath("HOME_WORK_TEMP");
        String filePath = picData.getFileLocalPath();
        // The temp directory must be non-empty even for paths under the gallery directory, or no
        // file is deleted.
        if (!TextUtils.isEmpty(homeworkTempDir) && !homeworkTempDir.equals("")
                && !TextUtils.isEmpty(filePath) && !filePath.equals("")) {
            //删除图片
            if (filePath.startsWith(homeworkTempDir) || filePath.startsWith(homeworkTmpGallery)) {
                MediaFileUtils.deleteFileQuietly(new File(filePath));
                Logger.log(tag, "removePictureAndDatabase filePath=" + filePath);
            }
        }
        // The rows are queried only to be logged, with the same conditions as the delete below, so
        // each removed row appears in the log first.
        List<LocalUploadPicData> datas = DataSupport.where("type = ? and derverFileId = ?",
                "HOME_WORK_TEMP",
                picData.getDerverFileId()).find(LocalUploadPicData.class);
        for (LocalUploadPicData data : datas) {
            Logger.log(tag, "data=" + data.toString());
        }
        DataSupport.deleteAll(LocalUploadPicData.class,
                "type = ? and derverFileId = ?",
                "HOME_WORK_TEMP",
                picData.getDerverFileId());

    }

    private void registerNetworkReceiver() {
        // Listens for Wi-Fi state, Wi-Fi network and connectivity changes, though onReceive acts
        // on connectivity only.
        networkReceiver = new NetBroadCastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Inner class so it can use the service's tag; it only logs and starts no uploads.
     */
    public class NetBroadCastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // A connected state, or failing that a positive NetworkUtils check, produces the
                // same log line; any other state is silent.
                if (NetworkInfo.State.CONNECTED == info.getState()) {
                    Logger.log(tag, "有络监听--网络监听广播");
                } else if (NetworkUtils.isNetworkAvailable(context)) {
                    Logger.log(tag, "有络监听--网络监听广播");
                }
            }

        }
    }

    //服务销毁后重新启动自身
    private void restartService(){
        try {
            // On API 26+ a background start has to go through startForegroundService, and
            // onStartCommand then calls startForeground; failures are logged, not rethrown, so
            // onDestroy still completes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(SSApplication.getInstance(), PhotoService.class));
            } else {
                startService(new Intent(SSApplication.getInstance(), PhotoService.class));
            }
        } catch (Exception e) {
            Logger.log(tag, "startMainServie error:" + e.toString());
        }
    }

    /**
     * Uploads data[index] and starts the next entry from its callback, so uploads run strictly one
     * after another and a failure does not stop the chain. For three pictures, index 0 uploads,
     * its callback starts 1, then 2, and the callback for 2 posts UPDATE_HOUSE_EDIT carrying the
     * type and subject of picture 2. An index at or past the end returns without posting anything.
     */
    public void uploadPicsFrom(final List<LocalUploadPicData> data, final int index) {
        if (index >= data.size()) {
            return;
        }
        final LocalUploadPicData picData = data.get(index);
        final int nextIndex = index + 1;
        PhotoUploadUtil.getInstance(SSApplication.getInstance()).
                uploadTempPicture(picData, new ResultCallback() {
                            @Override
                            public void onResult(int errorCode, Object result) {
                                Logger.log(tag, "上传图片回调errorCode=" + errorCode + ",data=" + result + "picdata=" + picData);

                                // Only an uploaded picture loses its local file and record; a
                                // failed one keeps them.
                                if (errorCode == 999) {
                                    deleteLocalPicAndRecord(picData);
                                }

                                if (nextIndex < data.size()) {
                                    uploadPicsFrom(data, nextIndex);
                                } else {
                                    BaseEvent event = new BaseEvent("UPDATE_HOUSE_EDIT");
                                    event.setObject(picData.getType());
                                    event.setTag(picData.getSubject());
                                    EventBus.getDefault().post(event);
                                }

                            }
                        }
                );
    }

    /**
     * A null or empty list starts nothing, so no UPDATE_HOUSE_EDIT is posted either.
     */
    public void uploadPics(final List<LocalUploadPicData> data) {
        if (data != null && data.size() > 0) {
            uploadPicsFrom(data, 0);
        }
    }

    /**
     * Same one-at-a-time chain as uploadPicsFrom, but through startUpload with false; the error
     * code is only logged, so no file or record is deleted here.
     */
    public void uploadZyPicsFrom(final List<LocalUploadPicData> data, final int index) {
        if (index >= data.size()) {
            return;
        }
        final LocalUploadPicData picData = data.get(index);
        final int nextIndex = index + 1;
        PhotoUploadUtil.getInstance(SSApplication.getInstance()).startUpload(picData, false, new ResultCallback() {
            @Override
            public void onResult(int errorCode, Object result) {
                Logger.log(tag, "uploadZyPic errorCode=" + errorCode + ",data=" + result + "picdata=" + picData);
                if (nextIndex < data.size()) {
                    uploadZyPicsFrom(data, nextIndex);
                } else {
                    BaseEvent event = new BaseEvent("UPDATE_HOUSE_EDIT");
                    event.setObject(picData.getType());
                    event.setTag(picData.getSubject());
                    EventBus.getDefault().post(event);
                }
            }
        });

    }

    public void uploadZyPics(final List<LocalUploadPicData> data){
        if (data != null && data.size() > 0) {
            uploadZyPicsFrom(data, 0);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard matters because EventBus throws when an already registered subscriber
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the foreground notification before the self-restart below.
        stopForeground(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // Runs last, after the receiver and the bus registration are released, so the new instance
        // registers both afresh in its own onCreate.
        restartService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Channel "40" is created before the notification that names it; foreground id 2
            // differs from the id 1 used by MainWorkService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel("40",
                        "App Service",
                        NotificationManager.IMPORTANCE_DEFAULT));
                startForeground(2, new NotificationCompat.Builder(this,
                        "40").build());
            }
        } catch (Exception e) {
        }
        // Any failure while going foreground is swallowed; START_STICKY asks the system to
        // recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * With no thread mode given, EventBus runs this on the posting thread, so the database queries
     * and the first upload call happen there.
     */
    @Subscribe
    public void onUploadPics(BaseEvent event) {
        Logger.log(tag, "onUploadPics event=" + event.getName());
        if ("UPLOAD_HOUSE_PIC_LOCAL".equals(event.getName())) {
            Logger.log(tag, "onUploadPics event=" + event);
            // This event carries vipId in its tag, while the temp event below carries it in its
            // object.
            String vipId = (String) event.getTag();
            // Clears hour, minute and second (milliseconds keep their current value), then
            // subtracts a day: at 15:30 this gives 00:00:00 of the previous day, so pictures
            // created since the start of yesterday qualify.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);

            long selectTimeMills = calendar.getTimeInMillis() - (1000 * 60 * 60 * 24L);
            try {
                if (!TextUtils.isEmpty(vipId)) {
                    // Selects HOMEWORK teacher pictures for this vipId that are not marked
                    // uploaded and were created at or after that cutoff.
                    List<LocalUploadPicData> picDatas = DataSupport.where("type = ? and isUpload != ? and picFrom = ? and vipId = ? and createTime >= ?",
                            "HOMEWORK", "1", "TEACHER_PIC", vipId,
                            String.valueOf(selectTimeMills)).find(LocalUploadPicData.class);
                    if (picDatas != null && picDatas.size() > 0) {
                        for (LocalUploadPicData data : picDatas) {
                            Logger.log(tag, "PhotoService UploadPics =" + data.toString());
                        }
                    }
                    // uploadZyPics itself handles a null or empty result.
                    uploadZyPics(picDatas);

                }
            } catch (Exception e) {
                Logger.log(tag, "添加本地图片异常e=" + e.getMessage());
            }

        } else if ("UPLOAD_HOUSE_PIC_LOCAL_TEMP".equals(event.getName())) {
            String vipId = (String) event.getObject();
            try {
                if (!TextUtils.isEmpty(vipId)) {
                    // Only pictures marked selected and not yet uploaded are taken; the chain's
                    // callback removes the ones that upload.
                    List<LocalUploadPicData> picDatas = DataSupport.where("type = ? and select = ? and isUpload = ? and vipId = ?", "HOME_WORK_TEMP", "1", "0",
                            vipId).find(LocalUploadPicData.class);
                    if (picDatas != null && picDatas.size() > 0) {
                        for (LocalUploadPicData data : picDatas) {
                            Logger.log(tag, "PhotoService UploadPics =" + data.toString());
                        }
                    }
                    uploadPics(picDatas);
                } else {
                    Logger.log(tag, "vipId is empty, can not find correct homework pic");
                }
            } catch (Exception e) {
                Logger.log(tag, "upload homework local tempo exception=" + e.getMessage());
            }
        }
    }
}
