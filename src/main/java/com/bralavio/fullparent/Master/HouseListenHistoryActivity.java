/*
 * Lists the user's audio listening history, loaded page by page from the server, with a bottom
 * player bar that plays, pauses, seeks, steps to the previous or next record, and changes playback
 * speed. loadListenHistory fills audioList, which AudioAdapter shows. Tapping a row sets
 * selectedIndex and passes that record's file key to startPlay. startPlay either resumes the
 * current MediaPlayer or builds a new one from a cached mp3 or from the url, downloading the url
 * into the cache as it plays. mediaPlayer, playerPrepared, isPlaying, currentUrl and selectedIndex
 * are shared by the click handler, the player callbacks and stopPlayer. While isPlaying is true,
 * message 124 on progressHandler repeats once a second to move the seek bar.
 */
package com.bralavio.fullparent.Master;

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

/***
 * 课后陪练各模块下听音频记录
 */
public class HouseListenHistoryActivity extends BaseActivity {

    private String tag = "HouseListenHistoryActivity";
    private Context context;
    private PullLoadMoreRecyclerView pullLoadView;
    /**
     * Next page number to request. It starts at 1 and advances only when a page returns at least
     * one record, so a failed or empty load asks for the same page again.
     */
    private int pageIndex = 1;
    private List<ListenAudioData> audioList;
    private AudioAdapter audioAdapter;

    private RelativeLayout loadingLayout;
    private GifView gifView;
    private LinearLayout emptyView;

    private View playerLayout;
    private ImageView playButton;
    private TextView totalTimeText;
    private TextView durationText;
    private SeekBar seekBar;

    private MediaPlayer mediaPlayer;
    /**
     * False from the moment a new player is created until onPrepared runs. While it is false,
     * seek-bar drags are ignored and a resume request returns without acting.
     */
    private boolean playerPrepared;
    /**
     * Url of the audio most recently passed to startPlay. The play button resumes it, and
     * startPlay compares against it to tell a resume from a switch to another record.
     */
    private String currentUrl;
    /**
     * Controls the progress loop. It is set to true in onPrepared or on resume, and to false on
     * pause and in stopPlayer.
     */
    private boolean isPlaying;
    private Handler progressHandler;

    private PopupWindow speedPopup;
    private View anchorView;
    private WindowManager.LayoutParams windowParams;
    private TextView speedText;
    private RecyclerView speedList;
    private SpeedAdapter speedAdapter;
    /**
     * Speed multiplier that onPrepared applies to each new player. 1.0 matches the speed list's
     * default index 2.
     */
    private float playSpeed = 1.0f;
    /**
     * Index into audioList of the record being played, or -1 before any row is chosen. startPlay
     * also uses it to name the cache file.
     */
    private int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_listen_history);

        context = this;
        // The window's root view serves as the anchor for showing the speed popup at the bottom.
        anchorView = getWindow().findViewById(android.R.id.content).getRootView();
        // Kept so the window can be dimmed to 0.6 while the speed popup is open and restored to
        // 1.0 when it closes.
        windowParams = getWindow().getAttributes();
        //历史列表
        pullLoadView = findViewById(R.id.pull_load_view);
        pullLoadView.initLayout();
        pullLoadView.setPullRefreshEnable(true);
        //加载中与无数据
        loadingLayout = findViewById(R.id.loading_layout);
        gifView = findViewById(R.id.gif_view);
        gifView.setImageResource(R.mipmap.ic_audio_refresh);
        emptyView = findViewById(R.id.layout_empty);
        //音频播放器相关
        playButton = findViewById(R.id.button_pause);
        speedText = findViewById(R.id.text_speed);
        totalTimeText = findViewById(R.id.text_total_time);
        durationText = findViewById(R.id.text_duration);
        seekBar = findViewById(R.id.progress_seekbar);
        playerLayout = findViewById(R.id.layout_audio_player);
        // The last argument makes the popup focusable, so it takes focus while shown.
        speedPopup = new PopupWindow(anchorView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        View speedView = LayoutInflater.from(context).inflate(R.layout.layout_speed_list, null);
        speedList = speedView.findViewById(R.id.list_speed);
        List<String> speedData = new ArrayList<>();
        // Row position p of this array is taken to mean speed 0.5 + 0.25·p by SpeedAdapter. For
        // example, row 2 gives 1.0 and row 4 gives 1.5.
        String[] speedArr = getResources().getStringArray(R.array.speed_list);
        for (String speed : speedArr) {
            speedData.add(speed);
        }
        speedAdapter = new SpeedAdapter(context, speedData);
        speedList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        speedList.setAdapter(speedAdapter);
        speedPopup.setContentView(speedView);

        audioList = new ArrayList<>();
        audioAdapter = new AudioAdapter(audioList);
        pullLoadView.setAdapter(audioAdapter);
        pullLoadView.setPullRefreshEnable(false);

        speedPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dimming applied when the popup was opened, whichever way it was
                // dismissed.
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress loop's own setProgress calls also reach this listener with fromUser
                // false, so only real drags seek. Progress is in milliseconds, because the bar's
                // max is set to the player's duration.
                if (fromUser){
                    if (null != mediaPlayer && playerPrepared) {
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

        //播放时每秒刷新进度
        progressHandler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The message re-posts itself one second ahead before it reads the position. Once
                // isPlaying turns false, no new message is posted and the loop ends.
                if (msg.what == 124) {
                    if (isPlaying){
                        progressHandler.sendEmptyMessageDelayed(124, 1000);
                        int position = mediaPlayer.getCurrentPosition();
                        totalTimeText.setText(DateUtils.formatTime(position));
                        seekBar.setProgress(position);
                    }
                }
            }
        };

        // Loads the first page at creation. Later pages come from onLoadMore, and pull-to-refresh
        // does nothing here.
        loadListenHistory();
        pullLoadView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadListenHistory();
            }
        });
    }

    /***
     * 加载数据
     */
    private void loadListenHistory() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", pageIndex);
        // Fixed page size of 20 records.
        paramsMap.put("pageSize", 20);
        if (pageIndex == 1){
            // A fresh first-page load turns load-more back on, in case an earlier empty or failed
            // page had turned it off.
            pullLoadView.setPushRefreshEnable(true);
        }
        ApiClient.getInstance().getService().getAudioRecordList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap)).compose(ApiClient.transformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                // The loading overlay is hidden on any response, successful or not.
                loadingLayout.setVisibility(View.GONE);
                if ("success".equals(responseResult.getStatus())){
                    if (pageIndex == 1){
                        // Only the first page replaces the list. Later pages append to it.
                        audioList.clear();
                    }
                    // Records are expected under data.list as a JSON array, and each element is
                    // parsed with the shared gson into ListenAudioData.
                    JsonArray audioArray = responseResult.getData().get("list").getAsJsonArray();
                    if (audioArray.size() > 0) {
                        pageIndex = pageIndex + 1;
                        for (JsonElement element : audioArray) {
                            ListenAudioData data = BaseActivity.gson.fromJson(element, ListenAudioData.class);
                            audioList.add(data);
                        }
                    } else {
                        // An empty page marks the end of the history, so load-more is turned off.
                        pullLoadView.setPushRefreshEnable(false);
                    }
                } else {
                    pullLoadView.setPushRefreshEnable(false);
                }
                // With no records at all, the list is swapped for the empty view. The adapter is
                // refreshed only when there is something to show.
                if (audioList.size() < 1) {
                    pullLoadView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    pullLoadView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    audioAdapter.notifyDataSetChanged();
                }
                // Ends the list's loading indicator on every response path.
                pullLoadView.setLoadCompleted();
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                loadingLayout.setVisibility(View.GONE);
                // A failed first page shows the empty view. A failed later page keeps the records
                // already shown, and pageIndex is unchanged, so the next load-more retries that
                // page.
                if (pageIndex == 1){
                    pullLoadView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                pullLoadView.setLoadCompleted();
            }
        });
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.button_pause:
                // Pausing keeps mediaPlayer and its position. The else branch calls startPlay with
                // the same url, which then takes the resume path.
                if (isPlaying){
                    isPlaying = false;
                    if (progressHandler.hasMessages(124)) {
                        progressHandler.removeMessages(124);
                    }
                    playButton.setImageResource(R.mipmap.ic_player_normal);
                    mediaPlayer.pause();
                } else {
                    startPlay(currentUrl);
                }
                break;

            case R.id.button_speed:
            case R.id.text_speed:
                if (null != speedPopup){
                    if (speedPopup.isShowing()) {
                        speedPopup.dismiss();
                    } else {
                        // Opening the popup dims the window. The popup's dismiss listener restores
                        // it.
                        speedPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    }
                }
                break;

            case R.id.layout_speed_close:
                speedPopup.dismiss();
                break;

            case R.id.button_last:
                // The old player is released first, so the new url goes through startPlay's create
                // path.
                stopPlayer(false);
                playButton.setImageResource(R.mipmap.ic_player_playing);
                selectedIndex = selectedIndex - 1;
                // Steps back with wrap-around. With 5 records and selectedIndex 0, it becomes -1
                // and then 4. With a single record the index stays the same, and startPlay
                // rebuilds the player because mediaPlayer is now null.
                if (selectedIndex < 0){
                    selectedIndex = audioList.size() - 1;
                }
                pullLoadView.scrollToPosition(selectedIndex);
                startPlay(audioList.get(selectedIndex).getFileKey());
                break;

            case R.id.button_next:
                stopPlayer(false);
                playButton.setImageResource(R.mipmap.ic_player_playing);
                selectedIndex = selectedIndex + 1;
                // Steps forward with wrap-around. With 5 records, index 4 becomes 5, which is
                // above 4, so it resets to 0.
                if (selectedIndex > audioList.size() - 1){
                    selectedIndex = 0;
                }
                pullLoadView.scrollToPosition(selectedIndex);
                startPlay(audioList.get(selectedIndex).getFileKey());
                break;

        }
    }

    /**
     * Releases the player and resets the play icon. automatic is true only on natural completion,
     * where the current-time label and seek-bar max are set to the full duration so the bar ends
     * full.
     */
    private void stopPlayer(boolean automatic){
        isPlaying = false;
        if (null != mediaPlayer){
            if (automatic){
                int duration = mediaPlayer.getDuration();
                seekBar.setMax(duration);
                totalTimeText.setText(DateUtils.formatTime(duration)+"");
            }
            // Callbacks are detached before release, so no completion or error callback can reach
            // a released player.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Nulling the field is what sends the next startPlay for the same url to the create
            // path instead of the resume path.
            mediaPlayer = null;
        }
        playButton.setImageResource(R.mipmap.ic_player_normal);
    }

    private boolean startPlay(String url){
        playerLayout.setVisibility(View.VISIBLE);
        // Highlights the row at selectedIndex, so callers must set selectedIndex before calling.
        audioAdapter.setSelectedPosition(selectedIndex);
        // There are three cases. With no earlier url, this one is stored and a player is created.
        // With the same url and a live player, playback resumes. With a different url, the old
        // player is released first. The same url with a null player, for example after completion,
        // falls through and creates a fresh player from the start.
        if (TextUtils.isEmpty(currentUrl)){
            currentUrl = url;
        } else {
            if (currentUrl.equals(url)) {
                if (null != mediaPlayer){
                    // A player that is still preparing starts itself in onPrepared.
                    if (!playerPrepared){
                        return true;
                    }
                    // Resuming restarts the progress loop from scratch, so only one chain of
                    // message 124 exists.
                    isPlaying = true;
                    if (progressHandler.hasMessages(124)) {
                        progressHandler.removeMessages(124);
                    }
                    progressHandler.sendEmptyMessage(124);
                    playButton.setImageResource(R.mipmap.ic_player_playing);
                    Logger.log(tag, "startPlayVoice:null != mMediaPlayer ");
                    mediaPlayer.start();
                    return true;
                }
            } else {
                currentUrl = url;
                stopPlayer(false);
            }
        }
        try {
            mediaPlayer = new MediaPlayer();
            playerPrepared = false;
            mediaPlayer.reset();
            String savePath = AppDirs.listenDir;
            // The cache file is named after the audioId of the record at selectedIndex, not after
            // the url, so selectedIndex must point to the record whose url was passed.
            File listenCache = new File(savePath+audioList.get(selectedIndex).getAudioId()+".mp3");
            // A cached file is used only if it exists and is non-empty.
            if (listenCache.exists() && listenCache.length() > 0){
                try {
                    mediaPlayer.setDataSource(listenCache.getPath());
                } catch (Exception localException) {
                    // If the cached file cannot be opened, it is deleted, the url is streamed
                    // instead, and a fresh copy is downloaded.
                    try {
                        MediaFileUtils.deleteFileQuietly(listenCache);
                        mediaPlayer.setDataSource(context, Uri.parse(url));
                        downloadAudio(url, AppDirs.listenDir+audioList.get(selectedIndex).getAudioId()+".mp3");
                    } catch (IOException e) {
                        e.printStackTrace();
                        stopPlayer(false);
                        return false;
                    }
                }
            } else {
                // Without a cache, playback needs the network. The url is streamed while a
                // separate download saves it for later plays.
                if (NetworkUtils.isNetworkAvailable(context)){
                    mediaPlayer.setDataSource(context, Uri.parse(url));
                    downloadAudio(url, savePath+audioList.get(selectedIndex).getAudioId()+".mp3");
                } else {
                    ToastUtils.showToast(context, getString(R.string.no_available_network_prompt_toast));
                    // Offline with no cache, the new player is released and startPlay reports
                    // false.
                    stopPlayer(false);
                    return false;
                }
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopPlayer(true);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // PlaybackParams exist only from API 23. On older devices the speed setting
                    // has no effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParams params = mediaPlayer.getPlaybackParams();
                        params.setSpeed(playSpeed);
                        mediaPlayer.setPlaybackParams(params);
                    }
                    playerPrepared = true;
                    // Duration is in milliseconds and becomes the seek bar's range, matching the
                    // positions written by the progress loop.
                    int duration = mediaPlayer.getDuration();
                    seekBar.setMax(duration);
                    durationText.setText(DateUtils.formatTime(duration)+"");
                    mediaPlayer.start();
                    if (progressHandler.hasMessages(124)) {
                        progressHandler.removeMessages(124);
                    }
                    progressHandler.sendEmptyMessage(124);
                    playButton.setImageResource(R.mipmap.ic_player_playing);
                    isPlaying = true;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    stopPlayer(false);
                    return true;
                }
            });
            // Sets full volume on both channels, and playback stops at the end instead of looping.
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setLooping(false);
            // prepareAsync() returns at once; duration and playback start are handled in onPrepared.
            mediaPlayer.prepareAsync();
            return true;
        } catch (IOException e) {
            // Reached when setDataSource fails on the url in the no-cache branch. The half-built
            // player is released.
            e.printStackTrace();
            stopPlayer(false);
            return false;
        }
    }

    private class SpeedAdapter extends BaseRecyclerAdapter<String> {
        /**
         * Index of the checked row. 2 corresponds to ×1.0, matching playSpeed's initial value.
         */
        private int speedIndex = 2;

        public SpeedAdapter(Context context, List<String> list) {
            super(context, R.layout.list_item_speed, list);
        }

        @Override
        public void convertItem(CommonViewHolder holder, String item, final int position){
            holder.setViewClickListener(R.id.layout_speed, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already checked does nothing and leaves the popup
                    // open.
                    if (speedIndex == position){
                        return;
                    }
                    setSpeedIndex(position);
                    // The label and the speed come from the position, not from the row text.
                    // Position 0 shows ×0.5 and position 3 shows ×1.25.
                    speedText.setText("×"+(0.5+position*0.25));
                    playSpeed = (float) (0.5 + 0.25 * position);
                    // A playing player gets the new speed at once. Otherwise it takes effect when
                    // onPrepared sets up the next player.
                    if (isPlaying) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PlaybackParams params = mediaPlayer.getPlaybackParams();
                            params.setSpeed(playSpeed);
                            mediaPlayer.setPlaybackParams(params);
                        }
                    }
                    speedPopup.dismiss();
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position){
            holder.setText(R.id.text_speed_value, item);
            // The blue dot marks the checked row and every other row gets grey, so recycled views
            // never keep a stale mark.
            if (speedIndex == position) {
                holder.setImageResource(R.id.image_speed_check, R.mipmap.ic_blue_dot);
            } else {
                holder.setImageResource(R.id.image_speed_check, R.mipmap.ic_gray_dot);
            }
        }

        public void setSpeedIndex(int index) {
            this.speedIndex = index;
            // Rebinds all rows so the old check mark is cleared.
            notifyDataSetChanged();
        }
    }

    /***
     * 单个音频
     */
    private class AudioAdapter extends BaseRecyclerAdapter<ListenAudioData> {
        /**
         * Mirrors selectedIndex and is set through startPlay. -1 means no row is highlighted.
         */
        private int selectedPosition = -1;

        public AudioAdapter(List<ListenAudioData> list) {
            super(HouseListenHistoryActivity.this.context, R.layout.list_item_watched_video, list);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final ListenAudioData audio, final int position){
            holder.setViewClickListener(R.id.layout_watched_video, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row already selected is ignored, so it does not restart its
                    // audio. Pausing and resuming go through the player bar.
                    if (position == selectedIndex){
                        return;
                    }
                    // Hides the tapped row's idle button at once, before the rebind triggered by
                    // startPlay.
                    holder.setVisibility(R.id.button_video_normal, View.GONE);
                    selectedIndex = position;
                    startPlay(audio.getFileKey());
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ListenAudioData audio, int position){
            holder.setText(R.id.text_video_title, audio.getExerciseName());
            // The subtitle is built as the module name, then a hyphen, then the course name.
            holder.setText(R.id.text_video_subtitle, audio.getMoudleName() + "-" +audio.getCourseName());
            if (selectedPosition == position){
                // The selected row shows the pause button and the playing animation. Other rows
                // show the idle button.
                holder.setVisibility(R.id.button_video_normal, View.INVISIBLE);
                holder.setVisibility(R.id.button_video_pause, View.VISIBLE);
                ((GifView)holder.getView(R.id.image_video_play)).setImageResource(R.mipmap.ic_audio_play);
            } else {
                holder.setVisibility(R.id.button_video_normal, View.VISIBLE);
                holder.setVisibility(R.id.button_video_pause, View.INVISIBLE);
            }
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen is destroyed and clears isPlaying, so a queued
        // progress message ends without posting another.
        stopPlayer(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void downloadAudio(String currentUrl, String savePath){
        // The download only fills the local cache for later plays. Success and failure are just
        // logged, and the playback already streaming from the url does not depend on it.
        DownloadUtil.download(currentUrl, savePath, new DownloadUtil.DownloadListener() {
            @Override
            public void onSuccess(String path){
                Logger.log(tag, "onDownloadSuccess:"+path);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(String errorInfo) {
                Logger.log(tag, "onDownloadFailed:"+errorInfo);
            }
        });
    }
}
