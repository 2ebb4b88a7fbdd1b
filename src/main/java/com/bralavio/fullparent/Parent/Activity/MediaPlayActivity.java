/*
 * Shows a video entry passed in by the caller and hands its playable address to another app.
 * onCreate reads the serialized entry, finishes at once if it is absent, inflates the layout for
 * the current orientation and binds the views. It then starts two requests: loadVideoUrl fetches
 * the URL and, on success, launches an ACTION_VIEW intent and finishes, while recordVideoView
 * reports the view and ignores the reply. A Handler loop on message code 996 refreshes the
 * elapsed-time label once a second after the seek bar is released. onDestroy stops that loop,
 * releases the player and deletes the local mp4 named after the video.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放
 */

public class MediaPlayActivity extends BaseActivity {
    private String tag = "MediaPlayActivity";
    private Context context;
    private GSYVideoPlayer videoPlayer;
    private ImageView playButton;
    private TextView titleView;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView durationView;
    private LinearLayout controlsLayout;
    /**
     * Entry taken from the "vedid_durction" extra; when it is null, onCreate finishes before any
     * listener or request is set up.
     */
    private WrongBookDataV1.videoLinkVoListBean video;
    /**
     * Set only after the null check on video, so it is still null in onDestroy when the screen
     * finished early.
     */
    private Handler progressHandler;

    /**
     * Sends {"videoId": id} as a JSON body with the user token. Each failure path (non-success
     * status, empty URL, thrown error) shows a toast and calls dismissLoading. Success leaves the
     * screen through openExternalPlayer instead.
     */
    private void loadVideoUrl(String videoId) {
        final Map<String, Object> videoMap = new HashMap<>();
        videoMap.put("videoId", videoId);
        ApiClient.getInstance().getApi()
                .getStudyPointVideoInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(videoMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // Only the exact status "success" counts; any other status shows the
                        // server's own message.
                        if ("success".equals(responseResult.getStatus())) {
                            final String videoUrl = responseResult.getData().get("videoUrl").getAsString();

                            // A null or empty URL is treated the same as a load failure.
                            if (!TextUtils.isEmpty(videoUrl)) {
                                openExternalPlayer(videoUrl);
                            } else {
                                ToastUtils.showToast(context, getString(R.string.loading_fail));
                                dismissLoading();
                            }
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                            dismissLoading();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Runs the base error handling first, then adds this screen's toast.
                        super.accept(throwable);
                        ToastUtils.showToast(context, getString(R.string.loading_fail));
                        dismissLoading();
                    }
                });
    }

    /**
     * ACTION_VIEW with the parsed URI lets the system choose an app for the address.
     */
    private void openExternalPlayer(String videoUrl) {
        // 使用第三方播放器打开视频
        Uri uri = Uri.parse(videoUrl);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        startActivity(intent);
        // Closing here means Back from the other app does not return to an empty player, and
        // onDestroy then removes the local file.
        finish();
    }

    /**
     * Reports the videoId and vipId. It runs alongside loadVideoUrl and does not depend on its
     * outcome; both the reply and any error are otherwise discarded.
     */
    private void recordVideoView(String videoId) {
        HashMap<String, Object> videoMap = new HashMap<>();
        videoMap.put("videoId", videoId);
        videoMap.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApi()
                .statisticalThirdVideoData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(videoMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Handles two view ids. The purchase button opens TransactionManageActivity and leaves this
     * screen open; any other id does nothing.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_purchaseCourse:
                Intent intent = new Intent(context, TransactionManageActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_close:
                this.finish();
                break;
        }
    }

    /**
     * Only the layout is swapped for the new orientation. The view fields are not looked up again
     * afterwards.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_mediaplay_land);
        } else {
            setContentView(R.layout.activity_mediaplay);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_mediaplay_land);
        } else {
            setContentView(R.layout.activity_mediaplay);
        }
        context = this;

        videoPlayer = findViewById(R.id.gsyvideo);
        playButton = findViewById(R.id.iv_play_pause);
        titleView = findViewById(R.id.mediaplay_title);
        progressBar = findViewById(R.id.sb_progress);
        currentTimeView = findViewById(R.id.tv_currentTimer_audio);
        durationView = findViewById(R.id.tv_duration_audio);
        controlsLayout = findViewById(R.id.ll_c_control);

        // Casting the serializable extra means the sender must put a videoLinkVoListBean under
        // this key.
        video  = (WrongBookDataV1.videoLinkVoListBean) getIntent().getSerializableExtra("vedid_durction");

        if (video == null) {
            finish();
            return;
        }

        // Each 996 message writes the player position in whole seconds and schedules the next tick
        // one second later. Example: at 65,999 ms, the long division gives 65, so
        // formatDuration(65) is shown.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 996) {
                    currentTimeView.setText(
                            DateUtils.formatDuration(Math.round(videoPlayer.getCurrentPositionWhenPlaying() / 1000L)));
                    progressHandler.sendEmptyMessageDelayed(996, 1000L);
                    progressBar.setProgress((int) videoPlayer.getDuration());
                }
                super.handleMessage(msg);
            }
        };
        titleView.setText(video.getVideoName());

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Drops the pending tick so the time label stops updating while the user drags.
                if (progressHandler.hasMessages(996)) {
                    progressHandler.removeMessages(996);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the bar's raw progress value, then restarts the tick at once instead of
                // waiting a second.
                videoPlayer.seekTo(seekBar.getProgress());
                videoPlayer.requestFocus();
                progressHandler.sendEmptyMessage(996);
                playButton.setImageResource(R.mipmap.course_play);
            }
        });

        // Both requests start immediately and run concurrently.
        loadVideoUrl(video.getVideoId());
        recordVideoView(video.getVideoId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early finish, when the Handler was never created.
        if (progressHandler != null) {
            progressHandler.removeMessages(996);
        }
        videoPlayer.release();

        if (this.video != null) {
            // The path is videoDir + video name + ".mp4", so it matches only files saved under
            // exactly that name.
            MediaFileUtils.deleteRecursively(new File(AppDirs.videoDir + this.video.getVideoName() + ".mp4"));
        }
    }
}
