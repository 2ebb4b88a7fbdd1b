/*
 * Loads a teacher's class list and shows that class's wrong-answer views in two tabs, one fragment
 * per tab. onCreate reads an optional class from the intent, wires the views and starts
 * loadClassList. The network callback fills classList, picks the selected class and calls
 * setupFragmentArgs, which hands the class id to each fragment and then shows a tab. The id goes
 * either through a registered ResultCallback or through fragment arguments. selectedClassId is
 * shared by the load callback, the class picker dialog and setupFragmentArgs, and is saved in
 * UserPrefs so a later launch can start from the same class. When the intent carries a class,
 * hasDateRange fixes the first selection to it and gives its start and end times to the date
 * fragment.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.ClassData;
import com.bralavio.fullparent.Parent.Data.DialogListEntity;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.network.ResultCallback;
import app.model.BaseEvent;
import app.model.ResponseResult;
import app.printing.ClassWrongFragment;
import app.printing.PrintListFragment3;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的班级错题Activity
 */
public class TeacherClassWrongNewActivity extends BaseActivity {

    private String tag = TeacherClassWrongNewActivity.class.getSimpleName();

    // UI组件
    private RelativeLayout emptyLayout;              // 空状态布局
    private LinearLayout contentLayout;              // 内容布局
    private RelativeLayout loadingLayout;            // 加载状态布局
    private RelativeLayout dateRangeLayout;          // 日期范围布局
    private TextView dateRangeText;                  // 日期范围文本
    private ImageView closeButton;                   // 关闭按钮
    private RelativeLayout dateTab;                  // 日期Tab
    private RelativeLayout classTab;                 // 按班级Tab
    private ImageView backButton;                    // 返回按钮

    private TextView dateTabText;                    // 日期Tab文本
    private TextView classTabText;                   // 班级Tab文本
    private TextView selectedClassText;              // 选中的班级文本

    private View dateTabIndicator;                   // 日期Tab指示器
    private View classTabIndicator;                  // 班级Tab指示器

    private LinearLayout classSelector;              // 班级选择器

    // Fragment相关
    private FragmentManager fragmentManager;         // Fragment管理器
    private ClassWrongFragment dateFragment;         // 按日期Fragment
    private PrintListFragment3 classFragment;           // 按班级Fragment

    // 数据相关
    private Context context;                         // 上下文
    /**
     * Starts as an empty string, not null, so the picker's equals check works before any class is
     * chosen; the load callback and the picker set it.
     */
    private String selectedClassId = "";             // 选中的班级ID
    private String selectedClassName = "";           // 选中的班级名称
    private TeacherInfo.ClassData currentClass;      // 当前班级数据
    /**
     * True only when the intent carried current_class. Then the first selected class comes from
     * that class instead of UserPrefs, the date fragment also gets its start and end times, and
     * setupFragmentArgs always shows the date fragment.
     */
    private boolean hasDateRange;                    // 是否有日期范围
    /**
     * Filled by loadClassList, which runs once from onCreate. The picker reads it by position, and
     * findClassById expects it to be non-empty.
     */
    private List<ClassData> classList = new ArrayList<>();  // 班级列表
    private ClassData selectedClass;                 // 选中的班级对象

    private Dialog listDialog;                       // 选择对话框
    /**
     * When either callback is set, setupFragmentArgs reports the class id through it instead of
     * replacing the matching fragment's arguments.
     */
    private ResultCallback listListener;
    private ResultCallback detailListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_wrong_new);

        // EventBus rejects registering the same subscriber twice, so registration is guarded;
        // onBusEvent then receives BaseEvent posts on the main thread.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        this.context = this;

        // 获取传递过来的班级数据
        currentClass = (TeacherInfo.ClassData) getIntent().getSerializableExtra("current_class");

        findViews();
        setListeners();

        // 如果有日期范围，隐藏日期选择器
        if (currentClass != null) {
            // Date mode: the fixed range is shown as text in place of the date range layout.
            hasDateRange = true;
            // 显示日期范围文本
            dateRangeLayout.setVisibility(View.GONE);
            dateRangeText.setVisibility(View.VISIBLE);
        }

        // Each callback of this request hides loadingLayout and chooses between the empty and
        // content layouts.
        loadClassList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog's window is not left attached to a destroyed activity.
        if (null != listDialog && listDialog.isShowing()) {
            listDialog.dismiss();
        }

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 查找所有view
     */
    private void findViews() {
        // 状态布局
        emptyLayout = findViewById(R.id.rl_empty);
        contentLayout = findViewById(R.id.ll_content);
        loadingLayout = findViewById(R.id.rl_loading);
        dateRangeLayout = findViewById(R.id.rl_date_range);
        dateRangeText = findViewById(R.id.tv_date_range);
        closeButton = findViewById(R.id.btn_close);

        // Tab布局
        dateTab = findViewById(R.id.rl_tab_by_date);
        classTab = findViewById(R.id.rl_tab_by_class);
        backButton = findViewById(R.id.btn_back);

        // 文本和指示器
        dateTabText = findViewById(R.id.tv_tab_by_date);
        classTabText = findViewById(R.id.tv_tab_by_class);
        selectedClassText = findViewById(R.id.tv_selected_class);
        dateTabIndicator = findViewById(R.id.view_indicator_by_date);
        classTabIndicator = findViewById(R.id.view_indicator_by_class);

        // 班级选择器
        classSelector = findViewById(R.id.ll_class_selector);

        // 初始化Fragment
        fragmentManager = getSupportFragmentManager();
        // Both fragments are created up front but are added to the container only the first time
        // their show method runs, so setupFragmentArgs can set their arguments before they are
        // attached.
        dateFragment = new ClassWrongFragment();
        classFragment = new PrintListFragment3();
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // 班级选择器点击事件
        classSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds one dialog entry per class in classList order, so the dialog's pos maps
                // straight to a classList index.
                if (null != classList && classList.size() > 0) {
                    List<DialogListEntity> dialogList = new ArrayList<>();
                    for (ClassData bean : classList) {
                        DialogListEntity dialogListEntity = new DialogListEntity();
                        dialogListEntity.setEntityName(bean.getClassName());
                        dialogListEntity.setEntitySchool(bean.getLeagueName());
                        dialogList.add(dialogListEntity);
                    }

                    DialogHelper.OnItemSelectedListener itemSelectedListener = new DialogHelper.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int pos, final Object entity) {
                            DialogListEntity dialogListEntity = (DialogListEntity) entity;
                            Logger.log(tag, "选中项目pos=" + pos + ",选中的item=" + dialogListEntity);
                            // The bound check keeps pos inside classList. Choosing the class that
                            // is already selected skips the update, so the fragments are not
                            // reset, but the dialog is still dismissed below. Example: selected
                            // "c1", picking "c1" again only closes the dialog; picking "c2" saves
                            // it and refreshes both fragments.
                            if (pos < classList.size() && !selectedClassId.equals(classList.get(pos).getClassId())) {
                                selectedClassId = classList.get(pos).getClassId();
                                selectedClassName = dialogListEntity.getEntityName();
                                selectedClassText.setText("" + selectedClassName);
                                // 记录选中的班级信息
                                UserPrefs.setSelectedClassId(selectedClassId);
                                // 更新监听器
                                setupFragmentArgs();
                            }
                            if (null != listDialog && listDialog.isShowing()) {
                                listDialog.dismiss();
                            }
                        }
                    };

                    // Kept in a field so the item callback and onDestroy can dismiss it.
                    listDialog = DialogHelper.createSingleChoiceDialog(context, dialogList, itemSelectedListener);
                } else {
                    ToastUtils.showToast(context, getString(R.string.not_get_class_data));
                }
            }
        });

        // 返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 日期Tab点击
        dateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights the date tab and dims the class tab before swapping fragments; the
                // class tab listener mirrors this.
                dateTabText.setTextColor(getResources().getColor(R.color.blue));
                dateTabIndicator.setVisibility(View.VISIBLE);

                classTabText.setTextColor(getResources().getColor(R.color.gray));
                classTabIndicator.setVisibility(View.INVISIBLE);

                // setupFragmentArgs reads these selected flags to reopen the same tab after a
                // class change.
                dateTab.setSelected(true);
                classTab.setSelected(false);

                showDateFragment();
            }
        });

        // 班级Tab点击
        classTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                classTabText.setTextColor(getResources().getColor(R.color.blue));
                classTabIndicator.setVisibility(View.VISIBLE);

                dateTabText.setTextColor(getResources().getColor(R.color.gray));
                dateTabIndicator.setVisibility(View.INVISIBLE);

                dateTab.setSelected(false);
                classTab.setSelected(true);

                showClassFragment();
            }
        });

    }

    /**
     * 加载班级列表
     */
    private void loadClassList() {
        final ApiClient apiClient = ApiClient.getInstance();

        apiClient.getApi()
                .getMasterTeacherClassList(UserPrefs.getToken())
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult responseResult) throws Exception {
                        Logger.log(tag, "classReportClassList data=" +
                                responseResult.toString());
                        loadingLayout.setVisibility(View.GONE);
                        // Only a status of exactly "success" fills the list. Any other status
                        // shows the server's message and the empty layout.
                        if ("success".equals(responseResult.getStatus())) {
                            if (null != responseResult.getData() && !responseResult.getData().isJsonNull()) {
                                // Each element of data.list is mapped to ClassData with the shared
                                // Gson instance and appended in server order, which is the order
                                // the picker shows.
                                JsonArray jsonArray = responseResult.getData().get("list").getAsJsonArray();
                                if (null != jsonArray && !jsonArray.isJsonNull()) {
                                    List<ClassData> classDataList = new ArrayList<>();
                                    for (JsonElement bean : jsonArray) {
                                        ClassData classData = BaseActivity.gson.fromJson(
                                                bean, ClassData.class);
                                        classDataList.add(classData);
                                    }
                                    classList.addAll(classDataList);
                                }
                            }
                            if (classList != null && classList.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);
                                // In date mode the selected class is rebuilt from the intent class
                                // (id, name, grade) whether or not that id appears in classList.
                                if (hasDateRange) {
                                    selectedClass = new ClassData();
                                    selectedClass.setClassId(currentClass.getClassId());
                                    selectedClass.setClassName(currentClass.getClassName());
                                    selectedClass.setGrade(currentClass.getGrade());
                                } else {
                                    // 从本地获取之前选中的班级对象，如果没有则默认选中第一个班级
                                    selectedClass = findClassById(UserPrefs.getSelectedClassId());
                                }
                                // selectedClass is non-null here: it was either built just above
                                // or returned by findClassById from a non-empty list.
                                selectedClassId = selectedClass.getClassId();
                                selectedClassName = selectedClass.getClassName();
                                selectedClassText.setText("" + selectedClassName);
                                // 记录选中的班级信息
                                UserPrefs.setSelectedClassId(selectedClassId);

                                setupFragmentArgs();
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                contentLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // A failed request shows the connection-failure toast and the empty
                        // layout, the same as an empty list.
                        super.onError(throwable);
                        Logger.log(tag, "classReportClassList throwable=" +
                                throwable.toString());
                        loadingLayout.setVisibility(View.GONE);
                        ToastUtils.showToast(context, getString(R.string.server_connect_fail));
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 根据ID查找班级对象
     * @param classId 班级ID
     * @return ClassData 对应的班级对象，如果找不到则返回第一个班级
     */
    private ClassData findClassById(String classId) {
        // Must only be called with a non-empty classList. Example: ids ["a","b"] and a saved id
        // "b" returns the second class, while "z", null or "" returns the first.
        if (TextUtils.isEmpty(classId)) {
            return classList.get(0);
        }

        for (ClassData classData : classList) {
            if (classId.equals(classData.getClassId())) {
                return classData;
            }
        }

        // 如果找不到对应ID的班级，返回第一个班级
        return classList.get(0);
    }

    /**
     * 设置Fragment
     */
    private void setupFragmentArgs() {
        // Each fragment gets the class id one of two ways: through its callback when one is
        // registered, or through fresh arguments otherwise. With the argument route, a changed
        // class reaches a fragment only through its arguments.
        if (null != listListener) {
            listListener.onResult(0, selectedClassId);
        } else {
            Bundle dateData = new Bundle();
            dateData.putString("classId", selectedClassId);
            if (hasDateRange) {
                // Date mode adds the intent class's start and end times, under the keys
                // "start_date" and "end_data".
                dateData.putString("start_date", currentClass.getStartTime());
                dateData.putString("end_data", currentClass.getEndTime());
            }
            dateFragment.setArguments(dateData);
        }
        if (null != detailListener) {
            detailListener.onResult(0, selectedClassId);
        } else {
            Bundle classData = new Bundle();
            classData.putString("classId", selectedClassId);
            classFragment.setArguments(classData);
        }
        // Outside date mode the current tab is clicked again to restyle it and show its fragment.
        // On the first load neither tab is selected yet, so the date tab is chosen. In date mode
        // the date fragment is shown without changing tab styling.
        if (!hasDateRange) {
            // 重新显示当前选中的Tab，默认日期Tab
            if (classTab.isSelected()) {
                classTab.performClick();
            } else {
                dateTab.performClick();
            }
        } else {
            showDateFragment();
        }
    }

    /**
     * 显示班级Fragment
     */
    private void showClassFragment() {
        // Adds the fragment on first use, then shows it and hides the other.
        // commitAllowingStateLoss lets this run from a network callback even after the state has
        // been saved, at the cost of possibly losing this transaction on restore.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!classFragment.isAdded()) {
            transaction.add(R.id.container, classFragment);
        }
        transaction.show(classFragment);
        transaction.hide(dateFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示日期Fragment
     */
    private void showDateFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!dateFragment.isAdded()) {
            transaction.add(R.id.container, dateFragment);
        }
        transaction.show(dateFragment);
        transaction.hide(classFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Once set, class changes reach the class-tab fragment through this callback instead of new
     * arguments.
     */
    public void setDetailListener(ResultCallback detailListener) {
        this.detailListener = detailListener;
    }

    /**
     * Once set, class changes reach the date-tab fragment through this callback instead of new
     * arguments.
     */
    public void setListListener(ResultCallback listListener) {
        this.listListener = listListener;
    }

    /**
     * EventBus事件接收
     * @param data 事件数据
     */
    @org.greenrobot.eventbus.Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onBusEvent(BaseEvent event) {
        // Only logs the received event.
        Logger.log(tag, "onBusEvent: object = " + event);
    }
}
