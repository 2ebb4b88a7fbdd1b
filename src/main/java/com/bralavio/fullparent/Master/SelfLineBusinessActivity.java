/*
 * Shows a paged list of homework to correct, split by subject and by finished or unfinished state,
 * with badges counting each subject's unfinished work. When the intent type is "30" it runs in
 * teacher mode: it loads subjects for the account directly and offers an online/offline popup.
 * Otherwise it first loads a class list and sends the chosen classId with every request. A
 * subject-count reply picks the current subject and fires that tab's click, which drives
 * loadHomeworkList; the same counts prefetch each subject's homework into three static lists on
 * SSApplication. currentSubject, pageNo, statusType, classId and searchKeyword are shared by every
 * loader, and onResume also compares the server clock with the device clock.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.ClassData;
import com.bralavio.fullparent.Parent.Data.DialogListEntity;
import com.bralavio.fullparent.Parent.Data.SubHwCountData;
import com.bralavio.fullparent.Parent.Data.ZuoyeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MessageDataUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;
import com.bralavio.fullparent.WeixinLogActivity;

import app.adapter2.ZuoyeAdapter;

import app.model.BaseEvent;
import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy; onBusEvent only refreshes the
 * unread-message dot.
 */
public class SelfLineBusinessActivity extends BaseActivity {
    private String logTag = "SelfLineBusinessActivity";
    /**
     * Next page to request for the visible list. Every fresh load resets it to 1, and each reply
     * with at least one item adds 1, so load-more asks for the page after the last one shown: with
     * pageSize 10, two full replies move it from 1 to 3.
     */
    private int pageNo = 1;
    /**
     * Counts homework list requests; a reply is used only if it belongs to the latest one.
     */
    private int loadSeq = 0;
    private LinearLayout classPickerLayout;
    private boolean reloadPending;
    /**
     * Holds whichever dialog is current: the kicked dialog, the clock-mismatch dialog or the class
     * picker. Button listeners dismiss through this field, so opening a new dialog changes which
     * dialog an older listener would close.
     */
    private Dialog dialog;
    private TextView classNameText;
    private TextView finishedTab;
    private TextView unfinishedTab;
    private PullLoadMoreRecyclerView recyclerView;
    private RoundedImageView avatarView;
    private LinearLayout emptyLayout;
    /**
     * Backing list of the adapter. It is cleared and refilled in place and never reassigned after
     * initViews, so the adapter always reads this same list.
     */
    private List<ZuoyeData> homeworkList;
    private ZuoyeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout classInfoLayout;
    private ImageView messageDot;
    /**
     * Assigned in onCreate before initViews, which inflates the popup with it.
     */
    private Context context;
    private TextView headerTitleText;
    private TextView headerSubtitleText;
    private ImageView onlineSwitchIcon;
    private ImageView backButton;
    /**
     * Online/offline chooser opened from the popup trigger; its dismiss listener restores full
     * window alpha after the 0.6 dim.
     */
    private PopupWindow popupWindow;
    private View rootView;
    private WindowManager.LayoutParams windowParams;
    private TextView mathText;
    private TextView mathIndicator;
    private TextView chineseText;
    private TextView chineseIndicator;
    private TextView englishText;
    private TextView englishIndicator;
    private LinearLayout popupTriggerLayout;
    private TextView englishCountText;
    private TextView chineseCountText;
    private TextView mathCountText;
    private LinearLayout subjectTabsLayout;
    private LinearLayout chineseLayout;
    private LinearLayout englishLayout;
    private LinearLayout mathLayout;
    private ImageView popupOnlineIcon;
    private ImageView popupOfflineIcon;
    private TextView statusText;
    private ImageView statusIcon;
    private int statusType = 0;//作业完成状态：1已完成，0未完成
    /**
     * Subject whose list is shown. While it is empty loadHomeworkList returns without a request;
     * showNoData resets it to empty.
     */
    private String currentSubject = "";
    /**
     * Shown instead of classLayout when class mode finds no classes or the class request fails.
     */
    private RelativeLayout noClassLayout;
    private List<ClassData> classList = new ArrayList<>();
    /**
     * Class sent with each request in class mode. While it is empty, loadSubjectCounts,
     * loadCorrectHomework and loadHomeworkList return early in that mode; loadTeacherSubjects
     * sends it regardless.
     */
    private String classId = "";
    private String className = "";
    private Handler handler;
    /**
     * Sent as studentName when non-empty, both for the visible list and for the cache prefetch in
     * loadCorrectHomework.
     */
    private String searchKeyword = "";
    private EditText searchEditText;
    /**
     * Latest subject list from findTeacherSubjectAndWorkCount. It is cleared and refilled on each
     * successful reply, and splitSubjectCounts derives the three per-subject fields from it.
     */
    private List<SubHwCountData> subjectCounts = new ArrayList<>();
    private RelativeLayout classLayout;
    /**
     * Filled by splitSubjectCounts. Null means the subject is missing from the latest reply.
     */
    private SubHwCountData chineseCount = null;
    private SubHwCountData mathCount = null;
    private SubHwCountData englishCount = null;
    /**
     * Set when the class list first loads. Later picks in the class dialog update classId and
     * className but leave this field as it was.
     */
    private ClassData selectedClass;
    /**
     * Decided once in initViews from the intent type. In this mode no classId is sent, so the
     * empty-classId guards in the loaders do not apply.
     */
    private boolean teacherMode;

    /**
     * Replaces the static cache for one subject: Chinese goes to SSApplication.homeworkList, math
     * to submittedHomeworkList and any other subject name to unsubmittedHomeworkList. An empty
     * list clears that cache instead, through clearCachedHomework, which uses the same mapping.
     */
    private void cacheSubjectHomework(List<ZuoyeData> homeworkDataList, String subject) {
        if (homeworkDataList.size() > 0) {//有工作
            if (getString(R.string.subject_chinese).equals(subject)) {//语文
                SSApplication.homeworkList.clear();
                SSApplication.homeworkList.addAll(homeworkDataList);
            } else if (getString(R.string.subject_math).equals(subject)) {//数学
                SSApplication.submittedHomeworkList.clear();
                SSApplication.submittedHomeworkList.addAll(homeworkDataList);
            } else {//英语
                SSApplication.unsubmittedHomeworkList.clear();
                SSApplication.unsubmittedHomeworkList.addAll(homeworkDataList);
            }
        } else {
            clearCachedHomework(subject);
        }
    }

    /**
     * Sends isOnline 0 or 1. On success the label and icon switch to offline for 0 and to online
     * for any other value. Both handlers call dismissLoading, because showKickedDialog shows
     * loading text before calling here, and both close the popup and show a toast.
     */
    private void setOnlineStatus(int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("isOnline", status);
        ApiClient.getInstance().getApiService().setIsOnline(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        dismissLoading();
                        Logger.log(logTag, "settingIsOnline: " + status);
                        // A non-success reply leaves the label as it was, but the popup is still
                        // closed and the server's message is still shown.
                        if ("success".equals(result.getStatus())) {
                            if (status == 0) {
                                statusText.setText(getString(R.string.online_setting_offline));
                                statusIcon.setImageResource(R.drawable.off_line_icon_normal);
                            } else {
                                statusText.setText(getString(R.string.online_setting_online));
                                statusIcon.setImageResource(R.drawable.settting);
                            }
                        }
                        popupWindow.dismiss();
                        ToastUtils.showToast(context, result.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        dismissLoading();
                        popupWindow.dismiss();
                        ToastUtils.showToast(context, getString(R.string.network_unstable));
                    }
                });
    }

    /**
     * Badges show only while the subject tabs are visible and the unfinished list (statusType 0)
     * is active; otherwise all three are hidden. splitSubjectCounts runs first, so callers that
     * load homework afterwards read counts taken from the latest subjectCounts.
     */
    private void updateSubjectBadges() {
        splitSubjectCounts();
        if (subjectTabsLayout.getVisibility() == View.VISIBLE && statusType == 0) {//判断科目tab是否展示
            // A hidden subject tab also has its badge hidden, even when that subject has a count.
            if (chineseLayout.getVisibility() == View.VISIBLE) {//判断科目是否有tab展示
                updateCountBadge(chineseCount, chineseCountText);
            } else {
                chineseCountText.setVisibility(View.GONE);
            }
            if (mathLayout.getVisibility() == View.VISIBLE) {
                updateCountBadge(mathCount, mathCountText);
            } else {
                mathCountText.setVisibility(View.GONE);
            }
            if (englishText.getVisibility() == View.VISIBLE) {
                updateCountBadge(englishCount, englishCountText);
            } else {
                englishCountText.setVisibility(View.GONE);
            }
        } else {
            hideCountBadges();
        }
    }

    /**
     * Puts the screen into the empty state. Clearing currentSubject and both tab tags means a
     * later status-tab switch takes the empty branch in doClick, and loadHomeworkList sends
     * nothing until a subject is chosen again.
     */
    private void showNoData() {
        currentSubject = "";
        finishedTab.setTag(currentSubject);
        unfinishedTab.setTag(currentSubject);
        Logger.log(logTag, "showNoData");
        classLayout.setVisibility(View.VISIBLE);
        subjectTabsLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds an HTML message with the formatted time inside a red font tag and shows it with two
     * buttons. Cancel only closes it; the other button closes it, shows loading text and takes the
     * account offline. Both listeners read the dialog field at click time.
     */
    private void showKickedDialog(String serverTime) {
        // The time passed in is either the server's systemTime or, when that request fails, the
        // device time in milliseconds as text.
        String content = getString(R.string.business_log_out_content1) + "<br>" + getString(R.string.business_log_out_content2) + "&nbsp &nbsp <font color=\"#FF6465\">" + DateUtils.formatTime(serverTime) + "</font>";
        dialog = DialogHelper.createSpannedTextDialog(context, Html.fromHtml(content), getString(R.string.cancel), getString(R.string.login_again), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Confirming takes the account offline (0). setOnlineStatus then dismisses the
                // loading text and the popup and toasts the result.
                showLoadingText(getString(R.string.login_ing));
                //请求设置上下线
                setOnlineStatus(0);
            }
        });
        // Shown only when it was created and is not already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Empties one subject's cache with the same mapping as cacheSubjectHomework, so any name other
     * than Chinese or math clears unsubmittedHomeworkList.
     */
    private void clearCachedHomework(String subject) {
        if (getString(R.string.subject_chinese).equals(subject)) {//语文
            SSApplication.homeworkList.clear();
        } else if (getString(R.string.subject_math).equals(subject)) {//数学
            SSApplication.submittedHomeworkList.clear();
        } else {//英语
            SSApplication.unsubmittedHomeworkList.clear();
        }
    }

    /**
     * Fetches the subjects with their counts (for classId unless in teacher mode) and sets up the
     * subject tabs from them. It then prefetches each subject's homework into the static caches. A
     * failed request or a non-success reply falls back to showNoData.
     */
    private void loadTeacherSubjects() {
        Map<String, Object> params = new HashMap<>();
        if (!teacherMode) {
            params.put("classId", classId);
        }
        ApiClient.getInstance().getApiService().findTeacherSubjectAndWorkCount(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.log(logTag, "findTeacherSubjectAndWorkCount accept: o = " + result);
                        if ("success".equals(result.getStatus())) {
                            // If data has no list key, or list is not an array, this line throws
                            // before any view is changed.
                            JsonArray jsonArray = result.getData().get("list").getAsJsonArray();
                            subjectCounts.clear();
                            for (JsonElement element : jsonArray) {
                                subjectCounts.add(gson.fromJson(element, SubHwCountData.class));
                            }
                            // Must run before the branches below, which test mathCount,
                            // englishCount and chineseCount.
                            splitSubjectCounts();
                            if (subjectCounts == null || subjectCounts.size() <= 0) {
                                showNoData();
                            } else {
                                classLayout.setVisibility(View.VISIBLE);
                                // With exactly one subject the tabs are hidden and that subject is
                                // used directly, whatever its name.
                                if (subjectCounts.size() == 1) {//只有一个科目不展示tab
                                    Logger.log(logTag, "只有一个科目");
                                    subjectTabsLayout.setVisibility(View.GONE);
                                    currentSubject = subjectCounts.get(0).getSubject();
                                } else {//多个科目
                                    Logger.log(logTag, "有多个科目");
                                    subjectTabsLayout.setVisibility(View.VISIBLE);
                                    // Each subject present overwrites currentSubject, so the last
                                    // match wins: Chinese over English over math. With math and
                                    // English only, English is chosen; with all three, Chinese.
                                    if (mathCount != null) {
                                        currentSubject = getString(R.string.subject_math);
                                        mathLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        mathLayout.setVisibility(View.GONE);
                                    }
                                    if (englishCount != null) {
                                        currentSubject = getString(R.string.subject_english);
                                        englishLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        englishLayout.setVisibility(View.GONE);
                                    }
                                    if (chineseCount != null) {
                                        currentSubject = getString(R.string.subject_chinese);
                                        chineseLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        chineseLayout.setVisibility(View.GONE);
                                    }
                                }
                                // Both status tabs carry the subject, so switching between
                                // finished and unfinished reopens it.
                                finishedTab.setTag(currentSubject);
                                unfinishedTab.setTag(currentSubject);
                                // The tab click sets the subject's highlight and loads page 1. If
                                // that subject's text is already selected, doClick returns early
                                // and no reload happens.
                                if (getString(R.string.subject_chinese).equals(currentSubject)) {
                                    chineseLayout.performClick();
                                } else if (getString(R.string.subject_math).equals(currentSubject)) {
                                    mathLayout.performClick();
                                } else if (getString(R.string.subject_english).equals(currentSubject)) {
                                    englishLayout.performClick();
                                } else {
                                    subjectTabsLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                                // Badges are redrawn after the tab click, so they see the final
                                // tab visibility. The three loads then fill the static caches and
                                // skip any subject that is null.
                                updateSubjectBadges();
                                loadSubjectHomework(chineseCount);
                                loadSubjectHomework(mathCount);
                                loadSubjectHomework(englishCount);
                            }
                        } else {
                            showNoData();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        showNoData();
                    }
                });
    }

    /**
     * Refresh used from onResume. It refetches the counts, redraws the badges and refreshes the
     * caches, but leaves tab visibility and currentSubject as they are. In class mode with no
     * classId yet, for example before the class list has arrived, it returns at once.
     */
    private void loadSubjectCounts() {
        Map<String, Object> params = new HashMap<>();
        if (!teacherMode) {
            if (TextUtils.isEmpty(classId)) {
                return;
            }
            params.put("classId", classId);
        }
        ApiClient.getInstance().getApiService().findTeacherSubjectAndWorkCount(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.log(logTag, "findTeacherSubjectAndWorkCount accept: o = " + result);
                        if ("success".equals(result.getStatus())) {
                            JsonArray jsonArray = result.getData().get("list").getAsJsonArray();
                            subjectCounts.clear();
                            for (JsonElement element : jsonArray) {
                                subjectCounts.add(gson.fromJson(element, SubHwCountData.class));
                            }
                            // updateSubjectBadges splits this reply's counts, so the loads below
                            // use the new values.
                            updateSubjectBadges();
                            loadSubjectHomework(chineseCount);
                            loadSubjectHomework(mathCount);
                            loadSubjectHomework(englishCount);
                        } else {
                            // On a non-success reply or a failure only the badges are hidden; the
                            // tabs and the list stay as they were.
                            hideCountBadges();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        hideCountBadges();
                    }
                });
    }

    /**
     * Loads the class list for class mode. With at least one class it restores the saved class id,
     * falling back to the first class, stores the id back, and loads the list and the subjects.
     * With no classes, a non-success reply or a failure, it shows the no-class layout.
     */
    private void loadStudentClasses() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 15);
        ApiClient.getInstance().getApiService().getStudentSelectClassList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.log(logTag, "studentClassList data=" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            if (result.getData() != null && !result.getData().isJsonNull()) {
                                JsonArray jsonArray = result.getData().get("classList").getAsJsonArray();
                                if (jsonArray != null && !jsonArray.isJsonNull()) {
                                    List<ClassData> classDataList = new ArrayList<>();
                                    for (JsonElement js : jsonArray) {
                                        classDataList.add(gson.fromJson(js, ClassData.class));
                                    }
                                    // Appended rather than replaced; onCreate is the only caller,
                                    // so the list starts empty.
                                    classList.addAll(classDataList);
                                }
                            }
                            if (classList != null && classList.size() > 0) {
                                noClassLayout.setVisibility(View.GONE);
                                classLayout.setVisibility(View.VISIBLE);
                                // findClassById needs a non-empty classList, which the size check
                                // above ensures.
                                selectedClass = findClassById(UserPrefs.getCorrectTeacherClassId());//获取缓存的班级id
                                classId = selectedClass.getClassId();
                                className = selectedClass.getClassName();
                                classNameText.setText(className + "");
                                pageNo = 1;
                                recyclerView.setPushRefreshEnable(true);
                                // Unless a subject was already chosen, currentSubject is still
                                // empty and this call sends nothing; the tab click fired from
                                // loadTeacherSubjects then loads the list.
                                loadHomeworkList("class");
                                UserPrefs.setCorrectTeacherClassId(classId);
                                loadTeacherSubjects();
                            } else {
                                noClassLayout.setVisibility(View.VISIBLE);
                                classLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, result.getMsg());
                            noClassLayout.setVisibility(View.VISIBLE);
                            classLayout.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        noClassLayout.setVisibility(View.VISIBLE);
                        classLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Prefetches unfinished (type 0) homework for one subject with pageSize equal to the subject's
     * count, so one request returns all of it: a count of 7 asks for page 1 with 7 items. Results
     * go to that subject's static cache; a failure only dismisses loading and leaves the cache as
     * it was.
     */
    private void loadCorrectHomework(String subject, int num) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        params.put("pageNo", 1);//页码
        params.put("subject", subject);//科目
        params.put("pageSize", num);//每页数量
        if (!teacherMode) {
            if (TextUtils.isEmpty(classId)) {
                return;
            }
            params.put("classId", classId);
        }
        // The search keyword also applies here, so while a name is typed the cache holds only
        // matching students.
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("studentName", searchKeyword);
        }
        if (teacherMode) {
            ApiClient.getInstance().getApiService().getHomeworkData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult result) throws Exception {
                            Logger.log(logTag, "getCorrectHwData accept: o = " + result);
                            if ("success".equals(result.getStatus())) {
                                JsonArray jsonArray = result.getData().get("list").getAsJsonArray();
                                // cacheSubjectHomework is only reached with a non-empty list, so
                                // an empty reply keeps the previous cache rather than clearing it.
                                if (jsonArray != null) {//有作业数据
                                    if (jsonArray.size() > 0) {
                                        List<ZuoyeData> homeworkDataList = new ArrayList<>();
                                        for (JsonElement element : jsonArray) {
                                            ZuoyeData data = gson.fromJson(element, ZuoyeData.class);
                                            data.setType(statusType + "");
                                            homeworkDataList.add(data);
                                        }
                                        cacheSubjectHomework(homeworkDataList, subject);
                                    }
                                }
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            dismissLoading();
                            super.accept(e);
                        }
                    });
        } else {
            ApiClient.getInstance().getApiService().getHomeworkData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult result) throws Exception {
                            Logger.log(logTag, "getCorrectHwData accept: o = " + result);
                            if ("success".equals(result.getStatus())) {
                                JsonArray jsonArray = result.getData().get("list").getAsJsonArray();
                                if (jsonArray != null) {//有作业数据
                                    if (jsonArray.size() > 0) {
                                        List<ZuoyeData> homeworkDataList = new ArrayList<>();
                                        for (JsonElement element : jsonArray) {
                                            ZuoyeData data = gson.fromJson(element, ZuoyeData.class);
                                            data.setType(statusType + "");
                                            homeworkDataList.add(data);
                                        }
                                        cacheSubjectHomework(homeworkDataList, subject);
                                    }
                                }
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            dismissLoading();
                            super.accept(e);
                        }
                    });
        }
    }

    /**
     * Reads isOnline from the reply: 1 shows the online label and icon, any other value shows
     * offline. A non-success reply or a failure leaves the label unchanged.
     */
    private void loadOnlineStatus(boolean b) {
        ApiClient.getInstance().getApiService().getOnlineStatus(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            if (result.getData().get("isOnline").getAsInt() == 1) {
                                statusText.setText(getString(R.string.online_setting_online));
                                statusIcon.setImageResource(R.drawable.settting);
                            } else {
                                statusText.setText(getString(R.string.online_setting_offline));
                                statusIcon.setImageResource(R.drawable.off_line_icon_normal);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                });
    }

    /**
     * Returns the class with the given id, or the first class when the id is empty or is not in
     * the list, such as a saved id for a class no longer listed. Throws if classList is empty; the
     * only caller checks its size first.
     */
    private ClassData findClassById(String classId) {
        if (TextUtils.isEmpty(classId)) {
            return classList.get(0);
        }
        for (int i = 0; i < classList.size(); i++) {
            ClassData classData = classList.get(i);
            if (classId.equals(classData.getClassId())) {
                return classData;
            }
        }
        return classList.get(0);
    }

    /**
     * With override true it only fetches the server time for the kicked dialog, using the device
     * time in milliseconds if the request fails or the reply is not successful. With override
     * false it compares server and device clocks in whole minutes; on a mismatch it shows a dialog
     * whose button clears preferences, closes every activity in ActivityStack and opens
     * WeixinLogActivity. A network failure then only shows a toast.
     */
    private void checkServerTime(boolean override) {
        ApiClient.getInstance().getApiService().getSystemTime()
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            String serverTime = result.getData().get("systemTime").getAsString();
                            if (override) {
                                showKickedDialog(serverTime);
                                return;
                            }
                            // Both times are cut to whole minutes since the epoch; the parsed
                            // server time is divided by 60000, the same as the device
                            // milliseconds.
                            int serverMinutes = (int) (DateUtils.parseTime(serverTime, "yyyy-MM-dd HH:mm:ss") / (1000 * 60));
                            int localMinutes = (int) (System.currentTimeMillis() / (1000 * 60));
                            Logger.log(logTag, "longtime:" + serverMinutes + ",localtime:" + localMinutes);
                            // Allows 4 minutes either way: server 1000 passes against local 996,
                            // but against local 995 it shows the dialog, since 1000 > 999.
                            if (serverMinutes > localMinutes + 4 || serverMinutes < localMinutes - 4) {
                                if (dialog != null) {
                                    dialog = null;
                                }
                                dialog = DialogHelper.createSingleButtonDialog(context, getString(R.string.login_again), getString(R.string.account_logon_on_other_terminals), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                            dialog = null;
                                        }
                                        // Only the use-guide flag is carried across clear.
                                        boolean hasUseGuide = UserPrefs.getHasUseGuide();
                                        UserPrefs.clear();
                                        UserPrefs.setHasUseGuide(hasUseGuide);
                                        ActivityStack.getInstance().finishAll();
                                        startActivity(new Intent(context, WeixinLogActivity.class));
                                    }
                                });
                                if (dialog != null && !dialog.isShowing()) {
                                    dialog.show();
                                }
                            }
                        } else {
                            if (override) {
                                showKickedDialog(System.currentTimeMillis() + "");
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (override) {
                            showKickedDialog(System.currentTimeMillis() + "");
                        } else {
                            ToastUtils.showToast(context, getString(R.string.network_unstable));
                        }
                    }
                });
    }

    /**
     * Null means the subject is missing from the latest counts and nothing is done. A count of 0
     * clears that subject's cache, and a positive count fetches that many items into it.
     */
    private void loadSubjectHomework(SubHwCountData subCountdata) {
        if (subCountdata != null) {
            if (subCountdata.getWorkCount() > 0) {
                loadCorrectHomework(subCountdata.getSubject(), subCountdata.getWorkCount());
            } else {
                clearCachedHomework(subCountdata.getSubject());
            }
        }
    }

    /**
     * Loads page pageNo (10 items) of currentSubject in state statusType into the adapter. Callers
     * set pageNo to 1 and re-enable push loading for a fresh list; load-more calls it with pageNo
     * as left by the last reply. Each call takes a new sequence number, so fast typing or tab
     * switching cannot append a page from an older call.
     */
    private void loadHomeworkList(String from) {
        if (TextUtils.isEmpty(currentSubject)) {
            return;
        }
        // Stores the subject on whichever status tab is active, so switching back later finds it.
        if (finishedTab.isSelected()) {
            finishedTab.setTag(currentSubject);
        } else {
            unfinishedTab.setTag(currentSubject);
        }
        Logger.log(logTag, "from:" + from);
        Map<String, Object> params = new HashMap<>();
        params.put("type", statusType);
        params.put("pageNo", pageNo);//页码
        params.put("subject", currentSubject);//科目
        params.put("pageSize", 10);//每页数量
        if (!teacherMode) {
            if (TextUtils.isEmpty(classId)) {
                return;
            }
            params.put("classId", classId);
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("studentName", searchKeyword);
        }
        // A page-1 load empties the shown list at once, before the reply arrives, so old items
        // never sit under new filters.
        if (pageNo == 1) {
            homeworkList.clear();
            adapter.notifyDataSetChanged();
        }
        // List clicks stay blocked until the reply or error handler turns them back on.
        recyclerView.setClickable(false);
        final int requestSeq = ++loadSeq;
        if (teacherMode) {
            ApiClient.getInstance().getApiService().getHomeworkData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult result) throws Exception {
                            // A newer call has started since this one; its reply will update the
                            // spinner and the list, so this reply changes nothing.
                            if (requestSeq != loadSeq) {
                                return;
                            }
                            dismissLoading();
                            refreshLayout.setRefreshing(false);
                            recyclerView.setPullLoadMoreCompleted();
                            Logger.log(logTag, "initData accept: o = " + result);
                            if ("success".equals(result.getStatus())) {
                                JsonArray jsonArray = result.getData().get("list").getAsJsonArray();
                                if (jsonArray != null && jsonArray.size() > 0) {//有作业数据
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    List<ZuoyeData> kcData = new ArrayList<>();
                                    for (JsonElement element : jsonArray) {
                                        ZuoyeData data = gson.fromJson(element, ZuoyeData.class);
                                        data.setType(statusType + "");
                                        kcData.add(data);
                                    }
                                    if (kcData.size() > 0) {
                                        // Only a non-empty page moves pageNo on; for example, page
                                        // 2 returning 10 items sets it to 3 for the next
                                        // load-more.
                                        pageNo++;
                                        homeworkList.addAll(kcData);
                                        adapter.setDisplayState(statusType);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        recyclerView.setPullRefreshEnable(false);
                                    }
                                } else {//没有作业数据
                                    // An empty first page shows the empty view. An empty later
                                    // page means the end was reached, so pull and push loading are
                                    // turned off until a caller turns push back on.
                                    if (pageNo == 1) {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerView.setPullRefreshEnable(false);
                                        recyclerView.setPushRefreshEnable(false);
                                    }
                                }
                            } else {
                                // A non-success reply shows the empty view only for page 1; on
                                // later pages the items already shown stay.
                                if (pageNo == 1) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            recyclerView.setClickable(true);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // Unlike the reply handler, this one runs for every call and, even on
                            // a later page, replaces the list with the empty view.
                            dismissLoading();
                            super.accept(e);
                            recyclerView.setPullLoadMoreCompleted();
                            refreshLayout.setRefreshing(false);
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setClickable(true);
                        }
                    });
        } else {
            ApiClient.getInstance().getApiService().getHomeworkData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult result) throws Exception {
                            if (requestSeq != loadSeq) {
                                return;
                            }
                            dismissLoading();
                            refreshLayout.setRefreshing(false);
                            recyclerView.setPullLoadMoreCompleted();
                            Logger.log(logTag, "initData accept: o = " + result);
                            if ("success".equals(result.getStatus())) {
                                JsonArray jsonArray = result.getData().get("list").getAsJsonArray();
                                if (jsonArray != null && jsonArray.size() > 0) {//有作业数据
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    List<ZuoyeData> kcData = new ArrayList<>();
                                    for (JsonElement element : jsonArray) {
                                        ZuoyeData data = gson.fromJson(element, ZuoyeData.class);
                                        data.setType(statusType + "");
                                        kcData.add(data);
                                    }
                                    if (kcData.size() > 0) {
                                        pageNo++;
                                        homeworkList.addAll(kcData);
                                        adapter.setDisplayState(statusType);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        recyclerView.setPullRefreshEnable(false);
                                    }
                                } else {//没有作业数据
                                    if (pageNo == 1) {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerView.setPullRefreshEnable(false);
                                        recyclerView.setPushRefreshEnable(false);
                                    }
                                }
                            } else {
                                if (pageNo == 1) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            recyclerView.setClickable(true);
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            dismissLoading();
                            super.accept(e);
                            recyclerView.setPullLoadMoreCompleted();
                            refreshLayout.setRefreshing(false);
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setClickable(true);
                        }
                    });
        }
    }

    /**
     * Binds views, decides the mode, builds the online/offline popup and sets all listeners. It
     * inflates with context, so onCreate must assign context first, and it must run before any
     * loader, since they use the adapter, tabs and layouts set here.
     */
    private void initViews() {
        windowParams = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();
        // Only an intent type of exactly "30" selects teacher mode; a missing type or any other
        // value selects class mode.
        if (!TextUtils.isEmpty(getIntent().getType()) && "30".equals(getIntent().getType())) {
            teacherMode = true;
        } else {
            teacherMode = false;
        }
        noClassLayout = (RelativeLayout) findViewById(R.id.llv_no_class);
        classLayout = (RelativeLayout) findViewById(R.id.rl_class);
        searchEditText = (EditText) findViewById(R.id.ev_search);
        classPickerLayout = (LinearLayout) findViewById(R.id.llv_class_pick);
        classNameText = (TextView) findViewById(R.id.text_class_info);
        finishedTab = (TextView) findViewById(R.id.text_finished);
        unfinishedTab = (TextView) findViewById(R.id.text_unfinished);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_view);
        avatarView = (RoundedImageView) findViewById(R.id.image_emtpy);
        emptyLayout = (LinearLayout) findViewById(R.id.llv_emtpy);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.self_hw_correct_swipe);
        classInfoLayout = (LinearLayout) findViewById(R.id.llv_class_info);
        messageDot = (ImageView) findViewById(R.id.right_tab_img);
        headerTitleText = (TextView) findViewById(R.id.text_header_line_title);
        headerSubtitleText = (TextView) findViewById(R.id.text_header_line_subtitle);
        onlineSwitchIcon = (ImageView) findViewById(R.id.img_header_line_online);
        backButton = (ImageView) findViewById(R.id.image_back);
        chineseText = (TextView) findViewById(R.id.text_chinese);
        chineseIndicator = (TextView) findViewById(R.id.text_chinese_indicator);
        mathText = (TextView) findViewById(R.id.text_math);
        mathIndicator = (TextView) findViewById(R.id.text_math_indicator);
        englishText = (TextView) findViewById(R.id.text_english);
        englishIndicator = (TextView) findViewById(R.id.text_english_indicator);
        popupTriggerLayout = (LinearLayout) findViewById(R.id.llv_popup_trigger);
        englishCountText = (TextView) findViewById(R.id.text_english_count);
        chineseCountText = (TextView) findViewById(R.id.text_chinese_count);
        mathCountText = (TextView) findViewById(R.id.text_math_count);
        subjectTabsLayout = (LinearLayout) findViewById(R.id.llv_subject_tabs);
        chineseLayout = (LinearLayout) findViewById(R.id.llv_chinese_subject);
        englishLayout = (LinearLayout) findViewById(R.id.llv_english_subject);
        mathLayout = (LinearLayout) findViewById(R.id.llv_math_subject);
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_popup_online_setting, null);
        popupOnlineIcon = (ImageView) popupView.findViewById(R.id.image_select_online);
        popupOfflineIcon = (ImageView) popupView.findViewById(R.id.img_select_offline);
        statusText = (TextView) findViewById(R.id.text_status);
        statusIcon = (ImageView) findViewById(R.id.image_setting);
        // The popup is focusable, so it takes input while shown; rootView is only a placeholder
        // until the next line sets the inflated online-setting layout as its content.
        popupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupView);
        // Pull-to-refresh on the list itself is off; refreshing comes from refreshLayout, and the
        // list only loads more.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setIsRefresh(false);
        // Teacher mode shows the online-status trigger and hides class selection; class mode does
        // the opposite.
        if (teacherMode) {
            popupTriggerLayout.setVisibility(View.VISIBLE);
            classPickerLayout.setVisibility(View.GONE);
            classInfoLayout.setVisibility(View.GONE);
        } else {
            popupTriggerLayout.setVisibility(View.GONE);
            classPickerLayout.setVisibility(View.VISIBLE);
            classInfoLayout.setVisibility(View.VISIBLE);
        }
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Requests pageNo as advanced by the last non-empty reply, with the same subject,
                // status and search filters.
                loadHomeworkList("onLoadMore");
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        // Starts on the unfinished tab, which matches the initial statusType of 0.
        unfinishedTab.setSelected(true);
        finishedTab.setSelected(false);
        finishedTab.setTag(currentSubject);
        unfinishedTab.setTag(currentSubject);
        homeworkList = new ArrayList<>();
        adapter = new ZuoyeAdapter(SelfLineBusinessActivity.this, homeworkList, gson);
        recyclerView.setAdapter(adapter);
        // A message whose what is 1001 clears reloadPending; any other message is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        reloadPending = false;
                        break;
                }
            }
        };
        // Swipe refresh reloads from page 1 and allows load-more again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadHomeworkList("onRefresh");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });//finish
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Every text change reloads page 1 with the new keyword as studentName; an empty box
            // drops the filter. Fast typing sends one request per change, and loadSeq makes only
            // the last reply count.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchKeyword = searchEditText.getText().toString();
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadHomeworkList("search");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Dialog rows are built from classList in the same order, so the chosen position indexes
        // classList directly.
        classPickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classList != null && classList.size() > 0) {
                    List<DialogListEntity> mListDatas = new ArrayList<>();
                    for (ClassData data : classList) {
                        DialogListEntity entity = new DialogListEntity();
                        entity.setEntityName(data.getClassName());
                        entity.setEntitySchool(data.getLeagueName());
                        mListDatas.add(entity);
                    }
                    DialogHelper.OnItemSelectedListener listener = new DialogHelper.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, Object item) {
                            DialogListEntity entity = (DialogListEntity) item;
                            Logger.log(logTag, "选中项目pos=" + position + ",选中的item=" + entity);
                            // Picking the class already shown only closes the dialog. A new class
                            // is saved to preferences and its list and subjects are reloaded; the
                            // list load uses the previous class's subject until
                            // loadTeacherSubjects picks one for the new class.
                            if (position < classList.size() && !classId.equals(classList.get(position).getClassId())) {
                                classId = classList.get(position).getClassId();
                                className = entity.getEntityName();
                                classNameText.setText(className + "");
                                pageNo = 1;
                                recyclerView.setPushRefreshEnable(true);
                                loadHomeworkList("class");
                                UserPrefs.setCorrectTeacherClassId(classId);
                                loadTeacherSubjects();
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    };
                    // Kept in dialog so the listener above can close it after a pick.
                    dialog = DialogHelper.createSingleChoiceDialog(context, mListDatas, listener);
                } else {
                    ToastUtils.showToast(context, getString(R.string.get_class_info_fail));
                }
            }
        });
    }

    /**
     * Used when the finished tab is active, when the tabs are hidden, and when counts fail to
     * load.
     */
    private void hideCountBadges() {
        chineseCountText.setVisibility(View.GONE);
        mathCountText.setVisibility(View.GONE);
        englishCountText.setVisibility(View.GONE);
    }

    /**
     * Shows the count only when it is above zero: a count of 3 shows "3", while null or 0 hides
     * the badge.
     */
    private void updateCountBadge(SubHwCountData counts, TextView text) {
        if (counts != null && counts.getWorkCount() > 0) {
            text.setVisibility(View.VISIBLE);
            text.setText(counts.getWorkCount() + "");
        } else {
            text.setVisibility(View.GONE);
        }
    }

    /**
     * Assigns by subject name, and any name other than Chinese or English goes to mathCount. All
     * three are reset first, so a subject missing from the latest list is null.
     */
    private void splitSubjectCounts() {
        chineseCount = null;
        mathCount = null;
        englishCount = null;
        if (subjectCounts != null && subjectCounts.size() > 0) {
            for (SubHwCountData counts : subjectCounts) {
                if (getString(R.string.subject_chinese).equals(counts.getSubject())) {
                    chineseCount = counts;
                } else if (getString(R.string.subject_english).equals(counts.getSubject())) {
                    englishCount = counts;
                } else {
                    mathCount = counts;
                }
            }
        }
    }

    /**
     * Dispatches clicks by view id. The subject cases return early when their text is already
     * selected, which is why the status-tab cases clear that selection before calling
     * performClick.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.text_finished:
                // Switching to finished sets statusType 1 and page 1, then clicks the tagged
                // subject's tab again to reload. Its text is deselected first so that the subject
                // case does not return early.
                if (finishedTab.isSelected()) {
                    return;
                }
                finishedTab.setSelected(true);
                unfinishedTab.setSelected(false);
                finishedTab.setTextColor(getResources().getColor(R.color.common_text_white));
                unfinishedTab.setTextColor(getResources().getColor(R.color.common_text_blue_dark));
                unfinishedTab.setBackground(null);
                finishedTab.setBackgroundResource(R.drawable.sp_normal_button_bg_shape);
                pageNo = 1;
                statusType = 1;//作业完成状态：1已完成，0未完成
                if (finishedTab.getTag().equals(getString(R.string.subject_math))) {
                    mathText.setSelected(false);
                    findViewById(R.id.llv_math_subject).performClick();
                } else if (finishedTab.getTag().equals(getString(R.string.subject_english))) {
                    englishText.setSelected(false);
                    findViewById(R.id.llv_english_subject).performClick();
                } else if (finishedTab.getTag().equals(getString(R.string.subject_chinese))) {
                    chineseText.setSelected(false);
                    findViewById(R.id.llv_chinese_subject).performClick();
                } else {
                    Logger.log(logTag, "business_finish");
                    subjectTabsLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // Badges count unfinished work only, so they are hidden on this tab.
                hideCountBadges();
                break;
            case R.id.text_unfinished:
                if (unfinishedTab.isSelected()) {
                    return;
                }
                finishedTab.setSelected(false);
                unfinishedTab.setSelected(true);
                unfinishedTab.setBackgroundResource(R.drawable.sp_normal_button_bg_shape);
                unfinishedTab.setTextColor(getResources().getColor(R.color.common_text_white));
                finishedTab.setTextColor(getResources().getColor(R.color.common_text_blue_dark));
                finishedTab.setBackground(null);
                pageNo = 1;
                statusType = 0;//作业完成状态：1已完成，0未完成
                if (unfinishedTab.getTag().equals(getString(R.string.subject_math))) {
                    mathText.setSelected(false);
                    findViewById(R.id.llv_math_subject).performClick();
                } else if (unfinishedTab.getTag().equals(getString(R.string.subject_english))) {
                    englishText.setSelected(false);
                    findViewById(R.id.llv_english_subject).performClick();
                } else if (unfinishedTab.getTag().equals(getString(R.string.subject_chinese))) {
                    chineseText.setSelected(false);
                    findViewById(R.id.llv_chinese_subject).performClick();
                } else {
                    Logger.log(logTag, "business_no_finish");
                    subjectTabsLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // Back on unfinished, the badges are redrawn from the stored counts without a new
                // request.
                updateSubjectBadges();
                break;
            case R.id.llv_back:
                finish();
                break;
            case R.id.image_emtpy:
                startActivity(new Intent(context, SelfTeacherInfoActivity.class));
                break;
            case R.id.img_header_line_online:
                // The icon's selected state decides: if it is selected, the kicked dialog is shown
                // with the server time; otherwise the account goes online.
                if (onlineSwitchIcon.isSelected()) {
                    checkServerTime(true);
                } else {
                    //请求设置上下线
                    setOnlineStatus(1);
                }
                break;
            case R.id.math_msg_notify_ly:
                startActivity(new Intent(context, LineMessageActivity.class));
                break;
            case R.id.text_join_other_device:
                startActivity(new Intent(context, RoleSelectActivity.class));
                break;
            case R.id.llv_popup_trigger:
                // The popup's mark follows the label text, so the label last set by
                // loadOnlineStatus or setOnlineStatus decides which option shows as chosen.
                if (getString(R.string.online_setting_online).equals(statusText.getText())) {
                    popupOnlineIcon.setVisibility(View.VISIBLE);
                    popupOfflineIcon.setVisibility(View.GONE);
                } else {
                    popupOnlineIcon.setVisibility(View.GONE);
                    popupOfflineIcon.setVisibility(View.VISIBLE);
                }
                // The window is dimmed to 0.6 while the popup shows; the dismiss listener set in
                // initViews restores 1.
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                windowParams.alpha = .6f;
                getWindow().setAttributes(windowParams);
                break;
            case R.id.text_history_tasks:
                Intent intent = new Intent(context, SelfLineHwHistoryActivity.class);
                // classId is never set in teacher mode, so there it stays empty.
                intent.putExtra("classId", classId);
                startActivity(intent);
                break;
            case R.id.text_cancel_dialog:
                popupWindow.dismiss();
                break;
            case R.id.text_sure_online_setting:
                setOnlineStatus(1);
                break;
            case R.id.text_sure_offline_setting:
                setOnlineStatus(0);
                break;
            // Each subject case sets currentSubject and both tab tags, highlights its own text and
            // indicator, dims the other two, and loads page 1 in the current status.
            case R.id.llv_math_subject:
                if (mathText.isSelected()) {
                    return;
                }
                currentSubject = getString(R.string.subject_math);
                unfinishedTab.setTag(currentSubject);
                finishedTab.setTag(currentSubject);
                chineseText.setSelected(false);
                mathText.setSelected(true);
                englishText.setSelected(false);
                chineseIndicator.setVisibility(View.INVISIBLE);
                englishIndicator.setVisibility(View.INVISIBLE);
                mathIndicator.setVisibility(View.VISIBLE);
                chineseText.setTextColor(getResources().getColor(R.color.common_text_gray_light));
                englishText.setTextColor(getResources().getColor(R.color.common_text_gray_light));
                mathText.setTextColor(getResources().getColor(R.color.common_text_blue_dark));
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadHomeworkList("shuxue");
                break;
            case R.id.llv_english_subject:
                if (englishText.isSelected()) {
                    return;
                }
                currentSubject = getString(R.string.subject_english);
                unfinishedTab.setTag(currentSubject);
                finishedTab.setTag(currentSubject);
                chineseText.setSelected(false);
                mathText.setSelected(false);
                englishText.setSelected(true);
                mathIndicator.setVisibility(View.INVISIBLE);
                englishIndicator.setVisibility(View.VISIBLE);
                chineseIndicator.setVisibility(View.INVISIBLE);
                chineseText.setTextColor(getResources().getColor(R.color.common_text_gray_light));
                englishText.setTextColor(getResources().getColor(R.color.common_text_blue_dark));
                mathText.setTextColor(getResources().getColor(R.color.common_text_gray_light));
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadHomeworkList("yingyu");
                break;
            case R.id.llv_chinese_subject:
                if (chineseText.isSelected()) {
                    return;
                }
                currentSubject = getString(R.string.subject_chinese);
                unfinishedTab.setTag(currentSubject);
                finishedTab.setTag(currentSubject);
                chineseText.setSelected(true);
                mathText.setSelected(false);
                englishText.setSelected(false);
                chineseIndicator.setVisibility(View.VISIBLE);
                englishIndicator.setVisibility(View.INVISIBLE);
                mathIndicator.setVisibility(View.INVISIBLE);
                chineseText.setTextColor(getResources().getColor(R.color.common_text_blue_dark));
                englishText.setTextColor(getResources().getColor(R.color.common_text_gray_light));
                mathText.setTextColor(getResources().getColor(R.color.common_text_gray_light));
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadHomeworkList("yuwen");
                break;
            default:
                break;
        }
    }

    /**
     * Any non-null event refreshes the unread-message dot from MessageDataUtil; the event's
     * contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent baseEvent) {
        Logger.log(logTag, "onBusEvent: object = " + baseEvent);
        if (baseEvent != null) {
            if (MessageDataUtil.hasUnreadMessages()) {
                messageDot.setVisibility(View.VISIBLE);
            } else {
                messageDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_business);
        context = this;
        EventBus.getDefault().register(this);
        initViews();
        SSApplication.finishActivity("WXEntryActivity");
        if (teacherMode) {
            noClassLayout.setVisibility(View.GONE);
            chineseText.setSelected(false);
            loadTeacherSubjects();
        } else {
            loadStudentClasses();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and empties all three static caches, so their data does not
        // outlive this screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        clearCachedHomework(getString(R.string.subject_chinese));
        clearCachedHomework(getString(R.string.subject_math));
        clearCachedHomework(getString(R.string.subject_english));
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkServerTime(false);
        if (MessageDataUtil.hasUnreadMessages()) {
            messageDot.setVisibility(View.VISIBLE);
        } else {
            messageDot.setVisibility(View.GONE);
        }
        loadOnlineStatus(false);
        loadSubjectCounts();
        // Resetting paging and push loading makes each return show the list from its first page.
        pageNo = 1;
        recyclerView.setPushRefreshEnable(true);
        loadHomeworkList("onResume");
    }
}
