/*
 * Previews a captured photo and, when the user confirms or saves, stores it locally for later
 * upload. onCreate reads the intent extras and counts pending rows, builds the views, binds the
 * buttons and loads the temporary photo into the zoomable view. Either action button sets the
 * uploading flag, compresses the bytes on an IO thread and passes the result on the main thread to
 * saveLocalPhoto. saveLocalPhoto writes a .jpg, inserts a pending LocalUploadPicData row and
 * finishes the screen. For upload types other than HOME_WORK_LOCAL and HOME_WORK_TEMP, two
 * broadcast receivers watch for a timeout action and lost connectivity and report them through
 * EventBus.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.HouseHomeworkPreviewActivity;
import com.bralavio.fullparent.NoNetActivity;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.FileStorage;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PhotoUploadUtil;
import com.bralavio.fullparent.Utils.UserPrefs;

import com.bralavio.fullparent.Utils.ImageLoader;

import log.Logger;

import rxnet.ErrorConsumer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.crud.DataSupport;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;

public class CameraPrewActivityEx extends BaseActivity {

    private String uploadType;

    private String subject = "";
    private byte[] photoData;
    private PhotoView photoView;
    private Context context;

    private ImageView backButton;

    private ExecutorService executor;
    private NetBroadCastReciver netReceiver;
    private TimeoutBroadcastReceiver timeoutReceiver;
    private final long timeoutMillis = 12000;

    private TextView confirmButton;
    private ImageView closeButton;
    private ImageView saveButton;

    private String vipId = "";

    private String pageFrom = "";

    /**
     * Either action button sets this before compression starts, and it is cleared when compression
     * succeeds or fails, so a second tap during compression is ignored instead of writing a second
     * photo.
     */
    private boolean uploading = false;

    /**
     * Number of rows already stored with type HOME_WORK_TEMP and isUpload -1; the confirm label
     * shows this plus the photo being previewed.
     */
    private int pendingCount = 0;

    private String logTag = "CameraPrewActivityEx";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_prew);
        context = this;

        // Must run before initViews, which builds the confirm label from pendingCount.
        readIntentExtras();

        initViews();

        bindListeners();

        loadPhoto();

        // Receivers are registered only here, so for the two local homework types they stay null
        // and onDestroy skips unregistering them.
        if (!"HOME_WORK_LOCAL".equals(uploadType) && !"HOME_WORK_TEMP".equals(uploadType)) {
            registerTimeoutReceiver();
            registerNetReceiver();
        }
    }

    /**
     * Writes the bytes to a new .jpg, then records a pending row. The openPreview flag decides whether the
     * homework preview opens before this screen finishes.
     */
    private void saveLocalPhoto(byte[] data, boolean openPreview) {

        // The target directory depends on uploadType, while the row saved below always uses type
        // HOME_WORK_TEMP.
        String path = FileStorage.getDirPath(uploadType);

        String fileName = FileStorage.newFileName();

        File dir = new File(path);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        fileName = fileName + ".jpg";
        File file = new File(dir, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "" + e.getMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    // sync forces the written bytes to the storage device before close, so the
                    // file is complete on disk by the time the row pointing at it is saved.
                    fos.getFD().sync();
                    fos.close();
                }
            } catch (Exception e) {
                Logger.error(logTag, "" + e.getMessage());
            }
        }

        LocalUploadPicData uploadPicData = new LocalUploadPicData();
        uploadPicData.setDerverFileId(PhotoUploadUtil.getInstance(context).generateFileName());
        uploadPicData.setFileLocalPath(file.getPath());
        uploadPicData.setCreateTime(System.currentTimeMillis());
        // -1 marks the row as pending; readIntentExtras counts rows by this value together with
        // type HOME_WORK_TEMP, so each photo saved here raises the number shown on the confirm
        // button the next time this screen opens.
        uploadPicData.setIsUpload(-1);
        uploadPicData.setPicFrom("TEACHER_PIC");
        uploadPicData.setType("HOME_WORK_TEMP");
        uploadPicData.setUserId(UserPrefs.getUserId());
        uploadPicData.save();

        // Hides the compressing text that compressPhoto showed.
        dismissLoading();

        if (openPreview) {
            Intent intent = new Intent(context, HouseHomeworkPreviewActivity.class);
            startActivity(intent);
        }

        // The screen closes on both paths, after the preview activity has been started when
        // openPreview is true.
        finish();


    }

    /**
     * Three actions are registered, but NetBroadCastReciver only reacts to the connectivity
     * change; the two Wi-Fi actions reach it and are ignored.
     */
    private void registerNetReceiver() {
        netReceiver = new NetBroadCastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, filter);
    }

    private void registerTimeoutReceiver() {

        timeoutReceiver = new TimeoutBroadcastReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("COM.SSJ.TEACHER.UI.ACTIVITY.TIME_OUT_CONNECT");
        registerReceiver(timeoutReceiver, filter);

    }

    /**
     * On the timeout action it hides the loading text, posts UPDATE_HOUSE_EDIT_TIME_OUT carrying
     * uploadType with progress 0, and closes this screen.
     */
    public class TimeoutBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("COM.SSJ.TEACHER.UI.ACTIVITY.TIME_OUT_CONNECT".equals(intent.getAction())) {
                Logger.error(logTag, "请求网络超时监听广播");
                dismissLoading();
                BaseEvent event = new BaseEvent("UPDATE_HOUSE_EDIT_TIME_OUT");
                event.setObject(uploadType);
                event.setProgress(0);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                finish();
            }
        }
    }

    /**
     * Acts only when a connectivity change reports a state other than CONNECTED or NetworkUtils
     * says no network is available. It then opens NoNetActivity and posts UPDATE_HOUSE_EDIT with
     * uploadType, subject and progress 0, but leaves this screen open.
     */
    public class NetBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // A connected, usable network needs no action, so only the else branch does work.
                if (NetworkInfo.State.CONNECTED == networkInfo.getState() && NetworkUtils.isNetworkAvailable(CameraPrewActivityEx.this.context)) {
                } else {

                    Logger.error(logTag, "无网络监听--网络监听广播");

                    dismissLoading();

                    Intent i = new Intent(CameraPrewActivityEx.this.context, NoNetActivity.class);
                    startActivity(i);

                    BaseEvent event = new BaseEvent("UPDATE_HOUSE_EDIT");
                    event.setObject(uploadType);
                    event.setTag(subject);
                    event.setProgress(0);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);

                }
            }
        }
    }


    private void compressPhoto(final boolean openPreview) {
        showLoadingText(getString(R.string.compressing));
        final Observable<byte[]> observable = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                // Compresses the full captured bytes off the main thread; onNext hands the result
                // to the main-thread consumer below.
                byte[] data = FileStorage.compressBytes(photoData, 3);
                emitter.onNext(data);
            }
        });
        // subscribeOn puts the compression on the IO scheduler regardless of its position in the
        // chain. observeOn delivers the result and any error on the main thread, where
        // saveLocalPhoto touches views and starts activities.
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ResponseConsumer<byte[]>() {
            @Override
            public void accept(byte[] s) throws Exception {
                //写入本地路径
                saveLocalPhoto(s, openPreview);
                uploading = false;
            }
        }, new ErrorConsumer() {
            @Override
            public void error(Throwable throwable) throws Exception {
                super.error(throwable);

                dismissLoading();

                Logger.error(logTag, "compressPhoto throwable=" + throwable.getMessage());
                // On failure nothing is written; the flag is reset and the screen closes.
                uploading = false;
                finish();
            }
        });
    }

    /**
     * Extras absent from the intent come back as null and replace the empty-string defaults of
     * subject, vipId and pageFrom.
     */
    private void readIntentExtras() {
        uploadType = getIntent().getStringExtra("uploadType");
        subject = getIntent().getStringExtra("subject");
        vipId = getIntent().getStringExtra("vipId");
        pageFrom = getIntent().getStringExtra("page_from");
        pendingCount = DataSupport
                .where("type = ? and isUpload = ?", "HOME_WORK_TEMP", "-1")
                .count(LocalUploadPicData.class);
    }

    private void bindListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Confirm saves the photo and then opens the homework preview; the save button below does
        // the same without the preview.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (uploading) {
                    return;
                }

                uploading = true;
                compressPhoto(true);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (uploading) {
                    return;
                }

                uploading = true;

                compressPhoto(false);

            }
        });
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        photoView = (PhotoView) findViewById(org.litepal.R.id.image);
        closeButton = (ImageView) findViewById(R.id.close_button);
        saveButton = (ImageView) findViewById(R.id.save_button);

        confirmButton = (TextView) findViewById(R.id.confirm_button);
        // With two pending rows the label reads the publish text followed by (3), counting the
        // photo on screen.
        confirmButton.setText(getString(R.string.publish) + "(" + (pendingCount + 1) + ")");

        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * When no temporary photo exists, photoData stays null and the view is left empty.
     */
    private void loadPhoto() {
        photoData = FileStorage.loadTempPhoto();
        if (photoData != null) {
            com.bumptech.glide.Glide.with(context).load(photoData).into(photoView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }

        // Each receiver is unregistered only if it was registered, and its field is cleared so the
        // same receiver is never unregistered twice.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }

        if (timeoutReceiver != null) {
            unregisterReceiver(timeoutReceiver);
            timeoutReceiver = null;
        }
    }


}
