/*
 * Runs the preview-practice screen for one child: three subject tabs, a version picker for a
 * subject with no version yet, and otherwise a header with two lists of units split by semester.
 * onResume reads the child's service list from SSApplication, picks a subject and clicks its tab.
 * The tab resets version and grade and calls loadVersionStatus, whose reply leads either to
 * loadVersions (the picker) or to loadUnitExercises (the unit lists shown by showHomeData).
 * Choosing a version and pressing submit calls submitVersion, which calls loadVersionStatus again
 * so the screen moves on to the unit lists. selectedSubject, selectedVersion and selectedGrade are
 * shared by the tabs, both adapters, the handler and the requests.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PreviewPractiseHomeData;
import com.bralavio.fullparent.Parent.Data.PreviewPractiseRecyclePopData;
import com.bralavio.fullparent.Parent.Data.PreviewPractiseSubjectData;
import com.bralavio.fullparent.Parent.Data.ServiceDetail;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.RoundImageView;

import app.adapter2.VideoAdapter;
import org.greenrobot.eventbus.EventBus;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预习练
 */
public class PreviewPractiseActivity extends BaseActivity {
    /**
     * Used as the log tag for each request here and as the source tag given to the popup's
     * VideoAdapter.
     */
    private String logTag = PreviewPractiseActivity.class.getSimpleName();
    /**
     * Holds the activity itself so anonymous listeners and the inner adapters can reach resources
     * and start activities.
     */
    private Context hostContext;
    /**
     * Empty until checkServiceSubjects picks one; the requests that send "subject" and every tab
     * comparison read this value.
     */
    private String selectedSubject = "";
    /**
     * Version type from the last loadVersionStatus reply; showHomeData shows the switch-version
     * layout only when it is 1, which is also the value before any reply.
     */
    private int versionType = 1;
    private RelativeLayout emptyLayout;
    /**
     * Filled by loadVersions with one entry per item of the reply's list; showVersionList searches
     * it for the selected subject.
     */
    private List<PreviewPractiseSubjectData> subjectList = new ArrayList<>();

    private ImageView backButton, firstIndicator, secondIndicator, thirdIndicator;
    private RelativeLayout firstSubjectLayout, secondSubjectLayout, thirdSubjectLayout, noDataLayout;
    private TextView firstSubjectText, secondSubjectText, thirdSubjectText, firstVersionText, secondVersionText, thirdVersionText, submitButton;
    private RecyclerView versionRecycler, listRecycler, firstTermRecycler, secondTermRecycler;
    private NestedScrollView contentScroll;

    /**
     * -1 means no version chosen: the submit guard, submitVersion and VersionAdapter all test for
     * it, and the handler picks the disabled submit background for it.
     */
    private int selectedVersion = -1;
    /**
     * Set to the first distinct grade by loadVersions or to the loaded grade by showHomeData; each
     * tab click clears it, and submit does nothing while it is empty.
     */
    private String selectedGrade = "";

    //header
    private RoundImageView avatarImage;
    private LinearLayout materialLayout;
    private RelativeLayout trialLayout;
    private TextView childNameView, versionGradeText;
    /**
     * Two instances of one adapter: the first holds units whose semester matches
     * wrong_book_year_text, the second all remaining units.
     */
    private ExerciseAdapter firstTermAdapter, secondTermAdapter;

    /**
     * Replaced as a whole on each successful loadUnitExercises; the material click and unit clicks
     * read it at click time, so they use the latest load.
     */
    private PreviewPractiseHomeData homeData = new PreviewPractiseHomeData();
    /**
     * The same list object the popup adapter holds, so clearing and refilling it and then
     * notifying is how the popup shows another unit's videos.
     */
    private List<WrongBookDataV1.videoLinkVoListBean> videoList;
    private VideoAdapter popupAdapter;

    //popWindow
    private View contentView;
    /**
     * Shared window attributes: alpha drops to 0.6 when the popup opens and goes back to 1 in the
     * dismiss listener.
     */
    private WindowManager.LayoutParams windowParams;
    private PopupWindow popupWindow;

    /**
     * Receives message 2001, sent whenever selectedVersion is reset or tapped, to swap the submit
     * background; it reads selectedVersion when the message is handled, not when it was sent.
     */
    private Handler handler;
    /**
     * These flags gate the tab clicks; checkServiceSubjects only ever sets them to true, so a flag
     * once set stays set for this activity.
     */
    private boolean hasFirstSubject = false, hasSecondSubject = false, hasThirdSubject = false;
    /**
     * The default 3 counts as "not 1", so a subject without a matching service entry keeps its
     * version label visible.
     */
    private int firstSubjectType = 3, secondSubjectType = 3, thirdSubjectType = 3;
    /**
     * At most one prompt dialog is kept here; showHomeData dismisses and drops the old one before
     * building another.
     */
    private Dialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previewpractise);
        hostContext = this;
        // Root view of the content frame; the popup is anchored to it when shown at the bottom.
        contentView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        // Created in onCreate on the main thread, so its messages are handled on the UI thread
        // where changing submitButton is allowed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A version above -1 gets the active background; -1 gets the disabled one,
                // matching the submit guard.
                if (msg.what == 2001) {
                    if (selectedVersion > -1) {
                        submitButton.setBackground(hostContext.getResources().getDrawable(R.drawable.bg_blue_22_submit));
                    } else {
                        submitButton.setBackground(hostContext.getResources().getDrawable(R.drawable.bg_blue_22_submit_false));
                    }
                }
            }
        };
        // Views must be looked up before bindListeners attaches listeners to them.
        initViews();
        bindListeners();
    }

    private void initViews() {
        backButton = findViewById(R.id.button_previewpractise_back);
        firstSubjectLayout = findViewById(R.id.layout_subject_first);
        secondSubjectLayout = findViewById(R.id.layout_subject_second);
        thirdSubjectLayout = findViewById(R.id.layout_subject_third);
        firstSubjectText = findViewById(R.id.text_subject_first);
        secondSubjectText = findViewById(R.id.text_subject_second);
        thirdSubjectText = findViewById(R.id.text_subject_third);
        firstVersionText = findViewById(R.id.text_version_first);
        secondVersionText = findViewById(R.id.text_version_second);
        thirdVersionText = findViewById(R.id.text_version_third);
        firstIndicator = findViewById(R.id.indicate_subject_first);
        secondIndicator = findViewById(R.id.indicate_subject_second);
        thirdIndicator = findViewById(R.id.indicate_subject_third);

        noDataLayout = findViewById(R.id.layout_nodata);
        versionRecycler = findViewById(R.id.recycler_version);
        submitButton = findViewById(R.id.btn_submit);
        listRecycler = findViewById(R.id.recycler_exercises);
        contentScroll = findViewById(R.id.nestedScrollView);
        //header
        firstTermRecycler = findViewById(R.id.recycler_exercises_firstterm);
        firstTermRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Both adapters start on the same initial exercise list; showHomeData later gives each its
        // own filtered list through replaceItems.
        firstTermAdapter = new ExerciseAdapter(hostContext, homeData.getExerciseList());
        firstTermRecycler.setAdapter(firstTermAdapter);
        secondTermRecycler = findViewById(R.id.recycler_exercises_secondterm);
        secondTermRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        secondTermAdapter = new ExerciseAdapter(hostContext, homeData.getExerciseList());
        secondTermRecycler.setAdapter(secondTermAdapter);
        avatarImage = findViewById(R.id.image_parent_profile);
        materialLayout = findViewById(R.id.layout_material_detials);
        trialLayout = findViewById(R.id.layout_trial);
        childNameView = findViewById(R.id.text_my_child_name);
        versionGradeText = findViewById(R.id.previewpractise_version);
        //popWindow
        emptyLayout = findViewById(R.id.empty_layout);
        // Built with contentView, but setContentView below swaps in the inflated popup layout; it
        // is neither focusable nor closed by outside touches, so the close control or onDestroy
        // dismisses it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        View popContentView = LayoutInflater.from(hostContext).inflate(R.layout.popup_collectvideo, null);
        popupWindow.setContentView(popContentView);
        popContentView.findViewById(R.id.pop_vipvideo_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        RecyclerView popupListView = popContentView.findViewById(R.id.recycle_vipvideo_list);
        popupListView.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.VERTICAL, false));
        // Restores full opacity however the popup closes, undoing the dimming applied when it was
        // shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        // Empty until a VIP-video entry with more than one video is tapped.
        videoList = new ArrayList<>();
        popupAdapter = new VideoAdapter(hostContext, videoList);
        popupAdapter.setSourceTag(logTag);
        popupListView.setAdapter(popupAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a unit or video screen re-reads the service list
        // and reloads the selected subject; updateSubjectTabs then repaints the tabs.
        checkServiceSubjects();
        updateSubjectTabs();
    }

    /**
     * 科目选项卡
     */
    private void checkServiceSubjects() {
        // Copies into a local list so that a missing child or missing service list simply means no
        // entries.
        List<ServiceDetail> serverList = new ArrayList<>();
        if (SSApplication.getChildInfo() != null && SSApplication.getChildInfo().getServerList() != null) {
            serverList.addAll(SSApplication.getChildInfo().getServerList());
        }
        // Each entry whose subject matches one of the three subject strings stores its type, and
        // type 1 marks that subject available; other subjects are ignored. With duplicate entries
        // the last type wins, but any type-1 entry leaves the flag set.
        for (ServiceDetail serviceDetail : serverList) {
            if (serviceDetail.getSubject().equals(hostContext.getResources().getString(R.string.subject_first))) {
                firstSubjectType = serviceDetail.getType();
                if (firstSubjectType == 1) {
                    hasFirstSubject = true;
                }
            } else if (serviceDetail.getSubject().equals(hostContext.getResources().getString(R.string.subject_second))) {
                secondSubjectType = serviceDetail.getType();
                if (secondSubjectType == 1) {
                    hasSecondSubject = true;
                }
            } else if (serviceDetail.getSubject().equals(hostContext.getResources().getString(R.string.subject_third))) {
                thirdSubjectType = serviceDetail.getType();
                if (thirdSubjectType == 1) {
                    hasThirdSubject = true;
                }
            }
        }
        // Picks a subject only while none is set, so later resumes keep the user's tab;
        // availability is checked in the order first, second, third.
        if (TextUtils.isEmpty(selectedSubject)) {
            if (hasFirstSubject) {
                selectedSubject = hostContext.getResources().getString(R.string.subject_first);
            } else if (hasSecondSubject) {
                selectedSubject = hostContext.getResources().getString(R.string.subject_second);
            } else if (hasThirdSubject) {
                selectedSubject = hostContext.getResources().getString(R.string.subject_third);
            }
            // With no available subject the first one is still selected, but its tab click below
            // does nothing because hasFirstSubject is false, so no data is requested.
            if (TextUtils.isEmpty(selectedSubject)) {
                selectedSubject = hostContext.getResources().getString(R.string.subject_first);
            }
        }
        // Going through performClick reuses the tab listener, which resets version and grade,
        // repaints and calls loadVersionStatus when the flag allows.
        if (selectedSubject.equals(hostContext.getResources().getString(R.string.subject_first))) {
            firstSubjectLayout.performClick();
        } else if (selectedSubject.equals(hostContext.getResources().getString(R.string.subject_second))) {
            secondSubjectLayout.performClick();
        } else if (selectedSubject.equals(hostContext.getResources().getString(R.string.subject_third))) {
            thirdSubjectLayout.performClick();
        }
    }

    private void updateSubjectTabs() {
        // Resets all three version labels to grey and visible before each subject's type decides
        // whether its label is hidden.
        firstVersionText.setTextColor(getResources().getColor(R.color.text_color_666));
        secondVersionText.setTextColor(getResources().getColor(R.color.text_color_666));
        thirdVersionText.setTextColor(getResources().getColor(R.color.text_color_666));
        firstVersionText.setVisibility(View.VISIBLE);
        secondVersionText.setVisibility(View.VISIBLE);
        thirdVersionText.setVisibility(View.VISIBLE);

        // Type 1 hides the label; any other type shows the class_status_two text.
        if (firstSubjectType == 1) {
            firstVersionText.setVisibility(View.GONE);
        } else {
            firstVersionText.setVisibility(View.VISIBLE);
            if (firstSubjectType == 2) {
                firstVersionText.setText(hostContext.getResources().getString(R.string.class_status_two));
            } else {
                firstVersionText.setText(hostContext.getResources().getString(R.string.class_status_two));
            }
        }
        if (secondSubjectType == 1) {
            secondVersionText.setVisibility(View.GONE);
        } else {
            secondVersionText.setVisibility(View.VISIBLE);
            if (secondSubjectType == 2) {
                secondVersionText.setText(hostContext.getResources().getString(R.string.class_status_two));
            } else {
                secondVersionText.setText(hostContext.getResources().getString(R.string.class_status_two));
            }
        }
        if (thirdSubjectType == 1) {
            thirdVersionText.setVisibility(View.GONE);
        } else {
            thirdVersionText.setVisibility(View.VISIBLE);
            if (thirdSubjectType == 2) {
                thirdVersionText.setText(hostContext.getResources().getString(R.string.class_status_two));
            } else {
                thirdVersionText.setText(hostContext.getResources().getString(R.string.class_status_two));
            }
        }

        // Compares against the subject_tab strings, the ones the tab listeners store. The matching
        // tab gets its selected background, blue text and a visible indicator, the others the
        // normal look; if nothing matches, backgrounds and indicators stay as they were.
        if (selectedSubject.equals(getResources().getString(R.string.subject_tab_first))) {
            firstVersionText.setTextColor(getResources().getColor(R.color.bg_general_blue));
            firstSubjectLayout.setBackground(hostContext.getResources().getDrawable(R.drawable.bg_subject_selected_one));
            secondSubjectLayout.setBackground(hostContext.getResources().getDrawable(R.drawable.bg_subject_normal_one));
            thirdSubjectLayout.setBackground(hostContext.getResources().getDrawable(R.drawable.bg_subject_normal_three));
            firstSubjectText.setTextColor(getResources().getColor(R.color.bg_general_blue));
            secondSubjectText.setTextColor(getResources().getColor(R.color.text_color_666));
            thirdSubjectText.setTextColor(getResources().getColor(R.color.text_color_666));
            firstIndicator.setVisibility(View.VISIBLE);
            secondIndicator.setVisibility(View.INVISIBLE);
            thirdIndicator.setVisibility(View.INVISIBLE);
        } else if (selectedSubject.equals(getResources().getString(R.string.subject_tab_second))) {
            secondVersionText.setTextColor(getResources().getColor(R.color.bg_general_blue));
            secondSubjectLayout.setBackground(hostContext.getResources().getDrawable(R.drawable.bg_subject_selected_two));
            firstSubjectLayout.setBackground(hostContext.getResources().getDrawable(R.drawable.bg_subject_normal_two));
            thirdSubjectLayout.setBackground(hostContext.getResources().getDrawable(R.drawable.bg_subject_normal_three));
            secondSubjectText.setTextColor(getResources().getColor(R.color.bg_general_blue));
            firstSubjectText.setTextColor(getResources().getColor(R.color.text_color_666));
            thirdSubjectText.setTextColor(getResources().getColor(R.color.text_color_666));
            secondIndicator.setVisibility(View.VISIBLE);
            firstIndicator.setVisibility(View.INVISIBLE);
            thirdIndicator.setVisibility(View.INVISIBLE);
        } else if (selectedSubject.equals(getResources().getString(R.string.subject_tab_third))) {
            thirdVersionText.setTextColor(getResources().getColor(R.color.bg_general_blue));
            thirdSubjectLayout.setBackground(hostContext.getResources().getDrawable(R.drawable.bg_subject_selected_three));
            firstSubjectLayout.setBackground(hostContext.getResources().getDrawable(R.drawable.bg_subject_normal_two));
            secondSubjectLayout.setBackground(hostContext.getResources().getDrawable(R.drawable.bg_subject_normal_one));
            thirdSubjectText.setTextColor(getResources().getColor(R.color.bg_general_blue));
            firstSubjectText.setTextColor(getResources().getColor(R.color.text_color_666));
            secondSubjectText.setTextColor(getResources().getColor(R.color.text_color_666));
            thirdIndicator.setVisibility(View.VISIBLE);
            firstIndicator.setVisibility(View.INVISIBLE);
            secondIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the selected subject's units and header. Success replaces homeData from the reply's
     * "list" member and shows it; any other reply shows the empty layout with the server's
     * message.
     */
    private void loadUnitExercises() {
        showLoadingText("");
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("vipId", UserPrefs.getVipId());
        stringMap.put("subject", selectedSubject);
        Logger.log(logTag, "prevUnitExercise-map=" + stringMap.toString());
        ApiClient.getInstance().getService().getPreviewPrevUnitExercise(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(stringMap))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult result) throws Exception {
                JsonElement resultData = result.getData();
                Logger.log(logTag, "prevUnitExercise=" + result.getData().toString());
                // The data must be a non-null JSON object before its "list" member is read.
                if (result.getStatus().equals("success") && resultData != null && !resultData.isJsonNull() && resultData.isJsonObject()) {
                    emptyLayout.setVisibility(View.GONE);
                    homeData = BaseActivity.gson.fromJson(result.getData().get("list"), PreviewPractiseHomeData.class);
                    showHomeData();
                } else {
                    // The server's own message is shown, then the empty layout covers the content.
                    ToastUtils.showToast(hostContext, result.getMsg());
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // 更新科目选项卡
                updateSubjectTabs();
                dismissLoading();
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                // 更新科目选项卡
                updateSubjectTabs();
                dismissLoading();
                Logger.log(logTag, "prevUnitExercise accept: throwable = " + throwable.getMessage());
                ToastUtils.showToast(hostContext, getString(R.string.error_no_connected));
            }
        });
    }

    /**
     * Fetches grade and version options for all subjects; unlike the other requests it sends no
     * subject, and showVersionList does the filtering.
     */
    private void loadVersions() {
        showLoadingText("");
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("vipId", UserPrefs.getVipId());
        Logger.log(logTag, "getVersionPre-map=" + stringMap.toString());
        ApiClient.getInstance().getService().getPreviewVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(stringMap)).
                compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult result) throws Exception {
                JsonElement resultData = result.getData();
                Logger.log(logTag, "getVersionPre=" + result.getData().toString());
                if (result.getStatus().equals("success") && resultData != null && !resultData.isJsonNull() && resultData.isJsonObject()) {
                    JsonArray listData = result.getData().get("list").getAsJsonArray();
                    subjectList.clear();
                    List<String> stringList = new ArrayList<>();
                    // Collects distinct grades in first-seen order across all subjects. Example:
                    // subjects with grades [G1, G2] and [G2, G3] give [G1, G2, G3], so G1 becomes
                    // selectedGrade.
                    for (JsonElement jsonElement : listData) {
                        PreviewPractiseSubjectData bean = BaseActivity.gson.fromJson(jsonElement, PreviewPractiseSubjectData.class);
                        for (PreviewPractiseSubjectData.gradeInfoListBean gradeInfoListBean : bean.getGradeInfoList()) {
                            if (!stringList.contains(gradeInfoListBean.getGrade())) {
                                stringList.add(gradeInfoListBean.getGrade());
                            }
                        }
                        subjectList.add(bean);
                    }
                    //显示对应科目的年级版本列表
                    selectedGrade = stringList.get(0);
                    // Rebuilds the picker for the current subject and grade, which also resets the
                    // chosen version to none.
                    showVersionList(selectedGrade);
                } else {
                    ToastUtils.showToast(hostContext, getString(R.string.error_parsing));
                }
                dismissLoading();
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                dismissLoading();
                Logger.log(logTag, "getVersionPre accept: throwable = " + throwable.getMessage());
                ToastUtils.showToast(hostContext, getString(R.string.error_no_connected_version));
            }
        });
    }

    /**
     * Asks whether the selected subject already has a version; it shows no loading indicator
     * itself, the follow-up loads do.
     */
    private void loadVersionStatus() {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("vipId", UserPrefs.getVipId());
        stringMap.put("subject", selectedSubject);
        Logger.log(logTag, "getVersionStatusPre-map=" + stringMap.toString());
        ApiClient.getInstance().getService().getPreviewVersionStatus(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(stringMap))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult result) throws Exception {
                Logger.log(logTag, "getVersionStatusPre=" + result.toString());
                // Version type 0 switches to the picker and marks the current tab's label with
                // class_version_choose before loading options; any other value goes straight to
                // the unit lists.
                if (result.getStatus().equals("success")) {
                    PreviewPractiseRecyclePopData resultData = BaseActivity.gson.fromJson(result.getData().get("list"), PreviewPractiseRecyclePopData.class);
                    // Stored before loadUnitExercises runs, so showHomeData sees this reply's type
                    // when it decides on the switch-version layout.
                    versionType = resultData.getVersionType();
                    emptyLayout.setVisibility(View.GONE);
                    if (resultData.getVersionType() == 0) {
                        // 显示版本选择布局
                        noDataLayout.setVisibility(View.VISIBLE);
                        contentScroll.setVisibility(View.GONE);
                        if (selectedSubject.equals(hostContext.getResources().getString(R.string.subject_first))) {
                            firstVersionText.setVisibility(View.VISIBLE);
                            firstVersionText.setText(hostContext.getResources().getString(R.string.class_version_choose));
                        } else if (selectedSubject.equals(hostContext.getResources().getString(R.string.subject_second))) {
                            secondVersionText.setVisibility(View.VISIBLE);
                            secondVersionText.setText(hostContext.getResources().getString(R.string.class_version_choose));
                        } else if (selectedSubject.equals(hostContext.getResources().getString(R.string.subject_third))) {
                            thirdVersionText.setVisibility(View.VISIBLE);
                            thirdVersionText.setText(hostContext.getResources().getString(R.string.class_version_choose));
                        }
                        loadVersions();
                    } else {
                        loadUnitExercises();
                    }
                } else {
                    // A non-success reply leaves the current layouts as they are and only shows a
                    // toast.
                    ToastUtils.showToast(hostContext, getResources().getString(R.string.get_version_list_error));
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                Logger.log(logTag, "getVersionStatusPre accept: throwable = " + throwable.getMessage());
                ToastUtils.showToast(hostContext, getString(R.string.check_net_toast));
            }
        });
    }

    private void bindListeners() {
        // Switches back to the picker for the current subject with the same steps
        // loadVersionStatus takes for type 0, without asking the server first; the finish prompt's
        // second button reuses this through performClick.
        trialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换版本
                noDataLayout.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.GONE);
                if (selectedSubject.equals(hostContext.getResources().getString(R.string.subject_first))) {
                    firstVersionText.setVisibility(View.VISIBLE);
                    firstVersionText.setText(hostContext.getResources().getString(R.string.class_version_choose));
                } else if (selectedSubject.equals(hostContext.getResources().getString(R.string.subject_second))) {
                    secondVersionText.setVisibility(View.VISIBLE);
                    secondVersionText.setText(hostContext.getResources().getString(R.string.class_version_choose));
                } else if (selectedSubject.equals(hostContext.getResources().getString(R.string.subject_third))) {
                    thirdVersionText.setVisibility(View.VISIBLE);
                    thirdVersionText.setText(hostContext.getResources().getString(R.string.class_version_choose));
                }
                loadVersions();
            }
        });
        materialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the material link in whatever app handles ACTION_VIEW; the layout is only
                // visible when showHomeData found a non-empty link.
                Uri uri = Uri.parse(homeData.getMaterialLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs both a chosen version and a grade; otherwise the tap is ignored without
                // feedback.
                if (selectedVersion > -1 && !TextUtils.isEmpty(selectedGrade)) {
                    submitVersion();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Taps on unavailable subjects are ignored. An allowed tap stores the subject, clears
        // version and grade so the picker starts fresh, repaints the tabs, then asks for the
        // version status.
        firstSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasFirstSubject) {
                    selectedSubject = getResources().getString(R.string.subject_tab_first);
                    selectedVersion = -1;
                    selectedGrade = "";
                    updateSubjectTabs();
                    loadVersionStatus();
                }
            }
        });
        secondSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasSecondSubject) {
                    selectedSubject = getResources().getString(R.string.subject_tab_second);
                    selectedVersion = -1;
                    selectedGrade = "";
                    updateSubjectTabs();
                    loadVersionStatus();
                }
            }
        });
        thirdSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasThirdSubject) {
                    selectedSubject = getResources().getString(R.string.subject_tab_third);
                    selectedVersion = -1;
                    selectedGrade = "";
                    updateSubjectTabs();
                    loadVersionStatus();
                }
            }
        });
    }

    /**
     * Fills the unit screen from homeData; it is reached only after a successful
     * loadUnitExercises.
     */
    private void showHomeData() {
        noDataLayout.setVisibility(View.GONE);
        contentScroll.setVisibility(View.VISIBLE);
        // The fields now follow the loaded data; if the picker is opened again, showVersionList
        // resets the version to -1.
        selectedVersion = homeData.getVersion();
        selectedGrade = homeData.getGrade();
        if (homeData.getMaterialLink() != null && !homeData.getMaterialLink().equals("")) {
            materialLayout.setVisibility(View.VISIBLE);
        } else {
            materialLayout.setVisibility(View.GONE);
        }

        // The switch-version layout appears only for version type 1 from the last status reply.
        if (versionType == 1) {
            trialLayout.setVisibility(View.VISIBLE);
        } else {
            trialLayout.setVisibility(View.GONE);
        }

        Logger.log(logTag, "SSApplication.getCurrentChild().getImgUrl()=" + SSApplication.getChildInfo().getImgUrl());
        com.bralavio.fullparent.Utils.ImageLoader.loadImage(hostContext, SSApplication.getChildInfo().getImgUrl(), avatarImage);
        childNameView.setText(SSApplication.getChildInfo().getChildName());
        // Shown as the version string, a dash, then the grade; for version V and grade G the
        // header reads "V-G".
        versionGradeText.setText(homeData.getVersionStr() + "-" + homeData.getGrade());
        List<PreviewPractiseHomeData.exerciseListBean> firstList = new ArrayList<>();
        List<PreviewPractiseHomeData.exerciseListBean> secondList = new ArrayList<>();
        // Units whose semester equals wrong_book_year_text go to the first-term list; every other
        // semester goes to the second, both in reply order.
        for (PreviewPractiseHomeData.exerciseListBean exerciseListBean : homeData.getExerciseList()) {
            if (exerciseListBean.getSemester().equals(getString(R.string.wrong_book_year_text))) {
                firstList.add(exerciseListBean);
            } else {
                secondList.add(exerciseListBean);
            }
        }
        firstTermAdapter.replaceItems(firstList);
        secondTermAdapter.replaceItems(secondList);

        // When the reply says all units are finished, a prompt offers two actions: its first
        // button reloads the version status, its second acts like tapping the switch-version
        // layout. Each button dismisses and clears the dialog before acting, so a later
        // showHomeData starts with no dialog.
        if (homeData.isIfFinishAll()) {
            if (promptDialog != null) {
                if (promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                promptDialog = null;
            }
            promptDialog = DialogHelper.createAnnouncementDialog(hostContext, getString(R.string.last_prompt), getString(R.string.prompt), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (promptDialog != null) {
                        if (promptDialog.isShowing()) {
                            promptDialog.dismiss();
                        }
                        promptDialog = null;
                    }
                    loadVersionStatus();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (promptDialog != null) {
                        if (promptDialog.isShowing()) {
                            promptDialog.dismiss();
                        }
                        promptDialog = null;
                    }
                    trialLayout.performClick();
                }
            });
            // Shown only if the helper returned a dialog that is not already on screen.
            if (promptDialog != null) {
                if (!promptDialog.isShowing()) {
                    promptDialog.show();
                }
            }
        }
    }

    /**
     * Row adapter for units: convertItemExtra sets what a row shows and convertItem attaches its
     * click handlers.
     */
    private class ExerciseAdapter extends BaseRecyclerAdapter<PreviewPractiseHomeData.exerciseListBean> {
        public ExerciseAdapter(Context activity, List<PreviewPractiseHomeData.exerciseListBean> datas) {
            super(activity, R.layout.list_item_previewlist, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PreviewPractiseHomeData.exerciseListBean entity, int position) {
            // Units flagged as not pushing questions hide the unit row, status area and button,
            // leaving the name and the video entries.
            if (entity.isNotPushQuestion()) {
                holder.setVisibility(R.id.layout_unit, View.GONE);
                holder.setVisibility(R.id.layout_status, View.GONE);
                holder.setVisibility(R.id.layout_button2, View.GONE);
            } else {
                holder.setVisibility(R.id.layout_unit, View.VISIBLE);
                holder.setVisibility(R.id.layout_button2, View.VISIBLE);
                // Status 0 shows the not-practised label with the practice icon and the do-it
                // control; 1 shows complete with the status area hidden; 2 and 3 hide the do-it
                // control and show practise or scroll with their icons; other values fall back to
                // practise.
                switch (entity.getUnitStatus()) {
                    case 0:
                        holder.setVisibility(R.id.layout_status, View.VISIBLE);
                        holder.setVisibility(R.id.tv_doit, View.VISIBLE);
                        holder.setText(R.id.layout_button2, getResources().getString(R.string.tv_not_practised));
                        holder.setTextColorRes(R.id.layout_button2, hostContext, R.color.text_tag_10);
                        holder.setImageResource(R.id.img_statusicon, R.drawable.img_icon_practice);
                        break;
                    case 1:
                        holder.setVisibility(R.id.layout_status, View.GONE);
                        holder.setVisibility(R.id.tv_doit, View.VISIBLE);
                        holder.setText(R.id.layout_button2, getResources().getString(R.string.tv_complete));
                        holder.setTextColorRes(R.id.layout_button2, hostContext, R.color.text_tag_15);
                        break;
                    case 2:
                        holder.setVisibility(R.id.layout_status, View.VISIBLE);
                        holder.setVisibility(R.id.tv_doit, View.GONE);
                        holder.setText(R.id.layout_button2, getResources().getString(R.string.tv_practise));
                        holder.setTextColorRes(R.id.layout_button2, hostContext, R.color.text_tag_10);
                        holder.setImageResource(R.id.img_statusicon, R.drawable.img_icon_doit);
                        break;
                    case 3:
                        holder.setVisibility(R.id.layout_status, View.VISIBLE);
                        holder.setVisibility(R.id.tv_doit, View.GONE);
                        holder.setText(R.id.layout_button2, getResources().getString(R.string.tv_scroll));
                        holder.setTextColorRes(R.id.layout_button2, hostContext, R.color.bg_general_blue);
                        holder.setTextColorRes(R.id.layout_button2, hostContext, R.color.text_tag_10);
                        holder.setImageResource(R.id.img_statusicon, R.drawable.img_icon_scroll);
                        break;
                    default:
                        holder.setVisibility(R.id.layout_status, View.VISIBLE);
                        holder.setText(R.id.layout_button2, getResources().getString(R.string.tv_practise));
                        holder.setTextColorRes(R.id.layout_button2, hostContext, R.color.text_tag_10);
                        holder.setImageResource(R.id.img_statusicon, R.drawable.img_icon_doit);
                        break;
                }
            }
            holder.setText(R.id.text_unitname, entity.getUnitName());
            // The official-video entry appears when the link list has entries; the VIP entry needs
            // a non-null, non-empty info list.
            if (entity.getVideoLinkList().size() > 0) {
                holder.setVisibility(R.id.extra_officialvideo_layout, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.extra_officialvideo_layout, View.GONE);
            }
            if (entity.getVideoInfos() != null && entity.getVideoInfos().size() > 0) {
                holder.setVisibility(R.id.extra_vipvideo_layout, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.extra_vipvideo_layout, View.GONE);
            }
        }

        /**
         * Swaps the backing list for the given one instead of copying into it, then redraws every
         * row.
         */
        public void replaceItems(List<PreviewPractiseHomeData.exerciseListBean> dataList) {
            this.data = dataList;
            notifyDataSetChanged();
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PreviewPractiseHomeData.exerciseListBean exercise, int position) {
            // Opens the unit's practice screen with the subject and homeData's version, grade and
            // inServer flag as extras, then posts a user event.
            holder.setViewClickListener(R.id.layout_unit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(PreviewPractiseActivity.this, PreviewPractiseDisplayActivity.class);
                    i.putExtra("unitName", exercise.getUnitName());
                    i.putExtra("subject", selectedSubject);
                    i.putExtra("unitId", exercise.getUnitId());
                    i.putExtra("version", homeData.getVersion());
                    i.putExtra("grade", homeData.getGrade());
                    i.putExtra("inServer", homeData.isInServer());
                    startActivity(i);
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_34", "T_2")));
                }
            });
            // Passes the whole unit serialised to JSON so the video screen can rebuild it.
            holder.setViewClickListener(R.id.extra_officialvideo_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PreviewPractiseActivity.this, PreviewPractiseVideoActivity.class);
                    intent.putExtra("title", exercise.getUnitName());
                    intent.putExtra("exerciseListBean", BaseActivity.gson.toJson(exercise));
                    startActivity(intent);
                }
            });
            // Updates the unit's status on the server and, on success, reloads the unit lists so
            // the row's new status is drawn; failures go only to ErrorConsumer.
            holder.setViewClickListener(R.id.tv_doit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_34", "T_3")));
                    Map<String, Object> map = new HashMap<>();
                    map.put("vipId", UserPrefs.getVipId());
                    map.put("unitId", exercise.getUnitId());
                    ApiClient.getInstance().getService().updatePrevUnitStatus(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                            .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult result) throws Exception {
                            if ("success".equals(result.getStatus())) {
                                loadUnitExercises();
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            super.onError(throwable);
                        }
                    });
                }
            });
            holder.setViewClickListener(R.id.extra_vipvideo_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single VIP video plays directly; otherwise the shared popup list is
                    // refilled and the popup opens at the bottom with the window dimmed, unless it
                    // is already showing.
                    if (exercise.getVideoInfos().size() == 1) {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_34", "T_4", exercise.getVideoInfos().get(0).getVideoName())));
                        Intent intent = new Intent(hostContext, MediaPlayActivity.class);
                        intent.putExtra("vedid_durction", (Serializable) exercise.getVideoInfos().get(0));
                        hostContext.startActivity(intent);
                    } else {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_34", "T_5")));
                        videoList.clear();
                        videoList.addAll(exercise.getVideoInfos());
                        popupAdapter.notifyDataSetChanged();
                        //展示弹窗
                        if (popupWindow != null && popupWindow.isShowing() != true) {
                            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                            windowParams.alpha = .6f;
                            getWindow().setAttributes(windowParams);
                        }
                    }
                }
            });
        }
    }


    /**
     * Version chips for the picker; binding a row can itself set selectedVersion, so the
     * highlighted chip and the value submit sends agree.
     */
    public class VersionAdapter extends BaseRecyclerAdapter<PreviewPractiseSubjectData.versionBean> {

        public VersionAdapter(Context activity, List<PreviewPractiseSubjectData.versionBean> datas) {
            super(activity, R.layout.list_item_classversion, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PreviewPractiseSubjectData.versionBean entity, int position) {
            holder.setText(R.id.text_version, entity.getVersionStr());
            // A row is highlighted when it is the chosen version, or when nothing is chosen and it
            // is the default. Example: versions 5 (default) and 7 with selectedVersion -1: binding
            // 5 highlights it and sets selectedVersion to 5, then 7 is compared with 5 and drawn
            // grey.
            if (!(selectedVersion == entity.getVersion() || (selectedVersion == -1 && entity.isDefaultVersion()))) {
                holder.setBackgroundRes(R.id.layout_version, R.drawable.bg_gray_94);
                holder.setTextColorRes(R.id.text_version, hostContext, jsc.kit.wheel.R.color.wheel_black);
            } else {
                selectedVersion = entity.getVersion();
                holder.setBackgroundRes(R.id.layout_version, R.drawable.bg_blue_23);
                holder.setTextColorRes(R.id.text_version, hostContext, R.color.bg_general_blue);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final PreviewPractiseSubjectData.versionBean item, int position) {
            // A tap stores the version, asks the handler to repaint the submit button and redraws
            // all chips so only the tapped one stays highlighted.
            holder.setViewClickListener(R.id.layout_version, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedVersion = item.getVersion();
                    handler.sendEmptyMessage(2001);
                    VersionAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    private void showVersionList(String grade) {
        // Reset to -1 before the list is built so VersionAdapter can fall back to the default
        // version while binding.
        selectedVersion = -1;
        handler.sendEmptyMessage(2001);
        List<PreviewPractiseSubjectData.versionBean> versionList = new ArrayList<>();
        // Only entries whose subject equals selectedSubject feed the list. If none match,
        // versionList stays empty and no version rows appear. Within the subject the given
        // grade's versions are shown, or the last grade's when the subject lacks that grade.
        for (PreviewPractiseSubjectData previewPractiseSubjectData : subjectList) {
            if (previewPractiseSubjectData.getSubject().equals(selectedSubject)) {
                for (PreviewPractiseSubjectData.gradeInfoListBean gradeInfoListBean : previewPractiseSubjectData.getGradeInfoList()) {
                    versionList = gradeInfoListBean.getVersionList();
                    Logger.log(logTag, "initShowVersion-versionBeanList=" + versionList.toString());
                    if (TextUtils.equals(grade, gradeInfoListBean.getGrade())) {
                        break;
                    }
                }
            }
        }
        // A fresh wrapping row layout and adapter are built on each call, so chips flow left to
        // right and wrap onto new lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(hostContext);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        versionRecycler.setLayoutManager(layoutManager);
        VersionAdapter versionAdapter = new VersionAdapter(hostContext, versionList);
        versionRecycler.setAdapter(versionAdapter);
    }


    //切换版本
    @SuppressLint("CheckResult")
    private void submitVersion() {
        // Sends vipId, version and subject; the grade appears only in the user event, not in the
        // request.
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("vipId", UserPrefs.getVipId());
        // Second guard after the button's: with no version a toast asks for one and nothing is
        // sent.
        if (selectedVersion != -1) {
            stringMap.put("version", selectedVersion);
        } else {
            ToastUtils.showToast(hostContext, "请选择版本");
            return;
        }
        stringMap.put("subject", selectedSubject);
        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_34", "T_1", selectedGrade + "+" + selectedVersion)));
        Logger.log(logTag, "setPrevVersion-map=" + stringMap.toString());
        ApiClient.getInstance().getService().setPrevVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(stringMap))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult result) throws Exception {
                Logger.log(logTag, "setClassVersion=" + result.toString());
                // Success reloads the status, which now leads to the unit lists; a failure reply
                // is only logged.
                if (result.getStatus().equals("success")) {
                    Logger.log(logTag, getResources().getString(R.string.put_classversion_success));
                    loadVersionStatus();
                } else {
                    Logger.log(logTag, getResources().getString(R.string.get_classversion_error));
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                Logger.log(logTag, "setPrevVersion accept: throwable = " + throwable.getMessage());
                ToastUtils.showToast(hostContext, getString(R.string.exception_no_connected));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving the activity's window; clearing the field
        // makes the show path's null check skip it afterwards.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

}
