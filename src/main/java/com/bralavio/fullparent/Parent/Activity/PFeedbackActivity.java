/*
 * Loads one day's study feedback for a student from the server and renders it as a teacher summary
 * with voice clips, per-subject task rows, learning-state cards and a per-subject correction
 * section. onCreate resolves the student id, initViews binds every view and adapter and resolves
 * the date, and then requestFeedback posts both values. The response is parsed with
 * BaseActivity.gson into FeedbackData and handed to applyFeedback, which fills the summary
 * sections and decides how corrections are shown. When two or more subjects have corrections, tab
 * clicks go through doClick, which sets selectedCorrectList and calls selectSubject. selectSubject
 * highlights the tab and redraws through showCorrectList, which first clears its sections with
 * hideAllViews.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CommentData;
import com.bralavio.fullparent.Parent.Data.FeedbackData;
import com.bralavio.fullparent.Parent.Data.FeedbackData.CorrectList;
import com.bralavio.fullparent.Parent.Data.FeedbackData.RelateKnowledge;
import com.bralavio.fullparent.Parent.Data.FeedbackData.WrongItemList;
import com.bralavio.fullparent.Parent.Data.PTaskData;
import com.bralavio.fullparent.Parent.Data.VoiceData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Student.Activity.ClassMatesCommentsActivity;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.RoundImageView;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.adapter2.CommentAdapter;
import app.adapter2.HomeworkAdapter;
import app.adapter2.LearningStateAdapter2;
import app.adapter2.RelateKnowledgeAdapter;
import app.adapter2.VoiceAdapter;
import app.adapter2.WrongItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View fields are filled once by initViews and are read by the network callbacks, so initViews has
 * to run before requestFeedback, as onCreate does.
 */
public class PFeedbackActivity extends BaseActivity {

    private LinearLayout correctLayout;
    private LinearLayout unfinishedLayout;
    private LinearLayout learningStateLayout;
    private LinearLayout wrongItemEmptyLayout;
    private LinearLayout askTeacherLayout;
    private LinearLayout knowledgeTitleLayout;
    private LinearLayout knowledgeLayout;
    private LinearLayout commentLayout;
    private LinearLayout homeworkLayout;
    private LinearLayout midStudentLayout;
    private LinearLayout noCorrectLayout;
    private LinearLayout situationLayout;
    private LinearLayout subjectTaskLayout;

    private TextView unfinishedText;
    private TextView statusText;
    private TextView teacherAdvice;
    private TextView firstSubjectTab;
    private TextView secondSubjectTab;
    private TextView thirdSubjectTab;
    private TextView fourthSubjectTab;
    private TextView fifthSubjectTab;
    private TextView tipText;
    private TextView teacherName;
    private TextView hintText;
    private TextView subjectOneCost;
    private TextView subjectOneStatus;
    private TextView subjectOneTime;
    private TextView subjectTwoCost;
    private TextView subjectTwoStatus;
    private TextView subjectTwoTime;
    private TextView subjectThreeCost;
    private TextView subjectThreeStatus;
    private TextView subjectThreeTime;
    private TextView subjectFourCost;
    private TextView subjectFourStatus;
    private TextView subjectFourTime;
    private TextView subjectFiveCost;
    private TextView subjectFiveStatus;
    private TextView subjectFiveTime;

    private RelativeLayout loadingLayout;
    private RelativeLayout correctListLayout;
    private com.bralavio.fullparent.View.GifView gifLoading;
    private CommenToolBar toolBar;
    private com.opensource.svgaplayer.SVGAImageView svgaLoading;

    private ImageView statusImage;
    private RecyclerView homeworkRecycler;
    private RecyclerView learningStateRecycler;
    private RecyclerView commentRecycler;
    private RecyclerView knowledgeRecycler;
    private RecyclerView wrongItemRecycler;
    private RecyclerView voiceRecycler;

    /**
     * Shared by reference with learningStateAdapter, which is built in initViews before any data
     * arrives; applyFeedback clears and refills this same instance and then notifies, so it must
     * not be replaced with a new list.
     */
    private List<FeedbackData.LearningState> learningStates = new ArrayList<>();
    private LearningStateAdapter2 learningStateAdapter;
    private HomeworkAdapter homeworkAdapter;
    private CommentAdapter commentAdapter;
    private RelateKnowledgeAdapter knowledgeAdapter;

    //老师语音
    private List<VoiceData> autoPlayDataList;
    /**
     * Built over autoPlayDataList with auto play switched off; applyFeedback refills that list in
     * place and notifies, and onStop and onDestroy reset its play state.
     */
    private VoiceAdapter adapter;
    private RoundImageView teacherAvatar;

    //个人信息
    private String vipId;
    /**
     * Day whose feedback is requested, taken from the launching intent's type or from
     * DateUtils.formatDate(null); it is also forwarded as the intent type when the toolbar's right
     * button opens ClassMatesCommentsActivity.
     */
    private String date;

    /**
     * Read from the "intent_mid_student" extra; it only affects midStudentLayout, and only when
     * the response carries subject tasks.
     */
    private boolean isMidStudent;

    /**
     * Label of the last tab chosen; selectSubject uses it only to decide which tab is highlighted.
     */
    private String selectedSubject;

    private Context context;

    private int currentPage = 1;
    /**
     * Set by showCorrectList only for a main student whose correction has a teacher id; the
     * ask-teacher click does nothing while it is empty.
     */
    private String correctTeacherId;
    /**
     * Sent with the ask-teacher intent; showCorrectList overwrites it for every correction that is
     * not expired.
     */
    private String homeworkId;
    /**
     * Copied from FeedbackData and passed as a boolean extra under the key "PFeedbackActivity"
     * when the classmates' comments screen opens.
     */
    private boolean assessed;
    /**
     * One slot per subject tab: first is chinese, second math, third english, fourth sream and
     * fifth physical. The slots are filled only when two or more corrections arrive, and a slot
     * left null hides its tab.
     */
    private CorrectList firstCorrectList;
    private CorrectList secondCorrectList;
    private CorrectList thirdCorrectList;
    private CorrectList fourthCorrectList;
    private CorrectList fifthCorrectList;
    /**
     * Correction currently displayed. It is set by the single-correction path, by the default pick
     * in applyFeedback, or by a tab click in doClick, and selectSubject reads it when redrawing.
     */
    private CorrectList selectedCorrectList;

    /**
     * 绑定科目作业任务数据
     */
    private void bindSubjectTask(PTaskData.SubjectTaskList subjectTaskList, TextView costTime, TextView status,
                                 TextView homeworkTime) {
        // An empty homework time shows the "not assigned" text; otherwise the raw value is shown
        // unchanged.
        if (TextUtils.isEmpty(subjectTaskList.getHomeworkTime())) {
            homeworkTime.setText(R.string.teacher_no_assign);
        } else {
            homeworkTime.setText(subjectTaskList.getHomeworkTime() + "");
        }
        // Placing default beside case 1 sends any status other than 2, 3 or 7 to the red "not done
        // / uncompleted" style; a status of 5, for example, renders exactly like 1.
        switch (subjectTaskList.getStatus()) {
            default:
            case 1:
                costTime.setText(getString(R.string.not_do_homework));
                status.setText(getString(R.string.uncompleted));
                status.setTextColor(getResources().getColor(R.color.color_fb5063));
                status.setBackgroundResource(R.drawable.bg_edc3cc_24);
                break;
            case 2:
                // Cost is shown in minutes when it is positive, so 25 becomes "25" followed by the
                // minutes string; zero or a negative value shows the no-duration text instead.
                if (subjectTaskList.getCostTime() > 0) {
                    costTime.setText(subjectTaskList.getCostTime() + getString(R.string.minutes));
                } else {
                    costTime.setText(getString(R.string.no_duration));
                }
                status.setText(getString(R.string.assessed));
                status.setTextColor(getResources().getColor(R.color.color_3d3c3b));
                status.setBackgroundResource(R.drawable.bg_e0e0e0_24);
                break;
            case 3:
                if (subjectTaskList.getCostTime() > 0) {
                    costTime.setText(subjectTaskList.getCostTime() + getString(R.string.minutes));
                } else {
                    costTime.setText(getString(R.string.no_duration));
                }
                status.setText(getString(R.string.commented));
                status.setTextColor(getResources().getColor(R.color.color_3d3c3b));
                status.setBackgroundResource(R.drawable.bg_e0e0e0_24);
                break;
            // Status 7 always shows no duration, whatever cost the task carries.
            case 7:
                costTime.setText(getString(R.string.no_duration));
                status.setText(getString(R.string.resource_has_expired));
                status.setTextColor(getResources().getColor(R.color.color_3d3c3b));
                status.setBackgroundResource(R.drawable.bg_e0e0e0_24);
                break;
        }
    }

    /**
     * 显示订正数据
     */
    private void showCorrectList(CorrectList correctList) {
        // Clearing first stops sections from a previously shown subject lingering; each branch
        // below then turns on only what it needs. statusImage and statusText are not reset there,
        // so every branch that shows the empty panel sets both.
        hideAllViews();
        // A null correction shows the "no correction" panel and hides the correction block and the
        // subject tab bar.
        if (correctList == null) {
            Logger.info("PFeedbackActivity", "correctList is null ");
            correctLayout.setVisibility(View.GONE);
            correctListLayout.setVisibility(View.GONE);
            noCorrectLayout.setVisibility(View.VISIBLE);
            return;
        }
        correctLayout.setVisibility(View.VISIBLE);
        noCorrectLayout.setVisibility(View.GONE);
        Logger.info("PFeedbackActivity", "correctList:" + correctList.toString());
        // Status 7 returns before the ask-teacher button, homework, knowledge and comments are
        // touched, leaving only the empty panel with the expired text and icon.
        if (correctList.getCorrectionStatus() == 7) {
            wrongItemRecycler.setVisibility(View.GONE);
            knowledgeLayout.setVisibility(View.GONE);
            wrongItemEmptyLayout.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.icon_obj);
            statusText.setText(getString(R.string.resource_has_expired));
            statusText.setVisibility(View.VISIBLE);
            return;
        }

        // Only a main student (getIsMain() == 1) can see the ask-teacher entry; missing user info
        // counts as not main.
        boolean isMainStudent = SSApplication.getUserInfo() != null && SSApplication.getUserInfo().getIsMain() == 1;
        if (isMainStudent) { //不是体验学生，那就可以联系老师
            if (TextUtils.isEmpty(correctList.getCorrectTeacherId())) {
                askTeacherLayout.setVisibility(View.GONE);
            } else {
                askTeacherLayout.setVisibility(View.VISIBLE);
                correctTeacherId = correctList.getCorrectTeacherId();
            }
        } else { //是体验学生，不能联系老师
            askTeacherLayout.setVisibility(View.GONE);
        }
        // Recorded before the status-0 return below, so the ask-teacher intent still carries the
        // homework id of a correction that has not started.
        homeworkId = correctList.getHomeworkId();
        List<ZuoyeMohuData> homeworks = new ArrayList<>();
        // isSubmitAll starts true and turns false at the first homework with status 0, and the
        // guard then stops re-checking. Statuses [1, 0, 2] give false, and an empty list leaves it
        // true.
        boolean isSubmitAll = true;
        for (JsonElement hw : correctList.getHomeworkList()) {
            ZuoyeMohuData zuoyeMohuData = BaseActivity.gson.fromJson(hw, ZuoyeMohuData.class);
            if (isSubmitAll) {
                isSubmitAll = zuoyeMohuData.getStatus() != 0;
            }
            homeworks.add(zuoyeMohuData);
        }
        // A new HomeworkAdapter is built on every call, so switching tabs swaps the whole homework
        // strip.
        if (homeworks.size() < 1) {
            homeworkLayout.setVisibility(View.GONE);
        } else {
            homeworkLayout.setVisibility(View.VISIBLE);
            homeworkAdapter = new HomeworkAdapter(context, homeworks);
            homeworkRecycler.setAdapter(homeworkAdapter);
        }

        // Status 0 keeps the homework strip but skips wrong items, knowledge, comments and the
        // unfinished list, showing the not-started icon and text.
        if (correctList.getCorrectionStatus() == 0) {
            wrongItemRecycler.setVisibility(View.GONE);
            knowledgeLayout.setVisibility(View.GONE);
            wrongItemEmptyLayout.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.icon_not_start);
            statusText.setText(getString(R.string.tehua_toclick_open_resource));
            statusText.setVisibility(View.VISIBLE);
            return;
        }

        List<RelateKnowledge> relateKnowledges = new ArrayList<>();
        for (JsonElement knowledge : correctList.getRelateKnowledgeList()) { //相关知识点
            RelateKnowledge relateKnowledge = BaseActivity.gson.fromJson(knowledge, RelateKnowledge.class);
            relateKnowledges.add(relateKnowledge);
        }
        // With no knowledge points only the title is hidden; knowledgeLayout stays as hideAllViews
        // left it unless the wrong-item branch below turns it on.
        if (relateKnowledges.size() < 1) {
            knowledgeTitleLayout.setVisibility(View.GONE);
        } else {
            knowledgeLayout.setVisibility(View.VISIBLE);
            knowledgeTitleLayout.setVisibility(View.VISIBLE);
            knowledgeAdapter = new RelateKnowledgeAdapter(context, relateKnowledges);
            knowledgeRecycler.setAdapter(knowledgeAdapter);
        }

        List<CommentData> comments = new ArrayList<>();
        for (JsonElement comment : correctList.getHomeworkCommentList()) { //评语
            CommentData commentData = BaseActivity.gson.fromJson(comment, CommentData.class);
            comments.add(commentData);
        }
        if (comments.size() < 1) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is replaced even when there are no comments, so the recycler never keeps the
        // previous subject's comments.
        commentAdapter = new CommentAdapter(context, comments);
        commentRecycler.setAdapter(commentAdapter);
        // With no wrong items the empty panel stays hidden. When there is also no knowledge, no
        // comment and some homework has status 0, knowledgeLayout and statusText are hidden as
        // well.
        if (correctList.getWrongItemList() == null || correctList.getWrongItemList().size() < 1) {
            wrongItemRecycler.setVisibility(View.GONE);
            if (relateKnowledges.size() < 1 && comments.size() < 1 && !isSubmitAll) {
                wrongItemEmptyLayout.setVisibility(View.GONE);
                knowledgeLayout.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            } else {
                wrongItemEmptyLayout.setVisibility(View.GONE);
            }
        } else {
            wrongItemEmptyLayout.setVisibility(View.GONE);
            List<WrongItemList> wrongItemLists = new ArrayList<>();
            for (JsonElement wrongItem : correctList.getWrongItemList()) {
                WrongItemList wrongItemList = BaseActivity.gson.fromJson(wrongItem, WrongItemList.class);
                wrongItemLists.add(wrongItemList);
            }
            // Wrong items are drawn inside knowledgeLayout, so that container is made visible here
            // even when there are no related knowledge points.
            if (wrongItemLists.size() > 0) {
                wrongItemRecycler.setVisibility(View.VISIBLE);
                knowledgeLayout.setVisibility(View.VISIBLE);
                WrongItemAdapter wrongItemAdapter = new WrongItemAdapter(context, wrongItemLists, wrongItemRecycler);
                wrongItemRecycler.setAdapter(wrongItemAdapter);
            } else {
                if (relateKnowledges.size() < 1) {
                    knowledgeLayout.setVisibility(View.GONE);
                }
                wrongItemRecycler.setVisibility(View.GONE);
            }
        }
        // Unfinished tasks are numbered with a two-digit prefix below ten, as in "01." to "09.",
        // then "10." and onward, and each task is followed by two newlines.
        if (correctList.getUnfinishedList() == null || correctList.getUnfinishedList().size() < 1) { //如果自学任务为空就不在显示
            Logger.debug("PFeedbackActivity", "list is empty");
            unfinishedLayout.setVisibility(View.GONE);
        } else {
            unfinishedLayout.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (JsonElement element : correctList.getUnfinishedList()) {
                i++;
                if (i < 10) {
                    sb.append("0" + i + ".");
                } else {
                    sb.append(i + ".");
                }
                sb.append(element.getAsString());
                sb.append("\n");
                sb.append("\n");
            }
            // The substring drops the trailing pair of newlines; ["a", "b"] becomes "01.a", a
            // blank line, then "02.b".
            if (!TextUtils.isEmpty(sb.toString())) {
                unfinishedText.setText(sb.toString().substring(0, sb.toString().length() - 2));
            } else {
                unfinishedText.setText("");
            }
        }
    }

    private void applyFeedback(FeedbackData data) {
        // A null body shows the no-feedback title and hides the subject task rows, leaving every
        // other section at its layout default.
        if (data == null) {
            toolBar.setTitleText(getString(R.string.recent_no_feedback));
            subjectTaskLayout.setVisibility(View.GONE);
            return;
        }
        assessed = data.isAssessed();
        // The summary is a nested JSON value parsed separately; gson yields null when it is
        // absent, which takes the final else branch.
        FeedbackData.AbstractSituation abstractSituation = BaseActivity.gson.fromJson(data.getAbstractSituation(), FeedbackData.AbstractSituation.class);
        if (abstractSituation != null) {
            // The teacher card, with name, avatar and advice, appears only when the advice text is
            // non-empty.
            if (TextUtils.isEmpty(abstractSituation.getTeacherAdvice())) {
                situationLayout.setVisibility(View.GONE);
            } else {
                situationLayout.setVisibility(View.VISIBLE);
                teacherName.setText(abstractSituation.getTeacherName());
                ImageLoader.loadImage(context, abstractSituation.getTeacherImg(), teacherAvatar);
                teacherAdvice.setText(abstractSituation.getTeacherAdvice());
            }
            // Voice clips are replaced in place only when the list is non-empty; an empty list
            // leaves whatever the adapter already holds.
            if (abstractSituation.getVoiceKeyList() != null && abstractSituation.getVoiceKeyList().size() > 0) {
                autoPlayDataList.clear();
                for (JsonElement element : abstractSituation.getVoiceKeyList()) {
                    autoPlayDataList.add(BaseActivity.gson.fromJson(element, VoiceData.class));
                }
                adapter.notifyDataSetChanged();
            }
            // The toolbar title depends on whether any subject task exists; without one the task
            // rows are hidden and the title reads no feedback.
            if (abstractSituation.GetSubjectTaskList() != null && abstractSituation.GetSubjectTaskList().size() > 0) {
                toolBar.setTitleText(getString(R.string.elementary_say));
                subjectTaskLayout.setVisibility(View.VISIBLE);
                for (JsonElement element : abstractSituation.GetSubjectTaskList()) {
                    PTaskData.SubjectTaskList subjectTaskList = BaseActivity.gson.fromJson(element, PTaskData.SubjectTaskList.class);
                    // Subjects are matched against localized string resources. Chinese fills row
                    // one, math row two, english row three, sream row four and physical row five;
                    // any other subject is skipped and its row keeps the layout's text.
                    if (subjectTaskList.getSubject().equals(getString(R.string.chinese))) {
                        bindSubjectTask(subjectTaskList, subjectOneCost, subjectOneStatus, subjectOneTime);
                    } else if (subjectTaskList.getSubject().equals(getString(R.string.math))) {
                        bindSubjectTask(subjectTaskList, subjectTwoCost, subjectTwoStatus, subjectTwoTime);
                    } else if (subjectTaskList.getSubject().equals(getString(R.string.english))) {
                        bindSubjectTask(subjectTaskList, subjectThreeCost, subjectThreeStatus, subjectThreeTime);
                    } else if (subjectTaskList.getSubject().equals(getString(R.string.sream))) {
                        bindSubjectTask(subjectTaskList, subjectFourCost, subjectFourStatus, subjectFourTime);
                    } else if (subjectTaskList.getSubject().equals(getString(R.string.physical))) {
                        bindSubjectTask(subjectTaskList, subjectFiveCost, subjectFiveStatus, subjectFiveTime);
                    }
                }
                if (isMidStudent) {
                    midStudentLayout.setVisibility(View.VISIBLE);
                } else {
                    midStudentLayout.setVisibility(View.GONE);
                }
            } else {
                toolBar.setTitleText(getString(R.string.recent_no_feedback));
                subjectTaskLayout.setVisibility(View.GONE);
            }
        } else {
            toolBar.setTitleText(getString(R.string.recent_no_feedback));
            situationLayout.setVisibility(View.GONE);
        }

        // Learning states are refilled into the shared list only when present; otherwise the whole
        // section is hidden.
        if (data.getLearningState() != null && data.getLearningState().size() > 0) {
            learningStates.clear();
            learningStateLayout.setVisibility(View.VISIBLE);
            for (JsonElement element : data.getLearningState()) {
                learningStates.add(BaseActivity.gson.fromJson(element, FeedbackData.LearningState.class));
            }
            learningStateAdapter.notifyDataSetChanged();
        } else {
            learningStateLayout.setVisibility(View.GONE);
        }

        // Three cases follow. No correction shows the empty panel; exactly one is shown directly
        // with no tab bar, whatever its subject; two or more build the tab bar.
        if (data.getCorrectList().size() < 1) { //如果小于1则说明为空，就不显示订正信息
            correctLayout.setVisibility(View.GONE);
            noCorrectLayout.setVisibility(View.VISIBLE);
        } else if (data.getCorrectList().size() < 2) { //小于2则表示值有一个科目订正，就不显示科目按钮了
            correctListLayout.setVisibility(View.GONE);
            selectedCorrectList = BaseActivity.gson.fromJson(data.getCorrectList().get(0), CorrectList.class);
            showCorrectList(selectedCorrectList);
        } else { //有2及以上的科目订正
            correctListLayout.setVisibility(View.VISIBLE);
            // Exactly two subjects use a different tab-bar background; three or more keep the
            // layout's background.
            if (data.getCorrectList().size() == 2) {
                correctListLayout.setBackgroundResource(R.drawable.correct_list_bg2);
            }
            for (JsonElement element : data.getCorrectList()) {
                // The subject is read from the raw JSON "subject" field before full parsing. If
                // two entries share a subject, the later one overwrites the slot.
                String subject = element.getAsJsonObject().get("subject").getAsString();
                if (subject.equals(getString(R.string.chinese))) {
                    firstCorrectList = BaseActivity.gson.fromJson(element, CorrectList.class);
                } else if (subject.equals(getString(R.string.english))) {
                    thirdCorrectList = BaseActivity.gson.fromJson(element, CorrectList.class);
                } else if (subject.equals(getString(R.string.math))) {
                    secondCorrectList = BaseActivity.gson.fromJson(element, CorrectList.class);
                } else if (subject.equals(getString(R.string.sream))) {
                    fourthCorrectList = BaseActivity.gson.fromJson(element, CorrectList.class);
                } else if (subject.equals(getString(R.string.physical))) {
                    fifthCorrectList = BaseActivity.gson.fromJson(element, CorrectList.class);
                }
            }
            // A tab whose slot is still null is hidden, so only subjects present in the response
            // can be chosen.
            if (firstCorrectList == null) {
                firstSubjectTab.setVisibility(View.GONE);
            }
            if (thirdCorrectList == null) {
                thirdSubjectTab.setVisibility(View.GONE);
            }
            if (secondCorrectList == null) {
                secondSubjectTab.setVisibility(View.GONE);
            }
            if (fourthCorrectList == null) {
                fourthSubjectTab.setVisibility(View.GONE);
            }
            if (fifthCorrectList == null) {
                fifthSubjectTab.setVisibility(View.GONE);
            }
            // A default is picked only when nothing is selected yet, in tab order: chinese, math,
            // english, sream, then physical.
            if (selectedCorrectList == null) {
                if (firstCorrectList != null) {
                    selectedCorrectList = firstCorrectList;
                } else if (secondCorrectList != null) {
                    selectedCorrectList = secondCorrectList;
                } else if (thirdCorrectList != null) {
                    selectedCorrectList = thirdCorrectList;
                } else if (fourthCorrectList != null) {
                    selectedCorrectList = fourthCorrectList;
                } else if (fifthCorrectList != null) {
                    selectedCorrectList = fifthCorrectList;
                }
            }
            // The tab is found by reference identity with the chosen slot, and performClick
            // triggers that tab's registered click handling rather than calling showCorrectList
            // directly.
            if (selectedCorrectList == firstCorrectList) {
                firstSubjectTab.performClick();
            } else if (selectedCorrectList == secondCorrectList) {
                secondSubjectTab.performClick();
            } else if (selectedCorrectList == thirdCorrectList) {
                thirdSubjectTab.performClick();
            } else if (selectedCorrectList == fourthCorrectList) {
                fourthSubjectTab.performClick();
            } else if (selectedCorrectList == fifthCorrectList) {
                fifthSubjectTab.performClick();
            }
        }
    }

    private void requestFeedback() {
        // The body is a JSON object holding vipId and date, and the user token from UserPrefs goes
        // alongside it.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId);
        params.put("date", date);
        ApiClient.getInstance()
                .getApi()
                .getStudentFeedbackDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult result) throws Exception {
                        Logger.info("PFeedbackActivity", "getdata:" + result.getData().toString());
                        // The loading overlay is hidden before parsing, so it disappears even if
                        // rendering fails afterwards.
                        loadingLayout.setVisibility(View.GONE);

                        applyFeedback(BaseActivity.gson.fromJson(result.getData(), FeedbackData.class));
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        // A failed request leaves the screen in the same state as a null body:
                        // overlay hidden, no-feedback title and no task rows. The ErrorConsumer's
                        // own handling then runs.
                        loadingLayout.setVisibility(View.GONE);
                        toolBar.setTitleText(getString(R.string.recent_no_feedback));
                        subjectTaskLayout.setVisibility(View.GONE);
                        super.onError(error);
                    }
                });
    }

    private void initViews() {
        // Every lookup must finish before the adapters and click listener below are set up, and
        // before any response arrives.
        toolBar = findViewById(R.id.commen_toolbar);

        loadingLayout = findViewById(R.id.loading_layout);
        gifLoading = findViewById(R.id.gif_loading);

        subjectOneCost = findViewById(R.id.tv_cost_time_1);
        subjectTwoCost = findViewById(R.id.tv_cost_time_2);
        subjectThreeCost = findViewById(R.id.tv_cost_time_3);
        subjectFourCost = findViewById(R.id.tv_cost_time_4);
        subjectFiveCost = findViewById(R.id.tv_cost_time_5);

        subjectOneTime = findViewById(R.id.tv_homework_time_1);
        subjectTwoTime = findViewById(R.id.tv_homework_time_2);
        subjectThreeTime = findViewById(R.id.tv_homework_time_3);
        subjectFourTime = findViewById(R.id.tv_homework_time_4);
        subjectFiveTime = findViewById(R.id.tv_homework_time_5);

        subjectOneStatus = findViewById(R.id.tv_complete_status_1);
        subjectTwoStatus = findViewById(R.id.tv_complete_status_2);
        subjectThreeStatus = findViewById(R.id.tv_complete_status_3);
        subjectFourStatus = findViewById(R.id.tv_complete_status_4);
        subjectFiveStatus = findViewById(R.id.tv_complete_status_5);

        teacherAdvice = findViewById(R.id.tv_advice_detail);
        teacherName = findViewById(R.id.tv_teacher_name);
        teacherAvatar = findViewById(R.id.iv_teacher_avatar);

        firstSubjectTab = findViewById(R.id.tv_subject_tab_1);
        secondSubjectTab = findViewById(R.id.tv_subject_tab_2);
        thirdSubjectTab = findViewById(R.id.tv_subject_tab_3);
        fourthSubjectTab = findViewById(R.id.tv_subject_tab_4);
        fifthSubjectTab = findViewById(R.id.tv_subject_tab_5);

        hintText = findViewById(R.id.tv_hint_text);
        homeworkRecycler = findViewById(R.id.recycler_homework);
        commentRecycler = findViewById(R.id.recycler_comment);
        knowledgeRecycler = findViewById(R.id.recycler_knowledge);
        unfinishedText = findViewById(R.id.tv_unfinished_task);
        statusImage = findViewById(R.id.iv_status);
        statusText = findViewById(R.id.tv_status);
        correctLayout = findViewById(R.id.layout_correct);
        unfinishedLayout = findViewById(R.id.layout_unfinished);
        correctListLayout = findViewById(R.id.layout_correct_subjects);
        homeworkLayout = findViewById(R.id.layout_homework);
        commentLayout = findViewById(R.id.layout_comment);
        situationLayout = findViewById(R.id.layout_learning_situation);
        noCorrectLayout = findViewById(R.id.layout_no_correct);
        learningStateLayout = findViewById(R.id.layout_learning_state);
        midStudentLayout = findViewById(R.id.layout_mid_student);
        subjectTaskLayout = findViewById(R.id.layout_learning_task);
        tipText = findViewById(R.id.tv_tip_text);
        wrongItemRecycler = findViewById(R.id.recycler_wrong_item);
        knowledgeTitleLayout = findViewById(R.id.layout_knowledge_title);
        askTeacherLayout = findViewById(R.id.layout_ask_teacher);
        wrongItemEmptyLayout = findViewById(R.id.layout_wrong_item_empty);
        knowledgeLayout = findViewById(R.id.layout_knowledge);
        learningStateRecycler = findViewById(R.id.recycler_learning_state);

        // Wrong items, knowledge and voice clips scroll vertically; homework, comments and
        // learning states scroll horizontally.
        wrongItemRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        homeworkRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));

        commentRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));

        knowledgeRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        learningStateRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        // Bound to the still-empty learningStates list so that applyFeedback only needs to refill
        // it and notify.
        learningStateAdapter = new LearningStateAdapter2(context, learningStates);
        learningStateRecycler.setAdapter(learningStateAdapter);

        gifLoading.setImageResource(R.drawable.loading);

        svgaLoading = findViewById(R.id.svga_loading);
        // The loading animation is decoded from the app's assets asynchronously. The completion
        // handler checks svgaLoading for null, and stepToFrame(0, true) starts playback from the
        // first frame.
        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (svgaLoading != null) {
                    svgaLoading.setVideoItem(videoItem);
                    svgaLoading.stepToFrame(0, true);
                }
            }

            // A decode failure is ignored, which leaves the animation view blank while the GIF
            // still shows.
            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> unZipFiles) {

            }
        });

        voiceRecycler = findViewById(R.id.rv_auto_play);
        autoPlayDataList = new ArrayList<>();
        adapter = new VoiceAdapter(context, autoPlayDataList);
        // Auto play stays off, so clips play only when the user starts them.
        adapter.setAutoPlay(false);
        voiceRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        voiceRecycler.setAdapter(adapter);

        // The listener reads assessed and date when it is clicked, so it sends the values current
        // at that moment, with the date carried in the intent's type field.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassMatesCommentsActivity.class);
                intent.putExtra("PFeedbackActivity", assessed);
                intent.setType(date);
                startActivity(intent);
            }
        });
        // The launching intent's type field carries the date string; when it is empty the date
        // comes from DateUtils.formatDate(null). This runs before requestFeedback, which needs
        // date.
        if (TextUtils.isEmpty(getIntent().getType())) {
            date = DateUtils.formatDate(null);
        } else {
            date = getIntent().getType();
        }
        isMidStudent = getIntent().getBooleanExtra("intent_mid_student", false);
    }

    private void hideAllViews() {
        // Resets only the sections that showCorrectList controls; the tab bar, statusImage and
        // statusText are left as they are.
        correctLayout.setVisibility(View.GONE);
        noCorrectLayout.setVisibility(View.GONE);
        askTeacherLayout.setVisibility(View.GONE);
        homeworkLayout.setVisibility(View.GONE);
        knowledgeLayout.setVisibility(View.GONE);
        knowledgeTitleLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        wrongItemEmptyLayout.setVisibility(View.GONE);
        wrongItemRecycler.setVisibility(View.GONE);
        unfinishedLayout.setVisibility(View.GONE);
    }

    private void selectSubject(String subject) {
        // Every tab is first reset to no background and dark text, so exactly one tab ends up
        // highlighted.
        this.selectedSubject = subject;
        firstSubjectTab.setBackground(null);
        secondSubjectTab.setBackground(null);
        thirdSubjectTab.setBackground(null);
        fourthSubjectTab.setBackground(null);
        fifthSubjectTab.setBackground(null);

        firstSubjectTab.setTextColor(getResources().getColor(R.color.color_3d3c3b));
        secondSubjectTab.setTextColor(getResources().getColor(R.color.color_3d3c3b));
        thirdSubjectTab.setTextColor(getResources().getColor(R.color.color_3d3c3b));
        fourthSubjectTab.setTextColor(getResources().getColor(R.color.color_3d3c3b));
        fifthSubjectTab.setTextColor(getResources().getColor(R.color.color_3d3c3b));

        // Any subject other than english, math, sream or physical highlights the first tab.
        if (selectedSubject.equals(getString(R.string.english))) {
            thirdSubjectTab.setBackgroundResource(R.drawable.bg_common_l);
            thirdSubjectTab.setTextColor(getResources().getColor(R.color.color_ffffff));
        } else if (selectedSubject.equals(getString(R.string.math))) {
            secondSubjectTab.setBackgroundResource(R.drawable.bg_common_l);
            secondSubjectTab.setTextColor(getResources().getColor(R.color.color_ffffff));
        } else if (selectedSubject.equals(getString(R.string.sream))) {
            fourthSubjectTab.setBackgroundResource(R.drawable.bg_common_l);
            fourthSubjectTab.setTextColor(getResources().getColor(R.color.color_ffffff));
        } else if (selectedSubject.equals(getString(R.string.physical))) {
            fifthSubjectTab.setBackgroundResource(R.drawable.bg_common_l);
            fifthSubjectTab.setTextColor(getResources().getColor(R.color.color_ffffff));
        } else {
            firstSubjectTab.setBackgroundResource(R.drawable.bg_common_l);
            firstSubjectTab.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
        // Draws whatever selectedCorrectList holds, so callers must set that field before calling;
        // the subject argument only drives the highlight.
        showCorrectList(this.selectedCorrectList);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void doClick(View view) {
        // Each tab case assigns selectedCorrectList before calling selectSubject, because
        // selectSubject redraws from that field.
        switch (view.getId()) {
            case R.id.tv_subject_tab_1:
                selectedCorrectList = firstCorrectList;
                selectSubject(getString(R.string.chinese));
                break;
            case R.id.tv_subject_tab_2:
                selectedCorrectList = secondCorrectList;
                selectSubject(getString(R.string.math));
                break;
            case R.id.tv_subject_tab_3:
                selectedCorrectList = thirdCorrectList;
                selectSubject(getString(R.string.english));
                break;
            case R.id.tv_subject_tab_4:
                selectedCorrectList = fourthCorrectList;
                selectSubject(getString(R.string.sream));
                break;
            case R.id.tv_subject_tab_5:
                selectedCorrectList = fifthCorrectList;
                selectSubject(getString(R.string.physical));
                break;
            case R.id.layout_ask_teacher:
                // Ignored until a correction with a teacher id has been shown to a main student.
                if (TextUtils.isEmpty(correctTeacherId)) {
                    return;
                }
                // The intent type carries the tag "PFeedbackActivity"; the teacher id travels
                // under the key "courseId" together with the homework id.
                Intent askTeacherIntent = new Intent(context, POneCommentActivity.class);
                askTeacherIntent.setType("PFeedbackActivity");
                askTeacherIntent.putExtra("courseId", correctTeacherId);
                askTeacherIntent.putExtra("homeworkId", homeworkId);
                startActivity(askTeacherIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned before initViews because the layout managers, adapters and SVGA
        // parser are all built with it.
        setContentView(R.layout.activity_p_feedback);
        context = this;
        // The intent's "vipId" extra comes first; when it is empty the id stored in UserPrefs is
        // used.
        vipId = getIntent().getStringExtra("vipId");
        if (TextUtils.isEmpty(vipId)) {
            vipId = UserPrefs.getVipId();
        }
        // Views and date must be ready before the request is sent, since both callbacks write to
        // views and the request body uses date.
        initViews();
        requestFeedback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any voice playback when the screen is destroyed; adapter is non-null because
        // initViews always creates it during onCreate.
        adapter.resetPlayState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is also reset whenever the screen stops, so a clip does not keep playing after
        // the user leaves.
        adapter.resetPlayState();
    }
}
