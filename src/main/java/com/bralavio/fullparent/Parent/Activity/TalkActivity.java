/*
 * Shows a voice or video call screen that wakes the device and appears over the lock screen, puts
 * audio into call mode, handles taps on the back, hang-up and speaker controls, and posts a call
 * summary message over EventBus when the screen is destroyed. onCreate binds the views, creates
 * the tick handler, sets up AudioManager, registers on EventBus and only then reads the call
 * parameters from the intent. onDestroy sends the summary, cancels callTimer if one is set,
 * restores normal audio and unregisters. callSeconds is shared between updateTimer, which advances
 * and shows it, and sendHangupMessage, which formats it into the summary.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.R;

import com.bralavio.fullparent.Utils.ImageLoader;

import log.Logger;

import app.model.BaseEvent;

public class TalkActivity extends BaseActivity implements View.OnClickListener {
    private ViewGroup backLayout;
    private ViewGroup hangupLayout;// 挂断通话 ViewGroup
    private ViewGroup speakerLayout;// 开启免提 ViewGroup
    private ImageView speakerIcon;
    private ImageView muteIcon;
    private TextView cameraIcon;
    private ImageView endIcon;
    private ImageView nameText;
    private TextView durationText;
    private AudioManager audioManager;
    private int callType;
    private String childName;
    private String childUserId;
    private String childImgUrl;
    private String friendUserId;
    private String easeMobName;
    private String sendUserId;
    /**
     * sendHangupMessage picks its text from this state: NORMAL gets the duration summary, and
     * every other value gets the cancelled text.
     */
    private CallState callState = CallState.CANCELLED;
    private boolean hasConnected = false;
    private boolean isRinging = false;
    /**
     * Advanced once per tick by updateTimer; reset to 0 in onDestroy only after the summary has
     * used it.
     */
    private long callSeconds = 0;
    private TextView callerText;
    private TextView statusText;
    private ImageView avatarImage;
    private TextView timeText;
    /**
     * Runs ticks on the thread whose Looper it was created on. It holds the activity weakly, so a
     * pending message does not keep a destroyed activity in memory.
     */
    static class CallTimerHandler extends Handler {

        private WeakReference<TalkActivity> activity;

        public CallTimerHandler(TalkActivity activity) {
            this.activity = new WeakReference<TalkActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message counts as one tick; it is dropped if the activity has already been
            // collected.
            if(activity.get() != null) {
                activity.get().updateTimer();
            }
        }

    }
    private CallTimerHandler handler;
    private Timer callTimer;
    private boolean isTimerRunning = false;
    private boolean isVideoCall;

    private void init() {

        ImageLoader.getInstance().init();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing "type" extra defaults to 1; only 3 marks a video call, and a video call
            // makes sendTalkMessage post nothing.
            callType = intent.getIntExtra("type", 1);
            childName = intent.getStringExtra("mChildName");
            childUserId = intent.getStringExtra("mChildUserId");
            childImgUrl = intent.getStringExtra("mChildImgUrl");
            friendUserId = intent.getStringExtra("mFriendUserId");
            easeMobName = intent.getStringExtra("mEaseMobName");
            isVideoCall = callType == 3;
        }
        loadData();
    }

    private void loadData() {
    }

    /**
     * Acts only when statusText shows the R.string.mianti text; with the hang-up text or any other
     * text, audio is left as it is. The icon is picked from the speaker state read back after the
     * flip, so it follows what AudioManager reports.
     */
    private void toggleSpeaker() {
        String hangupText = getString(R.string.talk_activity_get_hangup_text);
        String text = statusText.getText().toString();
        String talkingText = getString(R.string.mianti);
        if (hangupText.equals(text)) { // 挂断状态
            return; // 挂断状态下 不需要开启免提
        }

        if (talkingText.equals(text)) { // 双方通话
            audioManager.setMode(AudioManager.MODE_IN_CALL); // 切换为通话模式
            audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn()); // 免提是否开启 更改开启关闭状态
            boolean isOpen = audioManager.isSpeakerphoneOn(); // 获取当前免提状态
            speakerIcon.setImageResource(isOpen ? R.drawable.talk_activity_speaker_icon_bg : R.drawable.talk_activity_speaker_icon_bg_2);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log(TalkActivity.class.getSimpleName(), "onAttachedToWindow");

    }

    private void bindViews() {
        backLayout = (ViewGroup) findViewById(R.id.rl_back);
        hangupLayout = (ViewGroup) findViewById(R.id.layout_hangup);
        speakerLayout = (ViewGroup) findViewById(R.id.layout_speaker);
        callerText = (TextView) findViewById(R.id.caller_text);
        statusText = (TextView) findViewById(R.id.status_text);
        speakerIcon = (ImageView) findViewById(R.id.iv_speaker);
        muteIcon = (ImageView) findViewById(R.id.iv_mute);
        cameraIcon = (TextView) findViewById(R.id.iv_camera);
        endIcon = (ImageView) findViewById(R.id.show_end_layout);
        nameText = (ImageView) findViewById(R.id.receiver_name);
        durationText = (TextView) findViewById(R.id.duration_text);
        avatarImage = (ImageView) findViewById(R.id.avatar_item);
        timeText = (TextView) findViewById(R.id.time);

        backLayout.setOnClickListener(this);
        hangupLayout.setOnClickListener(this);
        speakerLayout.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {

        Logger.log(TalkActivity.class.getSimpleName(), "onBusEvent: object = " + event);
        if (event == null) {
            return;
        }
        String eventName = event.getName();
        // Held in a final local so the delayed Runnable can use it.
        final Activity activity = this;
        // The bad-network sound plays at once and the toast follows 2000 ms later through the tick
        // handler, which onCreate creates before EventBus registration, so it is never null here.
        if ("no_net".equals(eventName)){
            MediaFileUtils.playVoice(TalkActivity.this, "bad_net.mp3", false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.current_net_is_wrong), Toast.LENGTH_LONG).show();
                }
            },2000);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackClick();
                break;
            case R.id.layout_hangup: // 挂断
                // isDoubleClick filters rapid repeat taps so hangUp does not run twice for one
                // press.
                if (!CommonUtils.isDoubleClick()) {
                    Logger.log(TalkActivity.class.getSimpleName(), "onClick: hangup");
                    hangUp();
                }
                break;
            case R.id.layout_speaker: // 扬声器
                toggleSpeaker();
                break;

            default:
                break;
        }
    }

    private void onBackClick() {

    }

    private void hangUp() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 27 the activity methods are used; older versions use window flags, which also
        // dismiss the keyguard and keep the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
        setContentView(R.layout.activity_talk);
        Logger.log(TalkActivity.class.getSimpleName(), "onCreate");
        bindViews();
        // Created before EventBus registration so that onBusEvent can post to it.
        handler = new CallTimerHandler(this); // handler 必须在主线程中 new
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Call mode with the speakerphone off is the starting audio state; toggleSpeaker flips
        // from here, and onDestroy returns to MODE_NORMAL.
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(false);
        EventBus.getDefault().register(this);
        // Runs after views, audio and registration are ready; the call parameters from the intent
        // are read only here.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(TalkActivity.class.getSimpleName(), "onDestroy: ");
        // Must come before callSeconds is reset, because the NORMAL summary formats the current
        // count.
        sendHangupMessage();
        callSeconds = 0;
        if (callTimer != null)
            callTimer.cancel();
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called once per handler message; for example, after 65 messages it shows
     * DateUtils.formatDuration(65).
     */
    public void updateTimer() {
        callSeconds++;
        timeText.setText(DateUtils.formatDuration(callSeconds));
    }

    /**
     * NORMAL builds the text as talk label + duration label + formatted callSeconds; all other
     * states send the talk label with the cancelled text.
     */
    protected void sendHangupMessage() {

        switch (callState) {
            case NORMAL:
                sendTalkMessage("TEXT",
                        getResources().getString(R.string.talk_activity_text) +
                                getResources().getString(R.string.call_duration) +
                                DateUtils.formatDuration(callSeconds), "", "", "");
                break;
            default: {//REFUSED、BEREFUSED、CANCELLED、UNANSWERED、OFFLINE、NO_RESPONSE、BUSY、VERSION_NOT_SAME
                sendTalkMessage("TEXT",
                        getResources().getString(R.string.talk_activity_text) + getString(R.string.Has_been_cancelled), "", "", "");
                break;
            }
        }

    }

    /**
     * Only the second argument goes into the event, as its file path; the other arguments appear
     * only in the log. The recipient is sendUserId when it is non-empty, otherwise friendUserId.
     */
    private void sendTalkMessage(String sendType, String voiceFilePath, String files, String remarks, String type) {
        if (isVideoCall){
            return;
        }
        Logger.log("TalkActivity", "sendMessage: content = " + voiceFilePath + "fileKey = " + files + "localFileKey = " + remarks + "duration = " + type);
        BaseEvent baseEvent = new BaseEvent("send_talk_msg");
        baseEvent.setObject(TextUtils.isEmpty(sendUserId) ? friendUserId : sendUserId);
        baseEvent.setFilePath(voiceFilePath);
        EventBus.getDefault().post(baseEvent);
    }
    // 当前通话状态
    enum CallState {

        CANCELLED, NORMAL, REFUSED, BEREFUSED, UNANSWERED, OFFLINE, NO_RESPONSE, BUSY, VERSION_NOT_SAME

    }

    /**
     * Without the super call the activity does not finish, so it can only be left through its own
     * controls.
     */
    @Override
    public void onBackPressed() {
        // 禁止返回
    }

}
