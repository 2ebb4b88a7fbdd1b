/*
 * Shows a listening exercise as groups of audio items and plays them one at a time with a shared
 * MediaPlayer. loadData fetches pages of groups into audioList, using the exercise id carried in
 * the launching Intent's type field. AudioGroupAdapter shows each group with a nested
 * AudioItemAdapter. Tapping an item stores groupIndex and childIndex and calls startPlay, which
 * plays a cached mp3 under AppDirs.listenDir or streams the remote key while downloading it to
 * that path. playerPrepared gates seeking and resuming, handler message 123 refreshes progress
 * while isPlaying, and releasePlayer tears the player down. doClick handles pause and resume, next
 * and previous with wraparound across groups, and a speed popup whose rate is applied through
 * PlaybackParams on Android M and later.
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
import com.bralavio.fullparent.Parent.Data.AudioListData;
import com.bralavio.fullparent.Parent.Data.ListenAudioData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DownloadUtil;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

/**
 * 听力播放界面
 */
public class PListenActivity extends BaseActivity {

    private ImageView playButton;
    private String TAG = "PListenActivity";
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private LinearLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private Context context;
    private GifView gifView;
    private SVGAImageView svgaView;


    /**
     * Page 1 clears audioList before filling it. The counter only advances when a page returns
     * items, so the next load-more asks for the following page.
     */
    private int pageNo = 1;  //请求数据的页码

    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private AudioGroupAdapter adapter;
    private List<AudioListData> audioList;
    private View playerView;


    private boolean isPlaying;                     // 是否正在播放
    /**
     * Key of the audio the player was built for. startPlay compares an incoming key with it to
     * choose between resuming and building a new player.
     */
    private String currentFileKey;
    private MediaPlayer mediaPlayer;
    /**
     * False from player creation until onPrepared runs. The seek listener and the resume path in
     * startPlay both check it before touching the player.
     */
    private boolean playerPrepared;
    private Handler handler;
    /**
     * -1 means nothing has been selected yet. Together with groupIndex it points into
     * audioList.get(groupIndex).getMoudleList(). With the default groupIndex of 0, pressing next
     * from this state lands on child 0 of group 0.
     */
    private int childIndex = -1;
    private int groupIndex;

    private PopupWindow speedPopup;
    private TextView speedText;
    private View rootView;
    /**
     * These window attributes are reused. doClick sets their alpha to 0.6 to dim the screen while
     * the speed popup shows, and the dismiss listener restores 1.
     */
    private WindowManager.LayoutParams windowParams;

    private RecyclerView speedRecyclerView;
    private SpeedAdapter speedAdapter;
    /**
     * Current playback rate. 1.0 matches SpeedAdapter's initial selectedIndex of 2, since 0.5 +
     * 0.25 * 2 = 1.0.
     */
    private float speed = 1.0f;

    /**
     * Requests one page of 20 groups for the current pageNo. The same method serves the first load
     * and every load-more.
     */
    private void loadData() {

        Map<String, Object> map = new HashMap<>();
        map.put("exerciseId", getIntent().getType());
        map.put("pageNo", pageNo);
        map.put("pageSize", 20);

        ApiClient.getInstance().getService().getExerciseAudioList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.transformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult responseResult) throws Exception {
                if ("success".equals(responseResult.getStatus())) {
                    // Only a first-page load replaces the list. Later pages append.
                    if (pageNo == 1)
                        audioList.clear();

                    JsonArray array = responseResult.getData().get("list").getAsJsonArray();
                    // An empty page means no more data, so push loading is switched off instead of
                    // advancing pageNo.
                    if (array.size() > 0) {
                        pageNo++;
                        for (JsonElement element : array) {
                            audioList.add(gson.fromJson(element, AudioListData.class));
                        }
                    } else {
                        pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                    }

                    // The empty layout is shown only when the whole accumulated list is empty, not
                    // just the latest page.
                    if (audioList.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        pullLoadMoreRecyclerView.setVisibility(View.GONE);
                    }

                } else {
                    // A failed later page leaves the items already shown in place. Only a failed
                    // first page switches to the empty layout.
                    if (pageNo == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        pullLoadMoreRecyclerView.setVisibility(View.GONE);
                    }
                }
                // Both the success and the error path hide the loading view and end the load-more
                // spinner, so a failure does not leave it spinning.
                loadingLayout.setVisibility(View.GONE);
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                loadingLayout.setVisibility(View.GONE);
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                if (pageNo == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_listen);
        context = this;
        // rootView must be captured before initViews, because the speed PopupWindow is built from
        // it there.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        initViews();

        // Undoes the 0.6 dimming that doClick applies when it shows the popup, however the popup
        // is closed.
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
                // Progress updates from the handler also fire this listener with fromUser false.
                // Without the check, every tick would seek back to the current position. seekTo is
                // only called once the player is prepared.
                if (fromUser && mediaPlayer != null && playerPrepared) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Message 123 refreshes the playback progress once a second while playing
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 123:
                        // The loop reschedules itself only while isPlaying is true. Clearing that
                        // flag, as pause and releasePlayer do, ends it at the next tick.
                        if (isPlaying) {
                            handler.sendEmptyMessageDelayed(123, 1000);
                            // Position is in milliseconds, the same scale onPrepared gives the
                            // seek bar's maximum.
                            int mCurrentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(DateUtils.formatTime(mCurrentPosition));
                            seekBar.setProgress(mCurrentPosition);
                        }
                        break;
                }
            }
        };
        
        // Starts the first page load with pageNo still 1.
        loadData();
    }

    private void initViews() {

        playButton = (ImageView) findViewById(R.id.listen_play_start);
        speedText = (TextView) findViewById(R.id.listen_play_speed);
        currentTimeText = (TextView) findViewById(R.id.tv_current_time);
        totalTimeText = (TextView) findViewById(R.id.tv_total_time);
        seekBar = (SeekBar) findViewById(R.id.media_controller_progress);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        gifView = (GifView) findViewById(R.id.loading_gif);
        gifView.setImageResource(R.drawable.loading);
        svgaView = (SVGAImageView) findViewById(R.id.svgaImage_1);
        // Decodes the loading animation from assets. When decoding completes it is attached to the
        // view and started from frame 0.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() { }

            @Override
            public void onComplete(SVGAVideoEntity item) {
                if (svgaView != null) {
                    svgaView.setVideoItem(item);
                    svgaView.stepToFrame(0, true);
                }
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });

        pullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.fragment_listen_recycler);
        playerView = findViewById(R.id.listen_player);

        // Only bottom load-more is active. It calls loadData with whatever pageNo the last
        // successful page left.
        pullLoadMoreRecyclerView.setPullRefreshEnable(false);
        pullLoadMoreRecyclerView.setLinearLayout();

        // The same list instance is handed to the adapter, so appending in loadData and then
        // calling notifyDataSetChanged updates the screen.
        audioList = new ArrayList<>();
        adapter = new AudioGroupAdapter(audioList);
        pullLoadMoreRecyclerView.setAdapter(adapter);


        // The popup is focusable and full width. Its real content view is set a few lines below,
        // after the speed list is built.
        speedPopup = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_listen_room_speed, null);
        speedRecyclerView = popupView.findViewById(R.id.recycler_view);

        List<String> list = new ArrayList<>();
        // The labels shown come from this array. The rate applied on a tap is computed from the
        // row position instead, in SpeedAdapter.
        String[] speeds = getResources().getStringArray(R.array.speed_list);
        for (String s : speeds) {
            list.add(s);
        }

        speedAdapter = new SpeedAdapter(context, list);
        speedRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        speedRecyclerView.setAdapter(speedAdapter);

        speedPopup.setContentView(popupView);

        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees the player. isPlaying goes false, which also ends the progress loop.
        releasePlayer(false);
    }

    /**
     * One row per group: a title plus a nested list. A fresh AudioItemAdapter is created on every
     * bind and given the group's position, which its click handler needs.
     */
    private class AudioGroupAdapter extends RecyclerView.Adapter<AudioGroupAdapter.CategoryViewHolder> {

        private List<AudioListData> audioList;

        public AudioGroupAdapter(List<AudioListData> list) {
            audioList = list;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listen_audio, null);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {

            final AudioListData bean = audioList.get(position);
            holder.titleView.setText(bean.getMoudleName());
            // Groups with no items hide their nested list.
            if (bean.getMoudleList().size() > 0) {
                holder.itemRecyclerView.setVisibility(View.VISIBLE);
                AudioItemAdapter adapter = new AudioItemAdapter(bean.getMoudleList(), position);
                holder.itemRecyclerView.setAdapter(adapter);
            } else {
                holder.itemRecyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the adapter can be bound before any data arrives.
            return audioList == null ? 0 : audioList.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            RecyclerView itemRecyclerView;

            public CategoryViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.item_title);
                itemRecyclerView = (RecyclerView) view.findViewById(R.id.item_recycler);
                // Each holder's inner list gets its own vertical layout manager once, when the
                // holder is created, not on every bind.
                itemRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            }
        }
    }

    /**
     * Audio items of one group
     */

    private class AudioItemAdapter extends BaseRecyclerAdapter<ListenAudioData> {

        /**
         * Position of this adapter's group in audioList. The click handler compares it with the
         * activity's own groupIndex field, which has the same name.
         */
        private int groupIndex;

        public AudioItemAdapter(List<ListenAudioData> list, int index) {
            super(context, R.layout.item_listen_course_short, list);
            groupIndex = index;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, ListenAudioData item, int position) {
            holder.setVisibility(R.id.item_listen_course_circle, View.GONE);
            holder.setText(R.id.item_listen_course_name, item.getCourseName());
            // The isPlay flag is set by refreshPlayState. Only the flagged item shows the play
            // icon and the animated indicator; all others show the stop icon.
            if (item.isPlay()) {
                holder.setVisibility(R.id.item_listen_course_play_iv, View.VISIBLE);
                holder.setVisibility(R.id.item_listen_course_stop_iv, View.INVISIBLE);

                GifView gifView = (GifView) holder.getView(R.id.listen_course_playing_iv);
                gifView.setImageResource(R.drawable.ic_list_play);
            } else {
                holder.setVisibility(R.id.item_listen_course_play_iv, View.INVISIBLE);
                holder.setVisibility(R.id.item_listen_course_stop_iv, View.VISIBLE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, ListenAudioData item, final int position) {
            holder.setViewClickListener(R.id.item_listen_course_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the item that is already selected does nothing, even while it is
                    // paused. Resuming goes through the play button.
                    if (PListenActivity.this.groupIndex == groupIndex && childIndex == position)
                        return;

                    holder.setVisibility(R.id.item_listen_course_stop_iv, View.GONE);
                    // Indices are stored before startPlay, because startPlay reads the current
                    // item through them.
                    PListenActivity.this.groupIndex = groupIndex;
                    childIndex = position;
                    startPlay(item.getFileKey());
                    refreshPlayState(true);
                }
            });
        }
    }


    /**
     * Three cases, driven by currentFileKey. An empty key is stored and a player is built. The
     * same key with a live player resumes, or returns if the player is still preparing. A
     * different key releases the old player and builds a new one. The same key with no player, for
     * example after completion or an error, falls through to building a new one.
     */
    private void startPlay(String fileKey) {

        // The server is told about the item on every call, resumes included. The result is not
        // awaited.
        recordPlayedAudio(audioList.get(groupIndex).getMoudleList().get(childIndex).getAudioId());
        // Brings the group of the current item into view.
        pullLoadMoreRecyclerView.scrollToPosition(groupIndex);
        refreshPlayState(true);
        playerView.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(currentFileKey)) {
            currentFileKey = fileKey;
        } else if (currentFileKey.equals(fileKey)) {
            if (mediaPlayer != null) {
                // A player that is still preparing starts itself in onPrepared.
                if (!playerPrepared) {
                    return;
                }
                // Restarts the progress loop. Any pending tick is removed first, so only one chain
                // of message 123 runs.
                isPlaying = true;
                if (handler.hasMessages(123)) {
                    handler.removeMessages(123);
                }
                handler.sendEmptyMessage(123);

                try {
                    mediaPlayer.prepare();
                } catch (Exception ignored) {

                }
                playButton.setImageResource(R.drawable.audio_play_btn_stop_default);
                Logger.log(TAG, "startPlayVoice:null != mMediaPlayer ");
                mediaPlayer.start();
                return;
            }
        } else {
            currentFileKey = fileKey;
            releasePlayer(false);
        }

        try {
            // playerPrepared is reset here. Until onPrepared runs, a resume on the same key
            // returns early and seeks are ignored.
            mediaPlayer = new MediaPlayer();
            playerPrepared = false;
            mediaPlayer.reset();

            // Cached copies live at listenDir + audioId + ".mp3". A zero-length file is treated as
            // missing.
            File file = new File(AppDirs.listenDir + audioList.get(groupIndex).getMoudleList().get(childIndex).getAudioId() + ".mp3");
            if (file.exists() && file.length() > 0) {

                try {
                    mediaPlayer.setDataSource(file.getPath());
                } catch (Exception ignored) {
                    // If the cached file cannot be used as a source, it is deleted, the remote key
                    // is streamed instead, and a fresh download is started to the same path.
                    MediaFileUtils.deleteFileQuietly(file);
                    mediaPlayer.setDataSource(context, Uri.parse(fileKey));
                    downloadAudio(fileKey, AppDirs.listenDir + audioList.get(groupIndex).getMoudleList().get(childIndex).getAudioId() + ".mp3");
                }

            } else {

                // With no cached file and no network, a toast is shown and the player is released.
                // The method then returns with no player left.
                if (NetworkUtils.isOnline(context)) {
                    mediaPlayer.setDataSource(context, Uri.parse(fileKey));
                    downloadAudio(fileKey, AppDirs.listenDir + audioList.get(groupIndex).getMoudleList().get(childIndex).getAudioId() + ".mp3");
                } else {
                    ToastUtils.showToast(context, getString(R.string.str_network_error));
                    releasePlayer(false);
                    return;
                }
            }

            // Completion calls releasePlayer(true). That fills the current-time text with the
            // total duration, so the display ends at full length.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer(true);
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    // PlaybackParams exists only from API 23. On older devices the audio plays at
                    // normal rate whatever speed holds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                        playbackParams.setSpeed(speed);
                        mediaPlayer.setPlaybackParams(playbackParams);
                    }
                    playerPrepared = true;
                    // The seek bar uses the same millisecond scale as getDuration, which seekTo in
                    // the seek listener relies on.
                    int totalTime = mediaPlayer.getDuration();
                    seekBar.setMax(totalTime);
                    totalTimeText.setText(DateUtils.formatTime(totalTime));
                    mediaPlayer.start();

                    if (handler.hasMessages(123)) {
                        handler.removeMessages(123);
                    }
                    handler.sendEmptyMessage(123);

                    playButton.setImageResource(R.drawable.audio_play_btn_stop_default);
                    isPlaying = true;
                }
            });

            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener. The player is released instead.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    releasePlayer(false);
                    return true;
                }
            });

            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setLooping(false);
            // prepareAsync() returns at once, so a stream that buffers does not hold the screen;
            // duration and playback start are handled in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // Reached when setDataSource fails outside the cached-file fallback. The half-built
            // player is released.
            e.printStackTrace();
            releasePlayer(false);
        }
    }

    /**
     * Fire-and-forget report that an audio was played. A success result is ignored and failures
     * are only logged.
     */
    private void recordPlayedAudio(String audioId) {

        Map<String, Object> map = new HashMap<>();
        map.put("audioId", audioId);

        ApiClient.getInstance().getService().recordPlayedAudio(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.simpleTransformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult result) throws Exception {

            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                Logger.log(TAG, "recordPlayedAudio:" + throwable.getMessage());
            }
        });
    }

    private class SpeedAdapter extends BaseRecyclerAdapter<String> {

        /**
         * Row 2 is marked at start, matching the default speed of 1.0.
         */
        private int selectedIndex = 2;

        public SpeedAdapter(Context context, List<String> list) {
            super(context, R.layout.item_listen_speed, list);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            holder.setText(R.id.item_listen_speed_tv, item);
            if (selectedIndex == position) {
                holder.setImageResource(R.id.item_listen_speed_gou_iv, R.drawable.ic_listen_radio);
            } else {
                holder.setImageResource(R.id.item_listen_speed_gou_iv, R.drawable.ic_listen_dot);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, String item, final int position) {
            holder.setViewClickListener(R.id.item_listen_speed_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (selectedIndex == position)
                        return;

                    setSelectedIndex(position);
                    // The rate is 0.5 + 0.25 × position: row 0 gives 0.5, row 2 gives 1.0, and row
                    // 3 gives 1.25, shown as "×1.25". The same value is stored in speed for later
                    // onPrepared calls.
                    speedText.setText("×" + (0.5 + 0.25 * position));
                    speed = (float) (0.5 + 0.25 * position);
                    // When the player is not playing, only speed is stored. The new rate is
                    // applied the next time onPrepared runs.
                    if (isPlaying) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                            playbackParams.setSpeed(speed);
                            mediaPlayer.setPlaybackParams(playbackParams);
                        }
                    }

                    speedPopup.dismiss();
                }
            });
        }

        /**
         * Redraws the whole list so both the old and the new row update their marker.
         */
        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears isPlay on every item in every group, then flags the current one when play is true.
     * With play true, groupIndex and childIndex must point at an existing item.
     */
    private void refreshPlayState(boolean play) {
        for (int i = 0; i < audioList.size(); i++) {
            for (int j = 0; j < audioList.get(i).getMoudleList().size(); j++) {
                audioList.get(i).getMoudleList().get(j).setPlay(false);
            }
        }

        if (play)
            audioList.get(groupIndex).getMoudleList().get(childIndex).setPlay(true);

        adapter.notifyDataSetChanged();
    }

    /**
     * isPlaying goes false first, which ends the progress loop. Listeners are cleared before stop
     * and release. mediaPlayer becomes null, so a later startPlay on the same key builds a new
     * player instead of resuming.
     */
    private void releasePlayer(boolean refresh) {
        isPlaying = false;
        if (mediaPlayer != null) {
            if (refresh) {
                // Only the completion path passes true. It moves the time display to the track's
                // end.
                int totalTime = mediaPlayer.getDuration();
                seekBar.setMax(totalTime);
                currentTimeText.setText("" + DateUtils.formatTime(totalTime));
            }

            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playButton.setImageResource(R.drawable.audio_play_btn_nor);
    }

    /**
     * Dispatches the player bar and popup controls by view id.
     */
    public void doClick(View v) {

        switch (v.getId()) {
            case R.id.listen_play_start:

                // Pausing keeps the player and currentFileKey, so the else branch can resume
                // through startPlay.
                if (isPlaying) {
                    isPlaying = false;
                    if (handler.hasMessages(123)) {
                        handler.removeMessages(123);
                    }
                    playButton.setImageResource(R.drawable.audio_play_btn_nor);
                    mediaPlayer.pause();
                } else {
                    startPlay(currentFileKey);
                }
                break;

            case R.id.listen_play_next:

                // Moves to the next item, crossing into later groups and wrapping to group 0. With
                // group sizes [2, 3], position (0, 1) becomes (1, 0), and (1, 2) becomes (0, 0).
                releasePlayer(false);
                childIndex++;
                if (groupIndex > audioList.size() - 1) {
                    groupIndex = 0;
                }
                while (childIndex > audioList.get(groupIndex).getMoudleList().size() - 1) {
                    groupIndex++;
                    childIndex = 0;
                    if (groupIndex > audioList.size() - 1) {
                        groupIndex = 0;
                    }
                }
                if (groupIndex > audioList.size() - 1) {
                    groupIndex = 0;
                }

                startPlay(audioList.get(groupIndex).getMoudleList().get(childIndex).getFileKey());
                break;

            case R.id.listen_play_last:

                releasePlayer(false);
                // Moves back one item, crossing into earlier groups and wrapping to the last
                // group. With sizes [2, 3], position (0, 0) becomes (1, 2). The loop repeats while
                // a reached group is empty, because its last index is -1.
                childIndex--;

                while (childIndex < 0) {
                    groupIndex--;
                    if (groupIndex < 0) {
                        groupIndex = audioList.size() - 1;
                    }
                    childIndex = audioList.get(groupIndex).getMoudleList().size() - 1;
                }

                startPlay(audioList.get(groupIndex).getMoudleList().get(childIndex).getFileKey());
                break;

            case R.id.listen_play_speed_layout:
            case R.id.listen_play_speed:

                if (speedPopup != null) {
                    if (speedPopup.isShowing()) {
                        speedPopup.dismiss();
                    } else {
                        // Shows the speed list at the bottom and dims the window. The dismiss
                        // listener from onCreate undoes the dimming.
                        speedPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    }
                }
                break;

            // Confirm button in the speed popup. Dismissing it also restores the window alpha
            // through the dismiss listener.
            case R.id.item_listen_speed_succeed_tv:
                speedPopup.dismiss();
                break;

        }
    }

    /**
     * Downloads the remote audio to the cache path that startPlay checks first, so a later play of
     * the same audio can use the local file. Progress is ignored and the outcome is only logged.
     */
    private void downloadAudio(String fileKey, final String targetFile) {

        DownloadUtil.download(fileKey, targetFile, new DownloadUtil.DownloadListener() {
            @Override
            public void onProgress(int i) {}

            @Override
            public void onSuccess(String s) {
                Logger.log(TAG, "onDownloadSuccess:" + s);
            }

            @Override
            public void onError(String s) {
                Logger.log(TAG, "onDownloadFailed:" + s);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly. onDestroy then releases the player.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
