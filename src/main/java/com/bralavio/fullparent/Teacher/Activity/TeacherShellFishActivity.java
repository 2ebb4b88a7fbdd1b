/*
 * Shows a teacher the students of one class for one subject, with a button on each student row
 * that leads to a photo or image-upload screen. The intent type chosen by the caller, either
 * "TeacherHomeWorkFragment" or another value such as "ClassConditionFragment", decides the title,
 * which subject tabs appear and which screen each row opens. On every resume the teacher profile
 * is fetched, and its response fills the class list, sets which subject tabs are visible and picks
 * a subject. The current class and subject are mirrored into SSApplication's class data. Each
 * class or subject change then reloads the student list from the server. A bottom popup with a
 * two-column grid lets the teacher switch class, and the switch applies only when confirmed.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.Classinfo;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class TeacherShellFishActivity extends BaseActivity {


    /**
     * The three subject tabs map in a fixed order to the yuwen, shuxue and yingyu string
     * resources. Each tab's selected flag, text colour and check icon are kept in step by doClick
     * and updateSubjectSelection.
     */
    private RelativeLayout subjectContainer;
    private RelativeLayout subjectOneTab;
    private RelativeLayout subjectTwoTab;
    private RelativeLayout subjectThreeTab;
    private TextView subjectOneText;
    private TextView subjectTwoText;
    private TextView subjectThreeText;
    private ImageView subjectOneCheck;
    private ImageView subjectTwoCheck;
    private ImageView subjectThreeCheck;
    private TextView classNameText;

    /**
     * The empty layout and the student recycler are always toggled as a pair, so exactly one of
     * them is visible once a load finishes.
     */
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private RecyclerView studentRecycler;
    private StudentAdapter studentAdapter;
    /**
     * This is the same list instance held by studentAdapter, so it is cleared and refilled in
     * place and never replaced.
     */
    private List<Classinfo.Studentinfo> studentList;

    private CommenToolBar toolBar;

    /**
     * Built once in initViews and reused each time the class selector is opened.
     */
    private PopupWindow classPopup;
    private List<TeacherInfo.ClassData> classList;
    private GridView classGrid;
    private ClassSelectAdapter classAdapter;
    /**
     * The class tapped in the popup but not yet confirmed. doClick resets it to null each time the
     * popup opens.
     */
    private TeacherInfo.ClassData selectedClass;
    private View rootView;
    /**
     * This single attributes object is used both to dim the window to 0.6 when the popup opens and
     * to restore it to 1.0 on dismiss.
     */
    private WindowManager.LayoutParams windowParams;
    private Context context;

    /**
     * Read from the launching intent's type and compared with equals in many places, so the
     * activity must be started with a non-null type.
     */
    private String pageType;


    private String TAG = TeacherShellFishActivity.class.getSimpleName();

    /**
     * A comma-joined list of the teacher's subjects, passed on as the child info's subject. For
     * example, ["yuwen","shuxue"] gives "yuwen,shuxue".
     */
    private String subjectNames;
    /**
     * The selected subject as a localized string. It is compared against the string resources and
     * defaults to yuwen wherever it is found empty.
     */
    private String subject;
    /**
     * The class whose students are listed. It starts from SSApplication's stored class data, and
     * each change is written back there.
     */
    private TeacherInfo.ClassData currentClass;
    private RelativeLayout loadingLayout;
    private SVGAImageView svgaView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hn_fish_teacher_layout);
        initViews();
    }

    private void initViews() {
        // The root of the content view is used both as the popup's anchor and as its parent for
        // showAtLocation.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        context = TeacherShellFishActivity.this;
        // The intent type carries the page mode, not a MIME type. Callers such as the select-image
        // path set it with setType.
        pageType = getIntent().getType();

        toolBar = findViewById(R.id.commonToolBar);
        subjectContainer = findViewById(R.id.subjectContainer);
        subjectOneTab = findViewById(R.id.subjectOneTab);
        subjectTwoTab = findViewById(R.id.subjectTwoTab);
        subjectThreeTab = findViewById(R.id.subjectThreeTab);
        subjectOneText = findViewById(R.id.subjectOneText);
        subjectTwoText = findViewById(R.id.subjectTwoText);
        subjectThreeText = findViewById(R.id.subjectThreeText);
        subjectOneCheck = findViewById(R.id.subjectOneCheck);
        subjectTwoCheck = findViewById(R.id.subjectTwoCheck);
        subjectThreeCheck = findViewById(R.id.subjectThreeCheck);
        classNameText = findViewById(R.id.className);

        emptyLayout = findViewById(R.id.emptyLayout);
        emptyText = findViewById(R.id.emptyText);
        studentRecycler = findViewById(R.id.studentRecycler);
        loadingLayout = findViewById(R.id.loadingLayout);
        svgaView = findViewById(R.id.svgaimageview);

        // The final true makes the popup focusable, so touches outside it or the back key dismiss
        // it and fire the dismiss listener below.
        classPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View classView = LayoutInflater.from(context).inflate(R.layout.hn_pia_class_select_layout, null);
        classPopup.setContentView(classView);
        // Every way of closing the popup, whether cancel, close, confirm or an outside touch, ends
        // here, so the dimming applied in doClick is always undone.
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        classView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classPopup.dismiss();
            }
        });
        classView.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classPopup.dismiss();
                // If nothing was tapped in the grid, the current class stands in as the choice, so
                // a confirm with no tap changes nothing.
                if (selectedClass == null)
                    selectedClass = currentClass;
                if (currentClass == null)
                    return;
                // Picking the class that is already current returns early, so the student list is
                // not reloaded for nothing.
                if (selectedClass.getClassId().equals(currentClass.getClassId()))
                    return;
                // The confirmed class object already holds the current subject, which the grid
                // click set with setSubject(subject), before it becomes global.
                SSApplication.setClassData(selectedClass);
                currentClass = selectedClass;
                classNameText.setText(currentClass.getClassName());
                loadClassInfo();
            }
        });
        classView.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classPopup.dismiss();
            }
        });
        // The class grid gets two columns with 12dp gaps both ways, converted to pixels for this
        // screen's density.
        classGrid = classView.findViewById(R.id.classGrid);
        classList = new ArrayList<>();
        // At this point classList is empty, so the adapter constructor's loop, which reads
        // currentClass, does not run while currentClass is still unset.
        classAdapter = new ClassSelectAdapter(classList);
        classGrid.setAdapter(classAdapter);
        classGrid.setNumColumns(2);
        classGrid.setHorizontalSpacing(DisplayUtils.dp2px(context, 12));
        classGrid.setVerticalSpacing(DisplayUtils.dp2px(context, 12));
        // Decodes the looping loading animation from assets. Only on success is it attached and
        // started from frame 0. A decode error leaves the view without content.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (svgaView != null) {
                    svgaView.setVideoItem(videoItem);
                    svgaView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {
            }
        });
        studentRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        studentList = new ArrayList<>();
        studentAdapter = new StudentAdapter(studentList);
        studentRecycler.setAdapter(studentAdapter);
        // The previously stored class, if any, becomes current before the first resume. onResume
        // can then show its name and load its students without waiting for the teacher profile.
        currentClass = SSApplication.getClassData();
        // Homework mode shows the homework title and hides the shuxue tab. loadTeacherInfo later
        // sets all three tabs' visibility again from the teacher's subject list.
        if (pageType.equals("TeacherHomeWorkFragment")) {
            toolBar.setTitleText(getString(R.string.userinfo_homework_remind));
            subjectTwoTab.setVisibility(View.GONE);
        } else {
            toolBar.setTitleText(getString(R.string.teacherall_class_studemt));
        }

    }

    /**
     * 统一处理选中态与数据加载
     */
    private void updateSubjectSelection() {
        // Applies the current subject to the tab visuals and reloads. currentClass must be
        // non-null here, because its subject is written before anything else.
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.subject_yuwen);
        }
        // The subject is stored on the class object so that it travels with it into SSApplication
        // below.
        currentClass.setSubject(subject);

        // 先全部恢复为未选中
        subjectOneText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        subjectOneCheck.setVisibility(View.INVISIBLE);
        subjectTwoText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        subjectTwoCheck.setVisibility(View.INVISIBLE);
        subjectThreeText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        subjectThreeCheck.setVisibility(View.INVISIBLE);

        // If the subject matches none of the three resources, every tab stays unhighlighted after
        // the reset above, and the load still runs.
        if (subject.equals(getResources().getString(R.string.subject_yuwen))) {
            subjectOneText.setTextColor(getResources().getColor(R.color.main_color));
            subjectOneCheck.setVisibility(View.VISIBLE);
        } else if (subject.equals(getResources().getString(R.string.subject_shuxue))) {
            subjectTwoText.setTextColor(getResources().getColor(R.color.main_color));
            subjectTwoCheck.setVisibility(View.VISIBLE);
        } else if (subject.equals(getResources().getString(R.string.subject_yingyu))) {
            subjectThreeText.setTextColor(getResources().getColor(R.color.main_color));
            subjectThreeCheck.setVisibility(View.VISIBLE);
        }

        // Publishing before loading keeps the global class data and the list being fetched on the
        // same class and subject.
        SSApplication.setClassData(currentClass);
        loadClassInfo();
    }

    /**
     * 确保至少选中一个科目tab
     */
    private void ensureSubjectSelected() {
        // 如果没有选中的科目，默认选中语文
        if (TextUtils.isEmpty(subject)) {
            // Runs at the end of a successful teacher-profile response. It makes sure a subject
            // exists and drives the matching tab as if it had been tapped.
            subject = getString(R.string.subject_yuwen);
        }

        // 确保全局班级数据已设置
        if (SSApplication.getClassData() == null && currentClass != null) {
            // Seeds the global class data only when none exists yet, so an earlier stored class
            // and subject are not overwritten here.
            currentClass.setSubject(subject);
            SSApplication.setClassData(currentClass);
        }

        if (SSApplication.getClassData() != null) {
            // 确保选中对应的tab
            if (getString(R.string.subject_yuwen).equals(subject)) {
                // performClick runs the tab's click handling. In doClick, a tab that is already
                // selected does nothing, so repeating the same subject does not reload the list a
                // second time.
                subjectOneTab.performClick();
            } else if (getString(R.string.subject_shuxue).equals(subject)) {
                subjectTwoTab.performClick();
            } else if (getString(R.string.subject_yingyu).equals(subject)) {
                subjectThreeTab.performClick();
            }
            // Written again after the click because the click may do nothing for an
            // already-selected tab. This keeps the global subject equal to the field either way.
            SSApplication.getClassData().setSubject(subject);
        }
    }

    /**
     * Fetches the study situation for the current class and subject and shows the students or the
     * empty view. It silently does nothing until a current class exists.
     */
    public void loadClassInfo() {
        Logger.debug(TAG, "getClassInfo");
        if (currentClass == null) return;
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(subject))
            subject = getString(R.string.subject_yuwen);

        // The request body is a JSON object with two keys. For example, {classId: <current id>,
        // subject: "yuwen"} is sent together with the saved user token.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", currentClass.getClassId());
        map.put("subject", subject);
        ApiClient.getInstance().getService().getClassStudySituationInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult response) throws Exception {
                        // Clearing happens before the status check, so a failed or empty response
                        // never leaves students from an earlier class or subject in the list.
                        studentList.clear();
                        if ("success".equals(response.getStatus())) {
                            // The response data is mapped onto Classinfo, and its photo annotation
                            // list becomes the rows.
                            Classinfo classinfo = gson.fromJson(response.getData(), Classinfo.class);
                            if (null == classinfo) {
                                // The server message is only placed in the empty view's text. It
                                // shows because the list stays empty and the empty layout becomes
                                // visible below.
                                emptyText.setText(response.getMsg());
                            } else {
                                studentList.addAll(classinfo.getPhotoAnnotationList());
                            }
                        } else {
                            ToastUtils.showToast(context, response.getMsg());
                        }
                        // The adapter is notified only in the non-empty case. When the list is
                        // empty the recycler is hidden, so its stale rows are never seen.
                        if (studentList.size() > 0) {
                            studentAdapter.notifyDataSetChanged();
                            studentRecycler.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            studentRecycler.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // On a network or parsing error the list is not cleared, but the recycler
                        // is hidden and the empty layout shown. The loading overlay is removed on
                        // both paths.
                        studentRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Fetches the teacher profile, which gives the taught subjects and classes. From it the method
     * sets the tab visibility, settles on a subject and a current class, builds subjectNames and
     * finally selects the tab.
     */
    public void loadTeacherInfo() {
        // Restoring the subject from the stored class data keeps the teacher's last subject across
        // resumes, unless the checks below find it is no longer taught.
        if (SSApplication.getClassData() != null) {
            subject = SSApplication.getClassData().getSubject();
        }
        ApiClient.getInstance().getService().getMasterTeacherInfo(UserPrefs.getToken())
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult response) throws Exception {
                        if ("success".equals(response.getStatus())) {
                            Logger.debug(TAG, response.toString());
                            TeacherInfo teacherInfo = gson.fromJson(response.getData(), TeacherInfo.class);
                            if (teacherInfo != null) {
                                //设置该老师教的什么科目
                                //根据teacherInfo设置科目tab
                                if (teacherInfo.getTeachSubjectList().size() == 1) {
                                    // With exactly one taught subject the tab bar is hidden and
                                    // that subject is forced, whatever was stored.
                                    subjectContainer.setVisibility(View.GONE);
                                    subject = teacherInfo.getTeachSubjectList().get(0);
                                } else {
                                    // This branch also runs for an empty subject list, which
                                    // leaves the container visible with all three tabs hidden.
                                    subjectContainer.setVisibility(View.VISIBLE);
                                    if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_yuwen))) {
                                        subjectOneTab.setVisibility(View.VISIBLE);
                                    } else {
                                        subjectOneTab.setVisibility(View.GONE);
                                    }
                                    // In homework mode, the shuxue and yingyu entries are removed
                                    // from the teacher's list itself. This runs after the size ==
                                    // 1 check, so the tab container stays visible even if only
                                    // yuwen is left. The shortened list also feeds the tab
                                    // visibility, the default class subject and subjectNames
                                    // below. If nothing is left, the subjectNames block below is
                                    // skipped and subjectNames keeps its earlier value.
                                    if (pageType.equals("TeacherHomeWorkFragment")) {
                                        if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_shuxue))) {
                                            teacherInfo.getTeachSubjectList().remove(getString(R.string.subject_shuxue));
                                        }
                                        if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_yingyu))) {
                                            teacherInfo.getTeachSubjectList().remove(getString(R.string.subject_yingyu));
                                        }
                                    }
                                    // Visibility is checked after the homework pruning, so in
                                    // homework mode the shuxue and yingyu tabs always end up
                                    // hidden here.
                                    if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_shuxue))) {
                                        subjectTwoTab.setVisibility(View.VISIBLE);
                                    } else {
                                        subjectTwoTab.setVisibility(View.GONE);
                                    }
                                    if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_yingyu))) {
                                        subjectThreeTab.setVisibility(View.VISIBLE);
                                    } else {
                                        subjectThreeTab.setVisibility(View.GONE);
                                    }
                                    // A subject that is not taught is swapped for the first taught
                                    // one in a fixed fallback order. For example, a stored
                                    // "shuxue" with the list [yuwen, yingyu] becomes yuwen, and a
                                    // stored "yuwen" with [shuxue, yingyu] becomes shuxue.
                                    if (TextUtils.isEmpty(subject))
                                        subject = getString(R.string.subject_yuwen);
                                    if (subject.equals(getString(R.string.subject_yuwen))) {
                                        if (!teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_yuwen))) {
                                            if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_shuxue))) {
                                                subject = getString(R.string.subject_shuxue);
                                            } else {
                                                subject = getString(R.string.subject_yingyu);
                                            }
                                        }
                                    } else if (subject.equals(getString(R.string.subject_shuxue))) {
                                        if (!teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_shuxue))) {
                                            if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_yuwen))) {
                                                subject = getString(R.string.subject_yuwen);
                                            } else {
                                                subject = getString(R.string.subject_yingyu);
                                            }
                                        }
                                    } else {
                                        // This else branch catches any subject that is neither
                                        // yuwen nor shuxue, not only yingyu, and falls back to
                                        // yuwen and then shuxue.
                                        if (!teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_yingyu))) {
                                            if (teacherInfo.getTeachSubjectList().contains(getString(R.string.subject_yuwen))) {
                                                subject = getString(R.string.subject_yuwen);
                                            } else {
                                                subject = getString(R.string.subject_shuxue);
                                            }
                                        }
                                    }

                                }
                                //设置班级列表，默认第一个班级
                                classList.clear();
                                // The list is refilled in place because the popup adapter copies
                                // from this same list each time updateClasses runs.
                                classList.addAll(teacherInfo.getClassList());
                                // On a first launch with no stored class, the first class in the
                                // list becomes current and its students are loaded. This happens
                                // only when the list is non-empty.
                                if (currentClass == null && !classList.isEmpty()) {
                                    currentClass = classList.get(0);
                                    loadClassInfo();
                                }
                                // A blank class object stands in when the teacher has no classes,
                                // so that setSubject below and the tab click path have an object
                                // to write to.
                                if (currentClass == null)
                                    currentClass = new TeacherInfo.ClassData();
                                // The class's subject is set to the first taught subject, which
                                // may differ from the subject field chosen above.
                                // updateSubjectSelection overwrites it with the field when a tab
                                // click actually runs.
                                if (teacherInfo.getTeachSubjectList().size() > 0) {
                                    currentClass.setSubject(teacherInfo.getTeachSubjectList().get(0));
                                    if (teacherInfo.getTeachSubjectList().size() == 1) {
                                        subjectNames = teacherInfo.getTeachSubjectList().get(0);
                                    } else {
                                        subjectNames = "";
                                        // The loop variable shadows the subject field, so the
                                        // field is left unchanged while the names are joined.
                                        for (String subject : teacherInfo.getTeachSubjectList()) {
                                            subjectNames += "," + subject;
                                        }
                                        // Each name was added with a leading comma, so dropping
                                        // the first character removes it. For example,
                                        // ",yuwen,yingyu" becomes "yuwen,yingyu".
                                        subjectNames = subjectNames.substring(1, subjectNames.length());
                                    }
                                }

                                // 确保至少选中一个科目
                                ensureSubjectSelected();
                            }
                            // The popup grid is refreshed on every success status, including when
                            // teacherInfo was null, and selection flags are re-marked from
                            // currentClass.
                            classAdapter.updateClasses(classList);
                            classAdapter.notifyDataSetChanged();
                        }
                        // When no class was ever resolved, the label shows the literal text
                        // "null".
                        if (currentClass != null)
                            classNameText.setText(currentClass.getClassName());
                        else
                            classNameText.setText("null");
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // On error the class label is refreshed only when a class is already
                        // known. Tabs, subject and class list stay as they were.
                        if (currentClass != null)
                            classNameText.setText(currentClass.getClassName());
                    }
                });
    }

    /**
     * Click handler for the class-selector row and the three subject tabs, matched by view id.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.classSelectLayout:
                // The selection flags are re-marked from currentClass, and any tap from a previous
                // opening is discarded, so the grid always opens showing the current class.
                classAdapter.updateClasses(classList);
                selectedClass = null;
                classAdapter.notifyDataSetChanged();
                // With no classes loaded the popup is not shown and only a toast appears.
                if (classList == null || classList.size() < 1) {
                    Toast.makeText(context, getString(R.string.no_class_to_choose), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The window is dimmed only when the popup is not already open, and the dismiss
                // listener undoes the dimming.
                if (classPopup != null && !classPopup.isShowing()) {
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                    classPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.subjectOneTab:
                // Each tab case acts only when its tab is not already selected, and it makes its
                // tab the only selected one. Tapping the active tab therefore neither changes the
                // subject nor reloads.
                if (!subjectOneTab.isSelected()) {
                    subjectOneTab.setSelected(true);
                    subjectTwoTab.setSelected(false);
                    subjectThreeTab.setSelected(false);
                    subject = getString(R.string.subject_yuwen);
                    updateSubjectSelection();
                }
                break;
            case R.id.subjectTwoTab:
                if (!subjectTwoTab.isSelected()) {
                    subjectOneTab.setSelected(false);
                    subjectTwoTab.setSelected(true);
                    subjectThreeTab.setSelected(false);
                    subject = getString(R.string.subject_shuxue);
                    updateSubjectSelection();
                }
                break;
            case R.id.subjectThreeTab:
                if (!subjectThreeTab.isSelected()) {
                    subjectOneTab.setSelected(false);
                    subjectTwoTab.setSelected(false);
                    subjectThreeTab.setSelected(true);
                    subject = getString(R.string.subject_yingyu);
                    updateSubjectSelection();
                }
                break;
        }
    }

    /**
     * Backs the class grid in the popup. The per-class select flag lives on the ClassData objects
     * themselves, which are shared with classList, so flags set here are also seen through
     * classList.
     */
    private class ClassSelectAdapter extends BaseAdapter {
        private List<TeacherInfo.ClassData> classes;
        private String TAG = "GradeTextAdapter";

        public ClassSelectAdapter(List<TeacherInfo.ClassData> data) {
            // The adapter keeps its own list, but it holds the same ClassData references passed
            // in.
            classes = new ArrayList<>();
            classes.clear();
            // Marks as selected each class whose id equals currentClass's id. This reads
            // currentClass, so it needs a current class whenever data is non-empty.
            for (TeacherInfo.ClassData aClass : data) {
                if (currentClass.getClassId().equals(aClass.getClassId()))
                    aClass.setSelect(true);
                else
                    aClass.setSelect(false);
            }
            classes.addAll(data);
        }

        /**
         * Replaces the contents with data, marks the current class by id and redraws. With an
         * empty data list, currentClass is never read.
         */
        public void updateClasses(List<TeacherInfo.ClassData> data) {
            if (classes != null)
                classes.clear();
            classes.addAll(data);
            for (TeacherInfo.ClassData aClass : classes) {
                if (currentClass.getClassId().equals(aClass.getClassId()))
                    aClass.setSelect(true);
                else
                    aClass.setSelect(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Clears every flag but does not redraw. The caller redraws after marking the new choice.
         */
        public void clearSelection() {
            for (TeacherInfo.ClassData aClass : classes) {
                aClass.setSelect(false);
            }
        }

        @Override
        public int getCount() {
            return classes == null ? 0 : classes.size();
        }

        @Override
        public String getItem(int i) {
            // getItem returns the class name rather than the ClassData, and getItemId is 0 for
            // every row.
            return classes.get(i).getClassName();
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new TextView is inflated for each row and the recycled view argument is not used.
            // Each row is a full-width cell 33dp tall.
            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.hn_text_view_class, null, false);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(context, 33)));
            // The row's colours come only from the select flag, so the display follows whatever
            // updateClasses or a tap last set.
            if (classes.get(i).isSelect()) {
                textView.setBackgroundResource(R.drawable.word_background_orange);
                textView.setTextColor(getResources().getColor(R.color.app_text_yellow));
            } else {
                textView.setBackgroundResource(R.drawable.background_word_black);
                textView.setTextColor(getResources().getColor(R.color.app_text_black));
            }
            textView.setText(classes.get(i).getClassName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap moves the selection to this class and redraws. The class becomes
                    // current only when the confirm button is pressed.
                    clearSelection();
                    textView.setTextColor(getResources().getColor(R.color.app_text_yellow));
                    classes.get(i).setSelect(true);
                    selectedClass = classes.get(i);
                    // Stamping the current subject onto the pending class means that confirming it
                    // keeps the subject the teacher was viewing.
                    selectedClass.setSubject(subject);
                    notifyDataSetChanged();
                }
            });
            return textView;
        }
    }

    /**
     * Binds each student row and wires its two buttons. The layout and the click targets come from
     * the shared base adapter.
     */
    private class StudentAdapter extends BaseRecyclerAdapter<Classinfo.Studentinfo> {

        public StudentAdapter(List<Classinfo.Studentinfo> list) {
            super(TeacherShellFishActivity.this.context, R.layout.hn_item_shell_student, list);
        }

        @Override
        public void convertItem(CommonViewHolder holder, Classinfo.Studentinfo studentinfo, int position) {
            holder.setImageUrl(R.id.studentAvatar, studentinfo.getImgUrl());
            holder.setText(R.id.studentName, studentinfo.getStudentName());
            if (studentinfo.isVip()) {
                holder.setVisibility(R.id.vipIcon, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.vipIcon, View.GONE);
            }
            // Button labels follow the page mode, with homework wording in homework mode and shell
            // wording in every other mode.
            if (pageType.equals("TeacherHomeWorkFragment")) {
                holder.setText(R.id.takePhotoBtn, getString(R.string.homework_take_photo));
                holder.setText(R.id.selectImageBtn, getString(R.string.homework_select_image));
            } else {
                holder.setText(R.id.takePhotoBtn, getString(R.string.shell_take_photo));
                holder.setText(R.id.selectImageBtn, getString(R.string.shell_select_image));
            }
            // The second membership icon appears only in "ClassConditionFragment" mode, even for
            // students who have that membership.
            if (studentinfo.isShiBeiVip() && pageType.equals("ClassConditionFragment")) {
                holder.setVisibility(R.id.shiBeiVipIcon, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.shiBeiVipIcon, View.GONE);
            }
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, Classinfo.Studentinfo studentinfo, int position) {
            holder.setViewClickListener(R.id.takePhotoBtn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taking a photo needs at least one of the two memberships. A student with
                    // neither only gets a toast.
                    if (!studentinfo.isVip() && !studentinfo.isShiBeiVip()) {
                        ToastUtils.showToast(context, getString(R.string.not_vip_tip));
                    } else {
                        // 作文拍照不支持仅有识贝会员的学生
                        if (pageType.equals("TeacherHomeWorkFragment") && studentinfo.isShiBeiVip()) {
                            // In homework mode this check reads only isShiBeiVip, so a student
                            // with that flag is refused even when isVip is also true.
                            ToastUtils.showToast(context, getString(R.string.not_vip_tip));
                            return;
                        }
                        // The chosen student is published globally as child info and its id is
                        // saved before the next screen starts, so that screen can read them.
                        PChildInfo childInfo = new PChildInfo();
                        childInfo.setGrade(studentinfo.getGrade());
                        childInfo.setImgUrl(studentinfo.getImgUrl());
                        childInfo.setVipId(studentinfo.getStudentId());
                        // The child's subject field gets the joined list of taught subjects, and
                        // its object field gets the single current subject.
                        childInfo.setSubject(subjectNames);
                        childInfo.setObject(subject);
                        childInfo.setChildName(studentinfo.getStudentName());
                        SSApplication.setChildInfo(childInfo);
                        UserPrefs.saveStudentId(studentinfo.getStudentId());
                        Intent intent = new Intent(context, CameraActivity.class);
                        if (pageType.equals("TeacherHomeWorkFragment")) {
                            intent.putExtra("uploadType", "COMPOSITION");
                            // In homework mode setClass retargets the intent built for
                            // CameraActivity to the composition camera and keeps its extras. The
                            // local upload pictures are reset before it opens.
                            intent.setClass(context, TeacherCompositionCameraActivity.class);
                            SSApplication.getInstance().initLocalUploadPics();
                        } else {
                            // Any other mode stays on CameraActivity with upload type SHELLWRONG.
                            intent.putExtra("uploadType", "SHELLWRONG");
                        }
                        intent.putExtra("subject", subject);
                        startActivity(intent);
                    }
                }
            });
            holder.setViewClickListener(R.id.selectImageBtn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting an image has no membership check. It publishes the student's
                    // school, and its picture URL instead of the avatar URL.
                    PChildInfo childInfo = new PChildInfo();
                    childInfo.setGrade(studentinfo.getGrade());
                    childInfo.setSchool(studentinfo.getSchoolName());
                    childInfo.setImgUrl(studentinfo.getStudentPictureUrl());
                    childInfo.setVipId(studentinfo.getStudentId());
                    childInfo.setSubject(subjectNames);
                    childInfo.setObject(subject);
                    childInfo.setChildName(studentinfo.getStudentName());
                    SSApplication.setChildInfo(childInfo);
                    UserPrefs.saveStudentId(studentinfo.getStudentId());
                    Intent intent;
                    if (pageType.equals("TeacherHomeWorkFragment")) {
                        intent = new Intent(context, TeacherSelectCompositionImageActivity.class);
                    } else {
                        intent = new Intent(context, TeacherSelectShellImageActivity.class);
                    }
                    // The page mode is passed on as the intent type, the same way this activity
                    // reads its own mode in initViews.
                    intent.setType(pageType);
                    intent.putExtra("subject", subject);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The teacher profile is refetched on every resume, and it may change tabs, subject and
        // class when its response arrives.
        loadTeacherInfo();
        // With a class already known, its name is shown and its students are loaded at once. The
        // later teacher response may start another load if it changes the selected tab.
        if (currentClass != null) {
            classNameText.setText(currentClass.getClassName());
            loadClassInfo();
        }
    }

}
