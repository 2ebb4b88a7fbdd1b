/*
 * Lists the wrong-answer questions of one class for a subject and a date range, lets the teacher
 * tick questions and send them to a print screen, share the class photo annotations, delete a
 * question and view answer analysis. onCreate ends the activity when no class arrives in the
 * intent, builds the views, the paged list and both popups, then starts the teacher, class and
 * list loads. Every change of class, subject, date range or deletion resets pageNo to 1 and calls
 * loadWrongList, which fills wrongResults in place, 20 rows per page. selectedResults holds the
 * same row objects whose select flag is set, and refreshSelectState derives the select-all control
 * and the print button from its size. The class popup and the calendar popup edit currentClass,
 * startDate and endDate, which every request reads.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Activity.ShareAndPrintDetailActivity;
import com.bralavio.fullparent.Parent.Data.AnalysisData;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.MonthCalendarWrongItemData;
import com.bralavio.fullparent.Parent.View.MonthViewEx;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.CheckWrongData;
import com.bralavio.fullparent.Teacher.Data.Classinfo;
import com.bralavio.fullparent.Teacher.Data.QuestionImageData;
import com.bralavio.fullparent.Teacher.Data.TeacherInfo;
import com.bralavio.fullparent.Teacher.Data.TeacherPrintData;
import com.bralavio.fullparent.Utils.AnswerAnalysisPopup;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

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
 * Holds the list, selection and filter state that the inner adapters, the popup listeners and the
 * network callbacks all read and change, so a change made in one of them shows up in the next
 * request or redraw of the others.
 */
public class TeacherCheckWrongActivity extends BaseActivity
{
    private Context context;
    /**
     * Comes from the "current_class" intent extra and is replaced by the class popup's confirm
     * button. The subject tabs change its subject in place, and each list load stores it into
     * SSApplication. Its knowledgeAlias chooses between the normal view and the knowledge-point
     * view.
     */
    private TeacherInfo.ClassData currentClass;      //当前选中的班级，默认为主页显示内容
    private RelativeLayout layoutKnowledgeTop;      //知识点维度布局
    private PullLoadMoreRecyclerView recyclerView;
    private TextView tvPrintSelected;   //打印
    private TextView tvDateRange;
    private TextView tvClassName;
    private TextView tvShare;
    /**
     * Filled by loadClassInfo from the class situation response. A non-empty list shows the share
     * button and is sent whole as the "originQuestionList" extra.
     */
    private List<Classinfo.Studentinfo> photoAnnotations;
    private ImageView ivSelectAll;
    private TextView tvSelectAll;
    private LinearLayout layoutEmpty;       //空布局
    private TextView tvClassHint;
    private RelativeLayout layoutKnowledgeBottom;       //知识点维度布局
    private final String TAG = "TeacherCheckWrongActivity";

    private AnswerAnalysisPopup analysisPopup;

    /**
     * Next page to request from the server. Each filter change sets it back to 1, and it moves
     * forward only when a page comes back with at least one row, so an empty page leaves it
     * unchanged.
     */
    private int pageNo = 1;     //默认查询第一页

    /**
     * One attributes object shared by both popups: opening either sets alpha to 0.6 to dim the
     * screen, and each popup's dismiss listener puts it back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    private PopupWindow classPopup;
    private PopupWindow datePopup;
    private View anchorView;
    private ImageView mIvClose;
    private TextView tvStartDate;       //开始时间
    private TextView tvEndDate;         //结束时间
    private ImageView ivReduceYear;     //向左减时间
    private ImageView ivAddYear;        //向右加时间
    private ImageView ivReduceMonth;        //向左减时间
    private ImageView ivAddMonth;           //向右加时间
    private TextView tvYear;            //应显示的年份
    private TextView tvMonth;           //应显示的月份
    private MonthViewEx monthView;

    /**
     * Start as the class's start and end time and, after a confirm in the calendar, take the form
     * yyyy.MM.dd. Every request converts "." to "-", and toggleDatePopup splits on either sign, so
     * both forms work.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * The range being picked in the calendar, separate from startDate and endDate until confirm. A
     * year of 0 or less means the cell is unset.
     */
    private DateCell startCell = new DateCell();
    private DateCell endCell = new DateCell();
    /**
     * Day of the month mapped to whether that day has wrong questions, for the month the calendar
     * shows. loadCalendarDots clears it and refills it on each month change.
     */
    private Map<Integer, Boolean> dotMap;   //当月带点的天数

    private TextView tvConfirm;

    /**
     * Measured once in onCreate; scaleImage reads the screen width again on each call.
     */
    private int screenWidth = 0;       //屏幕宽度
    private int screenHeight = 0;       //屏幕高度
    /**
     * Subject string sent with the class info, wrong-list and print requests. The tab logic
     * compares it with the three subject string resources, and it falls back to the math string
     * when empty.
     */
    private String subject;
    /**
     * Full-screen viewer for a student's correction pictures, opened from the student name grid.
     */
    private HomeworkImagePopup2 imagePreview;

    private RelativeLayout layoutSubjectRow;

    private RelativeLayout layoutSubject1;
    private RelativeLayout layoutSubject2;
    private RelativeLayout layoutSubject3;

    private TextView tvSubject1;
    private TextView tvSubject2;
    private TextView tvSubject3;

    private ImageView ivSubjectCheck1;
    private ImageView ivSubjectCheck2;
    private ImageView ivSubjectCheck3;

    private GridView gridClass;
    /**
     * Teacher's classes from loadTeacherInfo, cleared and refilled in place. The class popup
     * refuses to open while it is empty.
     */
    private List<TeacherInfo.ClassData> classList;
    private ClassSelectAdapter classAdapter;
    /**
     * Class tapped in the popup grid. Null until a tap, set back to null each time the popup
     * opens, and replaced by currentClass when confirm is pressed with no tap.
     */
    private TeacherInfo.ClassData selectedClass;        //记录选择的班级

    /**
     * Same list instance the CheckWrongAdapter shows, so it is cleared and filled in place; a new
     * list would not reach the adapter.
     */
    private List<CheckWrongData.wrongResult> wrongResults;
    /**
     * Ticked rows, holding the same objects as wrongResults. A page-1 load clears it together with
     * wrongResults, and its size drives the print button.
     */
    private List<CheckWrongData.wrongResult> selectedResults;       //选中的对象
    private CheckWrongAdapter wrongAdapter;

    /**
     * Set only through setLoadingDialog; onDestroy dismisses it when it is still showing.
     */
    private Dialog loadingDialog;

    /**
     * Order matters: currentClass must exist before any view reads it, the adapters and popups are
     * built before the first loads, and refreshSubjectTabs runs last because it paints the tabs
     * and fires the first page-1 list request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_wrong);

        context = this;

        // Root view used as the parent and the bottom anchor for both the class popup and the
        // calendar popup.
        anchorView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();

        // Without a class there is no id, grade or date range to query, so the screen closes at
        // once and nothing else in onCreate runs.
        currentClass = (TeacherInfo.ClassData) getIntent().getSerializableExtra("current_class");
        if (currentClass == null)
        {
            finish();
            return;
        }

        analysisPopup = new AnswerAnalysisPopup(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);

        ivSelectAll = (ImageView) findViewById(R.id.ivSelectAll);
        tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);

        // The subject is taken from currentClass only when the application already holds class
        // data; otherwise it stays null and the next check sets it to the math string.
        if (SSApplication.getClassData() != null)
        {
            subject = currentClass.getSubject();
        }

        if (TextUtils.isEmpty(subject))
        {
            subject = getString(R.string.str_math);
        }

        tvDateRange = (TextView) findViewById(R.id.tvDateRange);
        layoutKnowledgeTop = (RelativeLayout) findViewById(R.id.layoutKnowledgeTop);

        tvClassName = (TextView) findViewById(R.id.tvClassName);
        tvPrintSelected = (TextView) findViewById(R.id.tvPrintSelected);
        tvClassHint = (TextView) findViewById(R.id.tvClassHint);
        layoutKnowledgeBottom = (RelativeLayout) findViewById(R.id.layoutKnowledgeBottom);

        layoutEmpty = (LinearLayout) findViewById(R.id.layoutEmpty);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        tvShare = (TextView) findViewById(R.id.tvShare);

        layoutSubjectRow = (RelativeLayout) findViewById(R.id.layoutSubjectRow);
        layoutSubject1 = (RelativeLayout) findViewById(R.id.layoutSubject1);
        layoutSubject2 = (RelativeLayout) findViewById(R.id.layoutSubject2);
        layoutSubject3 = (RelativeLayout) findViewById(R.id.layoutSubject3);

        tvSubject1 = (TextView) findViewById(R.id.tvSubject1);
        tvSubject2 = (TextView) findViewById(R.id.tvSubject2);
        tvSubject3 = (TextView) findViewById(R.id.tvSubject3);

        ivSubjectCheck1 = (ImageView) findViewById(R.id.ivSubjectCheck1);
        ivSubjectCheck2 = (ImageView) findViewById(R.id.ivSubjectCheck2);
        ivSubjectCheck3 = (ImageView) findViewById(R.id.ivSubjectCheck3);

        //设置ReyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter keeps this reference, which is why loadWrongList and the select-all code
        // change the list's contents rather than replacing it.
        wrongResults = new ArrayList<>();
        wrongAdapter = new CheckWrongAdapter(wrongResults);
        recyclerView.setAdapter(wrongAdapter);
        // Pull-down refresh is off, so paging is driven by load-more at the bottom; onRefresh
        // still resets to page 1 if the view calls it.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener()
        {
            // Starts over at page 1 and turns load-more back on in case an earlier empty page
            // turned it off.
            @Override
            public void onRefresh()
            {
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadWrongList();
            }

            // Requests the page at pageNo, which the last non-empty response already moved past
            // the rows on screen.
            @Override
            public void onLoadMore()
            {
                loadWrongList();
            }
        });

        imagePreview = new HomeworkImagePopup2(context);
        imagePreview.setCloseVisible(true);

        //班级选择
        classPopup = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The class popup is focusable, so it takes touches outside itself and can be closed by
        // them; its dismiss listener removes the dim.
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_class_selector, null);
        classPopup.setContentView(popupView);
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        View tvCancel = popupView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                classPopup.dismiss();
            }
        });

        View tvSetting = popupView.findViewById(R.id.tvSetting);
        tvSetting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                classPopup.dismiss();

                // With no tap in the grid the confirm falls back to the shown class, so the id
                // comparison below finds no change and no reload starts.
                if(selectedClass==null)
                {
                    selectedClass=currentClass;
                }

                // Classes are compared by id. A different class resets paging and reloads; the
                // date range and subject stay as they are, and the page-1 load also refreshes the
                // class info for the new class.
                if (!selectedClass.getClassId().equals(currentClass.getClassId()))
                {
                    currentClass=selectedClass;
                    pageNo = 1;
                    loadWrongList();
                }
            }
        });

        // The create button only closes the popup.
        View tvCreate = popupView.findViewById(R.id.tvCreate);
        tvCreate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                classPopup.dismiss();
            }
        });

        gridClass = (GridView) popupView.findViewById(R.id.gridClass);
        classList = new ArrayList<TeacherInfo.ClassData>();
        selectedResults = new ArrayList<CheckWrongData.wrongResult>();
        // The constructor copies classList, which is still empty here; the teacher's classes come
        // later from loadTeacherInfo and reach the grid through updateClasses when the popup
        // opens.
        classAdapter = new ClassSelectAdapter(classList);
        gridClass.setAdapter(classAdapter);
        gridClass.setNumColumns(2);
        gridClass.setHorizontalSpacing(DisplayUtils.dp2px(context, 12f));
        gridClass.setVerticalSpacing(DisplayUtils.dp2px(context, 12f));

        // Sized for the longest month, 31 days.
        dotMap = new HashMap<Integer, Boolean>(31);

        // The print button stays inert until refreshSelectState sees at least one ticked row.
        tvPrintSelected.setClickable(false);
        // These come from the server in dash form; a confirm in the calendar later turns them into
        // dot form.
        startDate = currentClass.getStartTime();
        endDate = currentClass.getEndTime();

        if (currentClass != null)
        {
            tvClassName.setText(currentClass.getClassName());
        }
        else
        {
            tvClassName.setText("null");
        }

        // Shortens each date by dropping the century digits: a yyyy-MM-dd value becomes yy.MM.dd.
        // The length check keeps substring(2) from failing on short values, which are shown with
        // only "-" turned into ".".
        if (!TextUtils.isEmpty(startDate) && startDate.length() > 3 && !TextUtils.isEmpty(endDate) && endDate.length() > 3)
        {
            tvDateRange.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
        }
        else
        {
            tvDateRange.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
        }

        // An empty knowledge alias is the normal view, where the knowledge rows and the tick boxes
        // show; with an alias set they are hidden, rows ignore taps, and loadWrongList adds the
        // alias to its request.
        if (TextUtils.isEmpty(currentClass.getKnowledgeAlias()))
        {
            layoutKnowledgeTop.setVisibility(View.VISIBLE);
            layoutKnowledgeBottom.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutKnowledgeTop.setVisibility(View.GONE);
            layoutKnowledgeBottom.setVisibility(View.GONE);
        }

        // Each subject tab acts only when its subject differs from the current one. It writes the
        // new subject to both the field and currentClass, then refreshSubjectTabs repaints the
        // tabs and reloads from page 1; tapping the active tab does nothing.
        layoutSubject1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!subject.equals(getString(R.string.str_math)))
                {
                    subject = getString(R.string.str_math);
                    currentClass.setSubject(getResources().getString(R.string.str_math));
                    refreshSubjectTabs();
                }
            }
        });

        layoutSubject2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!subject.equals(getString(R.string.str_physics)))
                {
                    subject = getString(R.string.str_physics);
                    currentClass.setSubject(getResources().getString(R.string.str_physics));
                    refreshSubjectTabs();
                }
            }
        });

        layoutSubject3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!subject.equals(getString(R.string.str_chemistry)))
                {
                    subject = getString(R.string.str_chemistry);
                    currentClass.setSubject(getResources().getString(R.string.str_chemistry));
                    refreshSubjectTabs();
                }
            }
        });

        // Created before loadClassInfo runs, since that method clears this list before it sends
        // its request.
        photoAnnotations = new ArrayList<Classinfo.Studentinfo>();
        // The calendar popup is built before any tap can open it; it needs the date fields and
        // monthView that setupDatePopup creates.
        setupDatePopup();
        loadTeacherInfo();
        // The argument is only written to the log.
        loadClassInfo("onCreate");

        // Paints the tab for the current subject and starts the first page-1 list load, which
        // loads the class info once more with the same filters.
        refreshSubjectTabs();
    }

    /**
     * Closes a dialog still on screen before the activity's window goes away.
     */
    @Override
    protected void onDestroy()
    {
        if (loadingDialog != null)
        {
            if (loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        }

        super.onDestroy();
    }

    /**
     * Repaints the select-all control and the print button from selectedResults when the user
     * comes back, for example from the print or share screen.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        refreshSelectState();
    }

    /**
     * Click handler for the toolbar and footer views, chosen by view id; tvPrintSelected,
     * layoutSelectAll and the others below each get one case.
     */
    public void doClick(View view)
    {
        switch (view.getId())
        {
            case R.id.layoutBack:
                finish();
                break;
            case R.id.tvShare:
                //分享，需要获取数据，答题情况数据
                if (photoAnnotations.size() > 0)
                {
                    // Sharing needs class photo annotations; the dates go in dash form, whichever
                    // form the fields hold now.
                    Intent shareIntent = new Intent(context, ShareAndPrintDetailActivity.class);
                    shareIntent.putExtra("recommecd_type", 1);
                    shareIntent.putExtra("recommect_data", true);
                    shareIntent.putExtra("subject", subject);
                    shareIntent.putExtra("startDate", startDate.replace(".", "-"));
                    shareIntent.putExtra("endDate", endDate.replace(".", "-"));
                    shareIntent.putExtra("fromClassData", true);
                    shareIntent.putExtra("originQuestionList", (Serializable) photoAnnotations);
                    startActivity(shareIntent);
                }
                else
                {
                    Toast.makeText(context, getString(R.string.str_share_hint), Toast.LENGTH_SHORT).show();
                }
                break;

            // The class popup opens only when loadTeacherInfo has returned at least one class;
            // otherwise a toast tells the user there is none.
            case R.id.layoutClassInfo:
                //班级选择
                if(classList==null || classList.size()<1)
                {
                    Toast.makeText(context,getString(R.string.str_no_class),Toast.LENGTH_SHORT).show();
                    return;
                }

                // Refreshes the grid's own copy and marks the shown class selected, so the popup
                // always opens on the class now displayed.
                classAdapter.updateClasses(classList);
                // Clearing the last pick means a confirm without a new tap leaves the class
                // unchanged.
                selectedClass = null;
                classAdapter.notifyDataSetChanged();

                // The popup is only shown when it is not already showing, and the screen is dimmed
                // behind it.
                if(classPopup!=null)
                {
                    if (!classPopup.isShowing())
                    {
                        classPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    }
                }

                break;

            case R.id.layoutSelectDate:
                //选时间模块
                toggleDatePopup();
                break;

            // The select-all control flips on its own selected flag, not on row counts. Clearing
            // sets every row's flag false and empties selectedResults; selecting sets every flag
            // and copies all loaded rows into selectedResults, so both lists then hold the same
            // objects.
            case R.id.layoutSelectAll:
                //勾选
                if (ivSelectAll.isSelected())
                {
                    ivSelectAll.setSelected(false);
                    ivSelectAll.setImageResource(R.drawable.selectactionbg);
                    tvSelectAll.setText(R.string.str_select_all);

                    for(CheckWrongData.wrongResult wrongResult:wrongResults)
                    {
                        wrongResult.setSelect(false);
                    }

                    selectedResults.clear();
                    wrongAdapter.notifyDataSetChanged();
                }
                else
                {
                    ivSelectAll.setSelected(true);
                    ivSelectAll.setImageResource(R.drawable.icon_selected);
                    tvSelectAll.setText(R.string.str_clear_select);

                    for(CheckWrongData.wrongResult wrongResult:wrongResults)
                    {
                        wrongResult.setSelect(true);
                    }

                    selectedResults.clear();
                    selectedResults.addAll(wrongResults);
                    wrongAdapter.notifyDataSetChanged();
                }

                // Brings the print button's count and colour in line with the new selection.
                refreshSelectState();
                break;

            case R.id.tvPrintSelected:
                //点击打印按钮时触发
                if (selectedResults.size() > 0)
                {
                    // Reached only with a non-empty selection; otherwise the hint toast below is
                    // shown.
                    printSelected();
                }
                else
                {
                    ToastUtils.showToast(context, getString(R.string.str_print_hint));
                }
                break;
        }
    }

    /**
     * Binds one wrong question per row. convertItem wires the delete and analysis taps, and
     * convertItemExtra builds the image list, the question body, the tick box, the wrong count and
     * the student grid. It reads the activity's currentClass and selectedResults directly, so a
     * selection made here is what printSelected sends.
     */
    class CheckWrongAdapter extends BaseRecyclerAdapter<CheckWrongData.wrongResult>
    {
        final TeacherCheckWrongActivity activity = TeacherCheckWrongActivity.this;
        /**
         * Backed by the activity's wrongResults list, which loadWrongList fills.
         */
        public CheckWrongAdapter(List<CheckWrongData.wrongResult> datas)
        {
            super(context, R.layout.layout_item_right_wrong_teacher, datas);
        }

        /**
         * The listeners capture this row's data object, so a tap acts on the question bound to the
         * row at bind time.
         */
        @Override
        public void convertItem(CommonViewHolder holder, CheckWrongData.wrongResult data, int position)
        {
            // A tap on layoutAnalysis sends this row's question id to removeWrongQuestion, which
            // on success reloads the list from page 1.
            holder.setViewClickListener(R.id.layoutAnalysis, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //删除错题
                    removeWrongQuestion(data.getQuestionId());
                }
            });

            // Asks the server for the analysis of this row and shows it in the analysis popup.
            holder.setViewClickListener(R.id.checkDetail, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //解析点击触发
                    List<String> questionIdList = new ArrayList<>();
                    // The list always holds the row's question id and, when the nested question
                    // exists, that question's id as well, so it has one or two entries.
                    questionIdList.add(data.getQuestionId());
                    if (data.getQuestionInfoDTO() != null && data.getQuestionInfoDTO().getQuestion() != null)
                    {
                        questionIdList.add(data.getQuestionInfoDTO().getQuestion().getQuestionId());
                    }
                    // The id list is never empty here, so loadAnalysis always sends questionIdList
                    // rather than the homeworkId form.
                    loadAnalysis(data.getQuestionId(), questionIdList);
                }
            });
        }

        /**
         * Runs for each bind; every nested adapter and layout manager below is created fresh for
         * the row.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, CheckWrongData.wrongResult data, int position)
        {
            //图片集添加
            RecyclerView imageRecycler = (RecyclerView) holder.getView(R.id.recyclerImages);
            // The images of one question are stacked top to bottom inside the row.
            imageRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            // Flattens the question's child tree, two levels deep, into one image list.
            List<QuestionImageData> questionImageList = new ArrayList<QuestionImageData>();
            // The for loop is the whole body of this if, so it runs only when the DTO, the
            // question and its child list are all present. Each child adds its own image and then
            // its sub-children's images: two children with three sub-children each give 8 images,
            // in the order child 1, its 3, child 2, its 3.
            if (data.getQuestionInfoDTO() != null && data.getQuestionInfoDTO().getQuestion() != null
                    && data.getQuestionInfoDTO().getQuestion().getChildList() != null)
            for (CheckWrongData.Child child : data.getQuestionInfoDTO().getQuestion().getChildList())
            {
                questionImageList.add(new QuestionImageData(child.getHeight(), child.getWidth(), child.getImgUrl()));

                if (child.getChildList() != null)
                {
                    for (CheckWrongData.Child item : child.getChildList())
                    {
                        QuestionImageData imageData = new QuestionImageData(item.getHeight(), item.getWidth(), item.getImgUrl());
                        // Only second-level children carry a question JSON; first-level images
                        // never do.
                        if (item.getQuestionJson() != null)
                        {
                            imageData.setQuestionJson(item.getQuestionJson());
                        }
                        questionImageList.add(imageData);
                    }
                }
            }
            // With no child images the nested list is hidden, so the row does not keep an empty
            // gap.
            if (questionImageList.size() > 0)
            {
                holder.setVisibility(R.id.recyclerImages, View.VISIBLE);
                // A new adapter per bind holds this row's flattened images.
                QuestionImageAdapter adapter = new QuestionImageAdapter(context, questionImageList);
                imageRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            else
            {
                holder.setVisibility(R.id.recyclerImages, View.GONE);
            }

            //图片赋值
            if (data.getQuestionInfoDTO() != null && data.getQuestionInfoDTO().getQuestion() != null)
            {
                // The question body shows only when a nested question exists; then isText chooses
                // between the text view and the image view.
                holder.setVisibility(R.id.layoutQuestion, View.VISIBLE);
                //文本或图片赋值
                if (data.getQuestionInfoDTO().getQuestion().isText())
                {
                    //文本
                    holder.setVisibility(R.id.tvQuestion, View.VISIBLE);
                    holder.setVisibility(R.id.ivQuestion, View.GONE);

                    // The server marks line breaks with "<br/>", which a TextView would show as
                    // plain text, so they become newline characters.
                    String textData = data.getQuestionInfoDTO().getQuestion().getValue().replaceAll("<br/>", "\n");
                    holder.setText(R.id.tvQuestion, textData);
                }
                else
                {
                    //图片
                    holder.setVisibility(R.id.tvQuestion, View.GONE);
                    holder.setVisibility(R.id.ivQuestion, View.VISIBLE);
                    // The image is loaded by URL and then its view is sized from the width and
                    // height the server reports, not from the loaded bitmap.
                    holder.setImageUrlCircle(R.id.ivQuestion, data.getQuestionInfoDTO().getQuestion().getValue());

                    ImageView ivImage = (ImageView) holder.getView(R.id.ivQuestion);
                    scaleImage(ivImage, data.getQuestionInfoDTO().getQuestion().getWidth(),
                            data.getQuestionInfoDTO().getQuestion().getHeight(),
                            data.getQuestionInfoDTO().getQuestion().getValue());
                }
            }
            else
            {
                holder.setVisibility(R.id.layoutQuestion, View.GONE);
            }

            //是否显示勾选框
            if (TextUtils.isEmpty(currentClass.getKnowledgeAlias()))
            {
                // Tick boxes show only in the normal view, where the knowledge alias is empty. The
                // picture follows the row's own select flag, which the select-all code and the row
                // tap both set.
                holder.setVisibility(R.id.ivSelected, View.VISIBLE);

                //根据选中状态设置按钮勾选
                if (data.isSelect())
                {
                    holder.setImageResource(R.id.ivSelected, R.drawable.icon_selected);
                }
                else
                {
                    holder.setImageResource(R.id.ivSelected, R.drawable.selectactionbg);
                }
            }
            else
            {
                holder.setVisibility(R.id.ivSelected, View.GONE);
            }

            //设置错误人数
            holder.setText(R.id.tvRightWrongInfo,
                    String.format(getString(R.string.str_right_wrong_info), data.getWrongPeopleCount()));

            // The wrong count is shown through a format string above, and the students are listed
            // five per grid row below.
            GridView gridView = (GridView) holder.getView(R.id.gridViewStudent);
            gridView.setNumColumns(5);

            // A null student list gives a count of 0, so the grid is empty and not an error.
            StudentPictureAdapter studentAdapter = new StudentPictureAdapter(data.getStudentCorrectPictureInfoList());
            gridView.setAdapter(studentAdapter);

            //展开或收起学生列表
            final LinearLayout layoutGrid = (LinearLayout) holder.getView(R.id.layoutGrid);
            // Expands or folds the student grid. The state is read from the grid's visibility, and
            // the arrow icon and the hint text are swapped with it.
            holder.setViewClickListener(R.id.layoutRightWrong, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (layoutGrid.getVisibility() == View.GONE)
                    {
                        layoutGrid.setVisibility(View.VISIBLE);
                        holder.setImageResource(R.id.ivMore, R.drawable.grid_spread_icon);
                        holder.setText(R.id.tvRightWrongHint, getString(R.string.str_put_away));
                    }
                    else
                    {
                        layoutGrid.setVisibility(View.GONE);
                        holder.setImageResource(R.id.ivMore, R.drawable.grid_close_icon);
                        holder.setText(R.id.tvRightWrongHint, getString(R.string.str_unfold));
                    }
                }
            });

            // Row taps change the selection only in the normal view; with a knowledge alias set
            // they do nothing.
            holder.setViewClickListener(R.id.layoutClick, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (TextUtils.isEmpty(currentClass.getKnowledgeAlias()))
                    {
                        //正常状态执行选择
                        if (data.isSelect())
                        {
                            //取消选中状态
                            data.setSelect(false);

                            //删除
                            for (CheckWrongData.wrongResult item : selectedResults)
                            {
                                // The match is by question id, and the loop stops after the first
                                // hit; the break also keeps the for-each from going on over a list
                                // just changed by remove.
                                if (item.getQuestionId().equals(data.getQuestionId()))
                                {
                                    selectedResults.remove(item);
                                    break;
                                }
                            }
                        }
                        else
                        {
                            //设置选中状态
                            data.setSelect(true);
                            // The same object is added, so selectedResults and wrongResults share
                            // it and the select-all loops reach it too.
                            selectedResults.add(data);
                        }
                        // Updates the print button count, then redraws every row so this row's
                        // tick picture changes.
                        refreshSelectState();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    //图片适配器
    public class QuestionImageAdapter extends BaseRecyclerAdapter<QuestionImageData>
    {
        /**
         * Shows the flattened child images of one question, one image per item.
         */
        public QuestionImageAdapter(Context context, List<QuestionImageData> datas)
        {
            super(context, R.layout.item_single_image, datas);
        }

        /**
         * Left empty; all binding happens in convertItemExtra.
         */
        @Override
        public void convertItem(CommonViewHolder holder, QuestionImageData data, int position)
        {
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, QuestionImageData data, int position)
        {
            //图片赋值
            ImageView ivImage = (ImageView) holder.getView(R.id.ivQuestionImage);
            // The image is loaded by URL and then resized from the width and height stored in the
            // item; getWidght and getHight are the item's own getters.
            holder.setImageUrlCircle(R.id.ivQuestionImage, data.getPath());
            scaleImage(ivImage, data.getWidght(), data.getHight(), data.getPath());

            //设置JsonSubject数据
            if (data.getQuestionJson() != null && !TextUtils.isEmpty(data.getQuestionJson().getValue()))
            {
                // The sub-question block shows only when a question JSON is present and its value
                // is not empty; isText then picks text or image.
                holder.setVisibility(R.id.layoutSubject, View.VISIBLE);
                if (data.getQuestionJson().isText())
                {
                    holder.setVisibility(R.id.ivSubjectQuest, View.GONE);
                    holder.setVisibility(R.id.tvSubjectQuest, View.VISIBLE);
                    holder.setText(R.id.tvSubjectQuest, data.getQuestionJson().getValue());
                }
                else
                {
                    holder.setVisibility(R.id.ivSubjectQuest, View.VISIBLE);
                    holder.setVisibility(R.id.tvSubjectQuest, View.GONE);
                    holder.setImageUrlCircle(R.id.ivSubjectQuest, data.getQuestionJson().getValue());

                    ImageView ivQuest = (ImageView) holder.getView(R.id.ivSubjectQuest);
                    // An image sub-question is sized from the style width and height in the
                    // question JSON.
                    scaleImage(ivQuest, data.getQuestionJson().getStyle().getWidth(), data.getQuestionJson().getStyle().getHeight(),
                            data.getQuestionJson().getValue());
                }
            }
            else
            {
                holder.setVisibility(R.id.layoutSubject, View.GONE);
            }
        }
    }

    /**
     * Lists one student name per cell. The name is green when the student has at least one
     * correction picture URL and red otherwise, and only green names open the picture viewer.
     */
    private class StudentPictureAdapter extends BaseAdapter
    {
        private List<CheckWrongData.StudentCorrectPictureInfo> pictureInfos;

        /**
         * A null list is accepted; getCount then reports 0, so getView is not called.
         */
        public StudentPictureAdapter(List<CheckWrongData.StudentCorrectPictureInfo> pictureInfos)
        {
            this.pictureInfos = pictureInfos;
        }

        @Override
        public int getCount()
        {
            if (pictureInfos != null)
            {
                return pictureInfos.size();
            }
            else
            {
                return 0;
            }
        }

        @Override
        public Object getItem(int position)
        {
            return pictureInfos.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * A new TextView is inflated for each cell and convertView is not reused.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final TextView nameView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_grid_text, null, false);

            // A null or empty picture list counts the same: no picture.
            if (pictureInfos.get(position).getStudentCorrectPictureUrls() != null && pictureInfos.get(position).getStudentCorrectPictureUrls().size() > 0)
            {
                nameView.setTextColor(getResources().getColor(R.color.lightgreen_48C057));
            }
            else
            {
                nameView.setTextColor(getResources().getColor(R.color.red));
            }

            nameView.setText(pictureInfos.get(position).getStudentName());

            nameView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The same check as the colour, so a tap on a red name does nothing; a green
                    // one opens the viewer on the first picture.
                    if (pictureInfos.get(position).getStudentCorrectPictureUrls() != null && pictureInfos.get(position).getStudentCorrectPictureUrls().size() > 0)
                    {
                        imagePreview.showImageUrls(pictureInfos.get(position).getStudentCorrectPictureUrls(), 0);
                    }
                }
            });

            return nameView;
        }
    }

    /**
     * Shows the teacher's classes in the popup grid. It keeps its own copy of the list, but the
     * selected flag lives on the ClassData objects themselves, which it shares with classList.
     */
    private class ClassSelectAdapter extends BaseAdapter
    {
        /**
         * Unused by the methods below; a name kept from another adapter.
         */
        private String tag = "GradeTextAdapter";
        private List<TeacherInfo.ClassData> classes;

        /**
         * Marks the shown class by id on the passed objects, then copies them; an empty list
         * leaves the grid empty.
         */
        public ClassSelectAdapter(List<TeacherInfo.ClassData> datas)
        {
            classes = new ArrayList<TeacherInfo.ClassData>();
            classes.clear();
            for(TeacherInfo.ClassData classData:datas)
            {
                if(currentClass.getClassId().equals(classData.getClassId()))
                {
                    classData.setSelect(true);
                }
                else
                {
                    classData.setSelect(false);
                }
            }

            classes.addAll(datas);
        }

        /**
         * Called each time the popup opens: replaces the copy with the current classList and marks
         * only the shown class, so a pick left over from an earlier popup that was not confirmed
         * is cleared.
         */
        public void updateClasses(List<TeacherInfo.ClassData> datas)
        {
            //更新班级列表
            if (classes != null)
            {
                classes.clear();
            }

            classes.addAll(datas);

            //班级列表刷新完成后设置选中状态
            for(TeacherInfo.ClassData classData:classes)
            {
                // Matching is by class id, so a ClassData object rebuilt from a new response is
                // still found as the shown class.
                if(currentClass.getClassId().equals(classData.getClassId()))
                {
                    classData.setSelect(true);
                }
                else
                {
                    classData.setSelect(false);
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Clears every flag without redrawing; the caller redraws after setting the new flag.
         */
        public void clearSelection()
        {
            for (TeacherInfo.ClassData classData : classes)
            {
                classData.setSelect(false);
            }
        }

        @Override
        public int getCount()
        {
            if (classes != null)
            {
                return classes.size();
            }
            else
            {
                return 0;
            }
        }

        /**
         * Returns the class name, not the ClassData object.
         */
        @Override
        public String getItem(int position)
        {
            return classes.get(position).getClassName();
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * Each cell is 33 dp high. A selected class gets the red background with white text, and
         * the others get grey. A tap moves the selection to this cell and records it in
         * selectedClass; currentClass changes only on confirm.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_grid_text, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 33f));
            textView.setLayoutParams(layoutParams);

            if (classes.get(position).isSelect())
            {
                textView.setBackgroundResource(R.drawable.round_red_small);
                textView.setTextColor(getResources().getColor(R.color.white));
            }
            else
            {
                textView.setBackgroundResource(R.drawable.round_gray_small);
                textView.setTextColor(getResources().getColor(R.color.overing_overing));
            }

            textView.setText(classes.get(position).getClassName());
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Unsets the old pick first so exactly one cell shows as selected after the
                    // redraw.
                    clearSelection();
                    textView.setTextColor(getResources().getColor(R.color.white));
                    classes.get(position).setSelect(true);
                    selectedClass=classes.get(position);
                    notifyDataSetChanged();
                }
            });

            return textView;
        }
    }

    /**
     * Builds the calendar popup once. The arrows and month swipes move the shown month and reload
     * its dots, taps on days build a range in startCell and endCell, and confirm copies that range
     * into startDate and endDate and reloads from page 1.
     */
    private void setupDatePopup()
    {
        // Focusable for the same reason as the class popup; its dismiss listener at the end
        // removes the dim.
        datePopup = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_share, null);
        mIvClose = (ImageView) popView.findViewById(R.id.ivClose);

        mIvClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (datePopup != null)
                {
                    datePopup.dismiss();
                }
            }
        });

        tvStartDate = (TextView) popView.findViewById(R.id.tvStartDate);
        // Tapping the start label jumps the calendar to the start month. The placeholder text or a
        // label without two "-" parts is ignored.
        tvStartDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tvStartDate.getText() == null || TextUtils.isEmpty(tvStartDate.getText().toString()) ||
                        tvStartDate.getText().toString().equals(context.getResources().getString(R.string.str_start_date)))
                {
                    return;
                }

                // The labels are written as year-month-day with no zero padding, so the first two
                // parts are the year and the month.
                String[] dateParts = tvStartDate.getText().toString().split("-");
                if (dateParts.length < 2)
                {
                    return;
                }

                int currentYear = Integer.parseInt(dateParts[0]);
                int currentMonth = Integer.parseInt(dateParts[1]);

                DateCell dateCell = new DateCell();
                dateCell.setDate(currentYear, currentMonth);
                // Only year and month are set, which tells monthView which month to draw; the
                // selected range is not touched.
                monthView.setCurrentDateCell(dateCell);
                //添加日期点
                loadCalendarDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));

                // The header shows the numbers unpadded, while the dots request below pads them to
                // yyyy-MM.
                tvYear.setText(dateCell.getYear() + "");
                tvMonth.setText(dateCell.getMonth() + "");
            }
        });

        tvEndDate = (TextView) popView.findViewById(R.id.tvEndDate);
        // Same jump as the start label, using the end date's month.
        tvEndDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tvEndDate.getText() == null || TextUtils.isEmpty(tvEndDate.getText().toString()) ||
                        tvEndDate.getText().toString().equals(context.getResources().getString(R.string.str_end_date)))
                {
                    return;
                }

                String[] dateParts = tvEndDate.getText().toString().split("-");
                if (dateParts.length < 2)
                {
                    return;
                }

                int currentYear = Integer.parseInt(dateParts[0]);
                int currentMonth = Integer.parseInt(dateParts[1]);

                DateCell dateCell = new DateCell();
                dateCell.setDate(currentYear, currentMonth);
                monthView.setCurrentDateCell(dateCell);
                //添加日期点

                loadCalendarDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                tvYear.setText(dateCell.getYear() + "");
                tvMonth.setText(dateCell.getMonth() + "");
            }
        });

        tvYear = (TextView) popView.findViewById(R.id.tvYear);
        tvMonth = (TextView) popView.findViewById(R.id.tvMonth);

        ivReduceYear = (ImageView) popView.findViewById(R.id.ivReduceYear);
        // Goes back one year and keeps the month. The year does not go below 1980: from 1980 it
        // stays at 1980.
        ivReduceYear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //应显示的年和月
                int currentYear;
                int currentMonth;

                DateCell dateCell = monthView.getCurrentDateCell();
                currentYear = dateCell.getYear();
                currentMonth = dateCell.getMonth();

                if (currentYear - 1 < 1980)
                {
                    currentYear = 1980;
                }
                else
                {
                    currentYear -= 1;
                }

                // A fresh cell is passed rather than the one read from monthView.
                dateCell = new DateCell();
                dateCell.setDate(currentYear, currentMonth);
                monthView.setCurrentDateCell(dateCell);

                //添加日期点
                loadCalendarDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.i(TAG, "mIvReduceYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                tvYear.setText(currentYear + "");
                tvMonth.setText(currentMonth + "");
            }
        });

        ivAddYear = (ImageView) popView.findViewById(R.id.ivAddYear);
        // Goes forward one year and keeps the month, up to the year of the device clock; at that
        // year it stays put. The month is not checked against the current month.
        ivAddYear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //应显示的年和月
                int currentYear;
                int currentMonth;
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());

                DateCell dateCell = monthView.getCurrentDateCell();
                currentYear = dateCell.getYear();
                currentMonth = dateCell.getMonth();

                if (currentYear + 1 <= maxYear)
                {
                    currentYear += 1;
                }
                else
                {
                    currentYear = maxYear;
                }

                dateCell = new DateCell();
                dateCell.setDate(currentYear, currentMonth);
                monthView.setCurrentDateCell(dateCell);
                //添加日期点
                loadCalendarDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.i(TAG, "mIvAddYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                tvYear.setText(currentYear + "");
                tvMonth.setText(currentMonth + "");
            }
        });

        ivReduceMonth = (ImageView) popView.findViewById(R.id.ivReduceMonth);
        // Goes back one month, wrapping month 1 to month 12 of the year before. There is no lower
        // year limit here.
        ivReduceMonth.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //应显示的年和月
                int currentYear;
                int currentMonth;

                DateCell dateCell = monthView.getCurrentDateCell();
                currentYear = dateCell.getYear();
                currentMonth = dateCell.getMonth();

                currentMonth--;
                if (currentMonth <= 0)
                {
                    currentYear--;
                    currentMonth = 12;
                }

                dateCell = new DateCell();
                dateCell.setDate(currentYear, currentMonth);
                monthView.setCurrentDateCell(dateCell);
                //添加日期点
                loadCalendarDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                Logger.i(TAG, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                tvYear.setText(currentYear + "");
                tvMonth.setText(currentMonth + "");
            }
        });

        ivAddMonth = (ImageView) popView.findViewById(R.id.ivAddMonth);
        // Goes forward one month but not past the current month of the device clock. If the
        // current month is June of year Y: December of Y-1 becomes January of Y, May of Y becomes
        // June, June of Y stays June. A shown year after Y changes nothing.
        ivAddMonth.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //应显示的年和月
                int currentYear;
                int currentMonth;
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                Logger.i(TAG, "mIvAddMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);

                DateCell dateCell = monthView.getCurrentDateCell();
                currentYear = dateCell.getYear();
                currentMonth = dateCell.getMonth();

                if (currentYear <= maxYear)
                {
                    if (currentYear == maxYear)
                    {
                        if (currentMonth + 1 <= maxMonth)
                        {
                            currentMonth += 1;
                        }
                        else
                        {
                            currentMonth = maxMonth;
                        }
                    }
                    else
                    {
                        // Below the current year the month wraps from 13 to 1 and the year goes up
                        // by one; the inner year check is always true in this branch.
                        currentMonth += 1;
                        if (currentMonth > 12)
                        {
                            currentMonth = 1;
                            if (currentYear < maxYear)
                            {
                                currentYear += 1;
                            }
                        }
                    }

                    dateCell = new DateCell();
                    dateCell.setDate(currentYear, currentMonth);
                    monthView.setCurrentDateCell(dateCell);
                    //添加日期点
                    loadCalendarDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                    Logger.i(TAG, "mIvAddMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    tvYear.setText(currentYear + "");
                    tvMonth.setText(currentMonth + "");
                }
            }
        });

        tvConfirm = (TextView) popView.findViewById(R.id.tvConfirm);
        // Confirm needs both ends of the range set; with only a start picked it shows a toast and
        // the popup stays open.
        tvConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (startCell.getYear() > 0 && endCell.getYear() > 0)
                {
                    if (datePopup != null)
                    {
                        datePopup.dismiss();
                    }

                    // The stored dates switch to dot form with zero padding, for example month 3
                    // becomes 03; every request turns the dots back into dashes.
                    startDate = String.format("%04d.%02d.%02d",
                            startCell.getYear(),
                            startCell.getMonth(),
                            startCell.getDay());
                    endDate = String.format("%04d.%02d.%02d",
                            endCell.getYear(),
                            endCell.getMonth(),
                            endCell.getDay());

                    // The same century-cutting display as in onCreate; with dot dates the replace
                    // changes nothing and substring(2) drops the first two year digits.
                    if (!TextUtils.isEmpty(startDate) && startDate.length() > 3 && !TextUtils.isEmpty(endDate) && endDate.length() > 3)
                    {
                        tvDateRange.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
                    }
                    else
                    {
                        tvDateRange.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                    }
                }
                else
                {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.str_choose_date));
                    return;
                }

                // A new range starts over at page 1, and the page-1 path of loadWrongList also
                // reloads the class info with the new dates.
                pageNo = 1;

                loadWrongList();
            }
        });

        // MonthViewEx reports day taps and month swipes through one listener.
        monthView = (MonthViewEx) popView.findViewById(R.id.monthView);
        monthView.setOnClickDayListener(new MonthViewEx.OnClickDayListener()
        {
            // Builds the range from successive taps, comparing year, then month, then day. With
            // both ends set, or neither, the tap starts a new range and clears the end. With only
            // a start, a later day becomes the end, an earlier day becomes the start and the old
            // start moves to the end, and the same day becomes both ends. With only an end set,
            // neither cell changes.
            @Override
            public void onClickDay(int year, int month, int day)
            {
                if ((startCell.getYear() > 0 && endCell.getYear() > 0)
                        || (startCell.getYear() <= 0 && endCell.getYear() <= 0))
                {
                    startCell.setExactDate(year, month, day);
                    endCell.setExactDate(0, 0, 0);
                }
                else if (startCell.getYear() > 0)
                {
                    // Example: start on the 10th of a month and tap the 5th of the same month; the
                    // month numbers match, so the day check makes the 5th the start and the 10th
                    // the end.
                    if (year > startCell.getYear())
                    {
                        endCell.setExactDate(year, month, day);
                    }
                    else if (year < startCell.getYear())
                    {
                        endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                        startCell.setExactDate(year, month, day);
                    }
                    else
                    {
                        if (month > startCell.getMonth())
                        {
                            endCell.setExactDate(year, month, day);
                        }
                        else if (month < startCell.getMonth())
                        {
                            endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                            startCell.setExactDate(year, month, day);
                        }
                        else
                        {
                            if (day > startCell.getDay())
                            {
                                endCell.setExactDate(year, month, day);
                            }
                            else if (day < startCell.getDay())
                            {
                                endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                                startCell.setExactDate(year, month, day);
                            }
                            else
                            {
                                // Tapping the start day again makes a one-day range.
                                endCell.setExactDate(year, month, day);
                            }
                        }
                    }
                }

                // The calendar is told the whole range, with zeros for an unset end, and redrawn
                // right away.
                monthView.setSelectRange(startCell.getYear(), startCell.getMonth(),
                        startCell.getDay(), endCell.getYear(),
                        endCell.getMonth(), endCell.getDay());
                monthView.invalidate();

                // The labels show the range unpadded, or a placeholder for an unset end; the start
                // and end label taps parse these texts again.
                if (startCell.getYear() > 0)
                {
                    tvStartDate.setText(startCell.getYear() + "-" + startCell.getMonth() + "-" + startCell.getDay());
                }
                else
                {
                    tvStartDate.setText(context.getResources().getString(R.string.str_start_date));
                }

                if (endCell.getYear() > 0)
                {
                    tvEndDate.setText(endCell.getYear() + "-" + endCell.getMonth() + "-" + endCell.getDay());
                }
                else
                {
                    tvEndDate.setText(context.getResources().getString(R.string.str_end_date));
                }
            }

            // The year and month arguments are not read; the new month is worked out from
            // monthView's current cell, using the same rules as the month arrows above.
            @Override
            public void onScrollMonth(int year, int month, boolean previous)
            {
                //判断是否点上一月，下个月
                int maxYear;
                int maxMonth;
                int currentYear;
                int currentMonth;
                // A swipe back wraps month 1 to month 12 of the year before.
                if (previous)
                {
                    //点上一月
                    DateCell currentCell = monthView.getCurrentDateCell();
                    currentYear = currentCell.getYear();
                    currentMonth = currentCell.getMonth();

                    currentMonth--;
                    if (currentMonth <= 0)
                    {
                        currentYear--;
                        currentMonth = 12;
                    }

                    DateCell dateCell = new DateCell();
                    dateCell.setDate(currentYear, currentMonth);
                    monthView.setCurrentDateCell(dateCell);
                    //添加日期点
                    loadCalendarDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                    Logger.i(TAG, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    tvYear.setText(currentYear + "");
                    tvMonth.setText(currentMonth + "");
                }
                else
                {
                    //点下一月
                    maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                    // The limit is the current month of the device clock, as for the forward month
                    // arrow.
                    maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                    Logger.i(TAG, "scrollMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);

                    DateCell currentCell = monthView.getCurrentDateCell();
                    currentYear = currentCell.getYear();
                    currentMonth = currentCell.getMonth();

                    // Years after the current one change nothing; the current year stops at the
                    // current month; earlier years wrap month 13 to 1 of the next year.
                    if (currentYear <= maxYear)
                    {
                        if (currentYear == maxYear)
                        {
                            if (currentMonth + 1 <= maxMonth)
                            {
                                currentMonth += 1;
                            }
                            else
                            {
                                currentMonth = maxMonth;
                            }
                        }
                        else
                        {
                            currentMonth += 1;
                            if (currentMonth > 12)
                            {
                                currentMonth = 1;
                                if (currentYear < maxYear)
                                {
                                    currentYear += 1;
                                }
                            }
                        }

                        DateCell dateCell = new DateCell();
                        dateCell.setDate(currentYear, currentMonth);
                        monthView.setCurrentDateCell(dateCell);
                        //添加日期点
                        loadCalendarDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                        Logger.i(TAG, "scrollMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                        tvYear.setText(currentYear + "");
                        tvMonth.setText(currentMonth + "");
                    }
                }
            }
        });

        datePopup.setContentView(popView);
        // Restores full brightness whichever way the calendar popup closes.
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Loads which days of the given yyyy-MM month have wrong questions and hands them to the
     * calendar as dots. Nothing is requested when the application reports user events off.
     */
    private void loadCalendarDots(final String currentDate)
    {
        if (SSApplication.isUserEventDisabled())
        {
            return;
        }

        // Cleared before the request is sent, so days from the previous month are gone before the
        // new response arrives.
        dotMap.clear();

        // Request body: vip id, type 103 and the month string.
        HashMap datasMap = new HashMap();
        datasMap.put("vipId", UserPrefs.getVipId());
        datasMap.put("type", 103);
        datasMap.put("date", currentDate);

        Logger.log(TAG, "wrongBookCalendarTrack HashMap=" + datasMap.toString());

        // The response is read on success; the error path only logs and hands the throwable to the
        // base consumer.
        ApiClient.getInstance().getApi().getWrongBookCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(datasMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>()
                {
                    @Override
                    public void accept(ResponseResult result)
                    {
                        Logger.log(TAG, "wrongBookCalendarTrack data=" + result);

                        List<MonthCalendarWrongItemData> list = new ArrayList<MonthCalendarWrongItemData>();
                        // A non-success status leaves the list empty, so the calendar is not
                        // updated.
                        if ("success".equals(result.getStatus()))
                        {
                            // A missing "list" member gives null, which the check below treats the
                            // same as an empty array.
                            JsonArray jsonArray = result.getData().getAsJsonArray("list");
                            if (jsonArray != null && jsonArray.size() > 0)
                            {
                                for (JsonElement element : jsonArray)
                                {
                                    list.add(BaseActivity.gson.fromJson(element, MonthCalendarWrongItemData.class));
                                }
                            }
                        }

                        // setDotData is called only when at least one item arrived.
                        if (list.size() > 0)
                        {
                            //取对应的每天对应的数据
                            for (int i = 0; i < list.size(); i++)
                            {
                                // The day is the last "-" part of the item's date, parsed as an
                                // integer, so a day written "07" becomes key 7. A later item for
                                // the same day overwrites the earlier one.
                                String[] dateParts = list.get(i).getDate().split("-");
                                int currentDay = Integer.parseInt((dateParts[dateParts.length - 1]));
                                dotMap.put(currentDay, list.get(i).isExistWrong());
                            }

                            //刷新页面
                            if (monthView != null)
                            {
                                monthView.setDotData(dotMap);
                            }
                        }
                    }
                }, new ErrorConsumer()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        Logger.log(TAG, "wrongBookCalendarTrack throwable=" + throwable);
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Loads the teacher's subjects and classes. In the normal view it shows the subject row when
     * the teacher has several subjects, or hides it and switches to the one subject; it then
     * replaces classList, shows or hides sharing, and finally calls selectDefaultSubject.
     */
    private void loadTeacherInfo()
    {
        //加载老师信息数据
        ApiClient.getInstance().getApi().getMasterTeacherInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>()
                {
                    @Override
                    public void accept(ResponseResult response)
                    {
                        if ("success".equals(response.getStatus()))
                        {
                            Logger.log(TAG, response.toString());

                            TeacherInfo teacherInfo = BaseActivity.gson.fromJson(response.getData(), TeacherInfo.class);
                            if (teacherInfo != null)
                            {
                                // Subject tabs are managed only in the normal view; with a
                                // knowledge alias set, only the class list below is updated.
                                if (TextUtils.isEmpty(currentClass.getKnowledgeAlias()))
                                {
                                    //展示班级数据，设置teaching和学科
                                    if (teacherInfo.getTeachSubjectList().size() == 1)
                                    {
                                        // With one subject there is nothing to choose. If it
                                        // differs from the current subject, say the list holds
                                        // only physics while math is shown, the subject becomes
                                        // physics and refreshSubjectTabs reloads the list.
                                        layoutSubjectRow.setVisibility(View.GONE);
                                        if (!teacherInfo.getTeachSubjectList().get(0).equals(subject))
                                        {
                                            subject = teacherInfo.getTeachSubjectList().get(0);
                                            currentClass.setSubject(subject);
                                            refreshSubjectTabs();
                                        }
                                    }
                                    else
                                    {
                                        // With several subjects, each of the three tabs shows only
                                        // when its subject string is in the teacher's list.
                                        layoutSubjectRow.setVisibility(View.VISIBLE);

                                        //设置学科数据
                                        if (teacherInfo.getTeachSubjectList().contains(getString(R.string.str_math)))
                                        {
                                            layoutSubject1.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            layoutSubject1.setVisibility(View.GONE);
                                        }

                                        if (teacherInfo.getTeachSubjectList().contains(getString(R.string.str_physics)))
                                        {
                                            layoutSubject2.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            layoutSubject2.setVisibility(View.GONE);
                                        }

                                        if (teacherInfo.getTeachSubjectList().contains(getString(R.string.str_chemistry)))
                                        {
                                            layoutSubject3.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            layoutSubject3.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                // Filled in place because doClick checks this list and
                                // updateClasses copies from it when the popup opens.
                                classList.clear();
                                classList.addAll(teacherInfo.getClassList());

                                // With no classes the class name shows "null", a hint appears and
                                // sharing is hidden; otherwise sharing is shown here, and
                                // loadClassInfo may hide it again.
                                if (classList.size() < 1)
                                {
                                    tvClassName.setText("null");
                                    tvClassHint.setText(getString(R.string.str_no_class));
                                    tvShare.setVisibility(View.GONE);
                                }
                                else
                                {
                                    tvShare.setVisibility(View.VISIBLE);
                                }

                                if (currentClass == null)
                                {
                                    currentClass = new TeacherInfo.ClassData();

                                    //同步学科信息
                                    if (teacherInfo.getTeachSubjectList().size() > 0)
                                    {
                                        currentClass.setSubject(teacherInfo.getTeachSubjectList().get(0));
                                    }
                                }

                                // Runs after the tab row is set up and after any switch to a
                                // single subject.
                                selectDefaultSubject();
                            }
                        }
                    }
                }, new ErrorConsumer()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Loads the class situation for the current class, subject and dates, and keeps its photo
     * annotation list for sharing. The share button shows only when that list ends up non-empty.
     */
    private void loadClassInfo(String from)
    {
        Logger.log(TAG, from);
        if (currentClass == null)
        {
            return;
        }

        // Request body: class id, type 1, subject, and both dates in dash form.
        Map<String, Object> map = new HashMap<>();
        map.put("classId", currentClass.getClassId());
        map.put("type", 1);
        map.put("subject", subject);
        map.put("startTime", startDate.replace(".", "-"));
        map.put("endTime", endDate.replace(".", "-"));

        // Cleared before the request is sent, so a share tap while it is in flight sees an empty
        // list and shows the hint.
        photoAnnotations.clear();
        ApiClient.getInstance().getApi().getClassStudySituationInfo(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(
                        new ResponseConsumer<ResponseResult>()
                        {
                            @Override
                            @SuppressLint("CheckResult")
                            public void accept(ResponseResult response)
                            {
                                if ("success".equals(response.getStatus()))
                                {
                                    Classinfo classinfo = BaseActivity.gson.fromJson(response.getData(), Classinfo.class);
                                    if (classinfo != null)
                                    {
                                        // Replaced in place, since the share intent sends this
                                        // same list.
                                        photoAnnotations.clear();
                                        photoAnnotations.addAll(classinfo.getPhotoAnnotationList());
                                    }
                                }

                                // Runs for any status, so a failed status leaves sharing hidden.
                                if(photoAnnotations.size()<1)
                                {
                                    tvShare.setVisibility(View.GONE);
                                }
                                else
                                {
                                    tvShare.setVisibility(View.VISIBLE);
                                }
                            }
                        }, new ErrorConsumer()
                        {
                            // A failed request also hides sharing.
                            @Override
                            public void accept(Throwable throwable) throws Exception
                            {
                                super.accept(throwable);
                                tvShare.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * Requests one page of wrong questions for the current class, subject and dates. Page 1 also
     * reloads the class info and shows the loading text; a page-1 response replaces the list and
     * later pages append. Each response or error redraws the list, shows the empty layout when
     * there are no rows, stores currentClass into SSApplication, removes the loading text and ends
     * the load-more spinner.
     */
    private void loadWrongList()
    {
        // A fresh first page turns load-more back on in case an earlier empty page turned it off.
        if (pageNo == 1)
        {
            recyclerView.setPushRefreshEnable(true);
            loadClassInfo("getWrongQuestionDistribution");
            showLoadingText("");
        }
        // Grade and class id come from currentClass; the dates are sent in dash form.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // At 20 rows per page, pageNo 3 asks for rows 41 to 60 once two full pages are loaded.
        map.put("pageSize", 20);
        map.put("grade", currentClass.getGrade());
        map.put("classInfo", currentClass.getClassId());
        map.put("subject", subject);
        map.put("startDate", startDate.replace(".", "-"));
        map.put("endDate", endDate.replace(".", "-"));

        // The knowledge alias is sent only when set, which limits the list to that knowledge
        // point.
        if (!TextUtils.isEmpty(currentClass.getKnowledgeAlias()))
        {
            map.put("knowledgeAlias", currentClass.getKnowledgeAlias());
        }

        ApiClient.getInstance().getApi().getWrongQuestionDistribution(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>()
                {
                    @Override
                    public void accept(ResponseResult response)
                    {
                        // Cleared in the callback, not before the request, so the old rows stay on
                        // screen until the new first page arrives; the selection is dropped
                        // because its objects leave the list.
                        if (pageNo == 1)
                        {
                            selectedResults.clear();
                            wrongResults.clear();
                        }

                        if ("success".equals(response.getStatus()))
                        {
                            CheckWrongData originData = BaseActivity.gson.fromJson(response.getData(), CheckWrongData.class);
                            if (originData != null && originData.getWrongResultList() != null &&
                                    originData.getWrongResultList().size() > 0)
                            {
                                // New rows come in unticked, so after a later page the select-all
                                // control is reset to its unticked look.
                                wrongResults.addAll(originData.getWrongResultList());

                                if (pageNo > 1)
                                {
                                    ivSelectAll.setSelected(false);
                                    ivSelectAll.setImageResource(R.drawable.selectactionbg);
                                    tvSelectAll.setText(R.string.str_select_all);
                                }

                                // Moved on only after a non-empty page; an empty page turns
                                // load-more off instead and pageNo stays.
                                pageNo++;
                            }
                            else
                            {
                                //未获取到有效分页数据
                                recyclerView.setPushRefreshEnable(false);
                            }
                        }
                        else
                        {
                            Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        //刷新页面
                        wrongAdapter.notifyDataSetChanged();
                        // Runs for success and failure status alike.
                        SSApplication.setClassData(currentClass);

                        // The empty layout and the list swap visibility on the row count, so a
                        // failed first page shows the empty layout.
                        if(wrongResults.size()>0)
                        {
                            recyclerView.setVisibility(View.VISIBLE);
                            layoutEmpty.setVisibility(View.GONE);
                        }
                        else
                        {
                            recyclerView.setVisibility(View.GONE);
                            layoutEmpty.setVisibility(View.VISIBLE);
                        }

                        tvClassName.setText(currentClass.getClassName());
                        refreshSelectState();
                        dismissLoading();
                        // Ends the load-more spinner whatever the response was.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                }, new ErrorConsumer()
                {
                    // On a network failure load-more is turned off and the spinner ended; a failed
                    // first page drops the rows and the selection, and the empty layout is shown
                    // whatever page failed.
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        super.accept(throwable);
                        recyclerView.setPushRefreshEnable(false);
                        recyclerView.setPullLoadMoreCompleted();

                        if (pageNo == 1)
                        {
                            selectedResults.clear();
                            wrongResults.clear();
                        }

                        //刷新页面
                        SSApplication.setClassData(currentClass);
                        tvClassName.setText(currentClass.getClassName());
                        dismissLoading();

                        recyclerView.setVisibility(View.GONE);
                        layoutEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Sends the ticked question ids, the class id and the subject to the server and opens
     * TeacherPrintDetailActivity with the returned print data. A non-success status shows the
     * server's message.
     */
    private void printSelected()
    {
        Map<String, Object> questionMap = new HashMap<>();
        questionMap.put("classId", currentClass.getClassId());

        // Ids go in the order the rows were ticked, or in list order after select-all.
        List<String> questionIds = new ArrayList<String>();
        for (CheckWrongData.wrongResult result : selectedResults)
        {
            questionIds.add(result.getQuestionId());
        }
        questionMap.put("questionIds", questionIds);
        questionMap.put("subject", subject);

        //获取打印数据
        ApiClient.getInstance().getApi().generateTeacherWrongQuestionPdf(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(questionMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>()
                {
                    @Override
                    public void accept(ResponseResult response)
                    {
                        if ("success".equals(response.getStatus()))
                        {
                            TeacherPrintData printData = BaseActivity.gson.fromJson(response.getData(), TeacherPrintData.class);
                            if (printData != null)
                            {
                                // The print data is flagged as class data, and its subject is
                                // taken from currentClass rather than from the subject field.
                                printData.setIsclass(true);

                                printData.setSubject(currentClass.getSubject());
                                Intent printIntent = new Intent(context, TeacherPrintDetailActivity.class);
                                printIntent.putExtra("teacher_print_data", printData);
                                startActivity(printIntent);
                            }
                        }
                        else
                        {
                            ToastUtils.showToast(context, response.getMsg());
                        }
                    }
                }, new ErrorConsumer()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Repaints the select-all control and the print button from selectedResults. With at least one
     * tick the button is clickable, red and shows the count; with none it is grey and inert and
     * select-all is reset to unticked.
     */
    private void refreshSelectState()
    {
        if (selectedResults.size() > 0)
        {
            // Select-all shows as ticked once the ticks reach the number of loaded rows: 20 of 20
            // turns it on, while 19 of 20 leaves its look as it was.
            if(selectedResults.size()>=wrongResults.size())
            {
                ivSelectAll.setImageResource(R.drawable.icon_selected);
                tvSelectAll.setText(R.string.str_clear_select);
            }

            tvPrintSelected.setClickable(true);
            tvPrintSelected.setText(String.format(getString(R.string.str_print_model1), selectedResults.size()));
            tvPrintSelected.setBackground(getResources().getDrawable(R.drawable.shape_red_20));
        }
        else
        {
            ivSelectAll.setSelected(false);
            ivSelectAll.setImageResource(R.drawable.selectactionbg);
            tvSelectAll.setText(R.string.str_select_all);

            tvPrintSelected.setClickable(false);
            tvPrintSelected.setText(String.format(getString(R.string.str_print_model1), selectedResults.size()));
            tvPrintSelected.setBackground(getResources().getDrawable(R.drawable.shape_gray1_20));
        }
    }

    /**
     * Puts every tab back to black with its check hidden, then marks the one matching the subject;
     * an unknown subject marks none. It copies currentClass's subject into the application's class
     * data and restarts the list at page 1, so every call sends a request.
     */
    private void refreshSubjectTabs()
    {
        // The neutral colour comes from the wheel library's resources, the highlight colour from
        // this app's.
        tvSubject1.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        ivSubjectCheck1.setVisibility(View.INVISIBLE);

        tvSubject2.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        ivSubjectCheck2.setVisibility(View.INVISIBLE);

        tvSubject3.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        ivSubjectCheck3.setVisibility(View.INVISIBLE);

        if (subject.equals(getResources().getString(R.string.str_math)))
        {
            tvSubject1.setTextColor(getResources().getColor(R.color.red_PG));
            ivSubjectCheck1.setVisibility(View.VISIBLE);
        }
        else if (subject.equals(getResources().getString(R.string.str_physics)))
        {
            tvSubject2.setTextColor(getResources().getColor(R.color.red_PG));
            ivSubjectCheck2.setVisibility(View.VISIBLE);
        }
        else if (subject.equals(getResources().getString(R.string.str_chemistry)))
        {
            tvSubject3.setTextColor(getResources().getColor(R.color.red_PG));
            ivSubjectCheck3.setVisibility(View.VISIBLE);
        }

        // The shared class data gets the subject only when the application already holds one.
        if (SSApplication.getClassData() != null)
        {
            SSApplication.getClassData().setSubject(currentClass.getSubject());
        }

        pageNo = 1;
        loadWrongList();
    }

    /**
     * Sizes an image view from the image's reported width and height; the url argument is not
     * read.
     */
    private void scaleImage(ImageView ivImage, int width, int height, String url)
    {
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        double scale = 1.5;
        // Images are never wider than 80% of the screen.
        int maxWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.8);

        // Narrow images are enlarged more: a width of 80 scales by 1.85 to 148, while a width of
        // 700 scales by 1.5 to 1050 and is capped to 864 on a screen 1080 px wide.
        if (width < 100)
        {
            scale = 1.85f;
        }
        else
        {
            scale = 1.5;
        }

        int realWidth = (int) (width * scale);

        int displayWidth = realWidth;            //显示的宽度
        if (displayWidth >= maxWidth)
        {
            displayWidth = maxWidth;
        }

        layoutParams.width = displayWidth;
        // The height is displayWidth/width × height, keeping the aspect ratio. For example, a
        // 200×100 image on a 1080-px-wide screen gives maxWidth 864 and scale 1.5. Width is 300,
        // and height is 300/200 × 100 = 150. The division is in float, so a width of 0 gives NaN,
        // which casts to 0, and no exception is thrown.
        layoutParams.height = (int) ((displayWidth * 1.0f / width * 1.0f) * height);
        ivImage.setLayoutParams(layoutParams);
    }

    /**
     * performClick runs the matching tab's listener at once, so that listener's own subject check
     * decides whether a reload starts; a subject that matches none of the three strings clicks
     * nothing.
     */
    private void selectDefaultSubject()
    {
        if (getString(R.string.str_math).equals(subject))
        {
            layoutSubject1.performClick();
        }
        else if (getString(R.string.str_physics).equals(subject))
        {
            layoutSubject2.performClick();
        }
        else if (getString(R.string.str_chemistry).equals(subject))
        {
            layoutSubject3.performClick();
        }
    }

    /**
     * Opens the calendar when it is hidden and closes it when it is showing. Before opening, it
     * seeds the calendar month, the range cells and the labels from startDate and endDate, or from
     * the current month when either is empty, and loads that month's dots.
     */
    private void toggleDatePopup()
    {
        if (datePopup != null)
        {
            if (!datePopup.isShowing())
            {
                int startYear = 0;
                int startMonth = 0;
                int startDay = 0;

                int endYear = 0;
                int endMonth = 0;
                int endDay = 0;

                DateCell dateCell = new DateCell();
                // With no stored range the calendar opens on the current month, with the range
                // running from day 1 to today.
                if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate))
                {
                    //默认选中当前月
                    dateCell.toCurrentDate();

                    //设置选中的日期
                    monthView.setCurrentDateCell(dateCell);
                    monthView.setSelectRange(dateCell.getYear(), dateCell.getMonth(), 1,
                            dateCell.getYear(), dateCell.getMonth(), dateCell.getCurDay());
                    Logger.i(TAG, "init dateCell:" + dateCell.getYear() + "/" + dateCell.getMonth());
                    tvYear.setText(dateCell.getYear() + "");
                    tvMonth.setText(dateCell.getMonth() + "");

                    // The cells are set field by field here, rather than with setExactDate as the
                    // day taps use.
                    startCell.setYear(dateCell.getYear());
                    startCell.setMonth(dateCell.getMonth());
                    startCell.setDay(1);

                    endCell.setYear(dateCell.getYear());
                    endCell.setMonth(dateCell.getMonth());
                    endCell.setDay(dateCell.getCurDay());
                }
                else
                {
                    Logger.i(TAG, "mPopWindow mStartData=" + this.startDate + ", mEndData=" + this.endDate);
                    //根据开始时间和结束时间赋值
                    String[] startParts = this.startDate.split("[.-]");
                    // Splitting on "." or "-" reads both the dash dates from the server and the
                    // dot dates set by confirm; fewer than three parts leaves that end at zero, so
                    // it shows as unset.
                    String[] endParts = this.endDate.split("[.-]");

                    if (startParts.length >= 3)
                    {
                        startYear = Integer.parseInt(startParts[0]);
                        startMonth = Integer.parseInt(startParts[1]);
                        startDay = Integer.parseInt(startParts[2]);
                        Logger.i(TAG, "start year=" + startYear + ", month=" + startMonth + ", day=" + startDay);
                    }

                    if (endParts.length >= 3)
                    {
                        endYear = Integer.parseInt(endParts[0]);
                        endMonth = Integer.parseInt(endParts[1]);
                        endDay = Integer.parseInt(endParts[2]);
                        Logger.i(TAG, "end year=" + endYear + ", month=" + endMonth + ", day=" + endDay);

                        // The calendar opens on the end date's month when the end date parsed.
                        dateCell.setDate(endYear, endMonth);
                    }

                    //设置选中的日期
                    monthView.setCurrentDateCell(dateCell);
                    // The range may hold zeros for an end that did not parse, which the calendar
                    // receives as is.
                    monthView.setSelectRange(startYear, startMonth,
                            startDay, endYear, endMonth, endDay);
                    Logger.i(TAG, "init dateCell:" + dateCell.getYear() + "/" + dateCell.getMonth());
                    tvYear.setText(dateCell.getYear() + "");
                    tvMonth.setText(dateCell.getMonth() + "");

                    startCell.setYear(startYear);
                    startCell.setMonth(startMonth);
                    startCell.setDay(startDay);

                    endCell.setYear(endYear);
                    endCell.setMonth(endMonth);
                    endCell.setDay(endDay);
                }

                //加载当月日历事件
                loadCalendarDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                // Same label format as after a day tap: unpadded year-month-day, or the
                // placeholder when the year is not positive.
                if (startCell.getYear() > 0)
                {
                    tvStartDate.setText(startCell.getYear() + "-" + startCell.getMonth() + "-" + startCell.getDay());
                }
                else
                {
                    tvStartDate.setText(context.getResources().getString(R.string.str_start_date));
                }

                if (endCell.getYear() > 0)
                {
                    tvEndDate.setText(endCell.getYear() + "-" + endCell.getMonth() + "-" + endCell.getDay());
                }
                else
                {
                    tvEndDate.setText(context.getResources().getString(R.string.str_end_date));
                }

                // The popup is shown at the bottom and the screen is dimmed behind it; the dismiss
                // listener removes the dim.
                datePopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
            }
            else
            {
                // A second tap on the date row closes the popup without changing the range.
                datePopup.dismiss();
            }
        }
    }

    /**
     * Fetches the answer analysis for the given questions and shows it in the analysis popup, or a
     * toast when the list is empty. The loading text is shown first and removed in every callback.
     */
    private void loadAnalysis(String questionId, final List<String> questionIdList)
    {
        showLoadingText("");

        //根据问题获取解析
        Map<String, Object> map = new HashMap<>();

        // An empty or null list falls back to asking by homeworkId with questionId. Both forms
        // send type 1.
        if (questionIdList != null && questionIdList.size() > 0)
        {
            map.put("questionIdList", questionIdList);
            map.put("type", 1);
        }
        else
        {
            map.put("homeworkId", questionId);
            map.put("type", 1);
        }

        // The request body sends type 1 with either the id list or the single id.
        ApiClient.getInstance().getApi().findAnswerAnalysisList(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>()
                {
                    @Override
                    public void accept(ResponseResult response)
                    {
                        if ("success".equals(response.getStatus()))
                        {
                            // Each entry of the analysis array is parsed on its own into
                            // AnalysisData.
                            JsonArray array = response.getData().get("questionAnswerAnalysisList").getAsJsonArray();
                            List<AnalysisData> analysisDatas = new ArrayList<>();
                            if (array != null && array.size() > 0)
                            {
                                for (JsonElement element : array)
                                {
                                    analysisDatas.add(BaseActivity.gson.fromJson(element, AnalysisData.class));
                                }
                            }

                            // A success with no entries shows a "no analysis" toast; a non-success
                            // status shows nothing and only removes the loading text.
                            if (analysisDatas.size() > 0)
                            {
                                //显示解析图片
                                analysisPopup.showAnalysisList(analysisDatas);
                            }
                            else
                            {
                                ToastUtils.showToast(context, getString(R.string.str_no_analysis));
                            }
                        }

                        // Removed for success and failure status alike.
                        dismissLoading();
                    }
                }, new ErrorConsumer()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }

    /**
     * Deletes one question on the server; on success it drops the question from the selection and
     * reloads the list from page 1. A non-success status or an error leaves the screen as it was.
     */
    private void removeWrongQuestion(final String questionId)
    {
        //删除我的错题
        Map<String, Object> map = new HashMap<>();
        map.put("questionId", questionId);

        ApiClient.getInstance().getApi().deleteWrongBookQuestion(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>()
                {
                    @Override
                    public void accept(ResponseResult response)
                    {
                        if ("success".equals(response.getStatus()))
                        {
                            // The first entry with a matching id is removed, and the loop stops at
                            // once so the for-each does not go on over the changed list.
                            for (CheckWrongData.wrongResult result : selectedResults)
                            {
                                if (result.getQuestionId().equals(questionId))
                                {
                                    selectedResults.remove(result);
                                    break;
                                }
                            }

                            refreshSelectState();

                            //重置数据
                            pageNo = 1;
                            // The reload replaces the rows, so the deleted question leaves the
                            // screen only when the new first page arrives.
                            loadWrongList();
                        }
                    }
                }, new ErrorConsumer()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        super.accept(throwable);
                    }
                });
    }

    // Accessors used by the row listeners in this package (WrongResultClickListener and its dialog buttons).
    static Dialog getLoadingDialog(TeacherCheckWrongActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Replaces the stored dialog; onDestroy dismisses whatever is stored here if it is still
     * showing.
     */
    static void setLoadingDialog(TeacherCheckWrongActivity activity, Dialog dialog) {
        activity.loadingDialog = dialog;
    }

    /**
     * Returns the activity itself, stored as the context in onCreate.
     */
    static Context getContext(TeacherCheckWrongActivity activity) {
        return activity.context;
    }

    /**
     * Runs the same delete-then-reload path as the delete tap on a row.
     */
    static void invokeRemoveWrongQuestion(TeacherCheckWrongActivity activity, String questionId) {
        activity.removeWrongQuestion(questionId);
    }
}
