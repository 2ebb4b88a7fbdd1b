/*
 * A chat screen for messaging a child, opened with the easemobName, childUserId, childName and
 * imgUrl extras; setup stops after the content view if easemobName is empty. Text is sent by
 * clicking messageHint, and images come from the camera or the gallery through onActivityResult.
 * Voice uses press-and-hold on sendButton: a long click starts the recorder and an animated
 * dialog, while onTouch tracks the finger's vertical travel and on release either sends the
 * recording or discards it. All three routes end in sendMessage, with type 1 for text, 2 for voice
 * and 3 for image. Integer EventBus events 301 and 302 trigger loadMessages(true).
 */
package com.bralavio.fullparent.Parent.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.PhotoChooseUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.VoiceRecorder;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.View.RoundImageView;

import app.adapter2.SpacingItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import log.Logger;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;

public class PMessageDialogActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private final static String TAG = "PMessageDialogActivity";

    private CommenToolBar toolBar;
    private EditText inputEdit;
    private Button sendButton;
    private TextView messageHint;
    private ImageView voiceToggle;
    private PullLoadMoreRecyclerView recyclerView;
    private ViewGroup photoLayout;
    private ViewGroup inputLayout;
    private ViewGroup cameraLayout;

    private RoundImageView recordAvatar;
    private AnimationDrawable recordAnimation;
    /**
     * Built on the first recording by showRecordDialog and reused afterwards.
     */
    private AlertDialog recordDialog;

    /**
     * Created in onCreate and released with true in onDestroy.
     */
    private VoiceRecorder pendingRecorder;
    /**
     * Created on the first startRecord and reused; onTouch and stopRecord check isRecording before
     * acting on it.
     */
    private VoiceRecorder recorder;

    /**
     * Starts true; updateInputMode shows the text field while this is true and shows the
     * hold-to-record button while it is false.
     */
    private boolean voiceMode = true;

    /**
     * Set to a timestamped jpg path under AppDirs.msgDir before the camera or gallery opens; a
     * gallery result replaces it with the picked file's path.
     */
    private String imagePath;
    /**
     * Path of the latest recording; stopRecord either sends this file or deletes it.
     */
    private String voicePath;

    private String easemobName;
    private String childUserId;
    private String childName;
    private String childImgUrl;

    /**
     * On API 23 and above, a missing RECORD_AUDIO permission triggers a request with code 6000 and
     * returns false, so startRecord aborts and the user must long-press again after granting.
     * Below API 23 it always returns true.
     */
    private boolean checkRecordPermission() {
        boolean hasWriteReadPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteReadPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (!hasWriteReadPermission) {
                Logger.log(TAG, "readStoragePermission");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 6000);
                return false;
            }
        }

        return true;
    }

    /**
     * If any of camera, read-storage or write-storage is missing, all three are requested in one
     * prompt with request code 0.
     */
    private void requestStoragePermissions() {
        String[] permissions =
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean hasReadPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasWritePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasReadPermission || !hasWritePermission || !hasCameraPermission) {
            ActivityCompat.requestPermissions(this, permissions, 0);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6000:
                boolean hasReadPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
        }
    }

    /**
     * Expects childName to be set already, because it becomes the toolbar title; onCreate reads
     * the extras before calling this.
     */
    private void initViews() {
        toolBar = findViewById(R.id.common_tool_bar);
        photoLayout = findViewById(R.id.photo_layout);
        inputLayout = findViewById(R.id.input_layout);
        cameraLayout = findViewById(R.id.camera_layout);

        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.setTitleText(childName);

        voiceToggle = findViewById(R.id.message_voice);
        sendButton = findViewById(R.id.message_send_button);
        messageHint = findViewById(R.id.message_input_hint);
        inputEdit = findViewById(R.id.message_input_edit);
        inputEdit.addTextChangedListener(new InputHintWatcher());

        recyclerView = findViewById(R.id.message_list_recycler_view);

        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 5.0F)));
        recyclerView.setupLinearLayout();
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setIsLoadMore(false);
        recyclerView.scrollToBottom();

        recyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list while the photo panel is open hides the panel, restores the
                // list's bottom margin to margin_10 and scrolls to the end. Returning false lets
                // the list still handle the touch.
                if (photoLayout.getVisibility() == View.VISIBLE) {
                    photoLayout.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                            (int) getResources().getDimension(R.dimen.margin_10));
                    recyclerView.scrollToBottom();
                }
                return false;
            }
        });

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadMessages(false);
            }

            @Override
            public void onLoadMore() {

            }
        });

        messageHint.setOnClickListener(this);
        voiceToggle.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);

        inputLayout.setOnClickListener(this);
        sendButton.setOnTouchListener(this);

        // A long press starts the recording; the touch listener registered above on the same
        // button handles the release that ends it.
        sendButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startRecord();
                return false;
            }
        });
    }


    /**
     * Names the file with the current milliseconds, so a timestamp of 123456 gives VOICE_DIR +
     * "123456voice.wav". If the recorder fails to start, a no-permission toast appears and no
     * dialog is shown.
     */
    private void startRecord() {
        if (!checkRecordPermission()) {
            return;
        }

        if (recorder == null) {
            recorder = new VoiceRecorder();
        }
        Logger.log(TAG, "startRecord");
        voicePath = VoiceRecorder.VOICE_DIR + System.currentTimeMillis() + "voice.wav";
        boolean init = recorder.start(voicePath);
        if (init) {
            showRecordDialog();
        } else {
            Toast.makeText(this, getString(R.string.no_record_permission), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Swaps the toggle icon and shows either the text field or the record button, keeping
     * messageHint hidden in both modes until the text watcher shows it.
     */
    private void updateInputMode() {
        if (voiceMode) {
            voiceToggle.setBackgroundResource(R.drawable.message_input_keyboard);
            sendButton.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            messageHint.setVisibility(View.GONE);
        } else {
            voiceToggle.setBackgroundResource(R.drawable.input_message_pb);
            sendButton.setVisibility(View.VISIBLE);
            inputEdit.setVisibility(View.GONE);
            messageHint.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 1 is the camera, whose file path comes from PhotoChooseUtils.currentPhotoPath.
     * Code 2 is the gallery, where the returned Uri is resolved through the MediaStore DATA
     * column. A null cursor, an empty cursor or a missing column skips sending, and the cursor is
     * closed on every path that opened it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(TAG, "onActivityResult: data = " + data + "requestCode = " + requestCode);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    imagePath = PhotoChooseUtils.currentPhotoPath;
                    sendMessage(3,"","","");
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().
                            query(uri, filePathColumns, null, null, null);
                    if (c == null) {
                        break;
                    }
                    boolean hasRow = c.moveToFirst();
                    int idx = c.getColumnIndex(filePathColumns[0]);
                    if (!hasRow || idx < 0) {
                        c.close();
                        break;
                    }
                    imagePath = c.getString(idx);
                    c.close();
                    sendMessage(3,"","","");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives every posted object on the main thread; only Integer 301 or 302 reload the messages
     * with clearing, and everything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(Object object) {
        Logger.log(TAG, "onVoiceEnd: object = " + object);
        if (object instanceof Integer) {
            Integer eventType = (Integer) object;
            switch (eventType) {
                case 302:
                case 301:
                    loadMessages(true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_input_hint:
                // Sending text needs non-empty input and an available network; after sending, the
                // field is cleared and the soft keyboard state is toggled.
                String content = inputEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, getString(R.string.network_error_hint), Toast
                            .LENGTH_SHORT).show();
                    return;
                }
                sendMessage(1, content, null, null);
                inputEdit.setText(null);
                InputMethodManager scanner = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                scanner.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.show_detail_info_layout:
                Intent i = new Intent(this, TalkActivity.class);
                i.putExtra("type",1);
                i.putExtra("mEaseMobName",easemobName);
                i.putExtra("mChildName",childName);
                i.putExtra("mChildImgUrl",childImgUrl);
                startActivity(i);
                break;
            case R.id.camera_layout:
                imagePath = AppDirs.msgDir + System.currentTimeMillis() + ".jpg";
                // Request code 1 here matches the camera branch of onActivityResult.
                PhotoChooseUtils.takePhotoWithPermission(this,1,imagePath);
                break;
            case R.id.input_layout:
                imagePath = AppDirs.msgDir + System.currentTimeMillis() + ".jpg";
                // Request code 2 matches the gallery branch, which overwrites the imagePath set
                // just above.
                PhotoChooseUtils.pickImage(this,2);
                break;
            case R.id.message_voice:
                voiceMode = !voiceMode;
                updateInputMode();
                break;
        }
    }

    /**
     * A null intent or an empty easemobName returns right after setContentView, so no views are
     * wired and EventBus registration is skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        easemobName = intent.getStringExtra("easemobName");
        childUserId = intent.getStringExtra("childUserId");
        childName = intent.getStringExtra("childName");
        childImgUrl = intent.getStringExtra("imgUrl");

        Logger.log(TAG, "onCreate: mEaseMobName = " + easemobName + "mReceiveUserId = "
                + childUserId);
        if (TextUtils.isEmpty(easemobName)) {
            return;
        }
        gson = new Gson();
        pendingRecorder = new VoiceRecorder();
        initViews();
        EventBus.getDefault().register(this);
        CommonUtils.loginEaseMob(UserPrefs.getStringByKey("EasemobName"));//登录
        loadMessages(true);
        requestStoragePermissions();
        // Creates the message directory so the camera has somewhere to write the timestamped jpg.
        File f = new File(AppDirs.msgDir);
        if(!f.exists()) {
            f.mkdirs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy: ");
        if (pendingRecorder != null) {
            pendingRecorder.release(true);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows messageHint, which sends the text when clicked, only while the field holds text.
     */
    class InputHintWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                messageHint.setVisibility(View.GONE);
            } else {
                messageHint.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void loadMessages(boolean clearData) {

    }

    private void sendMessage(int msgType, String msgContent, String voicePath, String voiceLen) {



    }


    /**
     * Raw screen Y of the press and of the latest move, for the current gesture on sendButton.
     */
    int touchDownY = 0;
    int touchMoveY = 0;

    /**
     * Worked example: a press at y 900 and a move to 700 gives 200, which is over 150, so the
     * recording is discarded and true consumes the release. A move to 800 gives 100, so an active
     * recording is stopped and sent. A touchDownY of 0 never counts as a slide.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) event.getRawY();
                touchMoveY = touchDownY;
                break;

            case MotionEvent.ACTION_MOVE:
                touchMoveY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.log(TAG, "ACTION_UP");
                // Sliding up more than 150px before releasing discards the recording
                if (touchDownY - touchMoveY > 150 && touchDownY != 0) {
                    Toast.makeText(PMessageDialogActivity.this, getString(R.string.fangqu),
                            Toast.LENGTH_SHORT).show();
                    stopRecord(false);
                    return true;
                } else {
                    // Without a slide, a plain tap that never started a recording does nothing
                    // here.
                    if (recorder != null && recorder.isRecording()) {
                        Logger.log(TAG, "onTouch stopRecord");
                        stopRecord(true);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * The first call inflates item_animation, shows the dialog and then sizes its window to 143dp
     * square, 139dp down. Later calls just re-show it. Every call resets the image and restarts
     * the frame animation, and the cast requires R.drawable.play to be an AnimationDrawable.
     */
    public void showRecordDialog() {

        if (recordDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);

            View view = LayoutInflater.from(this).inflate(R.layout.item_animation, null);
            recordAvatar = view.findViewById(R.id.im_p);
            builder.setView(view);
            recordDialog = builder.create();
            recordDialog.show();
            WindowManager.LayoutParams wl = recordDialog.getWindow().getAttributes();
            wl.y = DisplayUtils.dp2px(this, 139.0F);
            wl.height = DisplayUtils.dp2px(this, 143.0F);
            wl.width = DisplayUtils.dp2px(this, 143.0F);
            recordDialog.getWindow().setAttributes(wl);
        } else {
            recordDialog.show();
        }

        recordAvatar.setImageDrawable(getResources().getDrawable(R.drawable.play));
        recordAnimation = (AnimationDrawable) recordAvatar.getDrawable();
        recordAnimation.start();
    }


    /**
     * With an active recording, it stops the recorder and dismisses the dialog, then sends
     * voicePath as type 2 with the duration as a string, or deletes the file when isRecord is
     * false. With no active recording, it deletes whatever file voicePath names, if one is set.
     */
    public void stopRecord(boolean isRecord) {
        if (recorder != null && recorder.isRecording()) {
            recorder.stop(isRecord);
            if (recordDialog != null) recordDialog.dismiss();
            if (isRecord) {
                sendMessage(2, "", voicePath, recorder.getDuration() + "");
            } else {
                MediaFileUtils.deleteFile(new File(voicePath));
            }
        } else {
            Logger.log(TAG, "not Record");
            if (voicePath != null) {
                MediaFileUtils.deleteFile(new File(voicePath));
            }
        }
    }
}
