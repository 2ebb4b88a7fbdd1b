/*
 * Displays one problem picture and its detail, fetched by problemPictureId, and lets a teacher
 * answer it with text, up to nine images and recorded voice clips before submitting. onCreate runs
 * initViews, which wires views, listeners and the main-thread handler, and then loadProblemDetail,
 * whose response bindProblemDetail turns into the status, message, images, voices and the
 * recommended and similar question lists. An image goes from camera or album to a token request,
 * then an OSS upload, then handler message 104, which appends its key to the grid. A voice clip is
 * recorded while the button is held, with one-second ticks sent as message 103, and is uploaded on
 * release; message 105 resets the button. fileKeys is one list shared by the grid adapter, the
 * upload handler and the submit call, and it ends in a placeholder entry while there is room for
 * more images.
 */
package com.bralavio.fullparent.Master;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Parent.Data.PProblemDetailData;
import com.bralavio.fullparent.Parent.Data.VoiceData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.HtmlImageUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.LoadingDialog;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.OssUploader;
import com.bralavio.fullparent.Utils.PhotoChooseUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.VoiceRecorder;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.Parent.View.MyGridView;

import app.adapter2.VoiceAdapter;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import app.network.ResultCallback;

import log.Logger;

import io.reactivex.functions.Consumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also receives the recorder's volume level, which drives the progress indicator in the recording
 * dialog.
 */
public class OrganProblemAnswerActivity extends BaseActivity implements VoiceRecorder.VolumeListener {

    /**
     * Used as the log tag and also as the grid's "add picture" placeholder entry, so it must never
     * equal a real image key or path.
     */
    private String tag = "OrganProblemAnswerActivity";

    private Context context;

    private ImageView topImage;
    private EditText teacherMessageEdit;
    private Button voiceButton;
    private LinearLayout answerLayout;


    private RecyclerView recommendRecycler;
    private RecyclerView similarRecycler;

    private RecommendQuestionAdapter recommendAdapter;
    private SimilarQuestionAdapter similarAdapter;


    private CommenToolBar toolBar;
    private ImagePreviewUtil imageViewer;
    private RelativeLayout loadingLayout;


    private String imagePath;
    /**
     * Taken from the launching Intent's MIME type field, not from an extra; the value
     * "OrganStudentNantiActivity" puts the page in read-only mode.
     */
    private String pageType;
    private String problemPictureId;

    private LinearLayout inputLayout;
    private LinearLayout recommendLayout;
    private LinearLayout similarLayout;
    private LinearLayout statusLayout;

    private ImageView resultIcon;
    private TextView statusText;
    private int resolutionStatus; //处理状态 0-未解决  2-已处理

    private List<PProblemDetailData.RecommendEdData> recommendList;
    private List<PProblemDetailData.SimilarQuestions> similarList;


    private MyGridView imageGrid;
    private ImageGridAdapter imageAdapter;

    /**
     * Clips shown in voiceRecycler, filled from the server detail or appended after each
     * successful upload, and sent as voiceKeyList on submit.
     */
    private List<VoiceData> voiceDataList;
    private VoiceAdapter voiceAdapter;

    /**
     * Image keys or local paths in grid order, followed by the placeholder tag only while there
     * are fewer than 9 entries, e.g. 8 images plus the tag gives 9 entries, while 9 images carry
     * no tag; the grid adapter holds this same list instance.
     */
    private List<String> fileKeys;
    private RecyclerView voiceRecycler;
    /**
     * One attributes object shared by the photo popup: alpha is set to 0.6 when it opens and back
     * to 1 in its dismiss listener.
     */
    private WindowManager.LayoutParams windowParams;
    private PopupWindow popupWindow;
    private String headPhotoPath;

    private LoadingDialog progressDialog;
    /**
     * True from a successful recorder start until message 105 is handled; stopRecord checks it
     * before deleting a file when the recorder is not running.
     */
    private boolean recording;
    private Timer recordTimer;
    /**
     * Compared with the stop time so that clips shorter than 300 ms are dropped instead of
     * uploaded.
     */
    private long recordStartTime;
    /**
     * Counts timer ticks; the first tick fires at once, so the value equals the whole seconds
     * since start plus one.
     */
    private int recordSeconds;
    private VoiceRecorder recorder;
    private String voiceFilePath;

    /**
     * Used only to show a full-size preview of the grid images at a chosen index.
     */
    private HomeworkImagePopup2 uploadHelper;


    /**
     * Holds the delete-confirmation dialog so that opening a new one first dismisses the old one.
     */
    private Dialog loadingDialog;


    /**
     * Returns false when RECORD_AUDIO is not yet granted, so the press that triggers the system
     * prompt never starts recording; the user has to press again after granting.
     */
    private boolean checkAudioPermission() {
        boolean pass = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pass = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED;
            if (!pass) {
                Logger.log(tag, "readStoragePermission");
                // The result is not handled here; 6000 only identifies the request.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        6000);
            }
        }
        return pass;
    }

    /**
     * Requests an upload token for a .jpg, and ImageUploadCallback then uploads the file to OSS;
     * deleteFile is true for camera captures so the local copy is removed after success, failure
     * or request error, and false for files picked from storage. A null localKey does nothing.
     */
    private void uploadImageFile(String localKey, final boolean deleteFile) {
        if (localKey != null) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            showLoadingText(getString(R.string.text_loading));
            final File file = new File(localKey);
            Map<String, Object> map = new HashMap<>();
            // The server issues the upload path from the extension alone; the local file name is
            // not sent.
            map.put("fileExt", ".jpg");
            String json = new Gson().toJson(map);
            RequestBody body = RequestBody.create(
                    MediaType.get("application/json; charset=utf-8"), json);
            ApiClient.getInstance()
                    .getApiService()
                    .getOssfsTokenFileExt(UserPrefs.getToken(), body)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ImageUploadCallback(this, file, deleteFile), new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            dismissLoading();
                            if (deleteFile) {
                                MediaFileUtils.deleteFileQuietly(file);
                            }
                        }
                    });
        }
    }

    /**
     * Reports through callback either code 0 with the uploaded path or code 1 with null, whether
     * the token request fails, returns a non-success status or the OSS upload fails; an empty
     * localKey returns without calling callback.
     */
    private void uploadVoiceFile(final String localKey, final ResultCallback callback) {
        Logger.log(tag, "getFileImgKey localKey = " + localKey);
        if (TextUtils.isEmpty(localKey)) {
            return;
        }
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        // Voice clips are recorded as WAV, so the token is requested for that extension.
        map.put("fileExt", ".wav");
        ApiClient.getInstance()
                .getApiService()
                .getOssfsTokenFileExt(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applyRawSchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(final ResponseResult result) {
                        // Only a "success" status carries an OssEntity in its data; any other
                        // status skips the upload and reports failure.
                        if ("success".equals(result.getStatus())) {
                            final OssEntity entity = BaseActivity.gson.fromJson(result.getData(), OssEntity.class);
                            Logger.log(tag, "getFileImgKey:uploadPath =  " + entity.getUploadImgPath());
                            // The uploader reads the local file from this path, so it must be set
                            // before initAndUpload.
                            entity.setFilePath(new File(localKey).getPath());
                            OssUploader
                                    .getInstance(context)
                                    .initAndUpload(entity, new OssUploader.UploadCallback() {
                                        @Override
                                        public void onSuccess(ResponseResult result) {
                                            dismissLoading();
                                            // The server-side path, not the local file, is what
                                            // stopRecord stores as the clip's key.
                                            callback.onResult(0, entity.getUploadImgPath());
                                        }

                                        @Override
                                        public void onFailure(ResponseResult result) {
                                            dismissLoading();
                                            callback.onResult(1, null);
                                        }
                                    });
                        } else {
                            dismissLoading();
                            callback.onResult(1, null);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissLoading();
                        Logger.log(tag, "getFileImgKey accept throwable = " + throwable.getMessage());
                        callback.onResult(1, null);
                    }
                });
    }

    /**
     * Hides loadingLayout on both the success and the error path, so the page never stays covered;
     * only a successful response reaches bindProblemDetail.
     */
    private void loadProblemDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("problemPictureId", problemPictureId);
        ApiClient.getInstance()
                .getApiService()
                .findProblemPictureDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        loadingLayout.setVisibility(View.GONE);
                        Logger.log(tag, "accept: data = " + result);
                        bindProblemDetail(result);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        loadingLayout.setVisibility(View.GONE);
                        Logger.log(tag, "accept: throwable = " + throwable.getMessage());
                    }
                });
    }

    /**
     * Must run before loadProblemDetail and before any recording or upload, because it creates the
     * lists, the adapters and the handler that the later callbacks use.
     */
    private void initViews() {
        windowParams = getWindow().getAttributes();
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        toolBar = (CommenToolBar) findViewById(R.id.toolbar);
        topImage = (ImageView) findViewById(R.id.top_image);
        teacherMessageEdit = (EditText) findViewById(R.id.edit_teacher_message);
        inputLayout = (LinearLayout) findViewById(R.id.teacher_message_layout);

        answerLayout = (LinearLayout) findViewById(R.id.answer_layout);
        voiceButton = (Button) findViewById(R.id.voice_button);

        recommendRecycler = (RecyclerView) findViewById(R.id.recommend_recycler);
        similarRecycler = (RecyclerView) findViewById(R.id.similar_question_recycler);
        recommendRecycler.setFocusable(false);
        similarRecycler.setFocusable(false);

        recommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);
        similarLayout = (LinearLayout) findViewById(R.id.similar_layout);
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        resultIcon = (ImageView) findViewById(R.id.result_icon);
        statusText = (TextView) findViewById(R.id.text_status);

        imageGrid = (MyGridView) findViewById(R.id.image_grid);
        voiceRecycler = (RecyclerView) findViewById(R.id.voice_recycler);
        imageGrid.setFocusable(false);
        voiceRecycler.setFocusable(false);

        imagePath = getIntent().getStringExtra("imagepath");
        // getType() returns the Intent's MIME type field, which the caller sets to its own screen
        // name.
        pageType = getIntent().getType();
        problemPictureId = getIntent().getStringExtra("problemPictureId");

        // The column count is the screen width divided by 110 dp with integer division, e.g. a
        // 1080 px screen at 3 px per dp gives 1080 / 330 = 3 columns.
        imageGrid.setNumColumns(DisplayUtils.getScreenWidth(context) / DisplayUtils.dp2px(context, 110));
        imageGrid.setVerticalSpacing(DisplayUtils.dp2px(context, 10));


        voiceRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        recommendRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        similarRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        voiceRecycler.setHasFixedSize(false);
        imageGrid.setNestedScrollingEnabled(false);

        recommendList = new ArrayList<>();
        similarList = new ArrayList<>();

        recommendAdapter = new RecommendQuestionAdapter(context, recommendList);
        similarAdapter = new SimilarQuestionAdapter(context, similarList);

        recommendRecycler.setAdapter(recommendAdapter);
        similarRecycler.setAdapter(similarAdapter);

        voiceDataList = new ArrayList<>();
        voiceAdapter = new VoiceAdapter(context, voiceDataList);
        voiceAdapter.setAutoPlay(true);
        voiceRecycler.setAdapter(voiceAdapter);

        voiceAdapter.setPlayListener(new VoiceAdapter.VoicePlayListener() {
            @Override
            public void downloadAudio(VoiceData audioData, ResultCallback callback) {

            }

            @Override
            public void deleteVoice(VoiceData audioData) {

            }
        });

        // The list starts with only the placeholder, so an empty grid still offers the add-picture
        // tile.
        fileKeys = new ArrayList<>();
        // the tag string marks the "add picture" placeholder item in the grid
        fileKeys.add(tag);
        imageAdapter = new ImageGridAdapter(fileKeys);
        imageGrid.setAdapter(imageAdapter);

        // Making the height equal to the screen width gives the problem picture a square frame.
        topImage.getLayoutParams().height =DisplayUtils.getScreenWidth(context);
        topImage.requestLayout();

        recorder = new VoiceRecorder();
        uploadHelper = new HomeworkImagePopup2(this);
        recorder.setVolumeListener(this);
        progressDialog = new LoadingDialog(this);
        progressDialog.setDimAmount(0.98f);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_choose_add_photo, null);
        // The button is passed only as a temporary content view, which setContentView then
        // replaces; the focusable flag lets an outside touch dismiss the popup.
        popupWindow = new PopupWindow(voiceButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        ImageLoader.loadImage(this, imagePath, topImage);
        // In read-only mode the text can't be edited and the toolbar's right action, which
        // submits, is hidden.
        if (!TextUtils.isEmpty(pageType) && pageType.equals("OrganStudentNantiActivity")) {
            teacherMessageEdit.setEnabled(false);
            toolBar.setRightTextVisibility(View.GONE);

        } else {
            toolBar.setRightTextVisibility(View.VISIBLE);
            teacherMessageEdit.setEnabled(true);
        }
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTeacherMessage();
            }
        });

        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.showImage(imagePath);
            }
        });

        // Recording follows the press: ACTION_DOWN starts it, and ACTION_UP or ACTION_CANCEL stops
        // and sends it; the button stays non-clickable until message 105 turns it back on.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.log(tag, "voice_button_up:" + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    voiceButton.setClickable(false);
                    Logger.log(tag, "voice_button_up");
                    stopRecord(true);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    voiceButton.setClickable(false);
                    Logger.log(tag, "voice_button_cancel");
                    stopRecord(true);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Logger.log(tag, "voice_button_down");
                    startRecord();
                }
                // Returning false leaves the event to the button's own handling as well.
                return false;
            }
        });

        // Restores full window brightness however the popup closes, whether by the close button,
        // an outside touch or an upload starting.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });


        // Created with no Looper argument while initViews runs on the main thread, so the Timer
        // thread and the upload callbacks use these messages to get UI work onto the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 103 is a recording tick, 104 an image upload that has finished, and 105 the end
                // of a recording session.
                if (msg.what == 103) {
                    onRecordTick();
                } else if (msg.what == 104) {
                    if (!TextUtils.isEmpty(uploadedKey)) {
                        fileKeys.add(uploadedKey);
                        if (fileKeys.contains(tag)) {
                            fileKeys.remove(tag);
                        }
                        // e.g. with 8 keys the tag is re-added (9 entries); with 9 keys it is left
                        // out, so the add tile disappears.
                        if (fileKeys.size() < 9) {
                            fileKeys.add(tag);
                        }
                        imageAdapter.notifyDataSetChanged();
                    }
                } else if (msg.what == 105) {
                    progressDialog.dismiss();
                    recording = false;
                    voiceButton.setText(getString(R.string.button_hold_down));
                    voiceButton.setClickable(true);
                }
            }
        };
    }


    /**
     * On a successful start it opens the volume dialog, flips the button text and schedules a 1 s
     * Timer whose ticks drive the 60 s limit; a start failure only shows a toast.
     */
    private void startRecord() {
        if (!checkAudioPermission()) {
            return;
        }
        if (recorder == null) {
            recorder = new VoiceRecorder();
        }
        Logger.log(tag, "startRecord");
        // The millisecond timestamp makes each clip's file name unique within the voice directory.
        voiceFilePath = AppDirs.voiceDir + System.currentTimeMillis() + "voice.wav";
        boolean start = recorder.startRecording(voiceFilePath);
        if (start) {
            // Set only when recording really starts, so a failed start leaves the previous value
            // for stopRecord's 300 ms check.
            recordStartTime = System.currentTimeMillis();
            progressDialog.showAtLocation(voiceButton, Gravity.CENTER, 0, 0);
            progressDialog.setMessageVisible(false);
            recording = true;
            voiceButton.setText(getString(R.string.button_hold_up));
            recordSeconds = 0;
            recordTimer = new Timer();
            // The task runs on the Timer's own thread and only posts message 103; it checks
            // recordTimer so that a tick racing with cancellation is not posted.
            recordTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (recordTimer != null) {
                        handler.sendEmptyMessage(103);
                    }
                }
            }, 0, 1000);

        } else {
            // A false return from startRecording is reported to the user as a denied voice
            // permission.
            Toast.makeText(this, getString(R.string.voice_permission_deny), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Ignores responses without a "success" status or without data; otherwise it replaces the
     * images and voices only when the server sends some, and appends the recommended and similar
     * questions.
     */
    private void bindProblemDetail(ResponseResult result) {
        if (!"success".equals(result.getStatus())) {
            return;
        }
        JsonObject data = result.getData();
        if (data == null)
            return;
        PProblemDetailData problemDetailData = BaseActivity.gson.fromJson(data, PProblemDetailData.class);
        if (problemDetailData == null)
            return;
        resolutionStatus = problemDetailData.getResolutionStatus();
        // Status 2 is solved and 0 is unsolved; any other value hides the status row. The
        // answerLayout visibility set here is overridden by the recommend/similar check at the end
        // of this method.
        if (resolutionStatus == 2) {
            statusLayout.setVisibility(View.VISIBLE);
            answerLayout.setVisibility(View.GONE);
            resultIcon.setImageResource(R.drawable.ic_status_selected);
            statusText.setText(R.string.text_answer_solved);
        } else if (resolutionStatus == 0) {
            statusLayout.setVisibility(View.VISIBLE);
            answerLayout.setVisibility(View.GONE);
            resultIcon.setImageResource(R.drawable.about_btn_rating_star_h);
            statusText.setText(R.string.text_answer_unsolute);
        } else {
            statusLayout.setVisibility(View.GONE);
        }

        // With no saved message, read-only viewers see an "empty here" text, while editors get an
        // empty field with a hint.
        if (TextUtils.isEmpty(problemDetailData.getTeacherMessage())) {
            if ("OrganStudentNantiActivity".equals(pageType)) {
                teacherMessageEdit.setText(getString(R.string.text_here_empty));
            } else {
                teacherMessageEdit.setText("");
                teacherMessageEdit.setHint(getString(R.string.text_write_answer));
            }
        } else {
            teacherMessageEdit.setText(problemDetailData.getTeacherMessage());
        }

        // Each element is expected to be a JSON object with an "imagekey" string; the server list
        // replaces the initial placeholder-only list.
        if (problemDetailData.getFileKeys() != null && problemDetailData.getFileKeys().size() > 0) {
            fileKeys.clear();
            for (JsonElement element : problemDetailData.getFileKeys()) {
                fileKeys.add(element.getAsJsonObject().get("imagekey").getAsString());
            }
            // Keeps the same rule as uploads: the placeholder is added only while fewer than 9
            // images are present.
            if (fileKeys.size() < 9) {
                fileKeys.add(tag);
            }
            imageAdapter.notifyDataSetChanged();
        }
        if (problemDetailData.getVoiceKeyList() != null && problemDetailData.getVoiceKeyList().size() > 0) {
            voiceDataList.clear();
            for (JsonElement element : problemDetailData.getVoiceKeyList()) {
                VoiceData voiceData = BaseActivity.gson.fromJson(element, VoiceData.class);
                voiceDataList.add(voiceData);
            }
            voiceAdapter.notifyDataSetChanged();
        }
        // The answer section stays visible if at least one of the recommended or similar lists has
        // items.
        boolean isHideRecommend = false,isHideSimilar = false;
        if (problemDetailData.getRecommendedQuestions() != null && problemDetailData.getRecommendedQuestions().size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
            // addAll appends rather than replaces, which works because the detail is loaded once
            // per onCreate.
            recommendList.addAll(problemDetailData.getRecommendedQuestions());
            recommendAdapter.notifyDataSetChanged();
            isHideRecommend = false;
        } else {
            recommendLayout.setVisibility(View.GONE);
            isHideRecommend = true;
        }

        if (problemDetailData.getSimilarQuestions() != null && problemDetailData.getSimilarQuestions().size() > 0) {
            similarLayout.setVisibility(View.VISIBLE);
            similarList.addAll(problemDetailData.getSimilarQuestions());
            similarAdapter.notifyDataSetChanged();
            isHideSimilar = false;
        } else {
            isHideSimilar = true;
            similarLayout.setVisibility(View.GONE);
        }

        if (isHideRecommend && isHideSimilar) {
            answerLayout.setVisibility(View.GONE);
        } else {
            answerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the tick count and any tick already queued, so a late 103 cannot advance a new
     * recording.
     */
    private void stopRecordTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        recordSeconds = 0;
        if (handler.hasMessages(103)) {
            handler.removeMessages(103);
        }
    }

    /**
     * Refuses to send an answer that has no text, no image and no voice; otherwise posts the text,
     * the image keys and the voice clips, closing the screen on success.
     */
    private void submitTeacherMessage() {
        // With the placeholder in the list, a size below 2 means no image has been added.
        if (TextUtils.isEmpty(teacherMessageEdit.getText().toString())
                && fileKeys.size() < 2
                && voiceDataList.size() < 1) {
            ToastUtils.showToast(context, getString(R.string.text_input_answer_please));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("problemPictureId", problemPictureId);
        map.put("teacherMessage", teacherMessageEdit.getText().toString());

        // The placeholder must not be sent as an image key, so it is removed from the shared list
        // before serialising.
        if (fileKeys.contains(tag)) {
            fileKeys.remove(tag);
        }
        if (!fileKeys.isEmpty()) {
            map.put("fileKeys", fileKeys);
        }
        if (!voiceDataList.isEmpty()) {
            map.put("voiceKeyList", voiceDataList);
        }
        ApiClient.getInstance()
                .getApiService()
                .saveProblemTeacherMessage(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.log(tag, "saveProblemTeacherMessage:" + result.toString());
                        // The server's message is toasted in both branches; on success the
                        // activity finishes, and on failure the grid gets its add tile back.
                        if ("success".equals(result.getStatus())) {
                            finish();
                        } else {
                            // Puts back the placeholder removed before sending, unless the list is
                            // already full at 9.
                            if (!fileKeys.contains(tag) && fileKeys.size() < 9) {
                                fileKeys.add(tag);
                            }
                            imageAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.showToast(context, result.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // Re-appends the placeholder removed before sending so the grid shows the
                        // add tile again.
                        fileKeys.add(tag);
                        Logger.log(tag, "saveProblemTeacherMessage fail:");
                    }
                });
    }



    /**
     * Called by VoiceRecorder with the current level in decibels; the value is truncated to an int
     * for the progress indicator.
     */
    @Override
    public void onVolumeChanged(double db) {
        Logger.log(tag, "onUpdate db:" + db);
        if (progressDialog != null) {
            progressDialog.setProgress((int) db);
        }
    }


    /**
     * Runs on the main thread through message 103, once per second while recording.
     */
    public void onRecordTick() {
        //录音超过50秒后提示距离结束还剩多少秒
        recordSeconds++;

        // From the 51st tick a countdown is shown.
        if (recordSeconds > 50) {
            progressDialog.setMessageVisible(true);
            // Remaining seconds are 60 - recordSeconds + 1, e.g. 51 gives 10 and 60 gives 1.
            progressDialog.setMessage(String.format(getString(R.string.progress_record_limit), 60 - recordSeconds + 1));
        }

        // The 61st tick arrives about 60 s after start, since the first tick fires at 0 s;
        // recording then stops and the clip is sent.
        if (recordSeconds > 60) {
            Logger.log(tag, "time > MAX_TIME:" + recordSeconds);
            voiceButton.setClickable(false);
            stopRecord(true);

        }
    }

    /**
     * sendFile only asks for an upload; clips under 300 ms are never sent. In every path message
     * 105 is posted to reset the button, and the local file is deleted.
     */
    public void stopRecord(boolean sendFile) {
        stopRecordTimer();
        // stopRecordTimer already removes queued ticks; this repeats the removal after the timer
        // is cancelled.
        if (handler.hasMessages(103)) {
            handler.removeMessages(103);
        }
        //音频大于0.3秒才发送
        if (System.currentTimeMillis() - recordStartTime < 300) {
            sendFile = false;
        }

        // When the recorder is not running, for example after a press without permission, it only
        // resets the button and removes whatever voiceFilePath points to, unless an earlier stop
        // in this session is still sending that clip.
        if (recorder != null && recorder.isRecording()) {
            // sendFile is passed to the recorder as well, so it can finish or discard the output
            // file.
            recorder.stopRecording(sendFile);
            if (sendFile) {
                // The upload runs asynchronously; the clip is added to the list only when the
                // callback reports code 0.
                uploadVoiceFile(voiceFilePath, new ResultCallback() {
                    @Override
                    public void onResult(int code, Object data) {
                        if (code == 0) {
                            String key = (String) data;
                            VoiceData voiceData = new VoiceData();
                            // The duration is read from the recorder when the upload finishes, not
                            // when recording stopped.
                            voiceData.setDuration(recorder.getDuration() + "");
                            voiceData.setVoiceDownPath(voiceFilePath);
                            voiceData.setVoiceKey(key);
                            voiceDataList.add(voiceData);
                            if (voiceDataList.size() > 0) {
                                voiceRecycler.setVisibility(View.VISIBLE);
                                voiceAdapter.notifyDataSetChanged();
                            } else {
                                voiceRecycler.setVisibility(View.GONE);
                            }
                        }
                        // The local WAV is deleted after the upload whether it succeeded or not;
                        // the playable copy is on the server under the stored key.
                        MediaFileUtils.deleteFileQuietly(new File(voiceFilePath));
                        handler.sendEmptyMessage(105);
                    }
                });

            } else {
                // A dropped or too-short clip is deleted straight away.
                handler.sendEmptyMessage(105);
                MediaFileUtils.deleteFileQuietly(new File(voiceFilePath));
            }

        } else {
            handler.sendEmptyMessage(105);
            Logger.log(tag, "not Record");
            try {
                if (!recording) {
                    MediaFileUtils.deleteFileQuietly(new File(voiceFilePath));
                }
            } catch (Exception e) {
                Logger.log(tag, "delete fail:" + e.getMessage());
            }
        }
    }

    /**
     * Handles the photo popup's buttons: take a photo, pick from the album, or close.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.button_photo:
                // Camera captures go to a time-stamped file under the app's head directory; the
                // result comes back with request code 1.
                headPhotoPath = AppDirs.baseDir + "head/" + System.currentTimeMillis() + "puzzle.jpg";
                PhotoChooseUtils.takePhotoWithPermission(this, 1, headPhotoPath);
                break;
            case R.id.button_album:
                Intent intent = new Intent(context, HouseSelectImageActivity.class);
                // The picker's limit is 9 minus the real images, e.g. fileKeys [a, b, tag] gives 9
                // - (3 - 1) = 7.
                int maxCount = 9;
                if (fileKeys.contains(tag)) {
                    maxCount = maxCount - (fileKeys.size() - 1);
                } else {
                    maxCount = maxCount - fileKeys.size();
                }
                intent.putExtra("max_number", maxCount);
                startActivityForResult(intent, 301);
                break;
            case R.id.button_close:
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                break;
            default: {
                break;
            }
        }
    }

    /**
     * Code 1 is a camera capture, 2 a result whose data is a content Uri, and 301 the image
     * picker's list of paths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The path recorded by PhotoChooseUtils is used, and it replaces the path set
                    // in doClick.
                    headPhotoPath = PhotoChooseUtils.currentPhotoPath;
                    Uri photoUri = Uri.fromFile(new File(headPhotoPath));
                    String path = PhotoChooseUtils.getPathFromUri(photoUri, true, OrganProblemAnswerActivity.this);
                    uploadImageFile(path, true);
                }
                break;
            // deleteFile is false here, so the user's own file is kept after upload.
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    String path = PhotoChooseUtils.getPathFromUri(data.getData(), false, OrganProblemAnswerActivity.this);
                    uploadImageFile(path, false);
                }
                break;
            // Picked paths are added to the grid as they are, without an upload call here; the
            // placeholder is moved back to the end if there is still room.
            case 301:
                if (data != null) {
                    if (data.hasExtra("images_data")) {
                        ArrayList<String> mDataList = data.getStringArrayListExtra("images_data");
                        if (mDataList != null && mDataList.size() > 0) {
                            // Closes the photo popup, and its dismiss listener brings back full
                            // window brightness.
                            popupWindow.dismiss();
                            if (fileKeys.contains(tag)) {
                                fileKeys.remove(tag);
                            }
                            fileKeys.addAll(mDataList);
                            if (!fileKeys.contains(tag) && fileKeys.size() < 9) {
                                fileKeys.add(tag);
                            }
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handoff from OssUploadCallback to message 104: set just before sending the message and read
     * when it is handled.
     */
    private String uploadedKey;
    /**
     * Created in initViews; every Timer tick, image upload and recording stop is delivered through
     * it.
     */
    private Handler handler;

    /**
     * The ImagePreviewUtil must exist before initViews because the top image's click listener
     * calls it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_problem_answer);
        // ADJUST_PAN keeps the window size fixed and scrolls it so the focused text field stays
        // visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        context = OrganProblemAnswerActivity.this;

        imageViewer = new ImagePreviewUtil(this);
        initViews();
        loadProblemDetail();
    }


    /**
     * Stops any voice clip that is playing when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        voiceAdapter.resetPlayback();
    }

    /**
     * Receives the token response for an image, fills the OssEntity with the local path and starts
     * the OSS upload; if the data does not parse into an entity, it only closes the loading text.
     */
    private class ImageUploadCallback implements Consumer<ResponseResult> {
        public final OrganProblemAnswerActivity activity;
        public final java.io.File file;
        public final boolean deleteFile;

        ImageUploadCallback(OrganProblemAnswerActivity activity, java.io.File file, boolean deleteFile) {
            this.activity = activity;
            this.file = file;
            this.deleteFile = deleteFile;
        }

        @Override
        public void accept(ResponseResult result) throws Exception {
            final OssEntity entity = BaseActivity.gson.fromJson(result.getData(), OssEntity.class);
            if (entity != null) {
                entity.setFilePath(file.getPath());
                // Passes itself on so the upload callback can reach the activity, the file and the
                // deleteFile flag.
                activity.uploadOssEntity(entity, new OssUploadCallback(this, entity));
            } else {
                activity.dismissLoading();
            }
        }
    }
    /**
     * Uses the shared OssUploader instance with the activity's context.
     */
    private void uploadOssEntity(OssEntity entity, OssUploader.UploadCallback callback) {
        OssUploader.getInstance(context)
                .initAndUpload(entity, callback);
    }
    /**
     * Ends an image upload: on success it hands the uploaded path to message 104; in both outcomes
     * it closes the loading text and removes the local camera file if deleteFile is set.
     */
    private class OssUploadCallback implements OssUploader.UploadCallback {
        public final ImageUploadCallback parent;
        public final OssEntity entity;

        OssUploadCallback(ImageUploadCallback parent, OssEntity entity) {
            this.parent = parent;
            this.entity = entity;
        }

        @Override
        public void onSuccess(ResponseResult result) {
            parent.activity.dismissLoading();
            // The field must be set before the message is sent, because the handler reads it when
            // it runs.
            parent.activity.uploadedKey = entity.getUploadImgPath();
            parent.activity.handler.sendEmptyMessage(104);
            if (parent.deleteFile) {
                MediaFileUtils.deleteFileQuietly(parent.file);
            }
        }

        @Override
        public void onFailure(ResponseResult result) {
            parent.activity.dismissLoading();
            if (parent.deleteFile) {
                MediaFileUtils.deleteFileQuietly(parent.file);
            }
        }
    }

    /**
     * Renders fileKeys as thumbnails: each real image gets a delete icon and a preview on tap, and
     * the placeholder opens the photo popup.
     */
    private class ImageGridAdapter extends BaseAdapter {

        private List<String> items;

        public ImageGridAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // items is the same list object as fileKeys, so changes made anywhere else show up
            // after notifyDataSetChanged.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles item views through an ImageGridHolder stored in the view tag; the click
         * listeners are set again on each bind so they capture the current position and path.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ImageGridHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_image_select_homework, null);
                holder = new ImageGridHolder();
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.button_delete);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_thumbnail);
                convertView.setTag(holder);
            } else {
                holder = (ImageGridHolder) convertView.getTag();
            }
            final String path = items.get(position);
            // The placeholder shows the add image without a delete icon; entries are loaded as
            // rounded images with 8 dp corners.
            if (tag.equals(path)) {
                holder.deleteIcon.setVisibility(View.GONE);
                ImageLoader.loadRoundedPlaceholder(context, DisplayUtils.dp2px(context, 8), R.drawable.question_banji, holder.thumbnail);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundedImage(context, DisplayUtils.dp2px(context, 8), path, holder.thumbnail);
            }
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteConfirm(position);
                }
            });

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the placeholder shows the popup anchored on the voice button's
                    // window and dims the window to 0.6.
                    if (tag.equals(path)) {
                        popupWindow.showAtLocation(voiceButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    } else {
                        // The preview gets only real images; the placeholder is always last, so
                        // position still points at the tapped image.
                        List<String> pathList = new ArrayList<>();
                        for (String pathItem : items) {
                            if (!tag.equals(pathItem)) {
                                pathList.add(pathItem);
                            }
                        }
                        // Preview is handled by HomeworkImagePopup2 from the URL list and the
                        // start index.
                        uploadHelper.showImageUrls(pathList,position);

                    }
                }
            });
            return convertView;
        }

        /**
         * Dismisses any earlier dialog first; confirming removes the entry at position from the
         * shared list and re-adds the placeholder if it was missing, e.g. removing one of 9 images
         * leaves 8 plus the add tile.
         */
        private void showDeleteConfirm(final int position) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
            loadingDialog = DialogHelper.createSimpleDialog(context,
                    getString(R.string.dialog_title_delete_image),
                    getString(R.string.dialog_msg_confirm_delete_image),
                    getString(R.string.dialog_delete_image),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            // Removing from items also removes from fileKeys, since both names
                            // refer to the same list.
                            items.remove(position);
                            if (!fileKeys.contains(tag)) {
                                fileKeys.add(tag);
                            }
                            notifyDataSetChanged();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                    });

            // createSimpleDialog's result is shown only if it is not null and not already showing.
            if (loadingDialog != null) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        }


        class ImageGridHolder {
            ImageView deleteIcon;
            ImageView thumbnail;
        }
    }

    /**
     * Binds each recommended question: question, option content and analysis are shown as HTML and
     * hidden when empty, and all answer values are merged into one wrapping row list.
     */
    class RecommendQuestionAdapter extends BaseRecyclerAdapter<PProblemDetailData.RecommendEdData> {

        private Context context;

        public RecommendQuestionAdapter(Context context, List<PProblemDetailData.RecommendEdData> items) {
            super(context, R.layout.item_recommend_question, items);
            this.context = context;
        }

        /**
         * Builds a new FlexboxLayoutManager and AnswerValueAdapter on every bind, so a recycled
         * row never keeps values from its earlier item.
         */
        @Override
        public void convertItem(CommonViewHolder holder, PProblemDetailData.RecommendEdData item, int position) {

            TextView questionText = (TextView) holder.getView(R.id.text_recommend_question);
            TextView studentAnswer = (TextView) holder.getView(R.id.text_student_answer);
            TextView explainText = (TextView) holder.getView(R.id.text_explain);

            if (TextUtils.isEmpty(item.getQuestion())) {
                questionText.setVisibility(View.GONE);
            } else {
                questionText.setVisibility(View.VISIBLE);
                // 320 is passed on to HtmlImageUtil together with the HTML text.
                HtmlImageUtil.setHtmlText(OrganProblemAnswerActivity.this, questionText, item.getQuestion(), 320);
            }
            if (TextUtils.isEmpty(item.getOptionContent())) {
                studentAnswer.setVisibility(View.GONE);
            } else {
                studentAnswer.setVisibility(View.VISIBLE);
                HtmlImageUtil.setHtmlText(OrganProblemAnswerActivity.this, studentAnswer, item.getOptionContent(), 320);
            }
            if (TextUtils.isEmpty(item.getAnalysis())) {
                holder.setVisibility(R.id.layout_explain, View.GONE);
            } else {
                holder.setVisibility(R.id.layout_explain, View.VISIBLE);
                HtmlImageUtil.setHtmlText(OrganProblemAnswerActivity.this, explainText, item.getAnalysis(), 320);
            }

            // The value lists of every answer are joined in order, and answers with null or empty
            // lists are skipped.
            List<PProblemDetailData.Value> list = new ArrayList<>();
            if (item.getAnswers() != null && item.getAnswers().size() > 0) {
                for (PProblemDetailData.Anwser answer : item.getAnswers()) {
                    if (answer.getList() != null && answer.getList().size() > 0) {
                        list.addAll(answer.getList());
                    }
                }
            }
            if (list.size() > 0) {
                holder.setVisibility(R.id.layout_recommend_answer, View.VISIBLE);
                // Wrapping rows from the start edge let text and image values flow inline like a
                // sentence.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//是否换行
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//水平还是垂直排列
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//每行的视图大小自动填充
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                RecyclerView valueRecycler = (RecyclerView) holder.getView(R.id.recycler_recommend_answer);
                valueRecycler.setLayoutManager(flexboxLayoutManager);
                AnswerValueAdapter valueAdapter = new AnswerValueAdapter(context, list);
                valueRecycler.setAdapter(valueAdapter);
            } else {
                holder.setVisibility(R.id.layout_recommend_answer, View.GONE);
            }

        }

        /**
         * Nothing extra is bound for recommended questions.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, PProblemDetailData.RecommendEdData item, int position) {

        }
    }


    /**
     * Shows one answer value per item: type 2 as a width-limited image loaded from its URL,
     * anything else as text.
     */
    class AnswerValueAdapter extends RecyclerView.Adapter<AnswerValueAdapter.AnswerValueViewHolder> {

        private List<PProblemDetailData.Value> values;


        public AnswerValueAdapter(Context context, List<PProblemDetailData.Value> items) {
            values = items;
        }

        @Override
        public AnswerValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the activity's context field and a null parent, so the item's root
            // layout parameters are not applied from parent.
            View view = LayoutInflater.from(context).inflate(R.layout.item_value, null);
            return new AnswerValueViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AnswerValueViewHolder holder, int position) {
            PProblemDetailData.Value value = values.get(position);
            // Type 2 values carry an image URL in value and a style JSON object with an integer
            // "width".
            if (value.getType() == 2) {
                holder.getValueText().setVisibility(View.GONE);
                holder.getValueImage().setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = holder.getValueImage().getLayoutParams();

                // A style without a "width" entry, or with a non-numeric one, causes an exception
                // here.
                int width = value.getStyle().getAsJsonObject().get("width").getAsInt();

                // The width is capped at 280 dp, e.g. 400 gives 280 dp and 150 stays 150 dp,
                // before conversion to pixels.
                layoutParams.width = DisplayUtils.dp2px(context, width < 280 ? width : 280);
                holder.getValueImage().setLayoutParams(layoutParams);
                ImageLoader.loadUrlImage(context, value.getValue(), holder.getValueImage());
            } else {
                holder.getValueText().setVisibility(View.VISIBLE);
                holder.getValueImage().setVisibility(View.GONE);
                holder.getValueText().setText(value.getValue());
            }

        }

        @Override
        public int getItemCount() {
            return values == null ? 0 : values.size();
        }

        /**
         * The text value is shown in an EditText taken from the item layout.
         */
        class AnswerValueViewHolder extends RecyclerView.ViewHolder {
            private EditText valueText;
            private ImageView valueImage;

            public AnswerValueViewHolder(View itemView) {
                super(itemView);
                valueText = (EditText) itemView.findViewById(R.id.edit_value);
                valueImage = (ImageView) itemView.findViewById(R.id.image_value);

            }

            ImageView getValueImage() {
                return valueImage;
            }

            EditText getValueText() {
                return valueText;
            }
        }
    }

    /**
     * Similar questions. Analysis values go to analysisValues and answer values to answerValues,
     * and each section is shown only when its list is non-empty.
     */
    class SimilarQuestionAdapter extends RecyclerView.Adapter<SimilarQuestionAdapter.SimilarQuestionViewHolder> {

        private List<PProblemDetailData.SimilarQuestions> items;


        public SimilarQuestionAdapter(Context context, List<PProblemDetailData.SimilarQuestions> items) {
            this.items = items;
        }

        @Override
        public SimilarQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Unlike AnswerValueAdapter, this inflates with the parent and false, so the item's
            // own layout parameters from the layout file are kept.
            View view = LayoutInflater.from(context).inflate(R.layout.item_similar_question_layout, parent, false);
            return new SimilarQuestionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SimilarQuestionViewHolder holder, int position) {
            // The question is always rendered as HTML, without the empty check used for
            // recommended questions.
            PProblemDetailData.SimilarQuestions similarQuestions = items.get(position);
            Logger.log(tag, "PProblemDetailData.question:" + similarQuestions.getQuestion());
            HtmlImageUtil.setHtmlText(OrganProblemAnswerActivity.this, holder.getQuestionText(), similarQuestions.getQuestion(), 320);
            // Both lists are rebuilt on every bind from the item's analysis and answer groups,
            // skipping groups with null or empty lists.
            List<PProblemDetailData.Value> analysisValues = new ArrayList<>();
            List<PProblemDetailData.Value> answerValues = new ArrayList<>();

            if (similarQuestions.getAnalysisJsonList() != null && similarQuestions.getAnalysisJsonList().size() > 0) {
                for (PProblemDetailData.Anwser answer : similarQuestions.getAnalysisJsonList()) {
                    if (answer.getList() != null && answer.getList().size() > 0) {
                        analysisValues.addAll(answer.getList());
                    }
                }
            }
            if (similarQuestions.getAnswers() != null && similarQuestions.getAnswers().size() > 0) {
                for (PProblemDetailData.Anwser answer : similarQuestions.getAnswers()) {
                    if (answer.getList() != null && answer.getList().size() > 0) {
                        answerValues.addAll(answer.getList());
                    }
                }
            }

            // Each section gets a new wrapping flexbox manager and adapter on every bind, as in
            // the recommended list.
            if (analysisValues.size() > 0) {
                holder.getAnalysisLayout().setVisibility(View.VISIBLE);
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//是否换行
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//水平还是垂直排列
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//每行的视图大小自动填充
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                holder.getAnalysisRecycler().setLayoutManager(flexboxLayoutManager);
                AnswerValueAdapter valueAdapter = new AnswerValueAdapter(context, analysisValues);
                holder.getAnalysisRecycler().setAdapter(valueAdapter);
            } else {
                holder.getAnalysisLayout().setVisibility(View.GONE);

            }
            if (answerValues.size() > 0) {
                holder.getAnswerLayout().setVisibility(View.VISIBLE);
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//是否换行
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//水平还是垂直排列
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//每行的视图大小自动填充
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                holder.getAnswerRecycler().setLayoutManager(flexboxLayoutManager);
                AnswerValueAdapter valueAdapter = new AnswerValueAdapter(context, answerValues);
                holder.getAnswerRecycler().setAdapter(valueAdapter);
            } else {
                holder.getAnswerLayout().setVisibility(View.GONE);

            }


        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Holds the question text and the two sections, each of which is a layout wrapping a
         * recycler, shown or hidden as a unit.
         */
        class SimilarQuestionViewHolder extends RecyclerView.ViewHolder {
            private TextView questionText;

            private RecyclerView answerRecycler;
            private RecyclerView analysisRecycler;

            private LinearLayout answerLayout;
            private LinearLayout analysisLayout;

            public SimilarQuestionViewHolder(View itemView) {
                super(itemView);
                questionText = (TextView) itemView.findViewById(R.id.text_question);
                answerRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_answer);
                analysisRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_analysis);
                answerLayout = (LinearLayout) itemView.findViewById(R.id.layout_answer);
                analysisLayout = (LinearLayout) itemView.findViewById(R.id.layout_analysis);
            }

            LinearLayout getAnalysisLayout() {
                return analysisLayout;
            }

            RecyclerView getAnalysisRecycler() {
                return analysisRecycler;
            }

            LinearLayout getAnswerLayout() {
                return answerLayout;
            }

            RecyclerView getAnswerRecycler() {
                return answerRecycler;
            }

            TextView getQuestionText() {
                return questionText;
            }
        }
    }


}
