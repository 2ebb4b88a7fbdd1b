/*
 * Shows a paged list of the user's listened audio records fetched from the API, and plays the
 * chosen record in a single MediaPlayer with a bottom control panel and a playback-speed popup.
 * loadData requests pages of 20 and appends them to audioList. A row click or the next/previous
 * buttons set currentIndex and then call startAudio, which plays a cached mp3 named after the
 * record's audio id or streams the URL while downloading it into that cache. currentIndex,
 * currentUrl, mediaPlayer, playerPrepared and isPlaying are shared by the player callbacks, the
 * click handlers and the adapters. progressHandler reposts a progress tick every second while
 * isPlaying is true, and releaseMediaPlayer ends that loop by clearing the flag.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ListenAudioData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PListenHistoryActivity extends BaseActivity {

    private String    TAG           =     "PListenHistoryActivity";
    private Context   context;
    /**
     * Next page to request; starts at 1 and advances only after a page that returned at least one
     * record.
     */
    private int       pageNo        =  1;


    private PullLoadMoreRecyclerView listView;
    private LinearLayout             emptyLayout;
    private RelativeLayout           loadingLayout;
    private GifView                  gifView;
    private SVGAImageView            loadingAnimation;
    /**
     * The window attributes whose alpha dims the screen while the speed popup shows; the popup's
     * dismiss listener sets alpha back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    private Handler    progressHandler;
    private List<ListenAudioData>       audioList;
    private AudioListAdapter            audioAdapter;
    private View controlLayout;
    private SeekBar seekBar;
    private TextView timeText,totalTimeText,speedText;
    private ImageView playButton;
    private float      playbackSpeed = 1f;
    private SpeedAdapter     speedAdapter;
    private RecyclerView     speedRecyclerView;
    private PopupWindow      speedPopup;
    private View             anchorView;
    /**
     * Index in audioList of the record being played, -1 until one is picked. startAudio reads it
     * to build the cache path, so callers must set it before calling startAudio.
     */
    private int              currentIndex  =  -1;
    /**
     * The URL last passed to startAudio; it decides between resuming the existing player and
     * building a new one.
     */
    private String           currentUrl;
    private MediaPlayer      mediaPlayer;
    /**
     * Set only in onPrepared; seeks and the resume path wait for it because the player cannot seek
     * or start before preparation ends.
     */
    private boolean          playerPrepared;
    /**
     * Keeps the one-second progress loop alive; clearing it stops the loop at its next tick.
     */
    private boolean          isPlaying;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_history);
        context = this;
        // The root view is both the popup's anchor and the view handed to the PopupWindow
        // constructor; initSpeedPop later replaces that content.
        anchorView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        listView = findViewById(R.id.listView);
        listView.setLinearLayout();
        listView.setPullRefreshEnable(true);
        loadingLayout = findViewById(R.id.layout_loading);
        gifView = findViewById(R.id.gif_loading);
        gifView.setImageResource(R.drawable.art_gif_load_animation);
        loadingAnimation = findViewById(R.id.loading_animation);
        SVGAParser loader = new SVGAParser(context);
        loader.decodeFromAssets("loading.svga"
                , new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (null != loadingAnimation) {
                            loadingAnimation.setVideoItem(videoItem);
                            loadingAnimation.stepToFrame(0, true);
                        }
                    }

                    @Override
                    public void onError() {
                    }

                }
                , new SVGAParser.PlayCallback() {
                    @Override
                    public void onPlay(List<? extends File> files) {
                    }
                });
        emptyLayout = findViewById(R.id.layout_empty);
        playButton = findViewById(R.id.iv_bottom_play);
        speedText = findViewById(R.id.tv_speed_name);
        timeText = findViewById(R.id.tv_time);
        totalTimeText = findViewById(R.id.tv_total_time);
        seekBar = findViewById(R.id.sb_progress);
        controlLayout = findViewById(R.id.layout_control_panel);
        initSpeedPop();
        audioList = new ArrayList<>();
        audioAdapter = new AudioListAdapter(audioList);
        listView.setAdapter(audioAdapter);
        // Refresh was turned on above and is turned off here after the adapter is set, so only
        // load-more stays active; onRefresh is empty.
        listView.setPullRefreshEnable(false);
        speedPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The handler's own setProgress calls also reach this callback with fromUser
                // false, so only drags seek the player; otherwise every tick would seek to the
                // position just read.
                if (fromUser){
                    if (null != mediaPlayer && playerPrepared){
                        mediaPlayer.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // A Handler built without a Looper uses the creating thread's, here the main thread.
        // Message 124 is the progress tick id used throughout this class: each tick schedules the
        // next one a second later and copies the position in milliseconds to the label and seek
        // bar. The seek bar's max is the duration in ms, so a position of 65000 maps straight to
        // progress 65000.
        progressHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 124 && isPlaying){
                    progressHandler.sendEmptyMessageDelayed(124,1000);
                    int currentPos = mediaPlayer.getCurrentPosition();
                    timeText.setText(DateUtils.formatDuration(currentPos));
                    seekBar.setProgress(currentPos);
                }
            }
        };
        // The first page is requested before the load-more listener is attached; later pages come
        // only from onLoadMore.
        loadData();
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
            }

            @Override
            public void onLoadMore() {
                //加载更多
                loadData();
            }
        });
    }

    private void initSpeedPop() {
        speedPopup = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_rv_misc, null);
        speedRecyclerView = rootView.findViewById(R.id.rv_misc);
        List<String> speedList = new ArrayList<>();
        // The speed labels must be in the same order as SpeedAdapter's formula 0.5 + 0.25 ×
        // position, so row 0 is 0.5x and row 2 is 1x.
        String[] speeds = getResources().getStringArray(R.array.text_speed_list);
        for (String speed : speeds) {
            speedList.add(speed);
        }
        speedAdapter = new SpeedAdapter(this, speedList);
        speedRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        speedRecyclerView.setAdapter(speedAdapter);
        speedPopup.setContentView(rootView);

    }

    /**
     * 数据请求
     */
    private void loadData() {
        Map<String,Object> map = new HashMap<>();
        map.put("pageNo",pageNo);
        map.put("pageSize",20);
        // Load-more is re-enabled on the first page because an earlier empty or failed page may
        // have turned it off.
        if (pageNo == 1){
            listView.setPushRefreshEnable(true);
        }
        ApiClient.getInstance().getApiService().getAudioRecordList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult result) throws Exception {
                         loadingLayout.setVisibility(View.GONE);
                         if("success".equals(result.getStatus())){
                             // The list is cleared only for page 1, so later pages append to the
                             // rows already shown.
                             if (pageNo == 1){
                                 audioList.clear();
                             }
                             // The records are read from the "list" array inside the response's
                             // data object.
                             JsonArray data = result.getData().get("list").getAsJsonArray();
                             // An empty page ends paging: load-more is turned off and pageNo stays
                             // where it is.
                             if (data.size() > 0 ){
                                 pageNo ++;
                                 for (JsonElement item : data) {
                                     ListenAudioData audioData = BaseActivity.gson.fromJson(item, ListenAudioData.class);
                                     audioList.add(audioData);
                                 }
                             }else {
                                 listView.setPushRefreshEnable(false);
                             }
                         }else {
                             listView.setPushRefreshEnable(false);
                         }
                         // The empty-state view replaces the list whenever no records are held,
                         // even after a successful call.
                         if (audioList.size()<1) {
                             listView.setVisibility(View.GONE);
                             emptyLayout.setVisibility(View.VISIBLE);
                         }else {
                             listView.setVisibility(View.VISIBLE);
                             emptyLayout.setVisibility(View.GONE);
                             audioAdapter.notifyDataSetChanged();
                         }
                         // Called on every outcome so the pull or load-more spinner stops.
                         listView.setPullLoadMoreCompleted();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        loadingLayout.setVisibility(View.GONE);
                        // Only a failed first page shows the empty view; a failed later page keeps
                        // the rows already loaded.
                        if (pageNo == 1){
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        listView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 开始播放
     */
    private boolean startAudio(String url){
        controlLayout.setVisibility(View.VISIBLE);
        // The row highlight moves before playback succeeds, so the selected row follows
        // currentIndex even if this call returns false.
        audioAdapter.setSelectedPosition(currentIndex);
        if (TextUtils.isEmpty(currentUrl)){
            currentUrl = url;
        }else {
            if (currentUrl.equals(url)){
                if (null != mediaPlayer){
                    // A player that is still preparing starts itself in onPrepared.
                    if (!playerPrepared){
                        return true;
                    }
                    // Any pending tick is removed before a new one is sent, so at most one
                    // progress loop runs.
                    isPlaying = true;
                    if (progressHandler.hasMessages(124)){
                        progressHandler.removeMessages(124);
                    }
                    progressHandler.sendEmptyMessage(124);
                    playButton.setImageResource(R.drawable.button_bg_play);
                    Logger.log(TAG,"startPlayVoice:null != mMediaPlayer ");
                    mediaPlayer.start();
                    return true;
                }
            }else {
                currentUrl = url;
                releaseMediaPlayer(false);
            }
        }
        try {
            mediaPlayer = new MediaPlayer();
            // A new player is unprepared until onPrepared, which blocks seeks and the resume path
            // meanwhile.
            playerPrepared = false;
            mediaPlayer.reset();
            String fileDir = AppDirs.listenDir;
            // The cache file is AppDirs.listenDir followed by the record's audio id and ".mp3";
            // for audio id 42 that is listenDir + "42.mp3".
            final File file = new File(fileDir+audioList.get(currentIndex).getAudioId()+".mp3");
            // A zero-length file counts as absent, so an empty cache file is never handed to the
            // player.
            if (file.exists() && file.length() > 0) {
                try {
                    mediaPlayer.setDataSource(file.getPath());
                } catch (Exception e) {
                    // When the player rejects the cached file, the file is deleted, the URL is
                    // streamed instead, and a fresh copy is downloaded over it.
                    try {
                        MediaFileUtils.deleteFile(file);
                        mediaPlayer.setDataSource(context,Uri.parse(url));
                        downloadAudio(url,AppDirs.listenDir+audioList.get(currentIndex).getAudioId()+".mp3");
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        releaseMediaPlayer(false);
                        return false;
                    }
                }
            } else {
                // Without a network and without a usable cache file there is no source, so the
                // player is released and false is returned.
                if(NetworkUtils.isNetworkAvailable(context)){
                    mediaPlayer.setDataSource(context,Uri.parse(url));
                    // The download runs alongside streaming; the saved file is only used the next
                    // time this record is played.
                    downloadAudio(url,fileDir+audioList.get(currentIndex).getAudioId()+".mp3");
                } else{
                    ToastUtils.showToast(context,getString(R.string.art_no_wifi));
                    releaseMediaPlayer(false);
                    return false;
                }
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Passing true makes releaseMediaPlayer show the full duration as the elapsed
                    // time when playback ends.
                    releaseMediaPlayer(true);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // PlaybackParams exists only from API 23, so on older devices the chosen speed
                    // is ignored and playback runs at normal speed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParams params = mediaPlayer.getPlaybackParams();
                        params.setSpeed(playbackSpeed);
                        mediaPlayer.setPlaybackParams(params);
                    }
                    playerPrepared = true;
                    int duration = mediaPlayer.getDuration();
                    // The seek bar runs in milliseconds so it matches getCurrentPosition in the
                    // progress handler.
                    seekBar.setMax(duration);
                    totalTimeText.setText(""+DateUtils.formatDuration(duration));
                    mediaPlayer.start();
                    if (progressHandler.hasMessages(124)){
                        progressHandler.removeMessages(124);
                    }
                    progressHandler.sendEmptyMessage(124);
                    playButton.setImageResource(R.drawable.button_bg_play);
                    isPlaying = true;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    releaseMediaPlayer(false);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);
            // prepareAsync() returns at once; duration and playback start are handled in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            releaseMediaPlayer(false);
            return false;
        }
        return true;
    }

    /**
     * 停止并释放播放器
     */
    private void releaseMediaPlayer(boolean isComplete){
        isPlaying = false;
        if (null != mediaPlayer){
            if (isComplete){
                // On completion the label shows the full duration so the panel ends at the track
                // length rather than at the last tick.
                int duration = mediaPlayer.getDuration();
                seekBar.setMax(duration);
                timeText.setText(""+DateUtils.formatDuration(duration));
            }
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playButton.setImageResource(R.drawable.button_bg_pause);
    }

    /**
     * 下载音频
     * @param downUrl 下载地址
     * @param savePath 保存路径
     */
    private void downloadAudio(String downUrl, String savePath){
        // The download result is only logged; startAudio does not wait for it or read it.
        DownloadUtil.download(downUrl, savePath,new DownloadUtil.DownloadListener() {
                    @Override
                    public void onSuccess(String savePath) {
                        Logger.log(TAG, "onDownloadSuccess:" + savePath);
                    }

                    @Override
                    public void onProgress(int pro) {
                    }

                    @Override
                    public void onError(String message) {
                        Logger.log(TAG, "onDownloadFailed:" + message);
                    }
        });
    }

    /**
     * Dispatches on the clicked view's id; the two speed ids share one branch that toggles the
     * popup.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_speed_name:
            case R.id.ll_bottom_speed:
                if (null != speedPopup) {
                    if (speedPopup.isShowing()) {
                        speedPopup.dismiss();
                    } else {
                        speedPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                        // The window is dimmed to 0.6 alpha while the popup shows; the dismiss
                        // listener set in onCreate restores it, whether dismissal comes from here,
                        // from cancel or from a speed pick.
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    }
                }
                break;
            case R.id.tv_cancel:
                speedPopup.dismiss();
                break;
            case R.id.iv_bottom_play://播放 暂停
                // Pausing keeps the player and currentUrl, so the next press goes through
                // startAudio's same-URL path and resumes from the paused position.
                if (isPlaying){
                    isPlaying = false;
                    if (progressHandler.hasMessages(124)){
                        progressHandler.removeMessages(124);
                    }
                    playButton.setImageResource(R.drawable.button_bg_pause);
                    mediaPlayer.pause();
                }else{
                    startAudio(currentUrl);
                }
                break;
            case R.id.iv_bottom_next:
                // The old player is released first, so startAudio sees a different URL or a null
                // player and builds a new one.
                releaseMediaPlayer(false);
                playButton.setImageResource(R.drawable.button_bg_play);
                currentIndex++;
                // Wraps around the list; with 5 records, pressing next on index 4 goes to index 0.
                if (currentIndex > audioList.size()-1){
                    currentIndex = 0;
                }
                listView.scrollToPosition(currentIndex);
                startAudio(audioList.get(currentIndex).getFileKey());
                break;
            case R.id.iv_bottom_pre:
                releaseMediaPlayer(false);
                playButton.setImageResource(R.drawable.button_bg_play);
                currentIndex--;
                // Wraps the other way; pressing previous on index 0 of 5 records goes to index 4.
                if (currentIndex < 0 ){
                    currentIndex = audioList.size()-1;
                }
                listView.scrollToPosition(currentIndex);
                startAudio(audioList.get(currentIndex).getFileKey());
                break;
        }
    }

    private class AudioListAdapter extends BaseRecyclerAdapter<ListenAudioData>{
        /**
         * -1 means no row is highlighted.
         */
        private int selectedPosition = -1;

        public AudioListAdapter(List<ListenAudioData> list) {
            super(context, R.layout.layout_item_listen_test, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ListenAudioData item, int position) {
            holder.setText(R.id.tv_item_audio_name,item.getExerciseName());
            holder.setText(R.id.tv_item_listen_name,item.getMoudleName()+"-"+item.getCourseName());
            // The selected row swaps its index number for the playing animation; the other rows
            // show the number again.
            if (selectedPosition == position){
                holder.setVisibility(R.id.tv_index,View.INVISIBLE);
                holder.setVisibility(R.id.gif_play,View.VISIBLE);
                GifView gifView = (GifView) holder.getView(R.id.gif_item_play);
                gifView.setImageResource(R.drawable.art_bg_listen_gif);
            }else {
                holder.setVisibility(R.id.tv_index,View.VISIBLE);
                holder.setVisibility(R.id.gif_play,View.INVISIBLE);
            }
        }

        /**
         * notifyDataSetChanged rebinds every row, so the old highlight is cleared along with the
         * new one being drawn.
         */
        public void setSelectedPosition(int mSelectedPosition) {
            selectedPosition = mSelectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public void convertItem(CommonViewHolder holder, ListenAudioData item, int position) {
            holder.setViewClickListener(R.id.layout_listen_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the row already playing is ignored, so pause and resume go
                    // through the bottom play button only.
                    if (position == currentIndex){
                        return;
                    }
                    holder.setVisibility(R.id.tv_index,View.GONE);
                    currentIndex = position;
                    startAudio(item.getFileKey());
                }
            });
        }
    }

    private class SpeedAdapter extends BaseRecyclerAdapter<String> {
        /**
         * Row 2 is 0.5 + 0.25 × 2 = 1.0, which matches playbackSpeed's starting value of 1.
         */
        private int selectedSpeed = 2;

        public SpeedAdapter(Context context, List<String> speedList) {
            super(context, R.layout.layout_item_speed_dialog, speedList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            holder.setText(R.id.tv_speed, item);
            if (selectedSpeed == position) {
                holder.setImageResource(R.id.iv_selected, R.drawable.iv_accept);
            } else {
                holder.setImageResource(R.id.iv_selected, R.drawable.iv_unselected);
            }
        }

        public void setSelectedSpeed(int position) {
            this.selectedSpeed = position;
            notifyDataSetChanged();
        }

        @Override
        public void convertItem(CommonViewHolder holder, String item, int position) {
            holder.setViewClickListener(R.id.ll_speed, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedSpeed == position) {
                        return;
                    }
                    SpeedAdapter.this.setSelectedSpeed(position);
                    // The speed comes from the row position: row 0 gives 0.5, row 1 gives 0.75,
                    // row 4 gives 1.5.
                    speedText.setText("×" + (0.5 + 0.25 * position));
                    playbackSpeed = (float) (0.5 + 0.25 * position);
                    // The new speed is applied at once only while playing; otherwise it is stored
                    // in playbackSpeed, and onPrepared applies it to the next player.
                    if (isPlaying && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParams params = mediaPlayer.getPlaybackParams();
                        params.setSpeed(playbackSpeed);
                        mediaPlayer.setPlaybackParams(params);
                    }
                    speedPopup.dismiss();
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here also clears isPlaying, which ends the progress loop.
        releaseMediaPlayer(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            // Back closes the activity directly, without any other back handling for this key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
