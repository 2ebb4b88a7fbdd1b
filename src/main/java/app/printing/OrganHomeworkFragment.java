/*
 * Shows homework statistics for one class to an organization user. onCreateView binds the views,
 * then calls loadSubjects. loadSubjects asks the server which subjects the class has, shows a tab
 * button for each one found and performs a click on the first visible button. That click runs
 * selectSubject, which restyles the tabs and calls refreshHomework. refreshHomework requests the
 * counts for the shared classId and subject fields and hands a successful payload to showStatics,
 * which fills the completion text and the wrong-question list. loadSubjects sends whatever classId
 * holds when it runs, so a class set through setClassInfo afterwards takes effect only through
 * reloadSubjects.
 */
package app.printing;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.bralavio.fullparent.Master.Data.HomeworkStaticsData;
import com.bralavio.fullparent.Master.OrganSubmitHWDetailActivity;
import com.bralavio.fullparent.Master.RoleSelectActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.adapter.WrongQuestionAdapter;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构用户作业统计页面
 **/
public class OrganHomeworkFragment extends Fragment {

    /**
     * Set from getActivity() in onCreateView and used for the layout manager, the adapter, the
     * intents and the toasts, so it is only valid once the view has been created.
     */
    private Context activityContext;
    private Gson gson;
    /**
     * The Class id.
     */
    private String classId = "";
    /**
     * The Class name.
     */
    private String className = "";
    /**
     * Tag for the debug lines that log the raw subject-list and homework-count responses.
     */
    private String logTag = "OrganBusinessHomeworkFragment";
    private LinearLayout errorView, contentView, roleView;//分别代表异常页面，内容页面，设置页面，
    private RelativeLayout notClassView, noData;//没选择班级的页面，没有数据的页面，
    private RelativeLayout layoutTab;//科目的标签布局，
    private TextView titleText;//显示班级作业的标题
    private RelativeLayout detail;//作业提交详情入口，
    private TextView assignment;//作业完成情况，
    private TextView chineseButton, mathButton, englishButton;//科目的按钮
    private LinearLayout emptyLayout;//展示为空的布局，
    private NestedScrollView scrollView;
    /**
     * Shows the wrong questions; its adapter reads the wrongQuestions list directly.
     */
    private RecyclerView list;
    // 声明作业统计信息实体类
    private HomeworkStaticsData statsData;
    //错题适配器
    private WrongQuestionAdapter adapter;
    /**
     * This same list instance is handed to the adapter in bindViews, so showStatics must change it
     * in place with clear and addAll; assigning a new list afterwards would leave the adapter
     * showing the old one.
     */
    private List<HomeworkStaticsData.WrongQuestionListBean> wrongQuestions = new ArrayList<>();//错题列表
    /**
     * 科目
     */
    private String subject = "语文";



    /**
     * 加载科目标签栏目：语文，数学，英语，
     */
    private void loadSubjects() {
        // Only classId is sent, and unlike refreshHomework there is no empty-classId guard, so an
        // unset class is still posted as an empty string.
        final Map<String, Object> mapRequest = new HashMap<>();// 请求模型参数
        mapRequest.put("classId", classId);

        // The success consumer and the ErrorConsumer both end with notClassView hidden, so the "no
        // class" page disappears after any answer.
        rxnet.ApiClient.getInstance().getApiService().getOrgSubjectList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(mapRequest)).compose(rxnet.ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                log.Logger.debug(logTag, "subjectList data = " + result);
                // Only the literal status "success" counts; any other status shows noData and
                // hides the tab bar, leaving the button visibility from earlier calls as it was.
                if ("success".equals(result.getStatus())) {//科目列表成功
                    noData.setVisibility(View.GONE);
                    // getAsJsonArray yields null when the data has no subjectList key, and the
                    // null check below treats that the same as an empty array.
                    JsonArray subjectList = result.getData().getAsJsonArray("subjectList");


                    int subjectCount = 0;
                    if (subjectList != null && subjectList.size() > 0) {//如果科目列表有数据
                        // Each subject is detected by a substring search in the array's serialized
                        // JSON, so a match anywhere in an element counts, including inside a
                        // longer name or another field.
                        String subjectStr = subjectList.toString();
                        if (subjectStr.contains(getString(R.string.subject_literature_style))) {//包含语文科目，
                            subjectCount++;
                            chineseButton.setVisibility(View.VISIBLE);
                        } else {
                            chineseButton.setVisibility(View.GONE);
                        }
                        if (subjectStr.contains(getString(R.string.subject_math_type))) {//包含数学
                            subjectCount++;
                            mathButton.setVisibility(View.VISIBLE);
                        } else {
                            mathButton.setVisibility(View.GONE);
                        }
                        if (subjectStr.contains(getString(R.string.subject_english_type)))//包含英语
                        {
                            subjectCount++;
                            englishButton.setVisibility(View.VISIBLE);
                        } else {
                            englishButton.setVisibility(View.GONE);
                        }
                        // The tab bar appears only when at least two subjects match. For example,
                        // if only math matches, the count is 1, the bar stays hidden, and
                        // mathButton is still clicked below so the math statistics load.
                        if (subjectCount >= 2) {//科目只要大于1，，就要划分科目，
                            layoutTab.setVisibility(View.VISIBLE);
                        } else {
                            layoutTab.setVisibility(View.GONE);
                        }
                        //默认选择可见的第一个
                        if (chineseButton.getVisibility() == View.VISIBLE) {
                            chineseButton.performClick();
                        } else if (mathButton.getVisibility() == View.VISIBLE) {
                            mathButton.performClick();
                        } else if (englishButton.getVisibility() == View.VISIBLE) {
                            englishButton.performClick();
                        }
                    } else {
                        //无开放的科目
                        layoutTab.setVisibility(View.GONE);
                    }
                } else {
                    //没有数据
                    noData.setVisibility(View.VISIBLE);
                    layoutTab.setVisibility(View.GONE);
                }
                notClassView.setVisibility(View.GONE);//不显示没有班级
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable t) throws Exception {
                // After the base error handling, the failure is shown like an unsuccessful status:
                // noData on, tabs off.
                super.accept(t);
                //没有数据
                noData.setVisibility(View.VISIBLE);
                notClassView.setVisibility(View.GONE);
                layoutTab.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must run before loadSubjects, because the button listeners and the adapter have to exist
     * before loadSubjects performs its click.
     */
    private void bindViews(View view) {//绑定控件
        errorView = view.findViewById(R.id.iv_exam_business_error);
        notClassView = view.findViewById(R.id.rl_exam_no_class);
        contentView = view.findViewById(R.id.ll_homework_op);
        roleView = view.findViewById(R.id.ll_teacher_role_op);//业务员设置
        titleText = view.findViewById(R.id.tv_homework_statics_title);//标题
        detail = view.findViewById(R.id.rl_homework_statics);//作业提交详情
        assignment = view.findViewById(R.id.tv_homework_statics);//作业完成情况
        list = view.findViewById(R.id.recy_business_homework);//有数据的列表
        emptyLayout = view.findViewById(R.id.ll_homework_statics_empty);//没有数据
        scrollView = view.findViewById(R.id.nts_homework_statics);
        chineseButton = view.findViewById(R.id.tv_homework_statics_one);//语文按钮
        mathButton = view.findViewById(R.id.tv_homework_statics_two);//数学
        englishButton = view.findViewById(R.id.tv_homework_statics_head);//英语
        layoutTab = view.findViewById(R.id.rl_homework_statics_tab);
        noData = view.findViewById(R.id.rl_exam_pre_no_data);

        list.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));


        wrongQuestions = new ArrayList<>();
        // The adapter receives classId as it stands at creation. Later changes reach it only
        // through setClassInfo's call to adapter.setClassId.
        adapter = new WrongQuestionAdapter(activityContext, wrongQuestions, classId);
        list.setAdapter(adapter);

        //点击后跳入身份选择界面
        roleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activityContext, RoleSelectActivity.class));
            }
        });
        //点击进入作业提交详情
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the class and the currently selected subject, so the detail screen
                // matches whichever tab was last chosen.
                Intent intent = new Intent(activityContext, OrganSubmitHWDetailActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("subject", subject);
                startActivity(intent);
            }
        });
        //语文的科目点击后
        chineseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button passes the same string resource that loadSubjects searched for and
                // that selectSubject compares against, so the three places must use matching
                // resources.
                selectSubject(getString(R.string.subject_literature_style));//选择科目，
            }
        });
        //数学
        mathButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(getString(R.string.subject_math_type));
            }
        });
        //英语
        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(getString(R.string.subject_english_type));
            }
        });
    }
    //选择科目
    private void selectSubject(String name) {
        // Stored first, so both the statistics request and the detail intent use the new subject.
        this.subject = name;
        // All three tabs are reset to the unselected look before exactly one is highlighted, so a
        // previous selection never stays highlighted.
        chineseButton.setBackground(null);
        mathButton.setBackground(null);
        englishButton.setBackground(null);
        chineseButton.setTextColor(getResources().getColor(R.color.common_color_666666));
        mathButton.setTextColor(getResources().getColor(R.color.common_color_666666));
        englishButton.setTextColor(getResources().getColor(R.color.common_color_666666));
        // 选中的模块
        if (name.equals(getString(R.string.subject_english_type))) {
            englishButton.setBackgroundResource(R.drawable.common_bg_science_tab_current);
            englishButton.setTextColor(getResources().getColor(R.color.common_color_015AFF));
        } else if (name.equals(getString(R.string.subject_math_type))) {
            mathButton.setBackgroundResource(R.drawable.common_bg_science_tab_current);
            mathButton.setTextColor(getResources().getColor(R.color.common_color_015AFF));
        } else {
            chineseButton.setBackgroundResource(R.drawable.common_bg_science_tab_current);
            chineseButton.setTextColor(getResources().getColor(R.color.common_color_015AFF));
        }
        // Jumps back to the top so the new subject's statistics are not shown at the old scroll
        // offset.
        scrollView.scrollTo(0, 0);
        refreshHomework();// 刷新作业信息
    }

    /**
     * 刷新作业信息
     */
    public void refreshHomework() {
        // Without a class no request is sent, and the content area is swapped for the error and
        // empty layouts.
        if (TextUtils.isEmpty(classId)) {
            notClassView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            return;
        }

        String today = DateUtils.getToday();
        // The format receives today's date first and the class name second, so the
        // class_statics_title placeholders must follow that order.
        titleText.setText(String.format(getString(R.string.class_statics_title), today, className));

        final Map<String, Object> mapRequest = new HashMap<>();// 请求模型参数
        mapRequest.put("classId", classId);
        mapRequest.put("subject", subject);

        // The body carries classId and the current subject; the response decides between
        // showStatics and the noData state.
        rxnet.ApiClient.getInstance().getApiService().getHomeworkCount(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(mapRequest)).compose(rxnet.ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override public void accept(ResponseResult result) throws Exception {
                notClassView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);

                log.Logger.debug(logTag, "homeworkCount data = " + result);
                if ("success".equals(result.getStatus())) {
                    // A successful status with null data is treated like a failed one: noData
                    // shown and content hidden.
                    if (result.getData() != null) {
                        showStatics(result);//显示<科目>作业统计，错题的数据，
                    } else {
                        noData.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                    }
                } else {
                    //没有获取到数据
                    noData.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
            }
        }, new ErrorConsumer() {
            @Override public void accept(Throwable t) throws Exception {
                super.accept(t);
                notClassView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);

                // Unlike an unsuccessful status, a network or parse error also shows the
                // out_of_service toast.
                ToastUtils.showToast(activityContext, getString(R.string.out_of_service));
                noData.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activityContext = getActivity();
        gson = new Gson();
        View view = inflater.inflate(R.layout.layout_parlor, container, false);
        bindViews(view);//绑定控件
        loadSubjects();//加载科目
        return view;
    }

    /**
     * Stores the class without reloading anything. Before onCreateView the adapter is null, and
     * the stored classId reaches it when bindViews constructs it.
     */
    public void setClassInfo(String classId, String className) {
        this.classId = classId;
        this.className = className;
        if (adapter != null) {
            //设置班级ID到适配器
            adapter.setClassId(classId);
        }
    }
    /**
     * 显示作业统计信息  切换科目后显示的界面
     */
    private void showStatics(ResponseResult result) {
        // A fresh Gson maps the data object onto HomeworkStaticsData; a null result falls to the
        // noData branch below.
        statsData = new Gson().fromJson(result.getData(), HomeworkStaticsData.class);
        if (statsData != null) {
            //作业完成情况：总人数 / 提交人数
            assignment.setText(String.format(getString(R.string.homework_statics), statsData.getTotalStudentNum(), statsData.getSubmitStudentNum()));
            //刷新错题列表
            wrongQuestions.clear();
            // A null or empty wrong-question list leaves wrongQuestions empty after the clear
            // above.
            if (statsData.getWrongQuestionList() != null && statsData.getWrongQuestionList().size() > 0) {
                wrongQuestions.addAll(statsData.getWrongQuestionList());
            }
            // The adapter is notified only when there are rows to show; with none, the list is
            // hidden and the empty layout shown instead.
            if (wrongQuestions.size() > 0) {
                list.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                list.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // Reached on every non-null parse, so content is shown even when the wrong-question
            // list is empty.
            noData.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            //无数据
            noData.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Re-runs the subject request with the current classId, which reselects a tab and in turn
     * refreshes the statistics.
     */
    public void reloadSubjects() {
        loadSubjects();
    }
}
