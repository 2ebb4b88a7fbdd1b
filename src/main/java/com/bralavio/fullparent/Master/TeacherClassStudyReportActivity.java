/*
 * Shows a class's study report as three tabs: overall situation, monthly report and study-sheet
 * list. Each tab is a platform Fragment kept in one container and switched by show/hide. The class
 * id either arrives as an intent extra, which hides the class picker, or comes from a server class
 * list. In the second case the id is restored from UserPrefs, falls back to the first class, and
 * can be changed through a selection dialog. Each time the id is settled it is pushed to all three
 * fragments, and the overall tab is clicked. An EventBus "GOTO_PRINT_LIST" event re-sends the id
 * to the study-sheet fragment and switches to its tab.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.ClassData;
import com.bralavio.fullparent.Parent.Data.DialogListEntity;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.network.ResultCallback;
import app.model.BaseEvent;
import app.model.ResponseResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import app.printing.MonthlyReportFragment;
import app.printing.PrintListFragment2;
import app.printing.TeacherWeeklyReportFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherClassStudyReportActivity extends BaseActivity {
    private final String logTag = "TeacherClassStudyReportActivity";
    // 月报
    private MonthlyReportFragment trendFragment;
    private PrintListFragment2 printListFragment; // 学案单
    // 整体报告分页
    private TeacherWeeklyReportFragment scoreFragment;

    /**
     * Filled only by loadClassList through addAll. findClassDataById reads index 0 as its
     * fallback, so it may only be called once this list is non-empty.
     */
    private List<ClassData> classList = new ArrayList<>();
    /**
     * Set only when the class list loads. Picking a class in the dialog updates classId and
     * className but leaves this field unchanged.
     */
    private ClassData selectedClass; // 选择的班级
    /**
     * Starts as "", but readClassIdExtra replaces it with the intent extra, which is null when the
     * extra is absent. TextUtils.isEmpty treats null and "" the same.
     */
    private String classId = ""; // 班级id
    private String className = "";
    private Dialog dialog;
    private Disposable classListDisposable;
    private Context activityContext; // 当前activity的context
    /**
     * Each of these three callbacks is set through a public setter. While one is null, that
     * fragment gets the class id as a Bundle argument instead.
     */
    private ResultCallback trendListener;
    private ResultCallback printListener;
    private ResultCallback statisticsListener;

    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout; // 无数据的时候
    private LinearLayout contentLayout;

    private ImageView closeButton; // 关闭按钮
    private ImageView backButton; // 返回按钮
    private RelativeLayout tabScore;
    private RelativeLayout tabTrend;
    private RelativeLayout tabPrint;
    private TextView scoreTabText;
    private TextView trendTabText;
    private TextView printTabText;
    private View scoreTabLine;
    private View trendTabLine;
    private View printTabLine;
    private LinearLayout historyButton; // 更多历史
    private LinearLayout selectClassButton;
    private TextView countText; // 选择班级的名字
    private FragmentManager fragmentManager;
    private FrameLayout fragmentContainer;
    /**
     * Fixed once in initViews from whether classId was non-empty at that moment. loadInitialData
     * then branches on it.
     */
    private int currentState = 0; // 0 初始,1 传入了班级，2 未传入班级


    /**
     * 把classId分发给各页面，并选中整体情况tab
     */
    private void dispatchClassIdToFragments() {
        // The same choice is made for each fragment: a registered callback receives (0, classId)
        // directly, otherwise the id is stored in a fresh arguments Bundle under "classId".
        if (statisticsListener != null) {
            statisticsListener.onResult(0, classId);
        } else {
            Bundle args = new Bundle();
            args.putString("classId", classId);
            scoreFragment.setArguments(args);
        }

        if (trendListener != null) {
            trendListener.onResult(0, classId);
        } else {
            Bundle args = new Bundle();
            args.putString("classId", classId);
            trendFragment.setArguments(args);
        }

        if (printListener != null) {
            printListener.onResult(0, classId);
        } else {
            Bundle args = new Bundle();
            args.putString("classId", classId);
            printListFragment.setArguments(args);
        }

        // performClick runs the overall tab's listener, which recolours the tabs and shows
        // scoreFragment. As a result, every class change lands the user back on the overall tab.
        tabScore.performClick();
    }


    // 加载数据
    private void loadClassList() {
        // Requests the teacher's class list with the saved token. Both the success and error
        // callbacks hide the loading layout before choosing between the empty and content layouts.
        classListDisposable = ApiClient.getInstance().getService().getMasterTeacherClassList(UserPrefs.getToken())
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.log(logTag, "classReportClassList data=" + responseResult.toString());
                        getLoadingLayout().setVisibility(View.GONE);
                        if ("success".equals(responseResult.getStatus())) {
                            // If data is null or isJsonNull() is true, nothing is added. Flow
                            // then falls through to the empty-state check below.
                            if (responseResult.getData() != null && !responseResult.getData().isJsonNull()) {
                                // Takes the "list" member of the data object as an array. Each
                                // element is parsed into a ClassData with the shared BaseActivity
                                // gson.
                                JsonArray jsonArray = responseResult.getData().get("list").getAsJsonArray();
                                if (jsonArray != null && !jsonArray.isJsonNull()) {
                                    List<ClassData> classdata = new ArrayList<>();
                                    for (JsonElement item : jsonArray) {
                                        classdata.add(BaseActivity.gson.fromJson(item, ClassData.class));
                                    }
                                    // Results are appended rather than replacing the list. The
                                    // size check below therefore sees everything accumulated so
                                    // far.
                                    getClassList().addAll(classdata);
                                }
                            }
                            if (getClassList() != null && getClassList().size() > 0) {
                                //有数据
                                getEmptyLayout().setVisibility(View.GONE);
                                getContentLayout().setVisibility(View.VISIBLE);
                                // Restores the last class saved in prefs. If the saved id is empty
                                // or not in the list, the first class is used: with saved "c9" and
                                // a list of [c1, c2], c1 is selected.
                                setSelectedClass(resolveClassData(UserPrefs.getClassReportClassId()));
                                setClassId(getSelectedClass().getClassId());
                                setClassName(getSelectedClass().getClassName());
                                getCountText().setText("" + getClassName());
                                // 保存一个classId到sp
                                UserPrefs.setClassReportClassId(getClassId());
                                notifyClassChanged();
                            } else {
                                //无数据
                                getEmptyLayout().setVisibility(View.VISIBLE);
                                getContentLayout().setVisibility(View.GONE);
                            }
                        } else {
                            // A non-"success" status shows the server's message and the empty
                            // layout, even though the request itself succeeded.
                            ToastUtils.showToast(getContext(), responseResult.getMsg());
                            getEmptyLayout().setVisibility(View.VISIBLE);
                            getContentLayout().setVisibility(View.GONE);
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Runs ErrorConsumer's own handling first, then logs, shows the generic
                        // server error toast and switches to the empty layout.
                        super.accept(throwable);
                        Logger.log(logTag, "classReportClassList throwable=" + throwable.toString());
                        getLoadingLayout().setVisibility(View.GONE);
                        ToastUtils.showToast(getContext(), getString(R.string.server_error));
                        getEmptyLayout().setVisibility(View.VISIBLE);
                        getContentLayout().setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Returns the class whose id equals idToFind. A null or empty id, or one with no match, yields
     * the first class. The list must be non-empty, which loadClassList checks before calling.
     */
    private ClassData findClassDataById(String idToFind) {
        if (TextUtils.isEmpty(idToFind)) return classList.get(0);
        for (ClassData classData : classList) {
            if (idToFind.equals(classData.getClassId())) return classData;
        }
        return classList.get(0);
    }

    //点击事件
    private void bindClickListeners() {
        //弹出班级选择框
        selectClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built only when classes exist; otherwise a toast explains that the
                // list is empty.
                if (getClassList() != null && getClassList().size() > 0) {
                    // Dialog rows are built in classList order, so a row's position is also its
                    // index in classList. The selection handler relies on this to look up the id.
                    List<DialogListEntity> selectEntity = new ArrayList<>();
                    for (ClassData bean : getClassList()) {
                        DialogListEntity entity = new DialogListEntity();
                        entity.setEntityName(bean.getClassName());
                        entity.setEntitySchool(bean.getLeagueName());
                        selectEntity.add(entity);
                    }

                    DialogHelper.OnItemSelectedListener listener = new DialogHelper.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, Object selectedItem) {
                            DialogListEntity student = (DialogListEntity) selectedItem;
                            Logger.log(logTag, "选中项目pos=" + position + ",选中的item=" + student);
                            // 还是拿不到名字，所以只能通过classList
                            if (position < getClassList().size()) {
                                if (!getClassId().equals(getClassList().get(position).getClassId())) {
                                    setClassId(getClassList().get(position).getClassId());
                                    // The name comes from the selected row, which was built from
                                    // the same ClassData's getClassName.
                                    setClassName(student.getEntityName());
                                    getCountText().setText("" + getClassName());
                                    // 保存一个classId到sp
                                    UserPrefs.setClassReportClassId(getClassId());
                                    notifyClassChanged();

                                }
                            }
                            if (getDialog() != null && getDialog().isShowing()) {
                                getDialog().dismiss();
                            }
                        }
                    };
                    // Kept in a field so the selection handler and onDestroy can dismiss it.
                    dialog = DialogHelper.createSingleChoiceDialog(getContext(),
                            selectEntity, listener);
                } else {
                    ToastUtils.showToast(getContext(), getString(R.string.class_empty_tip));
                }
            }
        });

        //去历史记录详情界面
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history screen for the class currently shown, passed under the same
                // "classId" key this activity reads.
                Intent intent = new Intent(getContext(), TeacherClassStudyHistoryDtActivity.class);
                intent.putExtra("classId", getClassId());
                startActivity(intent);
            }
        });
        // 关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //报告tab(学案单)
        tabPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three tab listeners share one pattern: the chosen tab gets pink text and a
                // visible underline, and the others get blue text. Their underlines are made
                // INVISIBLE rather than GONE, so the tab layout keeps its size.
                getPrintTabText().setTextColor(getResources().getColor(R.color.pink));
                getPrintTabLine().setVisibility(View.VISIBLE);
                getTrendTabText().setTextColor(getResources().getColor(R.color.blue));
                getTrendTabLine().setVisibility(View.INVISIBLE);
                getScoreTabText().setTextColor(getResources().getColor(R.color.blue));
                getScoreTabLine().setVisibility(View.INVISIBLE);
                showPrintListPage();
            }
        });

        //整体情况tab
        tabScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPrintTabText().setTextColor(getResources().getColor(R.color.blue));
                getPrintTabLine().setVisibility(View.INVISIBLE);
                getTrendTabText().setTextColor(getResources().getColor(R.color.blue));
                getTrendTabLine().setVisibility(View.INVISIBLE);
                getScoreTabText().setTextColor(getResources().getColor(R.color.pink));
                getScoreTabLine().setVisibility(View.VISIBLE);
                showScorePage();

            }
        });

        //月报tab
        tabTrend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPrintTabText().setTextColor(getResources().getColor(R.color.blue));
                getPrintTabLine().setVisibility(View.INVISIBLE);
                getTrendTabText().setTextColor(getResources().getColor(R.color.pink));
                getTrendTabLine().setVisibility(View.VISIBLE);
                getScoreTabText().setTextColor(getResources().getColor(R.color.blue));
                getScoreTabLine().setVisibility(View.INVISIBLE);
                showTrendPage();
            }
        });
    }

    /**
     * Must run after readClassIdExtra, because it decides currentState from classId. It also
     * creates the fragment instances that dispatchClassIdToFragments and the show methods use.
     */
    private void initViews() {
        emptyLayout = findViewById(R.id.empty_layout);
        contentLayout = findViewById(R.id.content_layout);
        closeButton = findViewById(R.id.close_btn);
        fragmentContainer = findViewById(R.id.container); // 替换的内容
        backButton = findViewById(R.id.iv_back_btn);
        tabScore = findViewById(R.id.tab_score);
        tabTrend = findViewById(R.id.tab_trend);
        tabPrint = findViewById(R.id.tab_print);
        scoreTabText = findViewById(R.id.score_tab_text);
        trendTabText = findViewById(R.id.trend_tab_text);
        printTabText = findViewById(R.id.print_tab_text);
        scoreTabLine = findViewById(R.id.score_tab_line);
        trendTabLine = findViewById(R.id.trend_tab_line);
        printTabLine = findViewById(R.id.print_tab_line);
        historyButton = findViewById(R.id.history_button);
        selectClassButton = findViewById(R.id.select_class_button);
        countText = findViewById(R.id.count_text);
        loadingLayout = findViewById(R.id.loading_layout);
        // The platform FragmentManager, matching the android.app Fragment types used for the three
        // pages.
        fragmentManager = getFragmentManager();
        // 实例化 Fragment
        printListFragment = new PrintListFragment2();
        scoreFragment = new TeacherWeeklyReportFragment();
        trendFragment = new MonthlyReportFragment();
        // With no class passed in, the picker is shown and the list will be fetched. With a class
        // passed in, the picker is hidden and that class is fixed for this screen.
        if (TextUtils.isEmpty(classId)) {
            selectClassButton.setVisibility(View.VISIBLE);
            currentState = 2; // 未传入班级
        } else {
            selectClassButton.setVisibility(View.GONE);
            currentState = 1; // 传入了班级
        }
    }

    /**
     * The three show methods work the same way. The target fragment is added to the container only
     * on its first display, then shown while the other two are hidden, so each fragment keeps its
     * state between tab switches.
     */
    private void showPrintFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 还没添加时先添加到容器 R.id.container
        if (!printListFragment.isAdded()) {
            transaction.add(R.id.container, printListFragment);
        }

        // 显示学案单 Fragment 并隐藏其他 Fragment
        transaction.show(printListFragment);
        transaction.hide(trendFragment);
        transaction.hide(scoreFragment);

        // 提交事务
        transaction.commitAllowingStateLoss();
    }

    private void showTrendFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 还没添加时先添加到容器 R.id.container
        if (!trendFragment.isAdded()) {
            transaction.add(R.id.container, trendFragment);
        }

        // 显示月报 Fragment 并隐藏其他 Fragment
        transaction.show(trendFragment);
        transaction.hide(printListFragment);
        transaction.hide(scoreFragment);

        // 提交事务
        transaction.commitAllowingStateLoss();
    }

    private void showScoreFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 还没添加时先添加到容器 R.id.container
        if (!scoreFragment.isAdded()) {
            transaction.add(R.id.container, scoreFragment);
        }

        // 显示整体情况 Fragment 并隐藏其他 Fragment
        transaction.show(scoreFragment);
        transaction.hide(trendFragment);
        transaction.hide(printListFragment);

        // 提交事务
        transaction.commitAllowingStateLoss();
    }

    /**
     * 加载初始数据
     */
    private void loadInitialData() {
        // With a class passed in, content is shown and the id is dispatched immediately, with no
        // network request. Otherwise the class list is fetched and dispatch happens in its success
        // callback.
        if (currentState == 1) {
            // 传入了班级
            if (!TextUtils.isEmpty(classId)) {
                //有数据
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                dispatchClassIdToFragments();
            } else {
                //无数据
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            // 未传入班级时请求班级列表
            loadClassList();
        }
    }

    /**
     * Delivered on the main thread, so the view and fragment calls below are made on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.log(logTag, "onBusEvent: object = " + event);
        // 跳学案页面的
        if ("GOTO_PRINT_LIST".equals(event.getName())) {
            // Only the study-sheet fragment gets the current class id here, using the same
            // callback-or-arguments rule as dispatchClassIdToFragments.
            if (printListener != null) {
                printListener.onResult(0, classId);
            } else {
                Bundle args = new Bundle();
                args.putString("classId", classId);
                printListFragment.setArguments(args);
            }
            // Clicking the tab recolours it and shows the study-sheet fragment.
            tabPrint.performClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_study_report);
        // Saved so the anonymous listeners and Rx callbacks can reach the activity through
        // getContext().
        activityContext = this;
        // The check avoids registering twice, since EventBus throws when a subscriber registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: the extra sets classId, initViews derives currentState and creates the
        // fragments, and listeners are bound before loadInitialData. loadInitialData can call
        // tabScore.performClick.
        readClassIdExtra();
        initViews();
        bindClickListeners();
        loadInitialData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still open stops its window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Disposing the request stops its callbacks from touching this activity's views after it
        // is destroyed.
        if (classListDisposable != null) {
            classListDisposable.dispose();
        }
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces any earlier callback. Once set, later dispatches and GOTO_PRINT_LIST events send
     * the id through it instead of through fragment arguments.
     */
    public void setPrintListener(ResultCallback listener) {
        printListener = listener;
    }

    // 月报tab
    public void setHomeworkListener(ResultCallback listener) {
        trendListener = listener;
    }

    //整体情况
    public void setStatisticsListener(ResultCallback listener) {
        statisticsListener = listener;
    }

    private TextView getTrendTabText() {
        return trendTabText;
    }

    private TextView getScoreTabText() {
        return scoreTabText;
    }

    private void setClassId(String classId) {
        this.classId = classId;
    }

    private void setClassName(String className) {
        this.className = className;
    }

    private void setSelectedClass(ClassData selectedClass) {
        this.selectedClass = selectedClass;
    }

    /**
     * Called after classId changes, both from the list load and from the dialog, to re-send the id
     * to all pages.
     */
    private void notifyClassChanged() {
        dispatchClassIdToFragments();
    }

    /**
     * Thin wrapper over findClassDataById, so it has the same first-class fallback for empty or
     * unknown ids.
     */
    private ClassData resolveClassData(String value) {
        return findClassDataById(value);
    }

    private void showPrintListPage() {
        showPrintFragment();
    }

    private void showTrendPage() {
        showTrendFragment();
    }

    private void showScorePage() {
        showScoreFragment();
    }

    private void readClassIdExtra() {
        // getStringExtra returns null when the extra is missing, replacing the "" default. Later
        // emptiness checks use TextUtils.isEmpty, which accepts null.
        classId = getIntent().getStringExtra("classId");
    }

    private String getClassId() {
        return classId;
    }

    private String getClassName() {
        return className;
    }

    private TextView getCountText() {
        return countText;
    }

    private LinearLayout getContentLayout() {
        return contentLayout;
    }

    private RelativeLayout getEmptyLayout() {
        return emptyLayout;
    }

    private RelativeLayout getLoadingLayout() {
        return loadingLayout;
    }

    private ClassData getSelectedClass() {
        return selectedClass;
    }

    private List<ClassData> getClassList() {
        return classList;
    }

    private Context getContext() {
        return activityContext;
    }

    private Dialog getDialog() {
        return dialog;
    }

    private View getPrintTabLine() {
        return printTabLine;
    }

    private View getTrendTabLine() {
        return trendTabLine;
    }

    private View getScoreTabLine() {
        return scoreTabLine;
    }

    private TextView getPrintTabText() {
        return printTabText;
    }
}
