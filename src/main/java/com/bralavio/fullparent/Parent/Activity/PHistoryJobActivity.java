/*
 * Shows one past day's homework summary for the current child, taking the day from the launching
 * intent's type field. onCreate finds the views and starts the SVGA loading animation, then
 * loadHistoryTask posts the vip id and date with the user token. On a success status the data is
 * parsed into a task object, and bindTask fills in the date, teacher advice, numbered parent
 * concerns and per-subject rows, hiding sections that have nothing to show. bindSubjectStatus sets
 * each subject's status text, action label and style from a numeric status code. It also wires the
 * action to open that subject's detail screen.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PTaskData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.RoundImageView;

import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class PHistoryJobActivity extends BaseActivity {
    /**
     * Log tag passed to Logger for the date and the raw server response.
     */
    private String tag = "PHistoryJobActivity";
    private Context context;

    /**
     * Day to show, read from the intent type. It is sent as-is in the request and passed on to the
     * feedback screen.
     */
    private String date;
    private LinearLayout subjectLayout, concernLayout, teacherLayout, libraryLayout;

    private TextView chineseStatusText, mathStatusText, englishStatusText, scienceStatusText, artStatusText;
    private TextView chineseActionText, mathActionText, englishActionText, scienceActionText, artActionText;
    private TextView teacherNameText, concernText, adviceText, dateText;

    private RoundImageView teacherAvatar;
    private RelativeLayout loadingLayout;
    private GifView gifView;

    /**
     * Plays the SVGA loading animation decoded from assets in initViews.
     */
    private SVGAImageView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phistory_job);
        context = this;
        // Calling finish() on an empty date only schedules the close, so the rest of onCreate
        // still runs.
        date = getIntent().getType();
        if (TextUtils.isEmpty(date)) {
            finish();
        }
        Logger.log(tag, "time:" + date);
        initViews();
        loadHistoryTask();
    }


    /**
     * Fills every section from one parsed task; called only after a success response.
     */
    private void bindTask(PTaskData.SujectTaskObject task) {
        dateText.setText(task.getDate() + "/" + task.getWeek());
        adviceText.setText(task.getTeacherAdvice());
        // The library flag controls this section's visibility here and, in bindSubjectStatus, the
        // action styling and whether a tap opens the detail screen.
        if (task.getLibaryFlag()) {
            libraryLayout.setVisibility(View.VISIBLE);
        } else {
            libraryLayout.setVisibility(View.GONE);
        }
        // The teacher block appears only when there is advice text; the name and avatar are loaded
        // only in that case.
        if (TextUtils.isEmpty(task.getTeacherAdvice())) {
            teacherLayout.setVisibility(View.GONE);
        } else {
            teacherLayout.setVisibility(View.VISIBLE);
            teacherNameText.setText(task.getTeacherName());
            ImageLoader.loadImage(this, task.getTeacherImg(), teacherAvatar);
        }

        // Numbered list of concerns, zero-padded to two digits
        StringBuilder stringBuilder = new StringBuilder();
        int index = 0;
        for (JsonElement concern : task.getParentalConcern().getAsJsonArray()) {
            index++;
            // Numbers below 10 get a leading zero. For ["read","sleep"] the text becomes
            // "01.read\n02.sleep\n".
            if (index < 10) {
                stringBuilder.append("0" + index + ".");
            } else {
                stringBuilder.append(index + ".");
            }

            stringBuilder.append(concern.getAsString());
            stringBuilder.append("\n");
        }
        // The builder is empty only when the concern array is empty, because each entry adds at
        // least its number.
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            concernLayout.setVisibility(View.VISIBLE);
            // Removes the single trailing newline, so "01.read\n02.sleep\n" displays as
            // "01.read\n02.sleep".
            concernText.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        } else {
            concernLayout.setVisibility(View.GONE);
        }


        // Only the science and art subjects make the subject layout visible
        boolean hasSubjectTaskFlag = false;
        for (JsonElement subject : task.getSubjectTaskList().getAsJsonArray()) {
            PTaskData.SubjectTaskList subjectTaskList = BaseActivity.gson.fromJson(subject, PTaskData.SubjectTaskList.class);
            // Subjects are matched against localized string resources, so the server's subject
            // name must equal the resource text. Any subject that matches none of them is skipped.
            if (subjectTaskList.getSubject().equals(context.getString(R.string.subject_name_chinese))) {
                bindSubjectStatus(task, subjectTaskList, chineseStatusText, chineseActionText);
            } else if (subjectTaskList.getSubject().equals(context.getString(R.string.subject_name_math))) {
                bindSubjectStatus(task, subjectTaskList, mathStatusText, mathActionText);
            } else if (subjectTaskList.getSubject().equals(context.getString(R.string.subject_name_english))) {
                bindSubjectStatus(task, subjectTaskList, englishStatusText, englishActionText);
            } else if (subjectTaskList.getSubject().equals(context.getString(R.string.subject_name_science))) {
                bindSubjectStatus(task, subjectTaskList, scienceStatusText, scienceActionText);
                hasSubjectTaskFlag = true;
            } else if (subjectTaskList.getSubject().equals(context.getString(R.string.subject_name_art))) {
                bindSubjectStatus(task, subjectTaskList, artStatusText, artActionText);
                hasSubjectTaskFlag = true;
            }
        }
        // The subject layout shows only when a science or art entry was present; Chinese, math and
        // English rows are bound but never make it visible.
        if (hasSubjectTaskFlag) {
            subjectLayout.setVisibility(View.VISIBLE);
        } else {
            subjectLayout.setVisibility(View.GONE);
        }
        // Set whether or not the library layout is visible. It opens the feedback screen for this
        // task's date and the current vip id.
        libraryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PHwFeedbackActivity.class);
                intent.putExtra("date", task.getDate());
                intent.putExtra("vipId", UserPrefs.getVipId());
                context.startActivity(intent);
            }
        });

    }


    private void loadHistoryTask() {
        Map<String, Object> taskParams = new HashMap<>();
        taskParams.put("vipId", UserPrefs.getVipId());
        taskParams.put("date", date);

        ApiClient.getInstance().getApi().getHomeworkHistoryTask(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(taskParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        Logger.log(tag, "homeworkHistoryTask:" + responseResult.toString());
                        loadingLayout.setVisibility(View.GONE);
                        if ("success".equals(responseResult.getStatus())) {
                            // Parsed with the shared Gson instance from BaseActivity, then bound
                            // in one pass.
                            PTaskData.SujectTaskObject task = BaseActivity.gson.fromJson(responseResult.getData(), PTaskData.SujectTaskObject.class);
                            bindTask(task);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // The loading overlay is hidden on errors as well, so it never stays on
                        // screen after a failed request.
                        loadingLayout.setVisibility(View.GONE);
                        super.onError(throwable);
                    }
                });


    }


    private void initViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        gifView = findViewById(R.id.loading_gif);
        dateText = findViewById(R.id.time_text);

        chineseStatusText = findViewById(R.id.chinese_status_text);
        mathStatusText = findViewById(R.id.math_status_text);
        englishStatusText = findViewById(R.id.english_status_text);
        scienceStatusText = findViewById(R.id.science_status_text);
        artStatusText = findViewById(R.id.art_status_text);

        chineseActionText = findViewById(R.id.chinese_action_text);
        mathActionText = findViewById(R.id.math_action_text);
        englishActionText = findViewById(R.id.english_action_text);
        scienceActionText = findViewById(R.id.science_action_text);
        artActionText = findViewById(R.id.art_action_text);

        adviceText = findViewById(R.id.advice_text);
        concernText = findViewById(R.id.concern_text);
        teacherNameText = findViewById(R.id.teacher_name_text);


        teacherAvatar = findViewById(R.id.teacher_avatar);
        teacherLayout = findViewById(R.id.teacher_layout);

        concernLayout = findViewById(R.id.advice_layout);
        subjectLayout = findViewById(R.id.task_layout);

        libraryLayout = findViewById(R.id.library_layout);

        gifView.setImageResource(R.drawable.loading_gif);


        animationView = findViewById(R.id.animation_view);

        // Decodes "loading.svga" from assets and starts it from frame 0 when ready. The error and
        // play callbacks are empty, so a failed decode leaves the view blank.
        new com.opensource.svgaplayer.SVGAParser(context).decodeFromAssets("loading.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (animationView != null) {
                    animationView.setVideoItem(videoItem);
                    animationView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new com.opensource.svgaplayer.SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> file) {

            }
        });
    }


    /**
     * Maps a subject's status code onto its two text views. Codes other than 1, 2, 3, 4 and 7
     * leave the texts and styling as they were, though the click listener is still set.
     */
    private void bindSubjectStatus(PTaskData.SujectTaskObject task, PTaskData.SubjectTaskList subjectTaskList, TextView statusTextView, TextView actionText) {
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the detail screen only when the status is not 1 and the task is not
                // a library task. Otherwise the tap does nothing.
                if (subjectTaskList.getStatus() != 1 && !task.getLibaryFlag()) {
                    Intent intent = new Intent();
                    intent.setClass(context, PJobDetailActivity.class);
                    intent.putExtra("current_is_main", UserPrefs.isChildIsMain());
                    // The subject name goes in the intent type, the same convention this screen
                    // uses for its date.
                    intent.setType(subjectTaskList.getSubject());
                    intent.putExtra("task_date", task.getDate());
                    context.startActivity(intent);
                }
            }
        });
        switch (subjectTaskList.getStatus()) {

            // Status 1 shows the countdown label in gray, and the listener above ignores taps in
            // this state.
            case 1:
                statusTextView.setText(context.getString(R.string.status_about));
                actionText.setText(context.getString(R.string.count_down));
                actionText.setTextColor(context.getResources().getColor(R.color.txt_clickable_gray));
                actionText.setBackgroundResource(R.drawable.button_gray_background);

                break;
            case 2:
                // A cost time of 0 shows the not-started text; otherwise the number is followed by
                // the minute unit, for example 25 gives "25" plus that unit.
                if (subjectTaskList.getCostTime() == 0) {
                    statusTextView.setText(R.string.status_not_start);
                } else {
                    statusTextView.setText(subjectTaskList.getCostTime() + context.getString(R.string.time_minute));
                }
                actionText.setText(context.getString(R.string.view_detail));
                actionText.setTextColor(context.getResources().getColor(R.color.txt_deep_black));
                if (task.getLibaryFlag()) {
                    actionText.setBackgroundResource(R.drawable.button_gray_border_background);
                } else {
                    actionText.setBackgroundResource(R.drawable.button_strong_background);
                }
                break;
            case 3:
                if (subjectTaskList.getCostTime() == 0) {
                    statusTextView.setText(R.string.status_not_start);
                } else {
                    statusTextView.setText(subjectTaskList.getCostTime() + context.getString(R.string.time_minute));
                }
                // Library tasks get the cancel label and a gray border; other tasks get "do again"
                // on the strong background.
                if (task.getLibaryFlag()) {
                    actionText.setText(context.getString(R.string.cancel));
                } else {
                    actionText.setText(context.getString(R.string.do_again));
                }

                actionText.setTextColor(context.getResources().getColor(R.color.txt_deep_black));
                if (task.getLibaryFlag()) {
                    actionText.setBackgroundResource(R.drawable.button_gray_border_background);
                } else {
                    actionText.setBackgroundResource(R.drawable.button_strong_background);
                }
                break;
            case 4:
                // Status 4 shows the "correct" label on library tasks and "do again" on others,
                // with the same background split as statuses 2 and 3.
                statusTextView.setText(R.string.status_take);
                actionText.setTextColor(context.getResources().getColor(R.color.txt_deep_black));
                if (task.getLibaryFlag()) {
                    actionText.setText(context.getString(R.string.correct));
                    actionText.setBackgroundResource(R.drawable.button_gray_border_background);
                } else {
                    actionText.setBackgroundResource(R.drawable.button_strong_background);
                    actionText.setText(context.getString(R.string.do_again));
                }
                break;
            case 7:
                // Status 7 puts the same text in both views and always uses the gray-border style,
                // whatever the library flag.
                statusTextView.setText(context.getString(R.string.status_big));
                actionText.setText(context.getString(R.string.status_big));
                actionText.setTextColor(context.getResources().getColor(R.color.txt_deep_black));
                actionText.setBackgroundResource(R.drawable.button_gray_border_background);
                break;
        }
    }
}
