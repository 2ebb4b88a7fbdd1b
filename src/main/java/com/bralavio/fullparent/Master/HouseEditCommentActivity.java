/*
 * Builds an editable comment from the homework and class-learning data that arrives in the
 * launching Intent, and lets the user record voice clips, keep the text as a local template, or
 * submit the whole record. On creation, readIntentData fills submitData, then buildDefaultComment
 * chains the homework builders (buildHomeworkText, joinUnfinishedNames) and the learning builders
 * (buildLearningText, buildLearningSummary) to produce the initial text. Recording is driven by
 * touches on the voice button: startRecord starts a Timer that posts message 103 to the UI-thread
 * handler each second, and release, cancel or the 60-second limit calls stopRecord. stopRecord
 * uploads the clip through uploadVoice and adds its key to voiceDataList and voiceParams, then
 * message 105 resets the UI. submitData serializes the record, with those voice keys, to JSON and
 * posts it.
 */
package com.bralavio.fullparent.Master;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.HouseEditSubmitData;
import com.bralavio.fullparent.Master.Data.TeacherCommentModeData;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Parent.Data.VoiceData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.LoadingDialog;
import com.bralavio.fullparent.Utils.PhotoUploadUtil;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.OssUploader;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.VoiceRecorder;
import com.bralavio.fullparent.View.CommenToolBar;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import app.network.ResultCallback;
import log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.adapter2.VoiceAdapter;

/**
 * UI references, recording state and the submission object live in fields shared by the touch
 * listener, the Timer thread, the handler and the network callbacks. Any of these may be used only
 * after initViews has assigned them.
 */
public class HouseEditCommentActivity extends BaseActivity {
    private CommenToolBar toolBar;
    private EditText suggestionEdit;
    private LinearLayout clearButton, saveButton, commentModeButton;
    private RecyclerView voiceList;
    private TextView voiceButton;

    /**
     * Deserialized from the launching Intent and read by every default-comment builder. submitData
     * fills it with type, suggestion and voice keys before posting it. It is set to null when the
     * user confirms leaving, and any later submitData call then returns at its null check.
     */
    private HouseEditSubmitData submitData;

    /**
     * One slot is reused for the back-confirm, empty-suggestion and server-message dialogs, and
     * each new dialog overwrites it. onDestroy dismisses whichever dialog it holds at that moment.
     */
    private Dialog dialog;

    private Context context;

    private List<VoiceData> voiceDataList;
    private VoiceAdapter voiceAdapter;
    private VoiceRecorder recorder;
    private LoadingDialog recordPopup;
    /**
     * Path of the current recording, rebuilt on each startRecord. The upload callback stores it in
     * VoiceData, and message 105 deletes the file at this path.
     */
    private String voicePath;
    /**
     * Set only when recorder.start succeeds. stopRecord compares the current time against it to
     * decide whether the clip is long enough to keep.
     */
    private long recordStartTime;
    /**
     * Counts timer ticks since recording started. It is reset to 0 both in startRecord and in
     * stopRecordTimer.
     */
    private int recordSeconds;
    private Handler handler;
    /**
     * Runs on its own thread and only posts message 103. It is nulled on stop, so a task that
     * still runs after cancel finds null and posts nothing.
     */
    private Timer timer;
    /**
     * Holds one map per uploaded clip, with keys voiceKey and duration, kept in upload order. It
     * is copied into submitData as the voice key list only when it is non-empty.
     */
    private List<Map<String, String>> voiceParams = new ArrayList<>();

    private String tag = "HouseEditCommentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_edit_comment);
        this.context = this;
        // Order matters here. readIntentData must run before fillDefaultComment because the
        // builders dereference submitData. initViews must run before bindListeners because the
        // listeners are attached to views and to the recorder that initViews creates.
        readIntentData();
        initViews();
        bindListeners();
        fillDefaultComment();
    }

    private void readIntentData() {
        // The extra is required. Every builder reads submitData without a null check, so a missing
        // extra stops fillDefaultComment.
        submitData = (HouseEditSubmitData) getIntent().getSerializableExtra("submit_data");
    }

    private void fillDefaultComment() {
        suggestionEdit.setText(buildDefaultComment());
    }

    private void initViews() {
        suggestionEdit = findViewById(R.id.suggestion_edit);
        clearButton = findViewById(R.id.clear_button);
        saveButton = findViewById(R.id.save_button);
        commentModeButton = findViewById(R.id.comment_mode_button);
        voiceList = findViewById(R.id.voice_list);
        voiceButton = findViewById(R.id.voice_button);
        toolBar = findViewById(R.id.tool_bar);

        voiceDataList = new ArrayList<>();
        // The adapter is given voiceDataList itself. Clips that stopRecord adds later appear once
        // message 105 calls notifyDataSetChanged.
        voiceAdapter = new VoiceAdapter(context, voiceDataList);
        voiceAdapter.setAutoPlay(true);
        voiceList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        voiceList.setAdapter(voiceAdapter);
        voiceAdapter.setPlayListener(new VoiceAdapter.VoicePlayListener() {
        });

        recorder = new VoiceRecorder();
        recordPopup = new LoadingDialog(this);
        recordPopup.setBackgroundAlpha(0.98f);
        // The Handler is created on the UI thread, so messages posted from the Timer thread are
        // handled here, where views may be changed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // record timer tick
                    case 103:
                        onRecordTick();
                        break;
                    // recording finished: reset the button and delete the local file
                    case 105:
                        voiceButton.setClickable(true);
                        recordPopup.dismiss();
                        voiceButton.setText(getString(R.string.attendance_record));
                        voiceAdapter.notifyDataSetChanged();
                        // Message 105 is sent only at the end of the upload callback, so the file
                        // is deleted after its key has been recorded. Any exception from the
                        // delete is swallowed so that it does not leave handleMessage.
                        try {
                            File file = new File(voicePath);
                            if (file.exists()) {
                                MediaFileUtils.deleteFileQuietly(new File(voicePath));
                            }
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        };
    }

    /**
     * Builds the text in a fixed order: the homework heading plus buildHomeworkText, then an
     * unfinished-items sentence for each subject with finish state 2, then buildLearningText, then
     * buildLearningSummary.
     */
    private String buildDefaultComment() {
        String splitComment = "";
        String homeworkComment = getString(R.string.signs_report_upload_house_performance_content_homework) + buildHomeworkText();
        String chineseUnfinished = "";
        String mathUnfinished = "";
        String englishUnfinished = "";
        // Only subjects with finish state 2 produce a sentence. A subject is matched against two
        // subject string resources, and anything matching neither falls to the last branch, which
        // formats it with the third subject resource. Two subjects landing in the same branch keep
        // only the later sentence.
        for (HouseEditSubmitData.SubhecctData subjectHomework : submitData.getSubjectHomeworkList()) {
            if (subjectHomework.getFinishState() == 2) {
                if (getString(R.string.houter_reply_edit_finish_subject_language_for_select_first).equals(subjectHomework.getSubject())) {
                    chineseUnfinished = String.format(getString(R.string.homepage_customer_talk_contanr), getString(R.string.houter_reply_edit_finish_subject_language_for_select_first), joinUnfinishedNames(subjectHomework.getUnfinishedList()));
                } else if (getString(R.string.houter_reply_edit_finish_subject_english_for_select_first).equals(subjectHomework.getSubject())) {
                    mathUnfinished = String.format(getString(R.string.homepage_customer_talk_contanr), getString(R.string.houter_reply_edit_finish_subject_english_for_select_first), joinUnfinishedNames(subjectHomework.getUnfinishedList()));
                } else {
                    englishUnfinished = String.format(getString(R.string.homepage_customer_talk_contanr), getString(R.string.houter_reply_edit_finish_subject_math_for_select_first), joinUnfinishedNames(subjectHomework.getUnfinishedList()));
                }
            }
        }
        // The three subject sentences are joined in a fixed order whatever the order of the list.
        String comment = homeworkComment + chineseUnfinished + mathUnfinished + englishUnfinished;

        //课堂学习
        comment += buildLearningText(submitData.getLearningState());

        String reportSum = buildLearningSummary(submitData.getLearningState());
        if ("\u3002".equals(reportSum)) {
            comment = comment.substring(0, comment.length() - 1);
        }
        comment += reportSum;

        return comment;
    }

    private String joinUnfinishedNames(List<HouseEditSubmitData.Unfinsih> unfinishedList) {
        String names = "";
        for (HouseEditSubmitData.Unfinsih unfinished : unfinishedList) {
            if (unfinished.getActive() == 1) {
                if (getString(R.string.image_tab_library_text).equals(unfinished.getName())) {
                    names += unfinished.getContent() + "\u3001";
                } else {
                    names += unfinished.getName() + "\u3001";
                }
            }
        }
        if (!TextUtils.isEmpty(names)) {
            names = names.substring(0, names.length() - 1);
        }
        return names;
    }

    /**
     * Counts score-3 entries and collects the names of score-1 entries. If every entry scored 3,
     * it returns the full-attention text; an empty list also takes this branch, because 0 >= 0.
     * Otherwise, if any entry scored 1, their names without the trailing separator go into the
     * second format. Example: X=3, Y=1, Z=2 yields that format filled with "Y". Failing both, it
     * returns the bare punctuation mark that buildDefaultComment tests for.
     */
    private String buildLearningSummary(List<HouseEditSubmitData.leandata> learningState) {
        int fullScoreCount = 0;
        String lowScoreNames = "";
        for (HouseEditSubmitData.leandata learning : learningState) {
            if (learning.getScore() == 3) {
                fullScoreCount++;
            } else if (learning.getScore() == 1) {
                lowScoreNames += learning.getName() + "\u3001";
            }
        }
        if (fullScoreCount >= learningState.size()) {
            return getString(R.string.houter_daily_yaxin_resume_classroom_state_info);
        }
        if (!TextUtils.isEmpty(lowScoreNames)) {
            return String.format(getString(R.string.houter_daily_yaxin_resume_classroom_state_info_nofouce),
                    lowScoreNames.substring(0, lowScoreNames.length() - 1));
        }
        return "。";
    }

    /**
     * The layout is chosen from how many entries hold each score from 1 to 3. If any score is
     * shared by four or more entries, all names are joined under one label. If any score is shared
     * by exactly three, splitByThreeScore handles it. Otherwise only the six listed count mixes
     * produce text, and any other mix, such as 1,1,1 or an empty list, returns an empty string.
     */
    private String buildLearningText(List<HouseEditSubmitData.leandata> learningState) {
        String text = "";
        String restText = "";

        int scoreOneCount = countScore(learningState, 1);
        int scoreTwoCount = countScore(learningState, 2);
        int scoreThreeCount = countScore(learningState, 3);

        if (scoreOneCount >= 4 || scoreTwoCount >= 4 || scoreThreeCount >= 4) {
            for (HouseEditSubmitData.leandata learnState : learningState) {
                text += learnState.getName() + "\u3001";
            }
            text = text.substring(0, text.length() - 1);
            // The shared label comes from the first entry's score alone. The list is non-empty
            // here because some count reached 4, so get(0) and the substring above do not fail.
            text += scoreLabel(learningState.get(0).getScore()) + "\uff0c";
        } else if (scoreOneCount == 3 || scoreTwoCount == 3 || scoreThreeCount == 3) {
            text += splitByThreeScore(learningState);
        } else {
            if (scoreOneCount == 1 && scoreTwoCount == 1 && scoreThreeCount == 2) {
                String[] parts = splitByScore(learningState, 3);
                text += parts[0];
                restText += parts[1];
            } else if (scoreOneCount == 1 && scoreTwoCount == 2 && scoreThreeCount == 1) {
                String[] parts = splitByScore(learningState, 2);
                text += parts[0];
                restText += parts[1];
            } else if (scoreOneCount == 2 && scoreTwoCount == 1 && scoreThreeCount == 1) {
                String[] parts = splitByScore(learningState, 1);
                text += parts[0];
                restText += parts[1];
            } else if (scoreOneCount == 2 && scoreTwoCount == 2) {
                String[] parts = splitByTwoScores(learningState, 1, 2);
                text += parts[0];
                restText += parts[1];
            } else if (scoreOneCount == 2 && scoreThreeCount == 2) {
                String[] parts = splitByTwoScores(learningState, 1, 3);
                text += parts[0];
                restText += parts[1];
            } else if (scoreTwoCount == 2 && scoreThreeCount == 2) {
                String[] parts = splitByTwoScores(learningState, 2, 3);
                text += parts[0];
                restText += parts[1];
            }
            text += restText;
        }
        return text;
    }

    /**
     * Called three times by each builder, so each builder scans the list three times.
     */
    private int countScore(List<HouseEditSubmitData.leandata> list, int score) {
        int count = 0;
        for (HouseEditSubmitData.leandata item : list) {
            if (item.getScore() == score) {
                count++;
            }
        }
        return count;
    }

    /**
     * Called only when some score occurs exactly three times. It picks that score, checking 1,
     * then 2, then 3, and returns the grouped names followed by each remaining entry with its own
     * label.
     */
    private String splitByThreeScore(List<HouseEditSubmitData.leandata> learningState) {
        String text = "";
        String restText = "";

        int scoreOneCount = countScore(learningState, 1);
        int scoreTwoCount = countScore(learningState, 2);
        int scoreThreeCount = countScore(learningState, 3);

        String[] parts;
        if (scoreOneCount == 3) {
            parts = splitByScore(learningState, 1);
        } else if (scoreTwoCount == 3) {
            parts = splitByScore(learningState, 2);
        } else {
            parts = splitByScore(learningState, 3);
        }
        text = parts[0];
        restText = parts[1];
        return text + restText;
    }

    /**
     * Maps scores 1, 2 and 3 to three string resources. Any other value gives an empty label, so
     * such an entry is printed as its bare name.
     */
    private String scoreLabel(int score) {
        switch (score) {
            case 1:
                return getString(R.string.no_force);
            case 2:
                return getString(R.string.force);
            case 3:
                return getString(R.string.attentive);
            default:
                return "";
        }
    }

    private String[] splitByScore(List<HouseEditSubmitData.leandata> list, int targetScore) {
        String part1 = "";
        String part2 = "";
        for (HouseEditSubmitData.leandata item : list) {
            if (item.getScore() == targetScore) {
                part1 += item.getName() + "\u3001";
            } else {
                part2 += item.getName() + scoreLabel(item.getScore()) + "\uff0c";
            }
        }
        part1 = part1.substring(0, part1.length() - 1);
        part1 += scoreLabel(targetScore) + "\uff0c";
        return new String[]{part1, part2};
    }

    private String[] splitByTwoScores(List<HouseEditSubmitData.leandata> list, int score1, int score2) {
        String part1 = "";
        String part2 = "";
        for (HouseEditSubmitData.leandata item : list) {
            if (item.getScore() == score1) {
                part1 += item.getName() + "\u3001";
            } else if (item.getScore() == score2) {
                part2 += item.getName() + "\u3001";
            }
        }
        part1 = part1.substring(0, part1.length() - 1) + scoreLabel(score1) + "\uff0c";
        part2 = part2.substring(0, part2.length() - 1) + scoreLabel(score2) + "\uff0c";
        return new String[]{part1, part2};
    }

    /**
     * Counts the subjects in submitData whose finish state equals the argument. The states used
     * are 1 to 4, the same values finishStateLabel knows.
     */
    private int countSubjectState(int state) {
        int count = 0;
        for (HouseEditSubmitData.SubhecctData subject : submitData.getSubjectHomeworkList()) {
            if (state == subject.getFinishState()) {
                count++;
            }
        }
        return count;
    }

    /**
     * If three or more subjects share a state, the result is one sentence using the first
     * subject's state label; for example, states 1,1,1 give finish1 = 3 and the label for state 1.
     * Otherwise, if any state is held by exactly two subjects, buildHomeworkByCount forms the
     * grouped text. Failing both, each subject gets its own sentence.
     */
    private String buildHomeworkText() {
        int finish1 = countSubjectState(1);
        int finish2 = countSubjectState(2);
        int finish3 = countSubjectState(3);
        int finish4 = countSubjectState(4);

        String homeworkStr = "";
        String chinese = "";
        String math = "";
        String english = "";

        if (finish1 >= 3 || finish2 >= 3 || finish3 >= 3 || finish4 >= 3) {
            homeworkStr = String.format(getString(R.string.houter_daily_yaxin_list_finish_text),
                    finishStateLabel(submitData.getSubjectHomeworkList().get(0).getFinishState()));
        } else if (finish1 == 2 || finish2 == 2 || finish3 == 2 || finish4 == 2) {
            homeworkStr += buildHomeworkByCount();
        } else {
            // Each subject is matched by name against the same two subject resources used in
            // buildDefaultComment. A subject matching neither is written with the third resource's
            // name rather than its own, and a later subject in the same branch replaces the
            // earlier sentence.
            for (HouseEditSubmitData.SubhecctData subject : submitData.getSubjectHomeworkList()) {
                if (getString(R.string.houter_reply_edit_finish_subject_language_for_select_first).equals(subject.getSubject())) {
                    chinese = String.format(getString(R.string.houter_daily_yaxin_list_finish_text_subjects),
                            getString(R.string.houter_reply_edit_finish_subject_language_for_select_first),
                            finishStateLabel(subject.getFinishState()));
                } else if (getString(R.string.houter_reply_edit_finish_subject_english_for_select_first).equals(subject.getSubject())) {
                    math = String.format(getString(R.string.houter_daily_yaxin_list_finish_text_subjects),
                            getString(R.string.houter_reply_edit_finish_subject_english_for_select_first),
                            finishStateLabel(subject.getFinishState()));
                } else {
                    english = String.format(getString(R.string.houter_daily_yaxin_list_finish_text_subjects),
                            getString(R.string.houter_reply_edit_finish_subject_math_for_select_first),
                            finishStateLabel(subject.getFinishState()));
                }
            }
            homeworkStr = chinese + math + english;
        }
        return homeworkStr;
    }

    /**
     * Maps finish states 1 to 4 to four string resources. Any other value gives an empty label.
     */
    private String finishStateLabel(int finishState) {
        switch (finishState) {
            case 1:
                return getString(R.string.fullfinish_text);
            case 2:
                return getString(R.string.unfinished_text);
            case 3:
                return getString(R.string.finishhalfway_text);
            case 4:
                return getString(R.string.absent_text);
            default:
                return "";
        }
    }

    /**
     * Reached only when some state occurs exactly twice and none occurs three or more times. The
     * first such state in the order 1, 2, 3 is used, and 4 is the fallback. The result is the
     * grouped sentence followed by the other subject's sentence.
     */
    private String buildHomeworkByCount() {
        int finish1 = countSubjectState(1);
        int finish2 = countSubjectState(2);
        int finish3 = countSubjectState(3);
        int finish4 = countSubjectState(4);

        String part1 = "";
        String part2 = "";
        if (finish1 == 2) {
            String[] parts = buildSubjectsByState(1);
            part1 = parts[0];
            part2 = parts[1];
        } else if (finish2 == 2) {
            String[] parts = buildSubjectsByState(2);
            part1 = parts[0];
            part2 = parts[1];
        } else if (finish3 == 2) {
            String[] parts = buildSubjectsByState(3);
            part1 = parts[0];
            part2 = parts[1];
        } else {
            String[] parts = buildSubjectsByState(4);
            part1 = parts[0];
            part2 = parts[1];
        }
        return part1 + part2;
    }

    private String[] buildSubjectsByState(int targetState) {
        String part1 = "";
        String part2 = "";
        for (HouseEditSubmitData.SubhecctData subject : submitData.getSubjectHomeworkList()) {
            if (subject.getFinishState() == targetState) {
                part1 += subject.getSubject() + "\u3001";
            } else {
                part2 = String.format(getString(R.string.houter_daily_yaxin_list_finish_text_subjects),
                        subject.getSubject(),
                        finishStateLabel(subject.getFinishState()));
            }
        }
        part1 = part1.substring(0, part1.length() - 1);
        part1 = String.format(getString(R.string.houter_daily_yaxin_list_finish_text_subjects),
                part1, finishStateLabel(targetState));
        return new String[]{part1, part2};
    }

    private void bindListeners() {
        // The toolbar's right action submits with type 2.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData(2);
            }
        });

        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sets submitData to null before closing the screen, so any later
                // submitData call stops at its null check. Cancelling only dismisses the dialog.
                dialog = DialogHelper.createSimpleDialog(context,
                        getString(R.string.back),
                        getString(R.string.alert_homework_finish_time),
                        getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitData = null;
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                if (dialog != null) {
                    dialog.show();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suggestionEdit.setText("");
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCommentData();
            }
        });

        commentModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentMode();
            }
        });

        // DOWN starts a recording. UP and CANCEL both stop it and make the button unclickable
        // until message 105 re-enables it. Returning false leaves the event to the view's default
        // handling. The play icon flag is set on every event, including moves.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debug(tag, "voice_button_up:" + event.getAction());
                voiceAdapter.setShowPlayIcon(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    voiceButton.setClickable(false);
                    Logger.debug(tag, "voice_button_up");
                    stopRecord(true);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    voiceButton.setClickable(false);
                    Logger.debug(tag, "voice_button_cancel");
                    stopRecord(true);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Logger.debug(tag, "voice_button_down");
                    startRecord();
                }
                return false;
            }
        });

        // Each volume reading is truncated to an int and shown as progress on the recording popup.
        recorder.setOnVolumeListener(new VoiceRecorder.VolumeListener() {
            @Override
            public void onUpdate(double db) {
                Logger.debug(tag, "onUpdate db:" + db);
                if (recordPopup != null) {
                    recordPopup.setProgress((int) db);
                }
            }
        });
    }

    private void openCommentMode() {
        Intent intent = new Intent(context, HouseTeacherCommentModeActivity.class);
        // The request code is not checked on return. onActivityResult reacts only to resultCode 1
        // with a non-empty "data" extra.
        startActivityForResult(intent, 0);
    }

    /**
     * On API 23 and above without RECORD_AUDIO, this requests the permission and returns false, so
     * the current press records nothing and the user must press again after granting it. Below API
     * 23 it returns true without checking.
     */
    private boolean checkRecordPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasRecordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED;
            if (!hasRecordPermission) {
                Logger.debug(tag, "readStoragePermission");
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.RECORD_AUDIO}, 6000);
                return false;
            }
        }
        return true;
    }

    private void startRecord() {
        if (!checkRecordPermission()) {
            return;
        }
        if (recorder == null) {
            recorder = new VoiceRecorder();
        }
        Logger.debug(tag, "startRecord");
        // The current millis followed by "voice.wav" is appended to the voice directory, so each
        // press gets a new file path.
        voicePath = AppDirs.voiceDir + System.currentTimeMillis() + "voice.wav";
        // If start fails, only a toast is shown. No timer, popup or start time is set up for this
        // press.
        if (recorder.start(voicePath)) {
            recordStartTime = System.currentTimeMillis();
            recordPopup.showAtLocation(voiceButton, Gravity.CENTER, 0, 0);
            recordPopup.setMessageVisible(false);
            voiceButton.setText(getString(R.string.recording));
            recordSeconds = 0;
            timer = new Timer();
            // A delay of 0 makes the first tick fire at once. recordSeconds therefore reaches 1
            // immediately and 61 after about 60 seconds.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (timer != null) {
                        handler.sendEmptyMessage(103);
                    }
                }
            }, 0, 1000);
        } else {
            Toast.makeText(this, getString(R.string.record_permission_none), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the UI thread once per tick. Above 50 ticks it shows a countdown of 60 -
     * recordSeconds + 1: tick 51 shows 10 and tick 60 shows 1. At tick 61 it disables the button
     * and stops the recording as if the user had released it.
     */
    public void onRecordTick() {
        recordSeconds = recordSeconds + 1;
        if (recordSeconds > 50) {
            recordPopup.setMessageVisible(true);
            recordPopup.setMessage(String.format(getString(R.string.record_second), 60 - recordSeconds + 1));
        }
        if (recordSeconds > 60) {
            Logger.debug(tag, "time > MAX_TIME:" + recordSeconds);
            voiceButton.setClickable(false);
            stopRecord(true);
        }
    }

    /**
     * The timer is stopped first so no tick arrives during the stop. The clip is then kept or
     * dropped. A kept clip is uploaded, and on code 0 its key and the recorder's duration go into
     * voiceDataList for display and into voiceParams for submission. Every path ends by sending
     * message 105.
     */
    public void stopRecord(boolean success) {
        stopRecordTimer();
        if (handler.hasMessages(103)) {
            handler.removeMessages(103);
        }
        // recordings shorter than 300 ms are discarded
        if (System.currentTimeMillis() - recordStartTime < 300L) {
            success = false;
        }
        if (recorder != null && recorder.isRecording()) {
            recorder.stop(success);
            if (success) {
                uploadVoice(voicePath, new ResultCallback() {
                    @Override
                    public void onResult(int code, Object value) {
                        if (code == 0) {
                            String key = (String) value;
                            VoiceData voiceData = new VoiceData();
                            voiceData.setDuration(recorder.getDuration() + "");
                            voiceData.setVoiceDownPath(voicePath);
                            voiceData.setVoiceKey(key);
                            voiceDataList.add(voiceData);
                            Map<String, String> voiceMap = new HashMap<>();
                            voiceMap.put("voiceKey", voiceData.getVoiceKey());
                            voiceMap.put("duration", voiceData.getDuration());
                            voiceParams.add(voiceMap);
                            if (voiceDataList.size() > 0) {
                                voiceList.setVisibility(View.VISIBLE);
                            } else {
                                voiceList.setVisibility(View.GONE);
                            }
                        }
                        // Sent on both success and failure, so the button and popup are reset even
                        // when the upload fails.
                        handler.sendEmptyMessage(105);
                    }
                });
            } else {
                handler.sendEmptyMessage(105);
            }
        } else {
            handler.sendEmptyMessage(105);
            Logger.debug(tag, "not Record");
        }
    }

    /**
     * Cancels and nulls the timer, resets the tick count and drops any queued tick. stopRecord
     * repeats the last step after calling this.
     */
    private void stopRecordTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        recordSeconds = 0;
        if (handler.hasMessages(103)) {
            handler.removeMessages(103);
        }
    }

    /**
     * Uploads in two steps. First it asks the server for a storage token for a ".wav" file, then
     * it hands the returned OssEntity and the local path to OssUploader. The callback gets code 0
     * with the entity's upload path as the key. It gets code 1 with null on a non-success status,
     * an upload failure or a request error. The loading indicator is dismissed on each of these
     * outcomes.
     */
    private void uploadVoice(final String localKey, final ResultCallback callback) {
        Logger.debug(tag, "getFileImgKey localKey = " + localKey);
        if (TextUtils.isEmpty(localKey)) {
            return;
        }
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("fileExt", ".wav");
        ApiClient.getInstance().getApi().getOssfsTokenFileExt(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.uploadTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult tResponseResult) {
                        if ("success".equals(tResponseResult.getStatus())) {
                            // The response data is parsed into the token entity with the shared
                            // gson instance. On success its upload path becomes the clip's key.
                            final OssEntity ossEntity = BaseActivity.gson.fromJson(tResponseResult.getData(), OssEntity.class);
                            Logger.debug(tag, "getFileImgKey:uploadPath =  " + ossEntity.getUploadImgPath());
                            ossEntity.setFilePath(new File(localKey).getPath());
                            OssUploader.getInstance(context).initAndUpload(ossEntity, new OssUploader.UploadCallback() {
                                @Override
                                public void onSuccess(ResponseResult tResponseResult) {
                                    dismissLoading();
                                    callback.onResult(0, ossEntity.getUploadImgPath());
                                }

                                @Override
                                public void onFailure(ResponseResult tResponseResult) {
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
                        Logger.debug(tag, "getFileImgKey accept throwable = " + throwable.getMessage());
                        callback.onResult(1, null);
                    }
                });
    }

    /**
     * Stores the edited text as a comment template in the local LitePal database, and inserts it
     * only when no row with identical content exists. The success toast is shown before the
     * lookup. If the lookup throws, the exception is only logged and a new row is inserted.
     */
    private void saveCommentData() {
        String content = "";
        content += suggestionEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(context, getString(R.string.teacher_comment_mode_content_none));
            return;
        }
        ToastUtils.showToast(context, getString(R.string.teacher_comment_mode_save_success));

        TeacherCommentModeData teacherCommentModeData = null;
        try {
            teacherCommentModeData = DataSupport.where("content = ?", content).findFirst(TeacherCommentModeData.class);
        } catch (Exception e) {
            Logger.debug(tag, "saveCommentData e=" + e.getMessage());
        }
        if (teacherCommentModeData == null) {
            teacherCommentModeData = new TeacherCommentModeData();
            // The comment id comes from the upload helper's file-name generator. The user id and
            // creation millis tag the row.
            teacherCommentModeData.setCommentId(PhotoUploadUtil.getInstance(context).generateFileName());
            teacherCommentModeData.setUserId(UserPrefs.getUserId());
            teacherCommentModeData.setCreateTime(System.currentTimeMillis());
            teacherCommentModeData.setContent(content);
            teacherCommentModeData.save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
            String content = data.getStringExtra("data");
            if (resultCode == 1) {
                suggestionEdit.setText("" + content);
            }
        }
    }

    /**
     * Posts the record only when submitData is still present and the edited suggestion is
     * non-empty; an empty suggestion shows a single-button dialog instead. The voice keys gathered
     * so far are attached, and the object is sent with gson as a UTF-8 JSON body. A success status
     * closes the screen. Otherwise the server message, or the request-error text on a failure, is
     * shown in a dialog.
     */
    private void submitData(int subType) {
        if (null == submitData) {
            return;
        }
        // Type and suggestion are written into submitData before the empty check, so they stay set
        // even when the call stops there.
        submitData.setType(subType);
        submitData.setSuggestion(suggestionEdit.getText().toString());
        if (TextUtils.isEmpty(submitData.getSuggestion())) {
            dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.houter_daily_jiaoyu_no_finbishi), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            return;
        }

        // When no clip has been uploaded, the voice key list keeps whatever value came from the
        // Intent.
        if (voiceParams != null && !voiceParams.isEmpty()) {
            submitData.setVoiceKeyList(voiceParams);
        }

        if ((submitData.getSubjectHomeworkList() != null && !submitData.getSubjectHomeworkList().isEmpty()) ||
                (submitData.getLearningState() != null && !submitData.getLearningState().isEmpty()) ||
                (submitData.getVoiceKeyList() != null && !submitData.getVoiceKeyList().isEmpty()) ||
                (submitData.getSuggestion() != null && !submitData.getSuggestion().isEmpty())) {
            showLoadingText(null);
            String json = BaseActivity.gson.toJson(submitData);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            ApiClient.getInstance().getApi().submitStudentHomework(UserPrefs.getToken(), body)
                    .compose(ApiClient.submitTransformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult responseResult) throws Exception {
                            dismissLoading();
                            if ("success".equals(responseResult.getStatus())) {
                                finish();
                            } else if (!TextUtils.isEmpty(responseResult.getMsg())) {
                                dialog = DialogHelper.createNoCancelDialog(context, "" + responseResult.getMsg(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                if (dialog != null && !dialog.isShowing()) {
                                    dialog.show();
                                }
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                            dismissLoading();
                            dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.request_error), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        voiceAdapter.resetPlayState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        voiceAdapter.resetPlayState();
    }
}
