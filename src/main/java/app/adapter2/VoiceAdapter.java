/*
 * Plays a list of voice clips one at a time through a single shared MediaPlayer. Binding sizes
 * each bubble by the clip's duration and registers one VoicePlayer per item in players. Taps go
 * through playOrPause, which uses mLastPlayPosition and playing to decide whether to stop, restart
 * the same clip or switch to another. startPlayer creates and prepares the player from a fixed URL
 * prefix plus the voice key. stopPlayback releases it, resets the icon and animation, and clears
 * the last position. resetPlayback and setShowPlayIcon let callers stop playback from outside.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import com.bralavio.fullparent.Parent.Data.VoiceData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

import log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 语音播放
 */
public class VoiceAdapter extends BaseRecyclerAdapter<VoiceData> {

    private List<VoiceData> voices;

    /**
     * playOrPause looks players up by adapter position, so the n-th VoicePlayer added must belong
     * to position n.
     */
    private List<VoicePlayer> players = new ArrayList<>();

    /**
     * When true, every bind sets the static play icon on its row.
     */
    private boolean showPlayIcon = false;
    /**
     * Holds the animation of the icon currently playing, so stopPlayback can stop it.
     */
    private AnimationDrawable animation;


    private VoicePlayListener playListener;

    public void setPlayListener(VoicePlayListener playListener) {
        this.playListener = playListener;
    }

    public VoiceAdapter(Context context, List<VoiceData> data) {
        super(context, R.layout.item_voice, data);
        voices = data;
    }

    @Override
    public void convertItem(final CommonViewHolder holder, final VoiceData data, final int position) {
        holder.setViewClickListener(R.id.layout_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playOrPause(holder, data, position);
            }
        });
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, VoiceData data, int position) {
        // An item with an empty duration returns here, so it gets no width and no VoicePlayer
        // entry. Long.parseLong below throws on a non-numeric duration.
        if (TextUtils.isEmpty(data.getDuration())) {
            return;
        }
        long duration = Long.parseLong(data.getDuration());
        holder.setText(R.id.textview_duration, duration + "″");
        ViewGroup layout_voice = (ViewGroup) holder.getView(R.id.layout_voice);
        TextView textview_duration = (TextView) holder.getView(R.id.textview_duration);
        // Width is (screen width - 84dp) * duration / 180 + 70dp. duration is a long, so the
        // product is computed in long before dividing. For example, on a 1080px screen at density
        // 3, a 90-second clip gives 828 * 90 / 180 + 210 = 624px. A clip of 180 seconds uses the
        // full available width.
        int width = (int) ((DisplayUtils.getScreenWidth(getAdapterContext()) - DisplayUtils.dp2px(getAdapterContext(), 84)) * duration / 180) + DisplayUtils.dp2px(getAdapterContext(), 70);//语音框长度根据语音长度等比例变化。
        ViewGroup.LayoutParams lp = layout_voice.getLayoutParams();
        ViewGroup.LayoutParams lp_tv_duration = textview_duration.getLayoutParams();
        lp.width = width;
        lp_tv_duration.width = width;
        textview_duration.setLayoutParams(lp_tv_duration);
        layout_voice.setLayoutParams(lp);
        // The item's select flag marks it as already registered, so rebinding the same item adds
        // no duplicate VoicePlayer.
        if (!data.isSelect()) {
            data.setSelect(true);
            players.add(new VoicePlayer((ImageView) holder.getView(R.id.imageview_icon), (ViewGroup) holder.getView(R.id.layout_word), width, duration));
        }
        if (showPlayIcon) {
            ((ImageView) holder.getView(R.id.imageview_icon)).setImageResource(R.drawable.audio_play);
        }
    }

    private Timer timer = new Timer();

    private MediaPlayer mediaPlayer;

    private boolean showEnabled;

    public void setAutoPlay(boolean enabled) {
        showEnabled = enabled;
    }

    /**
     * Set to true only after a successful start, and cleared by stopPlayback or a pause tap.
     */
    private boolean playing = false;

    /**
     * 开始播放录音
     *
     * @param url 录音路径
     */
    private boolean startPlayer(final ImageView iv, String url) {
        // An existing player is simply started again, and the url argument is ignored.
        // stopPlayback always nulls the player, so this path runs only while a player is still
        // held.
        if (null != mediaPlayer) {
            Logger.debug("VoiceAdapter", "startPlayVoice:null != mMediaPlayer ");
            mediaPlayer.start();
            return true;
        } else {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        stopPlayback(true, iv);
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        stopPlayback(false, iv);
                        return true;
                    }
                });

                mediaPlayer.setVolume(1, 1);
                mediaPlayer.setLooping(false);
                // prepare() is synchronous, so it loads the remote URL on the calling thread
                // before start().
                mediaPlayer.prepare();
                mediaPlayer.start();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException clears the state and returns false, so playVoice starts no
                // animation.
                stopPlayback(false, iv);
                return false;
            }
        }
    }

    /**
     * isEnd is only logged, and both kinds of stop do the same work.
     */
    private void stopPlayback(boolean isEnd, ImageView iv) {
        Logger.debug("VoiceAdapter", "mMediaRecorder.isEnd = " + isEnd);
        playing = false;
        if (null != animation) {
            animation.stop();
        }
        if (null != iv) {
            iv.setImageResource(R.drawable.audio_play);
        }
        if (null != mediaPlayer) {
            // The listeners are detached before stop and release so they cannot call back into
            // stopPlayback during teardown.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared here, but playOrPause writes the tapped position again after its stopPlayback
        // call returns.
        mLastPlayPosition = -1;
    }


    private int mLastPlayPosition = -1;
    private long mTimestamp = 0;

    private void playVoice(VoicePlayer player, VoiceData voiceData) {
        if (startPlayer(player.icon, "https://cdn.example" + voiceData.getVoiceKey())) {
            playing = true;
            // The voice_play_anim resource must be an animation drawable, or the cast on the next
            // line throws.
            player.icon.setImageDrawable(getAdapterContext().getResources().getDrawable(R.drawable.voice_play_anim));
            animation = (AnimationDrawable) player.icon.getDrawable();
            animation.start();
        }
    }

    private void downloadAndPlay(VoicePlayer player, VoiceData voiceData) {

        Logger.debug("VoiceAdapter", "downAndPlayAudio: mVoiceKey = " + voiceData.getVoiceKey());
        // With an empty key nothing plays and the icon is left unchanged, though playOrPause still
        // records the position.
        if (TextUtils.isEmpty(voiceData.getVoiceKey())) {
            return;
        }
        playVoice(player, voiceData);
    }


    private void playOrPause(CommonViewHolder holder, VoiceData voiceData, int playPosition) {
        new StringBuilder().append("playOrPause: playPosition = ").append(playPosition).append(",voiceData = ").append(voiceData);
        new StringBuilder().append("mLastPlayPosition:  = ").append(mLastPlayPosition);
        //比较点击的item与上一个播放的item是否相同 相同则停止播放 否则播放新的
        if (mLastPlayPosition == playPosition) {
            if (playing) {
                playing = false;
                players.get(playPosition).icon.setImageResource(R.drawable.audio_play);
                stopPlayback(false, (ImageView) holder.getView(R.id.imageview_icon));
            } else {
                downloadAndPlay(players.get(playPosition), voiceData);
            }
        } else {
            //查看之前是否有播放 有停止
            if (mLastPlayPosition != -1) {
                // stopPlayback below receives the tapped row's icon, so the previous row's icon
                // has to be reset here.
                players.get(mLastPlayPosition).icon.setImageResource(R.drawable.audio_play);
                stopPlayback(true, (ImageView) holder.getView(R.id.imageview_icon));
                downloadAndPlay(players.get(playPosition), voiceData);
            } else {
                downloadAndPlay(players.get(playPosition), voiceData);
            }
        }
        mLastPlayPosition = playPosition;
    }


    /**
     * 重置语音的播放状态
     */
    public void resetPlayback() {
        // Clears the position first, then stopPlayback releases the player. A null icon skips the
        // icon reset.
        mLastPlayPosition = -1;
        stopPlayback(false, null);
    }

    /**
     * 重置语音的播放状态
     */
    public void resetPlayState() {
        resetPlayback();
    }

    /**
     * Stops any playback and rebinds every row so the new icon setting shows at once.
     */
    public void setShowPlayIcon(boolean showPlayIcon) {
        this.showPlayIcon = showPlayIcon;
        resetPlayback();
        notifyDataSetChanged();
    }

    /**
     * Holds references to one row's icon and text container as they were at first bind, plus that
     * row's width and duration.
     */
    static class VoicePlayer {
        public ImageView icon;
        public ViewGroup container;
        public int width;
        public long duration;

        public VoicePlayer(ImageView icon, ViewGroup container, int width, long duration) {
            this.icon = icon;
            this.container = container;
            this.width = width;
            this.duration = duration;
        }
    }

    /**
     * Both methods default to no-ops, so an implementer overrides only what it needs.
     */
    public interface VoicePlayListener {
        default void downloadAudio(VoiceData audioData, app.network.ResultCallback callback) {
        }

        default void deleteVoice(VoiceData audioData) {
        }
    }
}
