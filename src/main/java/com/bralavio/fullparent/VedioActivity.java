/*
 * Plays the video whose path comes in the "file" extra and closes when playback completes or when
 * start or count_down is tapped. A handler ticks once a second to show the remaining seconds. The
 * volume button mutes and unmutes the music stream, with the mute state stored in the video view's
 * selected flag. A receiver for volume-change broadcasts keeps the icon and that flag in line with
 * the hardware keys. currentVolume holds the level to go back to and is written back in onDestroy;
 * playback pauses on stop and resumes at the saved position on restart.
 */
package com.bralavio.fullparent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.View.SSJVideoView;

import log.Logger;

public class VedioActivity extends BaseActivity {

    /**
     * The what code of the once-a-second tick message.
     */
    private static int updateMessage = 3000;
    private AudioManager audioManager;
    private SSJVideoView videoView;
    TextView remainingText;
    /**
     * currentVolume is the level to restore on unmute and on exit; a mute set by the button does
     * not overwrite it.
     */
    private int originalVolume,currentVolume;
    /**
     * Updated on each tick and used by onRestart to seek back to where playback was.
     */
    private int currentPosition;
    private ImageView volumeIcon;
    private String tag = "VedioActivity";
    private VolumeReceiver volumeReceiver;
    private Handler timeHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);
        remainingText = findViewById(R.id.count_down);
        videoView = findViewById(R.id.video_view);
        volumeIcon = findViewById(R.id.volume_icon);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        // This action string is the system volume-change broadcast; the receiver is unregistered
        // in onDestroy.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(volumeReceiver, filter);
        String path = getIntent().getStringExtra("file");
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Captures the starting volume and sets the icon and mute flag to match it.
        updateVolumeUi();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });

         timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what ==updateMessage){
                    // The duration stays non-positive until the video is ready, so until then the
                    // label keeps its initial text.
                    int time = videoView.getDuration();//ms
                    if(time >0) {
                        currentPosition = videoView.getCurrentPosition();
                        Logger.info(tag, "time:" + (time / 1000)+",currntTime:"+(currentPosition/1000));
                        // Seconds are truncated separately: 65,400 ms total and 10,900 ms played
                        // give 65 - 10 = 55.
                        remainingText.setText(String.format(getString(R.string.count_down), (time / 1000) - (currentPosition / 1000)));
                    }
                    // The tick reschedules itself even before the video is ready; onStop and
                    // onDestroy remove it.
                    timeHandler.sendEmptyMessageDelayed(updateMessage,1000);
                }
            }
        };
        remainingText.setText(getString(R.string.count_down_init));
        timeHandler.sendEmptyMessageDelayed(updateMessage,1000);
    }


    public void doClick(View view){
        switch (view.getId()){
            case R.id.start:
                finish();
                break;
            case R.id.volume:{
                // The video view's selected flag marks the muted state.
                if(videoView.isSelected()){//恢复音量
                    videoView.setSelected(false);
                    volumeIcon.setImageResource(R.drawable.vedio_volume_selector_white);
                    // At least 1 is restored, so unmuting after a saved level of 0 still gives
                    // sound.
                    currentVolume = currentVolume<1?1:currentVolume;
                    setVolume(currentVolume);
                }
                else{//静音
                    videoView.setSelected(true);
                    // The level is saved before it is zeroed, so unmuting can bring it back.
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    volumeIcon.setImageResource(R.drawable.vedio_volume);
                    // The volume broadcast this causes finds the view already selected, so
                    // updateVolumeUi keeps the saved level.
                    setVolume(0);
                }
                break;
            }
            case R.id.count_down:
                finish();
                break;
        }
    }

    private void updateVolumeUi() {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
        // At level 7 the value is stored. A button mute to 0 is not stored, because the flag is
        // set. Lowering to 0 with the keys while unmuted stores 0.
        if (volume > 0 || !videoView.isSelected())//静音按钮调成的0不覆盖静音前的音量，退出时恢复它
            currentVolume = volume;
        // Keys that reach 0 count as a mute, and raising the volume again clears the mute.
        if (volume < 1){
            volumeIcon.setImageResource(R.drawable.vedio_volume);
            videoView.setSelected(true);

        }
        else{
            videoView.setSelected(false);
            volumeIcon.setImageResource(R.drawable.vedio_volume_selector_white);
        }
    }
    /**
     * 音量广播接收器
     */
    class VolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // As an inner class, the receiver calls updateVolumeUi on the activity's own fields.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) { // 音量发生变化时更新音量图标
                updateVolumeUi();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so the handler does not touch views after destruction.
        if(timeHandler.hasMessages(updateMessage)){
            timeHandler.removeMessages(updateMessage);
        }
        // Writing currentVolume back undoes a button mute when the screen closes.
        setVolume(currentVolume);
        unregisterReceiver(volumeReceiver);
    }

    @Override
    protected void onRestart() {
        // Seeks to the position from the last tick, which can be up to a second behind.
        if(!videoView.isPlaying()){
            Logger.info(tag, "mCurrentTime:" + currentPosition);
            videoView.seekTo(currentPosition);
            videoView.start();
        }
        if(timeHandler.hasMessages(updateMessage)){
            timeHandler.removeMessages(updateMessage);
        }
        // Any pending tick is removed first, so restarting does not leave two chains of ticks
        // running.
        timeHandler.sendEmptyMessage(updateMessage);
            super.onRestart();

    }

    @Override
    protected void onStop() {
        // Ticks are stopped here as well, so currentPosition keeps its last value while stopped.
        if (videoView.canPause()) {
            videoView.pause();
        }
        if(timeHandler.hasMessages(updateMessage)){
            timeHandler.removeMessages(updateMessage);
        }
        super.onStop();
    }

    private void setVolume(int volume) {
        // Flags 0 change the volume without showing the system volume UI or playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }


}
