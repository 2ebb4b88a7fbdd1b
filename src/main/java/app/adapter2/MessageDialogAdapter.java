/*
 * Renders a chat conversation from a list of message records, using three row kinds: time
 * separators, rows whose user id equals the stored userId, and all other rows. Text, voice and
 * picture messages share one holder per side and are told apart only by which bubble is visible. A
 * voice tap looks up or creates a LitePal record that maps the server file key to a local path. It
 * downloads the audio through the API client when that local file is missing, then starts or stops
 * playback through the shared VoiceRecorder. Long-pressing a voice bubble opens a small positioned
 * dialog that toggles earpiece and speaker output. setUserInfo should be called before binding,
 * because row kinds and avatars depend on userId.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.ResponseBody;
import log.Logger;
import rxnet.ApiClient;
import rxcallback.ResponseConsumer;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.FileKeyInfo;
import com.bralavio.fullparent.Parent.Data.MessageDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.VoiceRecorder;
import com.bralavio.fullparent.View.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 消息对话的Adapter
 */

public class MessageDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, so changes the caller makes to that list
     * show up here once the adapter is notified.
     */
    private List<MessageDetailData> messages = new ArrayList<MessageDetailData>();
    private BaseActivity activity;
    private VoiceRecorder audioPlayer;
    private String userId;
    private String avatarUrl;
    /**
     * Midnight of the day the adapter was built. It is computed only once, so it does not move
     * forward if the adapter outlives that day.
     */
    private Calendar today;
    /**
     * Built on the first long press and reused; each later call only moves it and resets its
     * button.
     */
    private AlertDialog switchVoiceDialog;
    private Button switchButton;
    private HomeworkImagePopup2 imageHelper;
    /**
     * Rebuilt from collectPictureKeys on every photo tap.
     */
    private List<String> pictureUrls = new ArrayList<String>();

    public static class TimeMessageHolder extends RecyclerView.ViewHolder {
        private TextView timeText;

        public TimeMessageHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.chat_time);
        }
    }

    /**
     * Holds the views both sides share, so bindMessage can fill either side through one type. Each
     * subclass looks them up from its own layout ids.
     */
    public static abstract class BaseMessageHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatar;

        public TextView contentText;
        public ViewGroup voiceBubble;
        public ViewGroup textBubble;
        public ViewGroup voiceLayout;
        public ViewGroup photoBubble;

        public TextView durationText;
        public ImageView voiceIcon;

        public RoundImageView photoView;


        public BaseMessageHolder(View view) {
            super(view);
        }
    }

    /**
     * Created for view type 1, meaning the message user id equals userId, and inflated from
     * chat_left_item.
     */
    public static class SelfMessageHolder extends BaseMessageHolder {
        public SelfMessageHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.s_chat_avatar);
            contentText = (TextView) itemView.findViewById(R.id.s_chat_text);
            voiceBubble = (ViewGroup) itemView.findViewById(R.id.chat_voice);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            voiceIcon = (ImageView) itemView.findViewById(R.id.voice_icon);
            textBubble = (ViewGroup) itemView.findViewById(R.id.chat_text);
            voiceLayout = (ViewGroup) itemView.findViewById(R.id.s_chat_voice_layout);
            photoBubble = (ViewGroup) itemView.findViewById(R.id.chat_photo);
            photoView = (RoundImageView) itemView.findViewById(R.id.photo_view);
        }
    }

    /**
     * Created for view type 0, meaning every non-time message whose user id differs from userId,
     * and inflated from chat_right_item.
     */
    public static class OtherMessageHolder extends BaseMessageHolder {

        public OtherMessageHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.chat_avatar);
            contentText = (TextView) itemView.findViewById(R.id.chat_content);
            voiceBubble = (ViewGroup) itemView.findViewById(R.id.recieved_voice);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            voiceIcon = (ImageView) itemView.findViewById(R.id.voice_icon2);
            textBubble = (ViewGroup) itemView.findViewById(R.id.chat_text);
            voiceLayout = (ViewGroup) itemView.findViewById(R.id.r_chat_voice_layout);
            photoBubble = (ViewGroup) itemView.findViewById(R.id.chat_photo);
            photoView = (RoundImageView) itemView.findViewById(R.id.photo_view);
        }
    }

    //构造函数 activity用于语音播放的Runonui， recorder用于语音播放
    public MessageDialogAdapter(List<MessageDetailData> msgs, BaseActivity act, VoiceRecorder recorder) {
        messages = msgs;
        activity = act;
        // Truncates the current time to 00:00:00.000 so formatTime can tell whether a message is
        // from today.
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        audioPlayer = recorder;
        // The recorder is initialised with this activity on every construction. It is also the
        // object used for playback and for the earpiece setting.
        audioPlayer.init(act);
        imageHelper = new HomeworkImagePopup2(act);
    }

    //获取消息类型  1--对方发的 0--我发的 2--时间
    @Override
    public int getItemViewType(int position) {
        // The TIME check comes first, so time rows never need a user id. Every other row must have
        // a non-null user id, or the equals call below throws.
        if ("TIME".equals(messages.get(position).getType())) {
            return 2;
        } else {
            // For example, with userId "42" a message whose user id is "42" returns 1
            // (SelfMessageHolder), and any other id returns 0. If userId was never set, no row
            // returns 1.
            if (messages.get(position).getUserId().equals(userId)) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Width grows linearly with duration. A 10-second clip gets 10 × 2.8 + 80 = 108dp, and an
     * unparsed duration (0) gets 80dp. A null layout is left untouched.
     */
    private void setBubbleWidth(Context context, ViewGroup layout, int time) {
        if (layout != null) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = DisplayUtils.dp2px(context, time * 2.8F + 80.0F);
            layout.setLayoutParams(params);
        }
    }

    /**
     * Keeps message order and duplicates, so indexOf on the result finds the first matching key.
     * Every message must have a non-null type here.
     */
    private List<String> collectPictureKeys() {
        List<String> keys = new ArrayList<>();
        for (MessageDetailData m : messages) {
            if (m.getType().equals("PICTURE")) {
                keys.add(m.getFileKey());
            }
        }
        return keys;
    }

    private void bindMessage(RecyclerView.ViewHolder holder, final int position) {
        if ("TIME".equals(messages.get(position).getType())) {
            ((TimeMessageHolder) holder).timeText.setText(formatTime(messages.get(position).getContent()));
        } else {
            // Stays 0 if the duration string cannot be parsed, so the bubble shows "0S" at the
            // minimum width.
            int time = 0;
            final BaseMessageHolder viewHolder = (BaseMessageHolder) holder;
            // Rows matching userId use the avatar passed to setUserInfo; all others use the avatar
            // URL stored in UserPrefs.
            if (messages.get(position).getUserId().equals(userId)) {
                ImageLoader.loadImage(activity, avatarUrl, viewHolder.avatar);
            } else {
                ImageLoader.loadImage(activity, UserPrefs.getHeaderImageUrl(), viewHolder.avatar);
            }
            // Each branch sets all three bubbles because a holder of one side can be rebound to a
            // different message type.
            if (messages.get(position).getType().equals("TEXT")) {
                viewHolder.textBubble.setVisibility(View.VISIBLE);
                viewHolder.voiceBubble.setVisibility(View.GONE);
                viewHolder.photoBubble.setVisibility(View.GONE);
                viewHolder.contentText.setText(messages.get(position).getContent());
            } else if (messages.get(position).getType().equals("VOICE")) {
                viewHolder.textBubble.setVisibility(View.GONE);
                viewHolder.voiceBubble.setVisibility(View.VISIBLE);
                viewHolder.photoBubble.setVisibility(View.GONE);
                try {
                    time = Integer.parseInt(messages.get(position).getDuration());
                } catch (NumberFormatException e) {
                    Logger.error("MessageDialog2Adapter", "NumberFormatException = " + e.getMessage());
                }
                viewHolder.durationText.setText(time + "S");
                setBubbleWidth(activity, viewHolder.voiceLayout, time);
                // The listener captures the position at bind time and rereads the message list
                // when tapped.
                viewHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fileKey = messages.get(position).getFileKey();
                        //先根据服务器fileKey查数据库
                        FileKeyInfo fileKeyInfo = DataSupport.where("fileKey = ?", fileKey).findLast(FileKeyInfo.class);
                        Logger.info("MessageDialog2Adapter", "fileKeyInfo = " + fileKeyInfo);
                        if (fileKeyInfo == null) { //如果数据库没有的话，保存数据
                            fileKeyInfo = new FileKeyInfo();
                            fileKeyInfo.setFileKey(fileKey);
                            // A new local path is taken from the current time in milliseconds and
                            // saved before any download. Later taps reuse that path, and if the
                            // file never arrives, the next tap downloads to the same path again.
                            fileKeyInfo.setLocalFileKey(AppDirs.voiceDir + System.currentTimeMillis() + "voice.wav");
                            fileKeyInfo.save();
                        }
                        String localUrl = fileKeyInfo.getLocalFileKey();  //最后根据保存的
                        Logger.info("MessageDialog2Adapter", "localUrl = " + localUrl + "  fileKey = " + fileKey);
                        if (TextUtils.isEmpty(localUrl)) {
                            return;
                        }
                        // A missing local file triggers a download. Otherwise the cached file is
                        // played straight away.
                        if (!MediaFileUtils.isFileExisting(new File(localUrl))) { //第一次播放音频
                            if (TextUtils.isEmpty(fileKey)) {
                                return;
                            }
                            // Keys without the media host prefix get it prepended, so the value
                            // becomes a full download URL.
                            if (!fileKey.startsWith("https://media.example")) {
                                fileKey = "https://media.example" + fileKey;
                            }
                            downloadAndPlayAudio(position, fileKey, localUrl, viewHolder.voiceIcon);
                        } else { //不是第一次播放
                            // Playback side code 1 is used for rows matching userId and 0 for the
                            // rest. VoiceRecorder.isPlaying is one static flag, so tapping any
                            // voice bubble while audio plays stops playback instead of starting
                            // the tapped clip.
                            if (messages.get(position).getUserId().equals(userId)) {
                                Logger.info("MessageDialog2Adapter", "viewHolder onClick MSG_RECIEVED isPlaying = " + VoiceRecorder.isPlaying);
                                if (VoiceRecorder.isPlaying) {
                                    audioPlayer.stopPlay(1, viewHolder.voiceIcon);
                                } else {
                                    audioPlayer.startPlay(1, new File(localUrl), viewHolder.voiceIcon);
                                }
                            } else {
                                Logger.info("MessageDialog2Adapter", "viewHolder onClick MSG_MY isPlaying = " + VoiceRecorder.isPlaying);
                                if (VoiceRecorder.isPlaying) {
                                    audioPlayer.stopPlay(0, viewHolder.voiceIcon);
                                } else {
                                    audioPlayer.startPlay(0, new File(localUrl), viewHolder.voiceIcon);
                                }
                            }

                        }
                    }
                });
                // Passes the bubble's on-screen position to the dialog. Returning true consumes
                // the long press.
                viewHolder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int[] vPos = new int[2];
                        viewHolder.voiceLayout.getLocationOnScreen(vPos);
                        Logger.info("MessageDialog2Adapter", "viewHolder onLongClick v_pos: " + vPos[0] + "/" + vPos[1]);
                        if (messages.get(position).getUserId().equals(userId))
                            showSwitchVoiceDialog(1, vPos[0], vPos[1]);
                        else {
                            showSwitchVoiceDialog(0, vPos[0], vPos[1]);
                        }
                        return true;
                    }
                });
            } else {
                viewHolder.textBubble.setVisibility(View.GONE);
                viewHolder.voiceBubble.setVisibility(View.GONE);
                viewHolder.photoBubble.setVisibility(View.VISIBLE);
                // Shows the cached local file when a record exists and its file is present;
                // otherwise loads by server key. Unlike voice, no record is created here.
                String fileKey = messages.get(position).getFileKey();
                FileKeyInfo fileKeyInfo = DataSupport.where("fileKey = ?", fileKey).findLast(FileKeyInfo.class);
                Logger.info("MessageDialog2Adapter", "fileKeyInfo photo = " + fileKeyInfo);
                if (fileKeyInfo == null) {
                    ImageLoader.loadImage(activity, fileKey, viewHolder.photoView);
                } else {
                    String localUrl = fileKeyInfo.getLocalFileKey();
                    if (!TextUtils.isEmpty(localUrl) && MediaFileUtils.isFileExisting(new File(localUrl))) {
                        ImageLoader.loadLocalImage(activity, localUrl, viewHolder.photoView);
                    } else {
                        ImageLoader.loadImage(activity, fileKey, viewHolder.photoView);
                    }
                }
                // Opens the viewer over every picture in the conversation, starting at the tapped
                // one. If the key is not found, indexOf passes -1.
                viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fileKey = messages.get(position).getFileKey();
                        pictureUrls.clear();
                        pictureUrls = collectPictureKeys();
                        imageHelper.showImageUrls(pictureUrls, pictureUrls.indexOf(fileKey));
                    }
                });

            }
        }
    }

    /**
     * Does not refresh bound rows, so call it before data is shown or notify the adapter
     * afterwards.
     */
    public void setUserInfo(String uid, String avatar){
        userId = uid;
        avatarUrl = avatar;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 maps to chat_right_item with OtherMessageHolder, type 1 to chat_left_item with
        // SelfMessageHolder, and any other type to the time row.
        if (viewType == 0) {
            //自己消息
            View view = LayoutInflater.from(activity).inflate(R.layout.chat_right_item, null);
            holder = new OtherMessageHolder(view);
        } else if (viewType == 1) {
            //对方消息
            View view = LayoutInflater.from(activity).inflate(R.layout.chat_left_item, null);
            holder = new SelfMessageHolder(view);
        } else {
            //时间
            View view = LayoutInflater.from(activity).inflate(R.layout.chat_time_item, parent, false);
            holder = new TimeMessageHolder(view);
        }
        return holder;
    }

    /**
     * Messages from before today's midnight keep their full "yyyy-MM-dd HH:mm:ss" string. Messages
     * from today are shortened to "HH:mm:ss". A NumberFormatException leaves the raw string
     * unchanged.
     */
    private String formatTime(String time) {
        long todayMillis = today.getTimeInMillis();
        long msgTime;
        String result = time;
        try {
            msgTime = DateUtils.parseToMillis(time, "yyyy-MM-dd HH:mm:ss");
            if (msgTime < todayMillis) {
                return time;
            }

            result = DateUtils.formatMillis(msgTime, "HH:mm:ss");
        } catch (NumberFormatException e) {
            Logger.error("MessageDialog2Adapter", "parseTime e = " + e.getMessage());
        }
        return result;
    }

    /**
     * Positions the dialog from the top-left of the window. Both sides sit 60dp above the bubble,
     * and side 1 is shifted 20dp right. The size is fixed at 100 × 50 dp.
     */
    public void showSwitchVoiceDialog(int from, int xPos, int yPos) {
        if (switchVoiceDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.My_PopDialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.switch_voice, null);
            switchButton = (Button) view.findViewById(R.id.b_switch);
            builder.setView(view);
            switchVoiceDialog = builder.create();
            WindowManager.LayoutParams params = switchVoiceDialog.getWindow().getAttributes();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            Logger.info("MessageDialog2Adapter", "showSwitchVoiceDialog xPos/yPos: " + xPos + "/" + yPos);
            if (from == 0) {
                params.x = xPos;
            } else {
                params.x = xPos + DisplayUtils.dp2px(activity, 20);
            }
            params.y = yPos - DisplayUtils.dp2px(activity, 60);
            params.height = DisplayUtils.dp2px(activity, 50);
            params.width = DisplayUtils.dp2px(activity, 100);
            switchVoiceDialog.getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = switchVoiceDialog.getWindow().getAttributes();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            Logger.info("MessageDialog2Adapter", "showSwitchVoiceDialog xPos/yPos: " + xPos + "/" + yPos);
            if (from == 0) {
                params.x = xPos;
            } else {
                params.x = xPos + DisplayUtils.dp2px(activity, 20);
            }
            params.y = yPos - DisplayUtils.dp2px(activity, 60);
            params.height = DisplayUtils.dp2px(activity, 50);
            params.width = DisplayUtils.dp2px(activity, 100);
            switchVoiceDialog.getWindow().setAttributes(params);
        }
        // The label offers the output that is not currently active.
        if (audioPlayer.isEarpieceOn()) {
            switchButton.setText(R.string.switch_to_speaker);
        } else {
            switchButton.setText(R.string.switch_to_earpiece);
        }
        // The listener is replaced on each call. A tap flips the earpiece setting and closes the
        // dialog.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchVoiceDialog != null) {
                    audioPlayer.setEarpieceOn(!audioPlayer.isEarpieceOn());
                    switchVoiceDialog.dismiss();
                }
            }
        });
        switchVoiceDialog.show();

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // All binding is delegated to bindMessage, which branches on the message type rather than
        // on the holder's view type.
        bindMessage(holder, position);
    }

    /**
     * 下载语音并播放
     *
     * @param fileKey      服务器文件名
     * @param localFileKey 本地文件名
     */
    private void downloadAndPlayAudio(final int position, String fileKey, final String localFileKey, final ImageView view) {
        // Creates the message directory when it is absent, before the download starts.
        File file = new File(AppDirs.msgDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The response body is written to localFileKey inside accept. Playback and toasts are
        // posted with runOnUiThread, whatever thread accept runs on.
        ApiClient.getInstance().getApi().downloadStream(fileKey)
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseBody>() {
            @Override
            public void accept(final ResponseBody responseBody) {
                //保存数据
                final boolean saved = MediaFileUtils.writeResponseToFile(responseBody, localFileKey);
                Logger.info("MessageDialog2Adapter", "playAudio result1 = " + saved);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success, playback is toggled exactly as a tap on a cached file would.
                        // On failure only a toast appears, and the saved record stays, so the next
                        // tap retries the download.
                        if (saved) {
                            if (messages.get(position).getUserId().equals(userId)) {
                                Logger.info("MessageDialog2Adapter", "downAndPlayAudio MSG_RECIEVED isPlaying = " + VoiceRecorder.isPlaying);
                                if (VoiceRecorder.isPlaying) {
                                    audioPlayer.stopPlay(1, view);
                                } else {
                                    audioPlayer.startPlay(1, new File(localFileKey), view);
                                }
                            } else {
                                Logger.info("MessageDialog2Adapter", "downAndPlayAudio MSG_MY isPlaying = " + VoiceRecorder.isPlaying);
                                if (VoiceRecorder.isPlaying) {
                                    audioPlayer.stopPlay(0, view);
                                } else {
                                    audioPlayer.startPlay(0, new File(localFileKey), view);
                                }

                            }
                        } else {
                            Toast.makeText(activity, R.string.downloadAudio_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }, new ResponseConsumer<Throwable>() {
            // Network errors are only logged; the user sees no message.
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.info("MessageDialog2Adapter", "playAudio throwable = " + throwable.getMessage());
            }
        });
    }
}
