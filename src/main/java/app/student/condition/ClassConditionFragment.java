/*
 * Shows a teacher's class study report: a header with the teacher and class names, a date range, a
 * subject switch, submission counts, a pie chart of the knowledge points with the most wrong
 * answers, and lists of those points grouped by mastery level. It also offers popups for picking a
 * class, choosing a date range on a month calendar, viewing students, and settings. onCreateView
 * inflates the views, builds the popups and wires the listeners through bindClickListeners and
 * initCalendarPopup, and onResume then starts the teacher info, class info, report and version
 * requests. The selected class, subject, report type and date strings are fields read by every
 * request builder. Controls that change them call loadClassInfo and, except for the two
 * report-type tabs, loadClassReport as well. The current class and subject are mirrored into the
 * app-wide SSApplication class data, which refreshClassName and restoreSubject read back on
 * resume.
 */
package app.student.condition;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ResponseResult;
import app.teacher.report.KnowledgePointAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Master.MasterTeacherBusinessNewActivity;
import com.bralavio.fullparent.Master.TeacherClassWrongNewActivity;
import com.bralavio.fullparent.Parent.Activity.ModifyPasswordActivity;
import com.bralavio.fullparent.Parent.Activity.RetrievePasswordActivity;
import com.bralavio.fullparent.Parent.Activity.WrongAndRevisionBookActivity;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.MonthCalendarWrongItemData;
import com.bralavio.fullparent.Parent.Data.PieCartNewEntity;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.Parent.View.MonthViewEx;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Activity.PushTopicActivity;
import com.bralavio.fullparent.Teacher.Activity.TeacherCustomActivity;
import com.bralavio.fullparent.Teacher.Activity.TeacherShellFishActivity;
import com.bralavio.fullparent.Teacher.Activity.TeacherStudentActivity;
import com.bralavio.fullparent.Teacher.Data.ClassReportData;
import com.bralavio.fullparent.Teacher.Data.Classinfo;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.UpdateActivity;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CommenUtil;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PieChartViewNew;
import com.bralavio.fullparent.View.RoundImageView;
import com.bralavio.fullparent.WeixinLogActivity;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views exist only after onCreateView has run, and every method that touches a view assumes that;
 * the network callbacks write straight into views and fields, so they expect the fragment's view
 * still to be present when a response arrives.
 */
public class ClassConditionFragment extends Fragment {
    private String logTag = "ClassConditionFragment";
    private Gson gson = new Gson();
    private Dialog updateDialog;
    /**
     * Start and end of the report range as text. initDateRange fills both from
     * DateUtils.formatDate, and the calendar confirm button rewrites them as zero-padded
     * "yyyy.MM.dd". Request builders turn every "." into "-" before sending, and the header shows
     * them with the first two characters cut off.
     */
    private String startTimeStr = "";
    private String endTimeStr = "";
    private int reportType = 1;// 1 常规点评，2 自定义练习
    private String currentSubject;
    private String[] pieColors;
    /**
     * Working range on the calendar popup; a year of 0 or less marks an end as unset, which is how
     * onClickDay tells a first tap from a second and how the confirm button rejects an incomplete
     * range.
     */
    private DateCell startDate = new DateCell();
    private DateCell endDate = new DateCell();
    /**
     * Class tapped in the class grid but not yet confirmed; the confirm button compares its id
     * with currentClass and only then switches, so tapping a class and cancelling leaves the
     * report unchanged.
     */
    private TeacherInfo.ClassData selectedClass;

    private Context context;
    private View rootView;
    /**
     * The activity window's attribute object, shared by every popup here: showing one sets alpha
     * 0.6 and applies it to dim the screen, and each dismiss listener puts alpha back to 1.0, so a
     * popup shown without its dismiss listener would leave the window dimmed.
     */
    private WindowManager.LayoutParams windowParams;
    private PopupWindow calendarPopup;
    private PopupWindow classPopup;
    private PopupWindow settingsPopup;
    private ImageView closeButton;
    private TextView startDateText;
    private TextView endDateText;
    private TextView yearText;
    private TextView monthText;
    private TextView confirmDateText;
    private ImageView reduceYearButton;
    private ImageView addYearButton;
    private ImageView reduceMonthButton;
    private ImageView addMonthButton;
    private MonthViewEx monthView;
    /**
     * Wrong-answer knowledge points from the latest report, in server order; the pie chart, the
     * title and detail texts, and calcPieAngle all index into this list with knowledgeIndex.
     */
    private List<ClassReportData.wrongKnowledgePoints> wrongKnowledgeList = new ArrayList<>();
    private List<ClassReportData.KnowledgePoint> knowledgePointList = new ArrayList<>();
    private LinearLayout classSelectLayout;
    private LinearLayout dateSelectLayout;
    private TextView teacherNameText;
    private TextView classNameText;
    private TextView dateRangeText;
    private TextView masterBusinessText;
    /**
     * Class the requests are built for. It comes from the teacher's class list, from the class
     * picker, or from the app-wide class data, and when the teacher has no classes loadTeacherInfo
     * sets it to an empty ClassData instead of null.
     */
    private TeacherInfo.ClassData currentClass;
    /**
     * Teacher's classes, replaced in place by loadTeacherInfo; the class grid adapter gets its own
     * copy through refreshClasses, so the grid needs that call to see a change.
     */
    private List<TeacherInfo.ClassData> classList;
    private GridView classGrid;
    private ClassSelectAdapter classSelectAdapter;
    private GridView studentGrid;
    private StudentGridAdapter studentGridAdapter;
    private PopupWindow studentPopup;
    /**
     * Students of the current class for the selected range: those who have not submitted come
     * first, followed by those who have, the latter marked with hasSubmit. The student grid
     * adapter copies it when the practise button opens the popup.
     */
    private List<Classinfo.Studentinfo> studentList;
    /**
     * Comma-joined names of students who have not submitted, rebuilt on each class info response
     * and emptied on failure; the copy button puts this text on the clipboard and refuses when it
     * is empty.
     */
    private String selectedStudentNames;
    private TextView totalStudentText;
    private TextView commitStudentText;
    private LinearLayout knowledgePointLayout;
    private ImageView settingsButton;
    private TextView passwordActionText;
    private TextView wrongCountText;
    private LinearLayout studentLayout;
    private LinearLayout wrongQuestionLayout;
    private LinearLayout practiseLayout;
    private TextView annotationTab;
    private TextView customPractiseTab;
    private ImageView knowledgePrevButton;
    private ImageView knowledgeNextButton;
    private int masterFilter = 1;//1 未掌握 2 部分掌握 3 完全掌握
    private TextView noMasterTab;
    private TextView partMasterTab;
    private TextView masterTab;
    private ImageView noMasterIndicator;
    private ImageView partMasterIndicator;
    private ImageView masterIndicator;
    /**
     * Points shown in the mastery list: it is cleared and refilled from one of the three mastery
     * lists below according to masterFilter, and the list adapter is built over it and notified
     * after each refill.
     */
    private List<ClassReportData.KnowledgePoint> displayKnowledgeList = new ArrayList<>();
    private List<ClassReportData.KnowledgePoint> noMasterKnowledgeList = new ArrayList<>();
    private List<ClassReportData.KnowledgePoint> partMasterKnowledgeList = new ArrayList<>();
    private List<ClassReportData.KnowledgePoint> masterKnowledgeList = new ArrayList<>();
    private TextView classConditionSettingBtnVersionTv;
    private RelativeLayout chineseLayout;
    private RelativeLayout mathLayout;
    private RelativeLayout englishLayout;
    private TextView chineseText;
    private TextView mathText;
    private TextView englishText;
    private ImageView chineseCheck;
    private ImageView mathCheck;
    private ImageView englishCheck;
    private TextView pushTopicButton;
    private RelativeLayout subjectContainer;
    private ImageView hintImage;
    private TextView emptyHintText;
    private RelativeLayout emptyLayout;
    private RelativeLayout contentLayout;
    private RecyclerView knowledgeRecycler;
    private KnowledgePointAdapter wrongKnowledgeAdapter;
    private TextView knowledgeEmptyText;
    private TextView shellFishButton;
    private PieChartViewNew pieChart;
    /**
     * Position of the highlighted pie slice and of the point shown in the title text. The prev and
     * next buttons keep it within 0 to 7 when there are 8 or more points, and within the list size
     * otherwise; updateReport resets it to 0.
     */
    private int knowledgeIndex = 0;
    private int slideIndex = 0;
    private TextView knowledgeTitleText;
    private TextView knowledgeDetailText;
    private RelativeLayout loadingLayout;
    private SVGAImageView loadingAnim;
    /**
     * Last version answer from the server; the settings popup's version row opens the update
     * screen only when checkVersion has marked this as newer than the installed version.
     */
    private VersionInfo versionInfo;
    /**
     * Day of month mapped to whether that day has wrong answers, for the dots on the calendar; it
     * is created with room for 31 entries and cleared at the start of every month request.
     */
    private Map<Integer, Boolean> dotDataMap;
    /**
     * Summed wrong rate of every point from the eighth on, used for the combined last slice;
     * showPieChart resets it to 0 and fills it only when there are more than 8 points, and
     * calcPieAngle uses it for index 7 only when it is not 0.
     */
    private double otherWrongRate=0.0;
    private TextView optionSecondText;
    private TextView optionFirstText;
    /**
     * Local sign-out: it blanks the stored token, vip id, child id and push token key so later
     * requests carry no credentials, closes every activity tracked by ActivityStack, then starts
     * the login screen and finishes the host activity; requestLogout calls it only after the
     * server accepts the logout.
     */
    private void logout() {
        UserPrefs.setToken("");
        UserPrefs.setVipId("");
        UserPrefs.setChildId("");
        UserPrefs.putString("XINGE_TOKEN", "");
        ActivityStack.getInstance().finishAll();
        ActivityStack.getInstance().finishAll();
        context.startActivity(new Intent(context, WeixinLogActivity.class));
        getActivity().finish();
    }

    /**
     * Asks the server for the latest version and updates the settings popup's version label; when
     * the server version is newer it may also show an update dialog. The request config holds only
     * a "type" value.
     */
    private void checkVersion() {
        Logger.info(logTag, "getVersion start");
        Map<String, Object> config = new HashMap<>();
        config.put("type", 19);
        ApiClient.getInstance().getApi().getHomeVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(config))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        JsonElement data = responseResult.getData();
                        // A response is used only when the status is "success" and data is a JSON
                        // object; anything else, including a null or JSON-null body, leaves the
                        // version label as onCreateView set it.
                        if (responseResult.getStatus().equals("success") && data != null && !data.isJsonNull() && data.isJsonObject()) {
                            Gson gson = new Gson();
                            versionInfo = gson.fromJson(data.getAsJsonObject(), VersionInfo.class);
                            Logger.info(logTag, "accept: mVersionInfo = " + versionInfo.toString());
                            if (versionInfo != null) {
                                String version = versionInfo.getVersion();
                                if (TextUtils.isEmpty(version))
                                    return;
                                // The versions are compared part by part as numbers, so "1.10.0"
                                // is newer than "1.9.5". The dot-stripped integers below are only
                                // logged; Integer.parseInt throws on anything other than digits
                                // left after the dots are removed.
                                int versionCode = Integer.parseInt(version.replace(".", ""));
                                int versionNow = Integer.parseInt(NetworkUtils.getVersionName(context).replace(".", ""));
                                Logger.debug(logTag, "versionCode" + versionCode + ":versionNow" + versionNow);
                                // Dialog text falls back to a template filled with the version
                                // number when the server sends no update notes.
                                String updateContent = TextUtils.isEmpty(versionInfo.getUpdateContent()) ? String.format(getString(R.string.version_update_tip), versionInfo.getVersion()) : versionInfo.getUpdateContent();
                                // compareVersions decides newer by comparing the version parts as
                                // numbers; a positive result flags the info as an update, which
                                // the settings row checks before opening the update screen.
                                if (CommenUtil.compareVersions(version, NetworkUtils.getVersionName(context)) > 0) {
                                    versionInfo.setUpdate(true);
                                    classConditionSettingBtnVersionTv.setText(getString(R.string.find_new_version) + "V" + versionInfo.getVersion());
                                    classConditionSettingBtnVersionTv.setTextColor(getResources().getColor(R.color.text_blue));
                                    // Any dialog still held from an earlier check is closed first,
                                    // so a repeated check on resume does not stack two dialogs.
                                    if (updateDialog != null) {
                                        updateDialog.dismiss();
                                        updateDialog = null;
                                    }
                                    // A stored preference can suppress the dialog; the label and
                                    // the update flag are still set before this return, so the
                                    // settings popup still shows the new version.
                                    if (!UserPrefs.getShowUpdateDialog()) {
                                        Logger.info(logTag, "getVersion return no need showdialog");
                                        return;
                                    }
                                    // The fourth argument is the inverse of the required-update
                                    // flag. The first listener turns the stored dialog preference
                                    // off, and for a required update it turns the preference back
                                    // on and closes the host and every tracked activity. The
                                    // second listener keeps the preference on and opens the update
                                    // screen with the version info.
                                    updateDialog = DialogHelper.createAskDialog(context, versionInfo.getVersion(), updateContent, !versionInfo.isNeedUpdate(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UserPrefs.setShowUpdateDialog(false);
                                            if (updateDialog != null && updateDialog.isShowing()) {
                                                updateDialog.dismiss();
                                                updateDialog = null;
                                            }
                                            if (versionInfo.isNeedUpdate()) {
                                                UserPrefs.setShowUpdateDialog(true);
                                                getActivity().finish();
                                                ActivityStack.getInstance().finishAll();
                                            }
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UserPrefs.setShowUpdateDialog(true);
                                            if (updateDialog != null && updateDialog.isShowing()) {
                                                updateDialog.dismiss();
                                                updateDialog = null;
                                            }
                                            // FLAG_ACTIVITY_NEW_TASK is set because the intent is
                                            // built from the stored context and may start outside
                                            // the current task's stack.
                                            Intent intent = new Intent(context, UpdateActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("key", versionInfo);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    // Not newer: the info is flagged as no update, so the settings
                                    // version row does nothing when tapped, and the label shows
                                    // the installed version in gray.
                                    versionInfo.setUpdate(false);
                                    classConditionSettingBtnVersionTv.setText(getString(R.string.current_version_latest) + "V" + NetworkUtils.getVersionName(context));
                                    classConditionSettingBtnVersionTv.setTextColor(getResources().getColor(R.color.text_gray_1));
                                }
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        Logger.error(logTag, "getVersion accept: throwable = " + t.getMessage());
                    }
                });
    }

    /**
     * Requests the class report for the current class, subject and date range and passes the
     * parsed result, or null on failure, to updateReport. The loading layer is shown before the
     * request and hidden in both the success and error paths, so a new branch added to either path
     * must hide it too. Nothing is sent while currentClass is null.
     */
    private void loadClassReport() {
        if (currentClass == null)
            return;
        loadingLayout.setVisibility(View.VISIBLE);
        Map<String, Object> config = new HashMap<>();
        config.put("classId", currentClass.getClassId());
        config.put("subject", currentSubject);
        // The server expects dashes, so a confirmed "yyyy.MM.dd" range is sent as "yyyy-MM-dd";
        // strings already using dashes pass through unchanged.
        config.put("startTime", startTimeStr.replace(".", "-"));
        config.put("endTime", endTimeStr.replace(".", "-"));
        ApiClient.getInstance().getApi().getClassWeeklyReport(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(config))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            ClassReportData classReportData = gson.fromJson(responseResult.getData(), ClassReportData.class);
                            updateReport(classReportData);
                        } else {
                            // A non-success status clears the report through updateReport(null),
                            // which shows the empty layout, then toasts the server message.
                            updateReport(null);
                            Toast.makeText(context, responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        updateReport(null);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    //初始化时间
    private void initDateRange() {
        // Sets both range ends to the current time's formatted date, giving a one-day range for
        // today. It runs from onCreateView before the list adapter exists, so the adapter null
        // check skips the update there; onResume calls it again only when either string is empty.
        long currentTime = System.currentTimeMillis();
        startTimeStr = DateUtils.formatDate(currentTime);
        endTimeStr = DateUtils.formatDate(currentTime);
        if (wrongKnowledgeAdapter != null) {
            wrongKnowledgeAdapter.setTimeRange(startTimeStr, endTimeStr);
        }

    }

    /**
     * Wires the click handlers of the main layout and finally builds the calendar popup. It must
     * run after onCreateView has found every view and built the class, student and settings
     * popups, because each handler reads those fields.
     */
    private void bindClickListeners() {
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before showing the settings popup it restyles the two option buttons from the
                // stored preference, so they match the saved choice even if an earlier tap changed
                // them without closing.
                if (settingsPopup != null && !settingsPopup.isShowing()) {
                    settingsPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6f;
                    getActivity().getWindow().setAttributes(windowParams);
                    if(UserPrefs.isSecondOptionChecked()){
                        optionFirstText.setTextColor(getResources().getColor(R.color.main_color));
                        optionSecondText.setTextColor(getResources().getColor(R.color.white));
                        optionFirstText.setBackgroundResource(R.drawable.background_line_round);
                        optionSecondText.setBackgroundResource(R.drawable.background_line_round_main_color);
                    }else{
                        optionFirstText.setTextColor(getResources().getColor(R.color.white));
                        optionSecondText.setTextColor(getResources().getColor(R.color.main_color));

                        optionFirstText.setBackgroundResource(R.drawable.background_line_round_main_color);
                        optionSecondText.setBackgroundResource(R.drawable.background_line_round);
                    }
                }
            }
        });
        practiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button acts by report type: type 1 shows the student grid popup built
                // from the latest class info, and type 2 opens the custom practise screen for the
                // current class and range. Both need a current class.
                if (reportType == 1) {
                    if (studentPopup != null && currentClass != null) {
                        studentGridAdapter.refreshStudents(studentList);
                        if (!studentPopup.isShowing()) {
                            studentPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                            windowParams.alpha = 0.6f;
                            getActivity().getWindow().setAttributes(windowParams);
                        }
                    }
                } else if (currentClass != null) {
                    // The range strings are copied onto the class object because that object is
                    // the only thing handed to the next screen.
                    currentClass.setStartTime(startTimeStr);
                    currentClass.setEndTime(endTimeStr);
                    Intent intent = new Intent(context, TeacherCustomActivity.class);
                    intent.putExtra("current_class", currentClass);
                    startActivity(intent);
                }
            }
        });
        wrongQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentClass != null) {
                    currentClass.setStartTime(startTimeStr);
                    currentClass.setEndTime(endTimeStr);
                    // The knowledge alias is cleared so the wrong-question screen opens for the
                    // whole range instead of one point.
                    currentClass.setKnowledgeAlias("");
                    Intent intent = new Intent(context, TeacherClassWrongNewActivity.class);
                    intent.putExtra("current_class", currentClass);
                    startActivity(intent);
                }
            }
        });
        classSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class picker opens only when the teacher has at least one class; otherwise a
                // toast says there are none.
                if (classList == null || classList.size() < 1) {
                    Toast.makeText(context, getString(R.string.no_class), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (classPopup != null && !classPopup.isShowing()) {
                    classPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getActivity().getWindow().setAttributes(windowParams);
                }
            }
        });
        noMasterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mastery tab only sets the filter and rebuilds the visible list from the
                // lists already loaded; no request is made.
                masterFilter = 1;
                refreshMasterTabs();
            }
        });
        partMasterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                masterFilter = 2;
                refreshMasterTabs();
            }
        });
        masterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                masterFilter = 3;
                refreshMasterTabs();
            }
        });
        knowledgePrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back with wraparound. With 8 or more points the cycle is limited to 0 to
                // 7, matching the 8 pie slices; otherwise it covers the whole list. Example: 5
                // points, index 0 goes to 4; 12 points, index 0 goes to 7.
                if (wrongKnowledgeList.size() >= 8) {
                    if (knowledgeIndex <= 0) {
                        knowledgeIndex = 7;
                    } else {
                        knowledgeIndex--;
                    }
                } else {
                    if (knowledgeIndex <= 0) {
                        knowledgeIndex = wrongKnowledgeList.size() - 1;
                    } else {
                        knowledgeIndex--;
                    }
                }
                Logger.trace(logTag, "cuoti_knowledge_point_slide_up knowledgePointProportionListBeans.size=" + wrongKnowledgeList.size() + ", slide_item=" + knowledgeIndex);
                // slideIndex is set to the slot before knowledgeIndex, wrapping to the last slot
                // when knowledgeIndex is 0, and the arrow images are reset. With 1 point both
                // arrows get the blank image.
                if (wrongKnowledgeList.size() >= 3) {
                    if (knowledgeIndex <= 0) {
                        if (wrongKnowledgeList.size() >= 8) {
                            slideIndex = 7;
                        } else {
                            slideIndex = wrongKnowledgeList.size() - 1;
                        }
                    } else {
                        slideIndex = knowledgeIndex - 1;
                    }
                    knowledgePrevButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                    knowledgeNextButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                } else if (wrongKnowledgeList.size() == 2) {
                    slideIndex = 0;
                    if (knowledgeIndex == 0) {
                        knowledgePrevButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                        knowledgeNextButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                    } else if (knowledgeIndex == 1) {
                        knowledgePrevButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                        knowledgeNextButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                    }
                } else if (wrongKnowledgeList.size() == 1) {
                    slideIndex = 0;
                    knowledgePrevButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_blank_default));
                    knowledgeNextButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_blank_default));
                }
                // The chart is rotated so the selected slice's middle sits at the starting angle,
                // and that slice is drawn pushed out.
                pieChart.setSweepedAngle(calcPieAngle(knowledgeIndex));
                pieChart.setProtrudePart(knowledgeIndex);
                knowledgeTitleText.setText((knowledgeIndex + 1) + "." + wrongKnowledgeList.get(knowledgeIndex).getKnowledgeAlias());
                // The rate is shown as a whole percent by truncation: a rate of 0.1234 gives 1234
                // / 100 = 12.34, cast to 12, shown as "12%".
                knowledgeDetailText.setText("错题数：" + wrongKnowledgeList.get(knowledgeIndex).getWrongQuestionNum() + " 占比:" + ((int) ((wrongKnowledgeList.get(knowledgeIndex).getWrongQuestionRate() * 10000) / 100)) + "%");
            }
        });
        knowledgeNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward with the same wraparound as the back button: with 8 or more points
                // index 7 goes back to 0, otherwise the last index goes to 0. Example: 3 points,
                // index 2 goes to 0.
                if (wrongKnowledgeList.size() >= 8) {
                    if (knowledgeIndex >= 7) {
                        knowledgeIndex = 0;
                    } else {
                        knowledgeIndex++;
                    }
                } else {
                    if (knowledgeIndex >= wrongKnowledgeList.size() - 1) {
                        knowledgeIndex = 0;
                    } else {
                        knowledgeIndex++;
                    }
                }
                Logger.trace(logTag, "cuoti_knowledge_point_slide_down knowledgePointProportionListBeans.size=" + wrongKnowledgeList.size() + ", slide_item=" + knowledgeIndex);
                // Same slideIndex and arrow update as the back button, so the two stay in step
                // whichever direction was used last.
                if (wrongKnowledgeList.size() >= 3) {
                    if (knowledgeIndex <= 0) {
                        if (wrongKnowledgeList.size() >= 8) {
                            slideIndex = 7;
                        } else {
                            slideIndex = wrongKnowledgeList.size() - 1;
                        }
                    } else {
                        slideIndex = knowledgeIndex - 1;
                    }
                    knowledgePrevButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                    knowledgeNextButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                } else if (wrongKnowledgeList.size() == 2) {
                    slideIndex = 0;
                    if (knowledgeIndex == 0) {
                        knowledgePrevButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                        knowledgeNextButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                    } else if (knowledgeIndex == 1) {
                        knowledgePrevButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                        knowledgeNextButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                    }
                } else if (wrongKnowledgeList.size() == 1) {
                    slideIndex = 0;
                    knowledgePrevButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_blank_default));
                    knowledgeNextButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_blank_default));
                }

                pieChart.setSweepedAngle(calcPieAngle(knowledgeIndex));
                pieChart.setProtrudePart(knowledgeIndex);
                knowledgeTitleText.setText((knowledgeIndex + 1) + "." + wrongKnowledgeList.get(knowledgeIndex).getKnowledgeAlias());
                knowledgeDetailText.setText("错题数：" + wrongKnowledgeList.get(knowledgeIndex).getWrongQuestionNum() + " 占比:" + ((int) ((wrongKnowledgeList.get(knowledgeIndex).getWrongQuestionRate() * 10000) / 100)) + "%");
            }
        });
        // Opens the student screen for the current class; nothing happens before a class is known.
        studentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentClass != null) {
                    Intent intent = new Intent(context, TeacherStudentActivity.class);
                    intent.putExtra("current_class", currentClass);
                    startActivity(intent);
                }
            }
        });
        dateSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarPopup != null) {
                    if (!calendarPopup.isShowing()) {
                        // The calendar opens on the month of the current end date with the stored
                        // range highlighted, or on the current month with day 1 to today
                        // highlighted when either range string is empty. startDate and endDate are
                        // reloaded from the same values, so a half-finished selection from a
                        // previous opening is dropped.
                        DateCell dateCell = new DateCell();
                        // Both stored strings are split on "." or "-" (today's "yyyy-MM-dd" or a
                        // confirmed "yyyy.MM.dd") and need three parts.
                        if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
                            Logger.trace(logTag, "mPopWindow mStartData=" + startTimeStr + ", mEndData=" + endTimeStr);
                            String[] start = startTimeStr.split("[.-]");
                            String[] end = endTimeStr.split("[.-]");
                            int startYear = 0;
                            int startMonth = 0;
                            int startDay = 0;
                            int endYear = 0;
                            int endMonth = 0;
                            int endDay = 0;
                            // A part count below 3 leaves that end's year, month and day at 0,
                            // which the code treats as unset. Only the end date sets the displayed
                            // month; if the end date is incomplete, the DateCell keeps its
                            // defaults.
                            if (start.length >= 3) {
                                startYear = Integer.parseInt(start[0]);
                                startMonth = Integer.parseInt(start[1]);
                                startDay = Integer.parseInt(start[2]);
                                Logger.trace(logTag, "start year=" + startYear + ", month=" + startMonth + ", day=" + startDay);
                            }
                            if (end.length >= 3) {
                                endYear = Integer.parseInt(end[0]);
                                endMonth = Integer.parseInt(end[1]);
                                endDay = Integer.parseInt(end[2]);
                                Logger.trace(logTag, "end year=" + endYear + ", month=" + endMonth + ", day=" + endDay);
                                dateCell.setDate(endYear, endMonth);
                            }

                            monthView.setCurrentDateCell(dateCell);

                            // The month view highlights from the range start to its end even when
                            // the start lies in an earlier month than the one shown.
                            monthView.setSelectedRange(startYear, startMonth, startDay, endYear, endMonth, endDay);
                            Logger.trace(logTag, "init dateCell:" + dateCell.getYear() + "/" + dateCell.getMonth());
                            yearText.setText("" + dateCell.getYear());
                            monthText.setText("" + dateCell.getMonth());
                            startDate.setYear(startYear);
                            startDate.setMonth(startMonth);
                            startDate.setDay(startDay);
                            endDate.setYear(endYear);
                            endDate.setMonth(endMonth);
                            endDate.setDay(endDay);
                        } else {
                            // toCurrentDate sets the cell to today, and getCurDay gives the end
                            // day of the default range from the first of the month.
                            dateCell.toCurrentDate();

                            monthView.setCurrentDateCell(dateCell);

                            monthView.setSelectedRange(dateCell.getYear(), dateCell.getMonth(), 1, dateCell.getYear(), dateCell.getMonth(), dateCell.getCurDay());
                            Logger.trace(logTag, "init dateCell:" + dateCell.getYear() + "/" + dateCell.getMonth());
                            yearText.setText("" + dateCell.getYear());
                            monthText.setText("" + dateCell.getMonth());
                            startDate.setYear(dateCell.getYear());
                            startDate.setMonth(dateCell.getMonth());
                            startDate.setDay(1);
                            endDate.setYear(dateCell.getYear());
                            endDate.setMonth(dateCell.getMonth());
                            endDate.setDay(dateCell.getCurDay());
                        }
                        // Dot data is requested for the month being shown, formatted "%04d-%02d"
                        // with zero padding so months below 10 get two digits.
                        loadWrongCalendar(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                        // The two labels show year-month-day without zero padding, or the
                        // placeholder strings when an end is unset; the label tap handlers split
                        // on "-" and compare against those placeholders.
                        if (startDate.getYear() > 0) {
                            startDateText.setText(startDate.getYear() + "-" + startDate.getMonth() + "-" + startDate.getDay());
                        } else {
                            startDateText.setText(context.getResources().getString(R.string.start_date));
                        }
                        if (endDate.getYear() > 0) {
                            endDateText.setText(endDate.getYear() + "-" + endDate.getMonth() + "-" + endDate.getDay());
                        } else {
                            endDateText.setText(context.getResources().getString(R.string.end_date));
                        }
                        calendarPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getActivity().getWindow().setAttributes(windowParams);
                    } else {
                        // Tapping the date row while the calendar is open closes it instead, and
                        // its dismiss listener restores the window alpha.
                        calendarPopup.dismiss();
                    }
                }
            }
        });

        annotationTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab acts only when it is not already selected, so a repeated tap does not
                // reload. loadTeacherInfo relies on this: performClick on the already-selected tab
                // changes nothing.
                if (!annotationTab.isSelected()) {
                    emptyHintText.setText(R.string.class_report_annotation_empty);
                    annotationTab.setSelected(true);
                    customPractiseTab.setSelected(false);
                    annotationTab.setTextColor(getResources().getColor(R.color.white));
                    customPractiseTab.setTextColor(getResources().getColor(R.color.main_color));

                    annotationTab.setBackgroundResource(R.drawable.background_line_round_main_color);
                    customPractiseTab.setBackgroundResource(R.drawable.background_line_round);
                    // The report type is set before loadClassInfo because the request reads it as
                    // "type"; the report request is not repeated here.
                    reportType = 1;
                    loadClassInfo("mAnnotation");
                }
            }
        });
        customPractiseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!customPractiseTab.isSelected()) {
                    emptyHintText.setText(R.string.class_report_custom_practise_empty);
                    annotationTab.setSelected(false);
                    customPractiseTab.setSelected(true);
                    annotationTab.setTextColor(getResources().getColor(R.color.main_color));
                    customPractiseTab.setTextColor(getResources().getColor(R.color.white));

                    annotationTab.setBackgroundResource(R.drawable.background_line_round);
                    customPractiseTab.setBackgroundResource(R.drawable.background_line_round_main_color);
                    reportType = 2;
                    loadClassInfo("mCustompractise");
                }
            }
        });
        shellFishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeacherShellFishActivity.class);
                // The intent type is set to this fragment's log tag string, which the receiving
                // screen gets through getType.
                intent.setType(logTag);
                startActivity(intent);
            }
        });
        chineseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each subject row sets the subject by its localized string;
                // refreshSubjectSelection then restyles the rows and reloads class info and the
                // report.
                currentSubject = getString(R.string.subject_chinese);
                refreshSubjectSelection();
            }
        });
        mathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSubject = getString(R.string.subject_math);
                refreshSubjectSelection();
            }
        });
        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSubject = getString(R.string.subject_english);
                refreshSubjectSelection();
            }
        });
        pushTopicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PushTopicActivity.class));
            }
        });
        // The calendar popup is built last, after its opening handler above, which only reads its
        // views when the date row is tapped.
        initCalendarPopup();
    }

    /**
     * Asks the server to end the session. Only a success status clears the app-wide class data,
     * runs the local logout, calls the CommonUtils logout and blanks one more stored key. Failures
     * leave everything as it was and toast an error.
     */
    private void requestLogout() {
        ApiClient.getInstance().getApi().logoutAccount(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) {
                        if (responseResult.getStatus().equals("success")) {
                            SSApplication.setClassData(null);
                            logout();
                            CommonUtils.logoutEaseMob();
                            UserPrefs.putString("EasemobName", "");

                        } else {
                            // getString needs the fragment to be attached, so the toast is skipped
                            // if the response arrives after it has been detached.
                            if (ClassConditionFragment.this.isAdded())
                                Toast.makeText(context, getString(R.string.signout_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        if (ClassConditionFragment.this.isAdded())
                            Toast.makeText(context, getString(R.string.signout_failed), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Highlights the row of currentSubject, defaulting it to Chinese when empty, and copies the
     * subject onto the current class and the app-wide class data. It then reloads class info and
     * the report. currentClass must be non-null here, since it is dereferenced without a check.
     */
    private void refreshSubjectSelection() {
        if (TextUtils.isEmpty(currentSubject)) {
            currentSubject = getString(R.string.subject_chinese);
        }
        // All three rows are first reset to the unselected color with hidden check marks, so
        // exactly one row is highlighted afterwards when the subject matches one of the three
        // strings, and none otherwise.
        chineseText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        chineseCheck.setVisibility(View.INVISIBLE);
        mathText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        mathCheck.setVisibility(View.INVISIBLE);
        englishText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        englishCheck.setVisibility(View.INVISIBLE);
        if (currentSubject.equals(getResources().getString(R.string.subject_chinese))) {
            chineseText.setTextColor(getResources().getColor(R.color.subject_select_color));
            chineseCheck.setVisibility(View.VISIBLE);
        } else if (currentSubject.equals(getResources().getString(R.string.subject_math))) {
            mathText.setTextColor(getResources().getColor(R.color.subject_select_color));
            mathCheck.setVisibility(View.VISIBLE);
        } else if (currentSubject.equals(getResources().getString(R.string.subject_english))) {
            englishText.setTextColor(getResources().getColor(R.color.subject_select_color));
            englishCheck.setVisibility(View.VISIBLE);
        }
        // Storing the class app-wide keeps the subject across screens; restoreSubject reads it
        // back on resume.
        currentClass.setSubject(currentSubject);
        SSApplication.setClassData(currentClass);
        loadClassInfo("resetSubjectTextViewStatus");
        loadClassReport();
    }

    /**
     * Builds the date-range popup: year and month steppers, swipe handling and day taps all move
     * the month view's current month and request that month's dots. Day taps build the startDate
     * and endDate range, and the confirm button turns it into the report range and reloads.
     */
    private void initCalendarPopup() {
        // The popup is made focusable, and its content is replaced by the inflated layout through
        // setContentView near the end of this method.
        calendarPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_date_select, null);
        /**
         * 初始化控件
         */
        closeButton = view.findViewById(R.id.date_select_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarPopup != null)
                    calendarPopup.dismiss();
            }
        });
        startDateText = view.findViewById(R.id.date_select_start_date_text);
        // 点击时间段设置月视图的日期
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label holds either an unpadded "y-M-d" date written by this fragment or the
                // placeholder text, and only a real date jumps the month view.
                if (startDateText.getText() == null || TextUtils.isEmpty(startDateText.getText().toString())
                        || startDateText.getText().toString().equals(context.getResources().getString(R.string.start_date))) {
                    return;
                }
                // Only year and month are used: the month view moves to the month of the start
                // date, and the same is done for the end label below.
                String[] date = startDateText.getText().toString().split("-");
                if (date.length >= 2) {
                    int year = Integer.parseInt(date[0]);
                    int month = Integer.parseInt(date[1]);

                    DateCell dateCell = new DateCell();
                    dateCell.setDate(year, month);

                    monthView.setCurrentDateCell(dateCell);
                    loadWrongCalendar(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                    yearText.setText(dateCell.getYear() + "");
                    monthText.setText(dateCell.getMonth() + "");
                }

            }
        });
        endDateText = view.findViewById(R.id.date_select_end_date_text);
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endDateText.getText() == null || TextUtils.isEmpty(endDateText.getText().toString())
                        || endDateText.getText().toString().equals(context.getResources().getString(R.string.end_date))) {
                    return;
                }
                String[] date = endDateText.getText().toString().split("-");
                if (date.length >= 2) {
                    int year = Integer.parseInt(date[0]);
                    int month = Integer.parseInt(date[1]);

                    DateCell dateCell = new DateCell();
                    dateCell.setDate(year, month);

                    monthView.setCurrentDateCell(dateCell);
                    loadWrongCalendar(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                    yearText.setText(dateCell.getYear() + "");
                    monthText.setText(dateCell.getMonth() + "");
                }

            }
        });
        yearText = view.findViewById(R.id.date_select_year_text);
        monthText = view.findViewById(R.id.date_select_month_text);
        reduceYearButton = view.findViewById(R.id.date_select_right_year_descline);
        reduceYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Year down keeps the month and stops at 1980; below that the year stays 1980.
                DateCell dateCell = new DateCell();
                DateCell currentDateCell = monthView.getCurrentDateCell();

                int currentYear = currentDateCell.getYear();
                int currentMonth = currentDateCell.getMonth();

                currentYear--;
                if (currentYear < 1980) {
                    currentYear = 1980;
                }
                dateCell.setDate(currentYear, currentMonth);


                monthView.setCurrentDateCell(dateCell);
                loadWrongCalendar(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.trace(logTag, "mIvReduceYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });
        addYearButton = view.findViewById(R.id.date_select_right_year_addline);
        addYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前的年份
                CharSequence year = DateFormat.format("yyyy", System.currentTimeMillis());
                // Year up is capped at the current calendar year, so the view can never move past
                // this year; the month is kept even if that makes it later than the current month.
                int maxYear = Integer.parseInt(year.toString());

                DateCell dateCell = new DateCell();
                DateCell currentDateCell = monthView.getCurrentDateCell();

                int currentYear = currentDateCell.getYear();
                int currentMonth = currentDateCell.getMonth();

                currentYear++;

                if (currentYear > maxYear) {
                    currentYear = maxYear;
                }
                dateCell.setDate(currentYear, currentMonth);

                monthView.setCurrentDateCell(dateCell);
                loadWrongCalendar(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.trace(logTag, "mIvAddYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });
        reduceMonthButton = view.findViewById(R.id.date_select_right_month_descline);
        reduceMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DateCell dateCell = new DateCell();
                DateCell currentDateCell = monthView.getCurrentDateCell();

                int currentYear = currentDateCell.getYear();
                int currentMonth = currentDateCell.getMonth();
                currentMonth--;
                if (currentMonth <= 0) {
                    currentMonth = 12;
                    currentYear--;
                }
                dateCell.setDate(currentYear, currentMonth);

                monthView.setCurrentDateCell(dateCell);
                loadWrongCalendar(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.trace(logTag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });
        addMonthButton = view.findViewById(R.id.date_select_right_month_addline);
        addMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前时间
                CharSequence year = DateFormat.format("yyyy", System.currentTimeMillis());
                // Month up uses the current year and month as the upper bound.
                CharSequence month = DateFormat.format("MM", System.currentTimeMillis());
                int maxYear = Integer.parseInt(year.toString());
                int maxMonth = Integer.parseInt(month.toString());

                Logger.trace(logTag, "mIvAddMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);

                DateCell dateCell = new DateCell();
                DateCell currentDateCell = monthView.getCurrentDateCell();

                int currentYear = currentDateCell.getYear();
                int currentMonth = currentDateCell.getMonth();
                // In the current year the month is held at the current month; in an earlier year,
                // passing 12 rolls to January of the next year. Example: a shown December of last
                // year becomes January of this year; a year already later than now returns without
                // change.
                currentMonth++;
                if (currentYear > maxYear) {
                    return;
                } else if (currentYear == maxYear) {
                    if (currentMonth > maxMonth) {
                        currentMonth = maxMonth;
                    }
                } else {
                    if (currentMonth > 12) {
                        if (currentYear < maxYear)
                            currentYear++;
                        currentMonth = 1;
                    }
                }

                dateCell.setDate(currentYear, currentMonth);

                monthView.setCurrentDateCell(dateCell);
                loadWrongCalendar(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.trace(logTag, "mIvAddMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });


        // 最后设置确定按钮
        confirmDateText = view.findViewById(R.id.date_select_confirm_tv);
        confirmDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ends must be set; a single tapped day leaves the end at year 0 and brings
                // the "no range" toast.
                if (startDate.getYear() > 0 && endDate.getYear() > 0) {
                    if (calendarPopup != null)
                        calendarPopup.dismiss();
                    // Both ends are stored zero-padded with dots, so the header cut below always
                    // drops exactly the two leading year digits.
                    startTimeStr = String.format("%04d.%02d.%02d", startDate.getYear(), startDate.getMonth(), startDate.getDay());
                    endTimeStr = String.format("%04d.%02d.%02d", endDate.getYear(), endDate.getMonth(), endDate.getDay());
                    if (!TextUtils.isEmpty(startTimeStr) && startTimeStr.length() > 3 && !TextUtils.isEmpty(endTimeStr) && endTimeStr.length() > 3) {
                        // The header shows "yy.MM.dd-yy.MM.dd", built by dropping the first two
                        // characters of each end; any dashes are first turned into dots.
                        dateRangeText.setText(startTimeStr.replace("-", ".").substring(2) + "-" + endTimeStr.replace("-", ".").substring(2));
                    } else {
                        dateRangeText.setText(startTimeStr.replace("-", ".") + "-" + endTimeStr.replace("-", "."));
                    }

                    if (wrongKnowledgeAdapter != null)
                        wrongKnowledgeAdapter.setTimeRange(startTimeStr, endTimeStr);
                    // Class info and the report are both reloaded for the new range, and the list
                    // adapter receives the range first so its items see the new dates.
                    loadClassInfo("selecttime");
                    loadClassReport();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.date_no_range), Toast.LENGTH_SHORT).show();
                }

            }
        });
        monthView = view.findViewById(R.id.date_select_date_choose_monthview);
        monthView.setOnClickDayListener(new MonthViewEx.OnClickDayListener() {
            @Override
            public void onClickDay(int year, int month, int day) {

                // A tap starts a new range when both ends or neither end is set: the tapped day
                // becomes the start and the end is cleared. Only a tap while just the start is set
                // completes the range.
                if ((startDate.getYear() > 0 && endDate.getYear() > 0) || (startDate.getYear() <= 0 && endDate.getYear() <= 0)) {
                    startDate.setExactDate(year, month, day);
                    endDate.setExactDate(0, 0, 0);
                } else {
                    // The second tap is compared with the start by year, then month, then day. A
                    // later day becomes the end; an earlier day becomes the start and the old
                    // start moves to the end. Example: start on the 10th, a tap on the 5th of the
                    // same month gives 5th to 10th.
                    if (startDate.getYear() > 0) {
                        if (year > startDate.getYear()) {
                            endDate.setExactDate(year, month, day);
                        } else if (year < startDate.getYear()) {
                            endDate.setExactDate(startDate.getYear(), startDate.getMonth(), startDate.getDay());
                            startDate.setExactDate(year, month, day);
                        } else {
                            if (month > startDate.getMonth()) {
                                endDate.setExactDate(year, month, day);
                            } else if (month < startDate.getMonth()) {
                                endDate.setExactDate(startDate.getYear(), startDate.getMonth(), startDate.getDay());
                                startDate.setExactDate(year, month, day);
                            } else {
                                if (day > startDate.getDay()) {
                                    endDate.setExactDate(year, month, day);
                                } else if (day < startDate.getDay()) {
                                    endDate.setExactDate(startDate.getYear(), startDate.getMonth(), startDate.getDay());
                                    startDate.setExactDate(year, month, day);
                                } else {
                                    // Tapping the start day again makes a one-day range with start
                                    // and end on the same day.
                                    endDate.setExactDate(year, month, day);
                                }
                            }
                        }
                    }
                }

                // The highlight and both labels are refreshed after every tap; invalidate redraws
                // the month view.
                monthView.setSelectedRange(startDate.getYear(), startDate.getMonth(), startDate.getDay(), endDate.getYear(), endDate.getMonth(), endDate.getDay());
                monthView.invalidate();
                if (startDate.getYear() > 0) {
                    startDateText.setText(startDate.getYear() + "-" + startDate.getMonth() + "-" + startDate.getDay());
                } else {
                    startDateText.setText(context.getResources().getString(R.string.start_date));
                }
                if (endDate.getYear() > 0) {
                    endDateText.setText(endDate.getYear() + "-" + endDate.getMonth() + "-" + endDate.getDay());
                } else {
                    endDateText.setText(context.getResources().getString(R.string.end_date));
                }
            }

            @Override
            public void onScrollMonth(int year, int month, boolean isLastMonth) {
                // A swipe toward the previous month steps back one month and rolls from January to
                // December of the previous year; there is no lower bound here, unlike the year
                // stepper.
                if (isLastMonth) {
                    //左滑上一个月
                    DateCell dateCell = new DateCell();
                    DateCell currentDateCell = monthView.getCurrentDateCell();

                    int currentYear = currentDateCell.getYear();
                    int currentMonth = currentDateCell.getMonth();
                    currentMonth--;
                    if (currentMonth <= 0) {
                        currentMonth = 12;
                        currentYear--;
                    }
                    dateCell.setDate(currentYear, currentMonth);

                    monthView.setCurrentDateCell(dateCell);
                    loadWrongCalendar(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                    Logger.trace(logTag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    yearText.setText(currentYear + "");
                    monthText.setText(currentMonth + "");
                } else {
                    //获取当前时间
                    CharSequence currentYear = DateFormat.format("yyyy", System.currentTimeMillis());
                    CharSequence currentMonth = DateFormat.format("MM", System.currentTimeMillis());
                    int maxYear = Integer.parseInt(currentYear.toString());
                    int maxMonth = Integer.parseInt(currentMonth.toString());

                    Logger.trace(logTag, "scrollMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);

                    DateCell dateCell = new DateCell();
                    DateCell currentDateCell = monthView.getCurrentDateCell();

                    int actualYear = currentDateCell.getYear();
                    int actualMonth = currentDateCell.getMonth();
                    actualMonth++;
                    // A swipe toward the next month follows the same bounds as the month-up
                    // button: capped at the current month in the current year, rolling to January
                    // in earlier years, and ignored past the current year.
                    if (actualYear > maxYear) {
                        return;
                    } else if (actualYear == maxYear) {
                        if (actualMonth > maxMonth) {
                            actualMonth = maxMonth;
                        }
                    } else {
                        if (actualMonth > 12) {
                            if (actualYear < maxYear)
                                actualYear++;
                            actualMonth = 1;
                        }
                    }

                    dateCell.setDate(actualYear, actualMonth);

                    monthView.setCurrentDateCell(dateCell);
                    loadWrongCalendar(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                    Logger.trace(logTag, "scrollMonth currentYear/currentMonth:" + actualYear + "/" + actualMonth);
                    yearText.setText(actualYear + "");
                    monthText.setText(actualMonth + "");
                }
            }
        });

        calendarPopup.setContentView(view);
        // Closing the calendar by any route restores full window alpha.
        calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Clears the student list and selected names and zeroes the three counters, used when a class
     * info request fails, so stale numbers from the previous class or range are not left on
     * screen.
     */
    private void resetClassData() {
        studentList.clear();
        totalStudentText.setText("/0");
        wrongCountText.setText("0");
        commitStudentText.setText("0");
        selectedStudentNames = "";
    }

    /**
     * Brings currentSubject back in line with the app-wide class data. If no class data is stored
     * yet, the current class is stored with the current subject; a blank stored subject is filled
     * with the current one. Then the matching subject row is clicked, and its handler sets
     * currentSubject and runs refreshSubjectSelection, which reloads class info and the report.
     */
    private void restoreSubject() {
        if (SSApplication.getClassData() == null) {
            if (currentClass != null) {
                currentClass.setSubject(currentSubject);
                SSApplication.setClassData(currentClass);
            }
        }
        if (SSApplication.getClassData() != null) {
            if (TextUtils.isEmpty(SSApplication.getClassData().getSubject())) {
                SSApplication.getClassData().setSubject(currentSubject);
            }
            // A stored subject that matches none of the three strings clicks no row, so nothing is
            // reloaded here in that case.
            if (getString(R.string.subject_chinese).equals(SSApplication.getClassData().getSubject())) {
                chineseLayout.performClick();
            } else if (getString(R.string.subject_math).equals(SSApplication.getClassData().getSubject())) {
                mathLayout.performClick();
            } else if (getString(R.string.subject_english).equals(SSApplication.getClassData().getSubject())) {
                englishLayout.performClick();
            }
        }
    }

    /**
     * Fills the pie chart from the wrong-knowledge list and shows the title and detail of the
     * point at knowledgeIndex. Up to 8 points give one slice each, with colors by position. More
     * than 8 give 7 single slices plus one combined slice. An empty or null list hides the chart.
     */
    private void showPieChart(List<ClassReportData.wrongKnowledgePoints> wrongKnowledgeDataList) {
// 把当前知识点页数知识点的标题和比例
        if (wrongKnowledgeDataList != null && wrongKnowledgeDataList.size() > 0) {

            knowledgeTitleText.setText((knowledgeIndex + 1) + "." + wrongKnowledgeList.get(knowledgeIndex).getKnowledgeAlias());
            knowledgeDetailText.setText("错题数：" + wrongKnowledgeList.get(knowledgeIndex).getWrongQuestionNum() + " 占比:" + ((int) ((wrongKnowledgeList.get(knowledgeIndex).getWrongQuestionRate() * 10000) / 100)) + "%");
            pieChart.setVisibility(View.VISIBLE);
            // Reset on every call so the combined rate from an earlier report does not carry into
            // calcPieAngle.
            otherWrongRate = 0.0;
            List<PieChartViewNew.PieItem> datas = new ArrayList<>();
            for (int j = 0; j < wrongKnowledgeDataList.size(); j++) {
                ClassReportData.wrongKnowledgePoints knowledgePointProportion = wrongKnowledgeDataList.get(j);
                // With more than 8 points, items 0 to 6 become slices and items 7 onward are
                // summed. Example: 10 points give 7 slices plus a combined slice made of items 7,
                // 8 and 9, so 8 slices in all. Null entries are skipped in both branches.
                if (wrongKnowledgeDataList.size() > 8) {
                    if (knowledgePointProportion != null && j < 7) {
                        PieCartNewEntity pieItem = new PieCartNewEntity();
                        pieItem.setDescription(knowledgePointProportion.getKnowledgeAlias());
                        pieItem.setValue((float) knowledgePointProportion.getWrongQuestionRate());
                        pieItem.setColor(pieColors[j]);
                        datas.add(pieItem);
                    }
                    if (knowledgePointProportion != null && j >= 7) {
                        otherWrongRate += knowledgePointProportion.getWrongQuestionRate();
                    }
                } else {
                    if (knowledgePointProportion != null) {
                        PieCartNewEntity pieItem = new PieCartNewEntity();
                        pieItem.setDescription(knowledgePointProportion.getKnowledgeAlias());
                        pieItem.setValue((float) knowledgePointProportion.getWrongQuestionRate());
                        pieItem.setColor(pieColors[j]);
                        datas.add(pieItem);
                    }
                }
            }
            // The combined slice takes the eighth color and the label "其他", and it is the slice
            // calcPieAngle treats specially at index 7.
            if (wrongKnowledgeDataList.size() > 8) {
                PieCartNewEntity pieItem = new PieCartNewEntity();
                pieItem.setDescription("其他");
                pieItem.setValue((float) otherWrongRate);
                pieItem.setColor(pieColors[7]);
                datas.add(pieItem);
            }

            // 最后一块的下标是颜色数的整倍数时，换用下一个颜色
            int size = datas.size() - 1;
            // With a single slice the last index is 0, and 0 % 8 is 0, so that slice is rebuilt
            // from list item 0 with color index 0 % 8 + 1 = 1.
            if (size % pieColors.length == 0) {
                PieCartNewEntity pieItem = new PieCartNewEntity();
                pieItem.setDescription(wrongKnowledgeDataList.get(size).getKnowledgeAlias());
                pieItem.setValue((float) wrongKnowledgeDataList.get(size).getWrongQuestionRate());
                pieItem.setColor(pieColors[size % pieColors.length + 1]);
                datas.set(size, pieItem);
            }

            pieChart.setData(datas);
            pieChart.setTitleText("");
            pieChart.setAnimEnable(true);
            pieChart.setLabelsEnabled(false);
            // The chart is rotated to the selected slice, so the first slice is centered when
            // updateReport has just reset the index.
            pieChart.setSweepedAngle(calcPieAngle(knowledgeIndex));
            pieChart.setProtrudePart(knowledgeIndex);
        } else {
            pieChart.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the rotation that centers slice index: minus the sum of the angles of the slices
     * before it, plus half its own angle. Example: rates 0.5, 0.3, 0.2 and index 1 give 180
     * before, 108 for the slice, result -(54 + 180) = -234. It reads list items 0 to index - 1.
     */
    public float calcPieAngle(int index) {
        float sumangle = 0.0f;
        for (int i = 0; i < index; i++) {
            sumangle += 360 * wrongKnowledgeList.get(i).getWrongQuestionRate();
        }
        double currentAngle = 0;
        // Index 7 uses the combined rate when it is non-zero, because with more than 8 points
        // slice 7 is the combined slice and not item 7 alone.
        if (index == 7 && otherWrongRate != 0) {
            currentAngle = otherWrongRate * 360;
        } else {
            currentAngle = 360 * wrongKnowledgeList.get(index).getWrongQuestionRate();
        }
        return -(float) (currentAngle / 2 + sumangle);
    }

    /**
     * Applies a report to the screen. null clears the three mastery lists and the visible list and
     * shows the empty layout. Otherwise the pie data is replaced and the selection reset to the
     * first point, and the mastery lists are refilled when the report has them. The visible list
     * is then rebuilt for the current mastery tab.
     */
    private void updateReport(ClassReportData classReportData) {
        if (classReportData != null) {
            // Only an explicitly empty wrong list switches to the empty layout.
            if (classReportData.getWrongKnowledgePoints() != null && classReportData.getWrongKnowledgePoints().size() == 0) {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            wrongKnowledgeList.clear();
            wrongKnowledgeList.addAll(classReportData.getWrongKnowledgePoints());
            // Two or more points get the page arrows; one point or none gets the blank image.
            if (classReportData.getWrongKnowledgePoints().size() >= 3) {
                knowledgePrevButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                knowledgeNextButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
            } else if (classReportData.getWrongKnowledgePoints().size() == 2) {
                knowledgePrevButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
                knowledgeNextButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_icon_pagedown_default));
            } else {
                knowledgePrevButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_blank_default));
                knowledgeNextButton.setBackground(getResources().getDrawable(R.drawable.lianxiti2_blank_default));
            }
            // Both branches reset the indices to 0, so a new report always opens on the first
            // point.
            if (wrongKnowledgeList.size() >= 3) {
                slideIndex=0;
                knowledgeIndex = 0;
            } else {
                slideIndex=0;
                knowledgeIndex = 0;
            }
            showPieChart(wrongKnowledgeList);
            // When the report has no mastery data, the three lists keep their previous contents
            // and only the list view is hidden.
            if (classReportData.getWrongKnowledgePointMasters() != null) {
                knowledgeRecycler.setVisibility(View.VISIBLE);
                displayKnowledgeList.clear();
                noMasterKnowledgeList.clear();
                partMasterKnowledgeList.clear();
                masterKnowledgeList.clear();
                noMasterKnowledgeList.addAll(classReportData.getWrongKnowledgePointMasters().getNoMasterKnowledgePoint());
                partMasterKnowledgeList.addAll(classReportData.getWrongKnowledgePointMasters().getPartMasterKnowledgePoint());
                masterKnowledgeList.addAll(classReportData.getWrongKnowledgePointMasters().getMasterKnowledgePoint());
                // Picks the visible list by the current tab, so a report reload keeps the tab the
                // user chose.
                if (masterFilter == 1) {
                    displayKnowledgeList.addAll(noMasterKnowledgeList);
                } else if (masterFilter == 2) {
                    displayKnowledgeList.addAll(partMasterKnowledgeList);
                } else if (masterFilter == 3) {
                    displayKnowledgeList.addAll(masterKnowledgeList);
                }
                if (displayKnowledgeList.size() > 0) {
                    knowledgeRecycler.setVisibility(View.VISIBLE);
                    knowledgeEmptyText.setVisibility(View.GONE);
                } else {
                    knowledgeRecycler.setVisibility(View.GONE);
                    knowledgeEmptyText.setVisibility(View.VISIBLE);
                    // The empty text differs by tab: the not-mastered tab uses the "nothing to
                    // practise" string, and the other two use the "nothing mastered" string.
                    if (masterFilter == 1) {
                        knowledgeEmptyText.setText(context.getResources().getString(R.string.common_nothing_practice));
                    } else {
                        knowledgeEmptyText.setText(context.getResources().getString(R.string.common_nothing_master));
                    }
                }
                wrongKnowledgeAdapter.setTimeRange(startTimeStr, endTimeStr);
                wrongKnowledgeAdapter.setShowAdvices(true);
                wrongKnowledgeAdapter.notifyDataSetChanged();
            } else {
                knowledgeRecycler.setVisibility(View.GONE);
            }
        } else {
            // With no report, every list is emptied before notifying the adapter, so the list
            // shows no leftover rows.
            displayKnowledgeList.clear();
            noMasterKnowledgeList.clear();
            partMasterKnowledgeList.clear();
            masterKnowledgeList.clear();
            knowledgeRecycler.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            wrongKnowledgeAdapter.notifyDataSetChanged();
        }
    }

    //加载月历错题状态
    private void loadWrongCalendar(String currentMonth) {
        // Requests, for one "yyyy-MM" month, which days have wrong answers, and hands the day map
        // to the month view. While SSApplication reports a connection in progress it returns
        // before clearing or sending anything. The request uses the stored vip id and a fixed
        // "type" value. The map is cleared before sending, so days from the previous month are
        // dropped even if the answer is empty.
        if (SSApplication.isConnecting())
            return;
        dotDataMap.clear();
        Map map = new HashMap();
        map.put("vipId", UserPrefs.getVipId());
        map.put("type", 103);
        map.put("date", currentMonth);
        Logger.info(logTag, "wrongBookCalendarTrack HashMap=" + map.toString());
        ApiClient.getInstance().getApi().getWrongBookCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                Logger.info(logTag, "wrongBookCalendarTrack data=" + responseResult);
                List<MonthCalendarWrongItemData> datas = new ArrayList<>();

                if ("success".equals(responseResult.getStatus())) {
                    // Entries are read from the "list" array of the data object; a missing or
                    // empty array leaves the list empty, and the month view is then not updated.
                    JsonArray array = responseResult.getData().getAsJsonArray("list");
                    if (array != null && array.size() > 0) {
                        for (JsonElement json : array) {
                            MonthCalendarWrongItemData item = gson.fromJson(json, MonthCalendarWrongItemData.class);
                            datas.add(item);
                        }
                    }
                }
                if (datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        String date = datas.get(i).getDate();
                        // Only the last dash-separated part of each date is used, as the day of
                        // the month. Example: a "yyyy-MM-dd" value gives the dd part as the key. A
                        // duplicate day keeps the later entry's flag.
                        String[] dateParts = date.split("-");
                        int day = Integer.parseInt(dateParts[dateParts.length - 1]);
                        dotDataMap.put(day, datas.get(i).isExistWrong());
                    }
                    if (monthView != null)
                        monthView.setDotData(dotDataMap);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable t) throws Exception {
                Logger.info(logTag, "wrongBookCalendarTrack throwable=" + t);
                super.accept(t);
            }
        });
    }

    /**
     * Requests submission numbers and student lists for the current class, report type, subject
     * and range, then fills the student list, the names to copy and the three counters. The tag
     * only goes to the log. Nothing is sent while currentClass is null. A failed status or an
     * error resets the counters through resetClassData.
     */
    public void loadClassInfo(String tag) {
        Logger.info(logTag, "getClassInfo:" + tag);
        if (currentClass == null)
            return;
        Map<String, Object> config = new HashMap<>();
        config.put("classId", currentClass.getClassId());
        config.put("type", reportType);
        config.put("subject", currentSubject);
        // Dates are sent with dashes, the same as loadClassReport, so both requests cover the same
        // range.
        config.put("startTime", startTimeStr.replace(".", "-"));
        config.put("endTime", endTimeStr.replace(".", "-"));
        ApiClient.getInstance().getApi().getClassStudySituationInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(config))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.info(logTag, "getClassInfo");
                        if ("success".equals(responseResult.getStatus())) {
                            // The list and names are cleared before parsing, so a response
                            // replaces the previous class's students instead of adding to them.
                            studentList.clear();
                            selectedStudentNames = "";
                            Classinfo classinfo = gson.fromJson(responseResult.getData(), Classinfo.class);
                            studentList.addAll(classinfo.getNotCommitStudents());
                            // Names are joined with a leading comma and the first character is cut
                            // afterwards. Example: two students A and B give ",A,B", which becomes
                            // "A,B". With no students the string stays empty and the copy button
                            // toasts instead.
                            for (Classinfo.Studentinfo studentinfo : classinfo.getNotCommitStudents()) {
                                selectedStudentNames = selectedStudentNames + "," + studentinfo.getStudentName();
                            }
                            if (!TextUtils.isEmpty(selectedStudentNames))
                                selectedStudentNames = selectedStudentNames.substring(1);
                            // Students who have submitted are appended after those who have not
                            // and marked hasSubmit, which the grid uses to hide the "not
                            // submitted" label and change the name color.
                            for (Classinfo.Studentinfo studentinfo : classinfo.getCommitStudents()) {
                                studentinfo.setHasSubmit(true);
                                studentList.add(studentinfo);
                            }
                            totalStudentText.setText("/" + classinfo.getTotalStudentNumber());
                            wrongCountText.setText("" + classinfo.getWrongQuestionNumber());
                            commitStudentText.setText("" + classinfo.getCommitStudentNumber());
                        } else {
                            Toast.makeText(context, responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                            resetClassData();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        resetClassData();
                    }
                });
    }

    /**
     * Loads the teacher's profile and classes, stores them app-wide, and sets which subject rows
     * are visible and which class is current. It then drives the report-type tab, the class grid,
     * restoreSubject and a report load. Most of the screen's first data arrives through this
     * callback.
     */
    public void loadTeacherInfo() {
        ApiClient.getInstance().getApi().getMasterTeacherInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            Logger.info(logTag, responseResult.toString());
                            TeacherInfo teacherInfo = gson.fromJson(responseResult.getData(), TeacherInfo.class);
                            if (teacherInfo != null) {
                                SSApplication.setTeacherInfo(teacherInfo);

                                // The business entry is shown only for role type 3.
                                if (teacherInfo.getRoleType() == 3) {
                                    masterBusinessText.setVisibility(View.VISIBLE);
                                } else {
                                    masterBusinessText.setVisibility(View.GONE);
                                }
                                // With one subject the switcher is hidden and that subject becomes
                                // current. With several, each row's visibility follows the subject
                                // list.
                                if (teacherInfo.getTeachSubjectList().size() == 1) {
                                    subjectContainer.setVisibility(View.GONE);
                                    currentSubject = teacherInfo.getTeachSubjectList().get(0);
                                } else {
                                    subjectContainer.setVisibility(View.VISIBLE);
                                    if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_chinese))) {
                                        chineseLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        chineseLayout.setVisibility(View.GONE);
                                    }
                                    if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_math))) {
                                        mathLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        mathLayout.setVisibility(View.GONE);
                                    }
                                    if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_english))) {
                                        englishLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        englishLayout.setVisibility(View.GONE);
                                    }
                                    // If the current subject is not one the teacher teaches, it
                                    // moves to another taught subject. Example: current Chinese,
                                    // not taught, math taught, gives math; with math not taught
                                    // either, it gives English without checking.
                                    if (currentSubject.equals(getString(R.string.subject_chinese))) {
                                        if (!teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_chinese))) {
                                            if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_math))) {
                                                currentSubject = getString(R.string.subject_math);
                                            } else {
                                                currentSubject = getString(R.string.subject_english);
                                            }
                                        }
                                    } else if (currentSubject.equals(getString(R.string.subject_math))) {
                                        if (!teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_math))) {
                                            if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_chinese))) {
                                                currentSubject = getString(R.string.subject_chinese);
                                            } else {
                                                currentSubject = getString(R.string.subject_english);
                                            }
                                        }
                                    } else {
                                        if (!teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_english))) {
                                            if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_chinese))) {
                                                currentSubject = getString(R.string.subject_chinese);
                                            } else {
                                                currentSubject = getString(R.string.subject_math);
                                            }
                                        }
                                    }
                                }
                                teacherNameText.setText(teacherInfo.getTeacherName() + getString(R.string.your_all_class));
                                // The list is refilled in place. A new current class is the first
                                // class, with its subject set to the first taught subject. An
                                // existing current class is swapped for the object with the same
                                // id from the new list, so later edits land on the object the grid
                                // shows.
                                classList.clear();
                                classList.addAll(teacherInfo.getClassList());
                                if (currentClass == null) {
                                    if (classList.size() > 0) {
                                        currentClass = classList.get(0);
                                        currentClass.setSubject(teacherInfo.getTeachSubjectList().get(0));
                                    }
                                } else {
                                    if (classList.size() > 0) {
                                        for (TeacherInfo.ClassData classData : classList) {
                                            if (classData.getClassId().equals(currentClass.getClassId())) {
                                                currentClass = classData;
                                            }
                                        }
                                    }
                                }
                                if (classList.size() < 1) {
                                    Toast.makeText(context, getString(R.string.no_class), Toast.LENGTH_SHORT).show();
                                }
                                // With no classes at all, an empty class object is used, so later
                                // code that reads currentClass finds an object; the class name
                                // text is then left unchanged.
                                if (currentClass == null) {
                                    currentClass = new TeacherInfo.ClassData();
                                    if (teacherInfo.getTeachSubjectList().size() > 0)
                                        currentClass.setSubject(teacherInfo.getTeachSubjectList().get(0));
                                } else {
                                    classNameText.setText(currentClass.getClassName());
                                }
                            } else {
                                masterBusinessText.setVisibility(View.GONE);
                            }

                            // performClick on the tab matching reportType does nothing when that
                            // tab is already selected, so on a repeated load the class info
                            // request comes only from the subject click in restoreSubject.
                            if (reportType == 1) {
                                annotationTab.performClick();
                            } else {
                                customPractiseTab.performClick();
                            }
                            // refreshClasses copies the list and marks the class whose id matches
                            // currentClass, which is non-null by this point.
                            classSelectAdapter.refreshClasses(classList);
                            classSelectAdapter.notifyDataSetChanged();
                            SSApplication.setClassData(currentClass);

                            // restoreSubject may already load the report through the subject
                            // click, and loadClassReport then runs again for the same class,
                            // subject and range.
                            restoreSubject();
                            loadClassReport();


                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                    }
                });
    }

    /**
     * Restyles the three mastery tabs so only the one chosen by masterFilter is highlighted,
     * refills the visible list from the lists loaded by updateReport, and passes the filter and
     * range to the adapter before notifying it.
     */
    public void refreshMasterTabs() {
        displayKnowledgeList.clear();

        noMasterTab.setBackground(context.getResources().getDrawable(R.drawable.tiankong_tntabtextno));
        partMasterTab.setBackground(context.getResources().getDrawable(R.drawable.tiankong_tntabtextno));
        masterTab.setBackground(context.getResources().getDrawable(R.drawable.tiankong_tntabtextno));
        noMasterTab.setTextColor(context.getResources().getColor(R.color.text_black));
        partMasterTab.setTextColor(context.getResources().getColor(R.color.text_black));
        masterTab.setTextColor(context.getResources().getColor(R.color.text_black));
        noMasterIndicator.setVisibility(View.INVISIBLE);
        partMasterIndicator.setVisibility(View.INVISIBLE);
        masterIndicator.setVisibility(View.INVISIBLE);

        // Each tab uses its own highlight image and shows its indicator; a filter value outside 1
        // to 3 leaves every tab unhighlighted and the list empty.
        if (masterFilter == 1) {
            noMasterTab.setBackgroundResource(R.drawable.tiankong_tntabtext);
            noMasterTab.setTextColor(context.getResources().getColor(R.color.white_1));
            noMasterIndicator.setVisibility(View.VISIBLE);
            displayKnowledgeList.addAll(noMasterKnowledgeList);
        } else if (masterFilter == 2) {
            partMasterTab.setBackgroundResource(R.drawable.tiankong_btntext);
            partMasterTab.setTextColor(context.getResources().getColor(R.color.white_1));
            partMasterIndicator.setVisibility(View.VISIBLE);
            displayKnowledgeList.addAll(partMasterKnowledgeList);
        } else if (masterFilter == 3) {
            masterTab.setBackgroundResource(R.drawable.tiankong_tntextcount);
            masterTab.setTextColor(context.getResources().getColor(R.color.white_1));
            masterIndicator.setVisibility(View.VISIBLE);
            displayKnowledgeList.addAll(masterKnowledgeList);
        }

        // An empty result hides the list and shows the same per-tab empty text as updateReport.
        if (displayKnowledgeList.size() > 0) {
            knowledgeRecycler.setVisibility(View.VISIBLE);
            knowledgeEmptyText.setVisibility(View.GONE);
        } else {
            knowledgeRecycler.setVisibility(View.GONE);
            knowledgeEmptyText.setVisibility(View.VISIBLE);
            if (masterFilter == 1) {
                knowledgeEmptyText.setText(context.getResources().getString(R.string.common_nothing_practice));
            } else {
                knowledgeEmptyText.setText(context.getResources().getString(R.string.common_nothing_master));
            }
        }
        wrongKnowledgeAdapter.setMode(masterFilter);
        wrongKnowledgeAdapter.setShowAdvices(true);
        wrongKnowledgeAdapter.setTimeRange(startTimeStr, endTimeStr);
        wrongKnowledgeAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the class from the app-wide class data, which other screens may have changed, shows
     * its name and realigns the subject through restoreSubject. It does nothing before
     * onCreateView, when the name view is still null.
     */
    public void refreshClassName() {
        if (SSApplication.getClassData() != null && classNameText != null) {
            currentClass = SSApplication.getClassData();
            classNameText.setText(currentClass.getClassName());
            restoreSubject();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Click entry point for outside callers: only the view with id hide_right1 is handled, and it
     * starts the same server logout as the settings popup's button.
     */
    public void doClick(View v) {
        if (v.getId() == R.id.hide_right1) {
            //重新登录
            requestLogout();
        }
    }

    /**
     * Builds the whole screen. Its order matters: the range strings exist before the header text
     * is set, and the list adapter and student list exist before bindClickListeners wires handlers
     * that use them. All three popups are created here, and the calendar popup is created in
     * bindClickListeners.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        gson = new Gson();
        // Runs before the adapter is created, so only the two range strings are set here; the
        // adapter gets the range later from updateReport or refreshMasterTabs.
        initDateRange();
        // Eight slice colors, one per possible slice, since the chart never has more than 8
        // slices.
        pieColors = new String[]{"#4a89fe", "#21beff", "#21ffd8", "#ffe221", "#ffc321", "#fcaa0b", "#ff6263", "#f84678"};
        dotDataMap = new HashMap<Integer, Boolean>(31);
        // The root of the activity's window, used as the parent for every showAtLocation call in
        // this fragment.
        rootView = getActivity().findViewById(android.R.id.content).getRootView();
        // This object is changed and re-applied by every popup to dim and restore the window.
        windowParams = getActivity().getWindow().getAttributes();
        View view = inflater.inflate(R.layout.class_condition_new_content, container, false);
        context = getActivity();
        classList = new ArrayList<>();

        knowledgeTitleText = (TextView) view.findViewById(R.id.class_report_knowledge_point_first_item_title);
        knowledgeDetailText = (TextView) view.findViewById(R.id.class_report_knowledge_point_first_item_effect_text);
        teacherNameText = (TextView) view.findViewById(R.id.class_condition_teacher_name_tv);
        classNameText = (TextView) view.findViewById(R.id.class_condition_class_name_text);
        dateRangeText = (TextView) view.findViewById(R.id.class_condition_date_range_text);
        classSelectLayout = (LinearLayout) view.findViewById(R.id.class_condition_class_select_layout);
        dateSelectLayout = (LinearLayout) view.findViewById(R.id.class_condition_date_select_layout);
        masterBusinessText = (TextView) view.findViewById(R.id.class_condition_master_business_text);
        pushTopicButton = (TextView) view.findViewById(R.id.common_push_topic_btn);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.class_condition_empty_layout);
        practiseLayout = (LinearLayout) view.findViewById(R.id.class_condition_practise_btn);
        contentLayout = (RelativeLayout) view.findViewById(R.id.class_condition_content_layout);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.class_condition_loading_layout);
        loadingAnim=(SVGAImageView)view.findViewById(R.id.loading_svga_image);
        annotationTab = (TextView) view.findViewById(R.id.class_report_annotation_tab);
        customPractiseTab = (TextView) view.findViewById(R.id.class_report_custom_practise_tab);
        shellFishButton = (TextView) view.findViewById(R.id.common_shellfish_button);
        totalStudentText = (TextView) view.findViewById(R.id.class_condition_total_student_text);
        commitStudentText = (TextView) view.findViewById(R.id.class_condition_commit_student_text);
        emptyHintText = (TextView) view.findViewById(R.id.class_condition_empty_hint_text);
        settingsButton = (ImageView) view.findViewById(R.id.class_condition_settings_button);
        wrongCountText = (TextView) view.findViewById(R.id.class_condition_wrong_count_text);
        studentLayout = (LinearLayout) view.findViewById(R.id.class_condition_student_fl);
        pieChart = (PieChartViewNew) view.findViewById(R.id.class_condition_body_pcv);
        noMasterTab = (TextView) view.findViewById(R.id.class_report_no_master_tab);
        partMasterTab = (TextView) view.findViewById(R.id.class_report_part_master_tab);
        masterTab = (TextView) view.findViewById(R.id.class_report_master_tab);
        noMasterIndicator = (ImageView) view.findViewById(R.id.class_report_no_master_indicator);
        partMasterIndicator = (ImageView) view.findViewById(R.id.class_report_part_master_indicator);
        masterIndicator = (ImageView) view.findViewById(R.id.class_report_master_indicator);
        wrongQuestionLayout = (LinearLayout) view.findViewById(R.id.class_condition_wrong_question_layout);
        hintImage = (ImageView) view.findViewById(R.id.class_report_hint_image);
        knowledgeEmptyText = (TextView) view.findViewById(R.id.class_report_knowledge_point_empty_text);
        knowledgePointLayout = (LinearLayout) view.findViewById(R.id.class_report_knowledge_point_layout);
        knowledgePrevButton = (ImageView) view.findViewById(R.id.class_report_knowledge_point_forward_button);
        knowledgeNextButton = (ImageView) view.findViewById(R.id.class_report_knowledge_point_backward_button);
        knowledgeRecycler = (RecyclerView) view.findViewById(R.id.class_report_knowledge_point_recycler);
        // The loading animation is decoded from assets once. On completion it is attached to the
        // loading view and stepped to frame 0 with the play flag set; decode errors are ignored
        // and the view stays empty.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingAnim != null) {
                    loadingAnim.setVideoItem(videoItem);
                    loadingAnim.stepToFrame(0, true);
                }
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {

            }
        });
        subjectContainer = (RelativeLayout) view.findViewById(R.id.class_condition_chinglish_bg_rl);
        chineseLayout = (RelativeLayout) view.findViewById(R.id.class_condition_chinese_choose_rl);
        mathLayout = (RelativeLayout) view.findViewById(R.id.class_condition_math_choose_rl);
        englishLayout = (RelativeLayout) view.findViewById(R.id.class_condition_english_choose_rl);
        chineseText = (TextView) view.findViewById(R.id.class_condition_chinese_switch_tv);
        mathText = (TextView) view.findViewById(R.id.class_condition_math_switch_tv);
        englishText = (TextView) view.findViewById(R.id.class_condition_english_switch_tv);
        chineseCheck = (ImageView) view.findViewById(R.id.class_condition_chinese_choose_iv);
        mathCheck = (ImageView) view.findViewById(R.id.class_condition_math_choose_iv);
        englishCheck = (ImageView) view.findViewById(R.id.class_condition_english_choose_iv);
        // Chinese is the starting subject until loadTeacherInfo or restoreSubject picks another.
        currentSubject = getString(R.string.subject_chinese);
        knowledgeRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        knowledgeRecycler.setNestedScrollingEnabled(false);
        // The adapter is built over displayKnowledgeList, which refreshMasterTabs and updateReport
        // refill before notifying it. It starts in mode 1, matching the starting mastery filter.
        wrongKnowledgeAdapter = new KnowledgePointAdapter(context, displayKnowledgeList);
        wrongKnowledgeAdapter.setMode(1);
        studentList = new ArrayList<>();
        knowledgeRecycler.setAdapter(wrongKnowledgeAdapter);

        /**
         * 班级选择弹窗
         */
        // 创建班级选择弹窗
        classPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popWindowView = LayoutInflater.from(context).inflate(R.layout.activity_class_select, null);
        classPopup.setContentView(popWindowView);
        // Restores full window alpha however the class popup closes.
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(windowParams);
            }
        });
        // 取消选择班级
        popWindowView.findViewById(R.id.class_select_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopup.dismiss();
            }
        });
        // 确认选择班级
        popWindowView.findViewById(R.id.class_select_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopup.dismiss();
                // Confirming without tapping a class falls back to the current class, so the id
                // check below finds no change and nothing reloads.
                if (selectedClass == null) {
                    selectedClass = currentClass;
                }
                // Only a class with a different id is applied: it is stored app-wide, shown in the
                // header and followed by class info and report requests. It carries the subject
                // set on it when its grid cell was tapped.
                if (currentClass != null && !selectedClass.getClassId().equals(currentClass.getClassId())) {
                    SSApplication.setClassData(selectedClass);
                    currentClass = selectedClass;
                    classNameText.setText(currentClass.getClassName());
                    loadClassInfo("selectclass");
                    loadClassReport();
                }
            }
        });
        popWindowView.findViewById(R.id.class_select_add_class_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopup.dismiss();
            }
        });
        // 绑定班级列表
        classGrid = (GridView) popWindowView.findViewById(R.id.class_select_class_grid);
        // Built over the still-empty class list, so the constructor's selection loop does not run
        // before currentClass is known; loadTeacherInfo fills it through refreshClasses.
        classSelectAdapter = new ClassSelectAdapter(classList);
        classGrid.setAdapter(classSelectAdapter);
        classGrid.setNumColumns(2);
        classGrid.setHorizontalSpacing(DisplayUtils.dp2px(context, 12));
        classGrid.setVerticalSpacing(DisplayUtils.dp2px(context, 12));

        /**
         * 班级统计详情弹窗
         */
        studentPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View studentPopWindowView = LayoutInflater.from(context).inflate(R.layout.class_student_detial, null);
        studentGrid = (GridView) studentPopWindowView.findViewById(R.id.class_condition_student_detial_two_gv);
        // Students are shown five per row.
        studentGrid.setNumColumns(5);
        studentGridAdapter = new StudentGridAdapter(studentList);
        studentGrid.setAdapter(studentGridAdapter);

        // 取消按钮
        studentPopWindowView.findViewById(R.id.class_condition_student_detial_second_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studentPopup != null && studentPopup.isShowing()) {
                    studentPopup.dismiss();
                }
            }
        });
        // 确认按钮
        studentPopWindowView.findViewById(R.id.class_condition_student_detial_second_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studentPopup != null && studentPopup.isShowing()) {
                    studentPopup.dismiss();
                }
            }
        });
        //复制按钮
        studentPopWindowView.findViewById(R.id.class_condition_student_detial_second_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the names of students who have not submitted are copied; with none, a toast
                // appears and the popup stays open.
                if (TextUtils.isEmpty(selectedStudentNames)) {
                    Toast.makeText(context, getString(R.string.no_student), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (studentPopup != null && studentPopup.isShowing()) {
                    studentPopup.dismiss();
                }
                // The names go to the clipboard as plain text with the fixed label "Label", and a
                // success toast is shown.
                ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建一个新的文本clip对象
                ClipData clip = ClipData.newPlainText("Label", selectedStudentNames);
                // 把clip对象放在剪贴板中
                manager.setPrimaryClip(clip);
                Toast.makeText(context, getString(R.string.label_copy_success), Toast.LENGTH_SHORT).show();
            }
        });

        studentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(windowParams);
            }
        });
        masterBusinessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, MasterTeacherBusinessNewActivity.class));
            }
        });
        studentPopup.setContentView(studentPopWindowView);
        // Created with the root view as content, which setContentView replaces below; the
        // transparent ColorDrawable gives the popup a background so it can close on outside
        // touches.
        settingsPopup = new PopupWindow(rootView);
        settingsPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        settingsPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        settingsPopup.setBackgroundDrawable(new ColorDrawable(0));
        settingsPopup.setOutsideTouchable(true);
        settingsPopup.setFocusable(true);
        View settingView = LayoutInflater.from(context).inflate(R.layout.setting_popup_window, null);
        classConditionSettingBtnVersionTv = (TextView) settingView.findViewById(R.id.class_condition_setting_btn_version_tv);
        passwordActionText = (TextView) settingView.findViewById(R.id.class_condition_setting_btn_password_tv);
        optionFirstText = (TextView) settingView.findViewById(R.id.setting_popup_window_first_option);
        optionSecondText = (TextView) settingView.findViewById(R.id.setting_popup_window_second_option);
        settingsPopup.setContentView(settingView);
        // The logout entry in settings goes through the server request, so local credentials are
        // cleared only after the server confirms.
        settingView.findViewById(R.id.hide_right1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogout();
            }
        });
        settingView.findViewById(R.id.setting_popup_window_check_version_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version row acts only after checkVersion has marked a newer version;
                // otherwise a tap does nothing.
                if (versionInfo != null && versionInfo.isUpdate()) {
                    Intent intent = new Intent(context, UpdateActivity.class);
                    intent.putExtra("key", versionInfo);
                    startActivity(intent);
                }
            }
        });
        settingView.findViewById(R.id.class_condition_setting_btn_password_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password row decides by its current label: the "update password" text opens
                // the retrieve screen with that text as the mode, and any other label opens the
                // modify screen.
                if (passwordActionText.getText().toString().equals(getResources().getString(R.string.update_password))) {
                    Intent intent = new Intent(context, RetrievePasswordActivity.class);
                    intent.putExtra("mode", getString(R.string.update_password));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, ModifyPasswordActivity.class));
                }
            }
        });
        settingView.findViewById(R.id.setting_popup_window_close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsPopup.dismiss();
            }
        });
        optionFirstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option writes the stored preference at once and restyles both buttons, so
                // the choice persists even if the popup is closed without anything else.
                UserPrefs.setSecondOptionChecked(false);
                optionFirstText.setTextColor(getResources().getColor(R.color.white));
                optionSecondText.setTextColor(getResources().getColor(R.color.main_color));
                optionFirstText.setBackgroundResource(R.drawable.background_line_round_main_color);
                optionSecondText.setBackgroundResource(R.drawable.background_line_round);
            }
        });
        optionSecondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPrefs.setSecondOptionChecked(true);
                optionFirstText.setTextColor(getResources().getColor(R.color.main_color));
                optionSecondText.setTextColor(getResources().getColor(R.color.white));
                optionFirstText.setBackgroundResource(R.drawable.background_line_round);
                optionSecondText.setBackgroundResource(R.drawable.background_line_round_main_color);
            }
        });
        // This later call is the one in effect, overriding the earlier setOutsideTouchable(true).
        settingsPopup.setOutsideTouchable(false);
        settingsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(windowParams);
            }
        });
        // Runs after the settings popup exists, because the settings button handler reads its
        // option views.
        bindClickListeners();
        // The header shows both range ends with the first two characters removed, after turning
        // dashes into dots.
        dateRangeText.setText(startTimeStr.replace("-", ".").substring(2) + "-" + endTimeStr.replace("-", ".").substring(2));
        classConditionSettingBtnVersionTv.setText("V" + NetworkUtils.getVersionName(context));
        return view;
    }

    /**
     * On each return to the screen the range is refilled if empty, and the class is taken from the
     * app-wide data. Then either only the teacher info is loaded (no class yet) or class info,
     * subject restore and teacher info all run, followed by a version check. Several of these
     * paths request the same class info and report more than once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr)) {
            initDateRange();
        }
        this.refreshClassName();
        if (currentClass == null) {
            // With no class yet the name view shows the literal text "null" until loadTeacherInfo
            // sets a class name.
            classNameText.setText("null");

            loadTeacherInfo();
        } else {
            loadClassInfo("onResume");
            restoreSubject();
            loadTeacherInfo();
        }
        checkVersion();
        // The header is rewritten after a possible initDateRange above, so it shows the range
        // actually used by the requests.
        dateRangeText.setText(startTimeStr.replace("-", ".").substring(2) + "-" + endTimeStr.replace("-", ".").substring(2));
    }

    /**
     * Grid of students for the submission popup: it keeps its own list copy, refreshed from
     * studentList each time the popup opens. Tapping a student opens that student's wrong-question
     * book.
     */
    private class StudentGridAdapter extends BaseAdapter {

        private String logTag = "GradeStudentAdapter";
        private List<Classinfo.Studentinfo> students = new ArrayList<>();

        public StudentGridAdapter(List<Classinfo.Studentinfo> studentList) {
            students.clear();
            students.addAll(studentList);
        }

        /**
         * Replaces the copy and notifies the grid, so studentList can change afterwards without
         * affecting the popup until the next refresh.
         */
        public void refreshStudents(List<Classinfo.Studentinfo> studentList) {
            if (students != null) {
                students.clear();
            }
            students.addAll(studentList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return students == null ? 0 : students.size();
        }

        @Override
        public Object getItem(int i) {
            return students.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A new cell is inflated for every position and convertView is not reused; the name
            // color and the "not submitted" label follow hasSubmit.
            View view = LayoutInflater.from(context).inflate(R.layout.class_student_detial_item, null, false);
            final RoundImageView avatar = (RoundImageView) view.findViewById(R.id.class_student_detial_item_img);
            TextView studentName = (TextView) view.findViewById(R.id.class_student_detial_item_name);
            TextView submitStateText = (TextView) view.findViewById(R.id.class_student_detial_item_state);
            if (students.get(position).isHasSubmit()) {
                submitStateText.setVisibility(View.GONE);
                studentName.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                submitStateText.setVisibility(View.VISIBLE);
                studentName.setTextColor(getResources().getColor(R.color.black_1));
            }
            studentName.setText(students.get(position).getStudentName());
            ImageLoader.loadImage(context, students.get(position).getImgUrl(), avatar);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped student's id is stored as the app-wide vip id before the book
                    // screen opens; loadWrongCalendar also sends the stored vip id, so later
                    // calendar requests use this student.
                    UserPrefs.setVipId(students.get(position).getStudentId());
                    Intent intent = new Intent(context, WrongAndRevisionBookActivity.class);
                    startActivity(intent);
                    if (studentPopup != null && studentPopup.isShowing()) {
                        studentPopup.dismiss();
                    }
                }
            });
            return view;
        }
    }

    /**
     * Two-column class picker: it keeps its own list, marks the class matching currentClass as
     * selected, and on a tap moves the selection and records the pending class for the popup's
     * confirm button.
     */
    private class ClassSelectAdapter extends BaseAdapter {

        private String logTag = "GradeTextAdapter";
        private List<TeacherInfo.ClassData> classes = new ArrayList<>();

        /**
         * Marks selection on the passed objects before copying them. The loop reads currentClass,
         * so the list must be empty or currentClass must be set when this runs.
         */
        public ClassSelectAdapter(List<TeacherInfo.ClassData> classDataList) {
            classes.clear();
            for (TeacherInfo.ClassData classData : classDataList) {
                if (currentClass.getClassId().equals(classData.getClassId())) {
                    classData.setSelect(true);
                } else {
                    classData.setSelect(false);
                }
            }
            classes.addAll(classDataList);
        }

        /**
         * Copies the new list, then marks by currentClass's id, so exactly the matching class
         * appears highlighted; it needs a non-null currentClass with an id when the list is not
         * empty.
         */
        public void refreshClasses(List<TeacherInfo.ClassData> classDataList) {
            if (classes != null) {
                classes.clear();
            }
            classes.addAll(classDataList);

            for (TeacherInfo.ClassData classData : classes) {
                if (currentClass.getClassId().equals(classData.getClassId())) {
                    classData.setSelect(true);
                } else {
                    classData.setSelect(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Clears the flag on every class so that a tap leaves only one marked.
         */
        public void clearSelection() {
            for (TeacherInfo.ClassData classData : classes) {
                classData.setSelect(false);
            }
        }

        @Override
        public String getItem(int position) {
            return classes.get(position).getClassName();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return classes == null ? 0 : classes.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is a freshly inflated text view 33 dp high; selected classes get the
            // filled background with white text, the others a transparent background with the main
            // color.
            final TextView classText = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_text_item, null, false);
            classText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 33)));
            if (classes.get(position).isSelect()) {
                classText.setBackgroundResource(R.drawable.select_fill_1_radius_2);
                classText.setTextColor(getResources().getColor(R.color.white));
            } else {
                classText.setBackgroundResource(R.drawable.select_fill_transparent_radius_2);
                classText.setTextColor(getResources().getColor(R.color.main_color));
            }
            classText.setText(classes.get(position).getClassName());
            classText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap clears all marks, marks this class, records it as pending and gives
                    // it the current subject, so a confirmed switch loads the new class in the
                    // subject being viewed.
                    clearSelection();
                    classText.setTextColor(getResources().getColor(R.color.white));
                    classes.get(position).setSelect(true);
                    selectedClass = classes.get(position);

                    selectedClass.setSubject(currentSubject);
                    notifyDataSetChanged();
                }
            });

            return classText;
        }
    }
}
