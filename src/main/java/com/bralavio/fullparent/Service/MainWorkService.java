/*
 * Keeps a foreground service alive and posts a count notification whenever a bus event carries a
 * new number. Each start reads a number from the intent and goes foreground, through a
 * high-importance channel on API 26+ or a bare notification below it. From onCreate to onDestroy
 * the instance listens on the EventBus; a NOTIFICATION_MESSAGE event stores its number in the
 * shared field, which sendNotification then reads to build the notification it passes through
 * NotificationHelper.
 */
package com.bralavio.fullparent.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.litepal.R;

import app.model.BaseEvent;

import log.Logger;

import notification.NotificationHelper;

public class MainWorkService extends Service {
    /**
     * Last count received, from the start intent or a bus event; sendNotification reads it for the
     * text, the number and the helper call.
     */
    private int notificationNumber;
    private NotificationHelper notificationHelper;
    private String tag = "MainWorkService";
    public MainWorkService() {
        notificationHelper = new NotificationHelper();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any bind attempt throws, so the service works only through start calls and bus events.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration covers the whole lifetime so onBusEvent can fire; onDestroy removes it so
        // the bus keeps no reference to a destroyed service.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Below API 26 this goes foreground with an empty notification under id 1, the same id the API
     * 26+ path uses.
     */
    private void startForegroundCompat() {
        Notification notification;
        Notification.Builder builder = new Notification.Builder(this);
        notification = builder.build();
        this.startForeground(1, notification);
    }

    /**
     * The channel is created before the notification that names its id, then the service goes
     * foreground with that notification; the channel is returned so sendNotification can reuse its
     * id.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createChannelAndForeground() {
        String channelId = "my_channel_01";
        String channelName = getString(R.string.app_name);
        String description = getString(R.string.channel_description);
        //API大于26，使用新的API
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(description);
        channel.enableLights(true); //是否开启指示灯
        channel.setLightColor(Color.RED); //指示灯颜色
        channel.enableVibration(true); //是否震动

        /*
         * 如果你想让某个channel一直震动、响铃，你必须每次创建一个新的channel，
         * 并在新的channel里设置震动、响铃，因为channel属性一经设定就无法修改。
         * 如果使用的是旧的channel，这些参数将不会生效。
         * */
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationManager.createNotificationChannel(channel);
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.channel_description))
                .setSmallIcon(R.drawable.main_work_service_builder_bg)
                .setChannelId(channelId);
        Notification notification = builder.build();
        startForeground(1, notification);
        return channel;
    }


    private void sendNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        // Stays null below API 26, where the compat builder ignores channels.
        String channelId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ this also puts the service into the foreground again as a side effect.
            NotificationChannel channel = createChannelAndForeground();
            notificationManager.createNotificationChannel(channel);
            channelId = channel.getId();
        }
        try{
            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(getString(R.string.new_message))
                    .setContentText("content num: "+ notificationNumber)
                    .setTicker("ticker")
                    .setAutoCancel(true)
                    .setNumber(notificationNumber)
                    .build();
            // The fixed id makes each new count replace the previous notification instead of
            // stacking; what is shown is whatever applyNumber returns for the built notification
            // and count.
            notificationManager.notify(32154, notificationHelper.applyNumber(this.getApplication(), notification, notificationNumber));
            Logger.log(tag,"send notification "+notificationNumber);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread whatever thread posted the event; a null event or any other name is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event){
        Logger.log(tag, "onBusEvent: object = " + event);
        if(event != null){
            if ("NOTIFICATION_MESSAGE".equals(event.getName())) {
                // Must be stored before sendNotification, which reads the field rather than taking
                // a parameter.
                this.notificationNumber = event.getNum();
                sendNotification();
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            // A missing extra gives 0; a null intent, as on a sticky restart, keeps the previous
            // count.
            notificationNumber = intent.getIntExtra("intent_nutifation_number",0);
        }
        // Goes foreground on every start command, not only the first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelAndForeground();
        } else {
            startForegroundCompat();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
