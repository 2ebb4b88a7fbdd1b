/*
 * Lets a parent pick questions by subject and date range and send the chosen ones to a print
 * service. onCreate clicks one of three subject tabs, which runs changeSubject, then loadModules,
 * then loadWrongQuestions for the first module; tapping a module in ModuleAdapter loads that
 * module's questions. Images picked per question come back through onActivityResult and are stored
 * in selectedImagesByModule, indexed by selectedModuleIndex and by the question's position in
 * cuotiList. The print actions flatten those images into submitPrint. When a print request fails,
 * the Handler message brings back the controls the click hid. A date popup and the SET_CLEAN_DATA
 * bus event both change the range and reload the modules.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CuotiSelectData;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.Parent.Data.PrintIntentData;
import com.bralavio.fullparent.Parent.Data.SelectImageData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.DateTimeWheelView;
import com.bralavio.fullparent.View.GifView;

import app.adapter2.CuotiKnowPointAdapter;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds one subject, one selected module and one list of questions at a time, while image picks
 * are kept for every module of the loaded subject.
 */
public class PSelectPrintCuotiActivity extends BaseActivity {

    private String logTag = PSelectPrintCuotiActivity.class.getSimpleName();
    private Context context;

    private RelativeLayout tabFirst;            // 第一个科目Tab布局
    private RelativeLayout tabSecond;           // 第二个科目Tab布局
    private RelativeLayout tabThird;            // 第三个科目Tab布局
    private TextView tabFirstText;              // 第一个科目文字
    private TextView tabSecondText;             // 第二个科目文字
    private TextView tabThirdText;              // 第三个科目文字
    private ImageView tabFirstCheck;            // 第一个科目选中标记
    private ImageView tabSecondCheck;           // 第二个科目选中标记
    private ImageView tabThirdCheck;            // 第三个科目选中标记
    private ImageView tabIcon;                  // 图标

    private TextView dateRangeText;             // 日期范围显示
    private String startTime;                   // 开始日期
    private String endTime;                     // 结束日期
    private String subject;                     // 当前选中科目
    private String cuotiYear;                   // 错题年份
    /**
     * Read from the intent with the same default of 2 and passed to the question adapter once, in
     * initViews; onBusEvent may later replace it.
     */
    private int cuotiTimeType = 2;              // 时间筛选类型
    private String lastPage;                    // 上一页标识

    /**
     * Copied onto each loaded question. It decides whether a failed print brings back printBar or
     * printAllText, and it sets the numeric printType sent by submitPrint.
     */
    private String printType;                   // 打印类型
    /**
     * Assigned only when a module item is tapped, so pull-to-refresh reloads that module; before
     * any tap it is null.
     */
    private String currentModule;               // 当前模块

    private RecyclerView moduleRecycler;        // 模块RecyclerView
    private RecyclerView questionRecycler;      // 题目RecyclerView
    private SwipeRefreshLayout swipeRefresh;    // 下拉刷新布局
    private ModuleAdapter moduleAdapter;        // 模块适配器
    private CuotiKnowPointAdapter questionAdapter; // 题目适配器

    private RelativeLayout listContainer;       // 列表容器布局
    private RelativeLayout emptyLayout;         // 空状态布局
    private RelativeLayout loadingLayout;       // 加载中布局
    private SVGAImageView loadingAnimView;      // SVGA加载动画
    private GifView gifLoadingView;             // GIF加载动画

    private List<String> moduleNames = new ArrayList<>();       // 模块名称列表
    /**
     * Indexed as [module][question]. The outer list runs parallel to moduleNames and gets one
     * empty entry per module in loadModules. Each inner list holds the images picked for the
     * question at the same position in cuotiList. The print actions walk all three levels in
     * order.
     */
    private List<ArrayList<ArrayList<SelectImageData>>> selectedImagesByModule = new ArrayList<>(); // 每个模块下各题目选中的图片列表
    private List<PCuotiData> cuotiList;        // 当前模块的题目列表

    /**
     * Every assignment in this class sets it to 1, so each request asks for the first page. The
     * large pageSize set in initViews is what brings a whole module in one reply.
     */
    private int pageNo;                         // 当前页码
    private int pageSize;                       // 每页数量
    /**
     * Written only by ModuleAdapter.setSelectedPosition. Both loadWrongQuestions and
     * onActivityResult use it to choose the outer slot in selectedImagesByModule.
     */
    private int selectedModuleIndex;            // 当前选中的模块索引

    private PopupWindow popupWindow;            // 日期选择弹窗
    private View popupParentView;               // 弹窗父视图
    private WindowManager.LayoutParams windowParams; // 窗口参数
    /**
     * Its only message, 10214, is sent from both failure paths of submitPrint to undo the hiding
     * that the print clicks did.
     */
    private Handler printHandler;               // 打印Handler，用于更新UI
    private LinearLayout printBar;              // 打印选项栏
    private TextView printAllText;              // 打印全部按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_select_print_cuoti);
        Logger.d(logTag, "onCreate");
        context = this;
        // Must run before initViews, because initViews reads startTime, endTime and cuotiTimeType
        // to fill the label and configure the adapter. initViews must run before bindTabClicks,
        // whose listeners need the views.
        readIntentExtras();
        initViews();
        bindTabClicks();
        SSApplication.registerActivity(this, logTag);

        // Replaces the subject read from the intent. The tab chosen further down is decided by
        // this resource value.
        subject = getString(R.string.homepage_main_fragment_text_16);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.d(logTag, "mSwipeLayout get");
                // Uses currentModule, which stays null until a module is tapped; in that case
                // loadWrongQuestions only stops the spinner and returns.
                loadWrongQuestions(currentModule);
            }
        });

        // A no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so the visibility changes below run on the UI thread even though the message is
        // sent from network callbacks.
        printHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 10214) {
                    if ("print_pdf_art".equals(printType)) {
                        printBar.setVisibility(View.VISIBLE);
                        printAllText.setVisibility(View.GONE);
                    } else {
                        printBar.setVisibility(View.GONE);
                        printAllText.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // Registration lets onBusEvent receive SET_CLEAN_DATA; onDestroy undoes it so the bus no
        // longer holds this activity.
        EventBus.getDefault().register(this);

        // performClick calls the tab's listener right away, so changeSubject stores the tab's
        // subject, highlights the tab and starts loadModules. The homepage text_12 string picks
        // the second tab, the weekly-report string picks the third, and any other value picks the
        // first.
        if (subject.equals(getString(R.string.homepage_main_fragment_text_12))) {
            tabSecond.performClick();
        } else if (subject.equals(getString(R.string.weekly_report_fragment2_text_4))) {
            tabThird.performClick();
        } else {
            tabFirst.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 读取页面传参
     */
    private void readIntentExtras() {
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        subject = getIntent().getStringExtra("print_subject");
        // The key read here is cuoti_time_time, and its default of 2 matches the field
        // initializer.
        cuotiTimeType = getIntent().getIntExtra("cuoti_time_time", 2);
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        cuotiYear = getIntent().getStringExtra("cuoti_year");
        lastPage = getIntent().getStringExtra("lastPage");
        // Any extra is ignored and printType always starts as print_pdf_art, so until onBusEvent
        // supplies another type a failed print brings back printBar.
        printType = "print_pdf_art";
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The root view of the content area serves as the anchor for the date popup. windowParams
        // is kept so its alpha can be changed to dim the window while the popup shows and restored
        // when it closes.
        popupParentView = findViewById(Window.ID_ANDROID_CONTENT).getRootView();
        windowParams = getWindow().getAttributes();

        dateRangeText = (TextView) findViewById(R.id.text_date_range);
        loadingLayout = findViewById(R.id.loading_layout);
        gifLoadingView = (GifView) findViewById(R.id.gifView);

        tabFirst = findViewById(R.id.text_tab1);
        tabSecond = findViewById(R.id.text_tab2);
        tabThird = findViewById(R.id.text_tab3);
        tabFirstText = (TextView) findViewById(R.id.text_tab1_text);
        tabSecondText = (TextView) findViewById(R.id.text_tab2_text);
        tabThirdText = (TextView) findViewById(R.id.text_tab3_text);
        tabFirstCheck = (ImageView) findViewById(R.id.text_tab1_check);
        tabSecondCheck = (ImageView) findViewById(R.id.text_tab2_check);
        tabThirdCheck = (ImageView) findViewById(R.id.text_tab3_check);
        tabIcon = (ImageView) findViewById(R.id.text_icon);
        moduleRecycler = findViewById(R.id.recycleview_moudle);
        questionRecycler = findViewById(R.id.recycleview_data);
        swipeRefresh = findViewById(R.id.swipe_layout);
        listContainer = findViewById(R.id.listContainer);
        emptyLayout = findViewById(R.id.empty_layout);
        printBar = findViewById(R.id.print_bar);
        printAllText = findViewById(R.id.text_print_all);

        // Modules scroll sideways as a strip, and questions scroll vertically beneath it.
        moduleRecycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        questionRecycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // moduleNames is filled in place by loadModules and never reassigned, so
        // notifyDataSetChanged in setSelectedPosition shows the new names.
        moduleAdapter = new ModuleAdapter(moduleNames);
        moduleRecycler.setAdapter(moduleAdapter);

        // Created once and handed to the adapter. After this it is only cleared and appended to,
        // never reassigned, so the adapter's notify calls reflect its contents.
        cuotiList = new ArrayList<>();
        questionAdapter = new CuotiKnowPointAdapter(context, (ArrayList<PCuotiData>) cuotiList, gson, null);
        questionAdapter.setTimeType(cuotiTimeType);
        questionRecycler.setAdapter(questionAdapter);

        gifLoadingView.setImageResource(R.drawable.loading);
        loadingAnimView = findViewById(R.id.loading_anim_svga);
        // Decoding is asynchronous, so the callback checks the view again before attaching the
        // animation and playing it from frame 0.
        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity entity) {
                if (loadingAnimView != null) {
                    loadingAnimView.setVideoItem(entity);
                    loadingAnimView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> svgaFiles) {
            }
        });

        pageNo = 1;
        // A size this large lets one request with pageNo 1 return a whole module.
        pageSize = 1000;

        // The label is filled only when both ends arrive in the intent; the values keep the
        // dot-separated form used throughout this class.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            dateRangeText.setText(startTime + "    -    " + endTime);
        }

        // Only builds and wires the popup. It is shown later by doClick or by the popup's own
        // toolbar.
        showDatePopup();
    }

    /**
     * 绑定科目Tab的点击事件，以及“打印全部”功能
     */
    private void bindTabClicks() {
        // Each tab passes its subject resource string to changeSubject. Tapping the tab that is
        // already selected still clears the list and reloads it.
        tabFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSubject(context.getResources().getString(R.string.subject_chinese));
            }
        });

        tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSubject(context.getResources().getString(R.string.subject_maths));
            }
        });

        tabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSubject(context.getResources().getString(R.string.subject_english));
            }
        });

        printAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden at once so a second tap cannot send the request twice. If the request
                // fails, the Handler shows it again, but only when printType is not print_pdf_art.
                printAllText.setVisibility(View.GONE);
                List<SelectImageData> data = new ArrayList<SelectImageData>();
                // Collects every picked image of every module in the loaded subject, module by
                // module and question by question, not just the visible module.
                for (ArrayList<ArrayList<SelectImageData>> moduleImages : selectedImagesByModule) {
                    for (ArrayList<SelectImageData> questionImages : moduleImages) {
                        for (SelectImageData image : questionImages) {
                            data.add(image);
                        }
                    }
                }
                // 0 is sent as recommendOption; the long-print button in doClick sends 1.
                submitPrint(data, 0);
            }
        });
    }

    /**
     * 切换当前科目，刷新列表数据
     */
    public void changeSubject(String newSubject) {
        subject = newSubject;
        // subject must be set before updateTabSelection, which reads it. Clearing and notifying
        // right away removes the previous subject's rows before the network replies.
        updateTabSelection();
        cuotiList.clear();
        questionAdapter.notifyDataSetChanged();
        loadModules();
    }

    /**
     * 更新科目Tab选中状态的显示效果
     */
    private void updateTabSelection() {
        // All three tabs are reset first, then at most one is highlighted. An empty subject
        // highlights the first tab; a subject matching none of the three leaves all of them plain.
        tabFirstText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tabFirstCheck.setVisibility(View.INVISIBLE);
        tabSecondText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tabSecondCheck.setVisibility(View.INVISIBLE);
        tabThirdText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tabThirdCheck.setVisibility(View.INVISIBLE);

        if (TextUtils.isEmpty(subject) || subject.equals(getResources().getString(R.string.subject_chinese))) {
            tabFirstText.setTextColor(getResources().getColor(R.color.text_blue_1));
            tabFirstCheck.setVisibility(View.VISIBLE);
        } else if (subject.equals(getResources().getString(R.string.subject_maths))) {
            tabSecondText.setTextColor(getResources().getColor(R.color.text_blue_1));
            tabSecondCheck.setVisibility(View.VISIBLE);
        } else if (subject.equals(getResources().getString(R.string.subject_english))) {
            tabThirdText.setTextColor(getResources().getColor(R.color.text_blue_1));
            tabThirdCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载当前科目下的模块列表，并默认选中第一个模块加载题目
     */
    private void loadModules() {
        // Before any request, the adapter gets the current range and year so the rows loaded next
        // use them.
        pageNo = 1;
        questionAdapter.setQueryParams(startTime, endTime, cuotiYear);
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("subject", subject);
        // The same type value, 2, is sent by loadWrongQuestions and set on each parsed question.
        params.put("type", 2);

        ApiClient.getInstance().getApi().getWrongQuestionKnowModuleList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.d(logTag, "wrongQuestionKnowModuleList:" + result.toString());
                        if (result.getData() != null) {
                            JsonElement dataList = result.getData().get("list");
                            if (dataList != null && dataList.isJsonArray() && dataList.getAsJsonArray().size() > 0) {
                                // Cleared only when the reply has at least one module. An empty or
                                // failed reply shows the empty state but keeps the earlier names
                                // and image picks.
                                moduleNames.clear();
                                selectedImagesByModule.clear();
                                for (JsonElement item : dataList.getAsJsonArray()) {
                                    // One empty slot per module, added in step with moduleNames so
                                    // index k in both lists means the same module.
                                    selectedImagesByModule.add(new ArrayList<>());
                                    String moduleName = item.getAsJsonObject().get("moduleName").getAsString();
                                    moduleNames.add(moduleName);
                                }
                                if (moduleNames.size() > 0) {
                                    showListView();
                                    // Must come before the load. It sets selectedModuleIndex to 0
                                    // and clears cuotiList, so the first module is loaded and its
                                    // slots are used; currentModule is left unchanged.
                                    moduleAdapter.setSelectedPosition(0);
                                    loadWrongQuestions(moduleNames.get(selectedModuleIndex));
                                } else {
                                    showEmptyState();
                                }
                            } else {
                                showEmptyState();
                            }
                        } else {
                            showEmptyState();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        showEmptyState();
                    }
                });
    }

    /**
     * 加载当前模块的错题列表
     */
    private void loadWrongQuestions(final String moduleName) {
        // A null or empty module name sends no request and only stops both loading indicators.
        if (TextUtils.isEmpty(moduleName)) {
            swipeRefresh.setRefreshing(false);
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        // The overlay is hidden again in both callbacks, whatever the outcome.
        loadingLayout.setVisibility(View.VISIBLE);

        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("type", 2);
        params.put("pageSize", pageSize);
        params.put("vipId", UserPrefs.getVipId());
        params.put("subject", subject);
        params.put("module", moduleName);
        params.put("beginDate", startTime);
        params.put("endDate", endTime);

        ApiClient.getInstance().getApi().getWrongQuestionKnowledgeList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // The pull-to-refresh spinner stops first, so it stops even when the reply
                        // carries no data.
                        swipeRefresh.setRefreshing(false);
                        if (result != null && result.getData() != null) {
                            // cuotiList is cleared here before the new rows are appended, so a
                            // reload of the same module does not repeat its rows.
                            cuotiList.clear();
                            JsonElement dataList = result.getData().get("list");
                            Logger.d(logTag, "getWrongQuestionKnowledgeList:" + dataList.toString());
                            if (dataList.isJsonArray() && dataList.getAsJsonArray().size() > 0) {
                                // Each question's selected images sit in a slot with the same
                                // index in this module's list, so cuotiList position i pairs with
                                // slot i. A slot is added for each question that has none yet;
                                // later reloads reuse the existing slots and earlier picks
                                // survive.
                                ArrayList<ArrayList<SelectImageData>> moduleSelectedImages = selectedImagesByModule.get(selectedModuleIndex);

                                for (JsonElement element : dataList.getAsJsonArray()) {
                                    PCuotiData questionItem = gson.fromJson(element, PCuotiData.class);
                                    questionItem.setType(2);
                                    questionItem.setPrintType(printType);
                                    questionItem.setModuleName(moduleName);
                                    // Worked example for a module with 0 slots and 3 rows: at each
                                    // row size<=count holds (0<=0, 1<=1, 2<=2), so slots become 3.
                                    // Reloading the same 3 rows gives 3<=0, 3<=1 and 3<=2, so
                                    // nothing is added. If the reply grows to 4 rows, only the
                                    // fourth check, 3<=3, adds a slot.
                                    if (moduleSelectedImages.size() <= cuotiList.size()) {
                                        moduleSelectedImages.add(new ArrayList<SelectImageData>());
                                    }
                                    cuotiList.add(questionItem);
                                }

                                // Every row is marked selected, and its count is taken from the
                                // size of its slot, so picks made earlier show up again after a
                                // reload.
                                for (int i = 0; i < cuotiList.size(); i++) {
                                    cuotiList.get(i).setSelect(true);
                                    cuotiList.get(i).setSelectCount(selectedImagesByModule.get(selectedModuleIndex).get(i).size());
                                }
                            }

                            if (cuotiList.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                questionRecycler.setVisibility(View.VISIBLE);
                                // The loop above leaves at least as many slots as rows, so this
                                // holds whenever any rows exist.
                                if (selectedImagesByModule.get(selectedModuleIndex).size() > 0) {
                                    questionAdapter.setSelectImageLists(selectedImagesByModule.get(selectedModuleIndex));
                                }
                                questionAdapter.notifyDataSetChanged();
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                questionRecycler.setVisibility(View.GONE);
                            }
                        }
                        // When the reply has no data, cuotiList and the views keep their earlier
                        // state and only the overlay is hidden.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        loadingLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * 初始化日期选择弹窗
     */
    private void showDatePopup() {
        // The view passed here is only a placeholder; setContentView below puts in the inflated
        // picker. The last argument makes the popup focusable.
        popupWindow = new PopupWindow(popupParentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.pop_datetime_picker, null);

        DateTimeWheelView datePickerView = (DateTimeWheelView) popupView.findViewById(R.id.startTimePicker);
        CommenToolBar toolBar = (CommenToolBar) popupView.findViewById(R.id.toolbar);
        TextView startDateText = (TextView) popupView.findViewById(R.id.text_start_date);
        TextView endDateText = (TextView) popupView.findViewById(R.id.text_end_date);
        View startLine = popupView.findViewById(R.id.view_line_start);
        View endLine = popupView.findViewById(R.id.view_line_end);

        // The start field starts selected, so wheel picks go to it until the end field is tapped.
        startDateText.setSelected(true);
        String startText = startDateText.getText().toString();
        // An empty field or the datetime_from_end placeholder is replaced with today's date in
        // yyyy-MM-dd.
        if (TextUtils.isEmpty(startText) || startText.equals(context.getResources().getString(R.string.datetime_from_end))) {
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            Date currentDate = Calendar.getInstance().getTime();
            startDateText.setText(new java.text.SimpleDateFormat("yyyy-MM-dd")
                    .format(currentDate));
        }

        endDateText.setSelected(false);
        startDateText.setTextColor(getResources().getColor(R.color.wheel_green));
        endDateText.setTextColor(getResources().getColor(R.color.wheel_not_normal));
        startLine.setBackgroundColor(getResources().getColor(R.color.wheel_green));
        endLine.setBackgroundColor(getResources().getColor(R.color.wheel_not_normal));

        // Stored values use dots, but the popup works with dashes. The dot is escaped because
        // replaceAll takes a regex, where an unescaped dot matches every character.
        if (!TextUtils.isEmpty(startTime)) {
            startDateText.setText(startTime.replaceAll("\\.","-"));
        }
        if (!TextUtils.isEmpty(endTime)) {
            endDateText.setText(endTime.replaceAll("\\.","-"));
        }

        // The listener writes the picked date into whichever field is selected, which is how one
        // wheel serves both ends.
        setupDateWheel(datePickerView, new DateTimeWheelView.DateSelectListener() {
            @Override
            public boolean onSelected(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String pickedDate = sdf.format(date);
                Logger.d(logTag, "选中时间=" + pickedDate);
                if (startDateText.isSelected()) {
                    startDateText.setText(pickedDate);
                } else {
                    endDateText.setText(pickedDate);
                }
                return false;
            }
        });

        popupWindow.setContentView(popupView);

        // Restores full opacity however the popup closes, undoing the 0.6 alpha set when it is
        // shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        // Toggles the popup; since this toolbar sits inside the popup, a click normally closes it.
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation(popupParentView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    } else {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field that is already selected does nothing. Otherwise the selection
                // moves here, a placeholder is replaced with today, and the green and grey colors
                // swap.
                if (startDateText.isSelected()) {
                    return;
                }
                startDateText.setSelected(true);
                String startTime = startDateText.getText().toString();
                if (TextUtils.isEmpty(startTime) || startTime.equals(context
                        .getResources().getString(R.string.datetime_from_end))) {
                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);
                    Date currentDate = Calendar.getInstance().getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    startDateText.setText(sdf.format(currentDate));
                }
                endDateText.setSelected(false);
                startDateText.setTextColor(PSelectPrintCuotiActivity.this.getResources().getColor(R.color.wheel_green));
                endDateText.setTextColor(PSelectPrintCuotiActivity.this.getResources().getColor(R.color.wheel_not_normal));
                startLine.setBackgroundColor(PSelectPrintCuotiActivity.this.getResources().getColor(R.color.wheel_green));
                endLine.setBackgroundColor(PSelectPrintCuotiActivity.this.getResources().getColor(R.color.wheel_not_normal));
            }
        });

        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the start field, but here the placeholder checked is datetime_to_end.
                if (endDateText.isSelected()) {
                    return;
                }
                startDateText.setSelected(false);
                endDateText.setSelected(true);
                String endTime = endDateText.getText().toString();
                if (TextUtils.isEmpty(endTime) || endTime.equals(context
                        .getResources().getString(R.string.datetime_to_end))) {
                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);
                    Date currentDate = Calendar.getInstance().getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    endDateText.setText(sdf.format(currentDate));
                }
                startDateText.setTextColor(PSelectPrintCuotiActivity.this.getResources().getColor(R.color.wheel_not_normal));
                endDateText.setTextColor(PSelectPrintCuotiActivity.this.getResources().getColor(R.color.wheel_green));
                startLine.setBackgroundColor(PSelectPrintCuotiActivity.this.getResources().getColor(R.color.wheel_not_normal));
                endLine.setBackgroundColor(PSelectPrintCuotiActivity.this.getResources().getColor(R.color.wheel_green));
            }
        });

        // Checks in order: start present, end present, end not before start, end not after now.
        // The first check that fails shows its toast and returns without closing the popup.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startDateText == null || startDateText.getText() == null) {
                    ToastUtils.showToast(context, getString(R.string.p_select_print_cuoti_activity_toast));
                    return;
                }
                String startTime = startDateText.getText().toString();
                if (TextUtils.isEmpty(startTime) || startTime.equals(getString(R.string.datetime_from_end))) {
                    ToastUtils.showToast(context, getString(R.string.p_select_print_cuoti_activity_toast));
                    return;
                }
                if (endDateText == null || endDateText.getText() == null) {
                    ToastUtils.showToast(context, getString(R.string.end_time_is_not_null));
                    return;
                }
                String endTime = endDateText.getText().toString();
                if (TextUtils.isEmpty(endTime) || endTime.equals(getString(R.string.datetime_to_end))) {
                    ToastUtils.showToast(context, getString(R.string.end_time_is_not_null));
                    return;
                }
                // Both values are parsed with the dashed pattern. Equal start and end pass,
                // because only end earlier than start is rejected.
                long startMillis = DateUtils.parseToMillis(startTime, "yyyy-MM-dd");
                long endMillis = DateUtils.parseToMillis(endTime, "yyyy-MM-dd");
                long currentMillis = System.currentTimeMillis();
                if (endMillis < startMillis) {
                    ToastUtils.showToast(context, getString(R.string.toast_end_start));
                    return;
                } else if (endMillis > currentMillis) {
                    ToastUtils.showToast(context, getString(R.string.toast_end_now));
                    return;
                } else {
                    // Converted back to the dotted form used for the label, the stored fields and
                    // the popup's prefill.
                    if (startTime.contains("-")) {
                        startTime = startTime.replaceAll("-", ".");
                    }
                    if (endTime.contains("-")) {
                        endTime = endTime.replaceAll("-", ".");
                    }
                    // The popup is showing when its confirm button is pressed, so this closes it,
                    // and the dismiss listener restores the alpha.
                    if (popupWindow != null) {
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAtLocation(popupParentView, Gravity.BOTTOM, 0, 0);
                            windowParams.alpha = 0.6f;
                            getWindow().setAttributes(windowParams);
                        } else {
                            popupWindow.dismiss();
                        }
                    }
                    // The locals above have the same names as the fields, so the qualified form is
                    // needed to store the confirmed range.
                    PSelectPrintCuotiActivity.this.startTime = startTime;
                    PSelectPrintCuotiActivity.this.endTime = endTime;
                    dateRangeText.setText(startTime + "    -    " + endTime);
                    // Reloads the modules, which passes the new range to the adapter and rebuilds
                    // the module slots.
                    loadModules();
                    BaseEvent event = new BaseEvent("UPDATE_CUOTI_DATE");
                    // Other bus subscribers get the two dotted dates joined by a dash.
                    event.setObject(startTime + "-" + endTime);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * The range runs from January 1 three years back to today's month and day three years ahead:
     * for current year Y, from January 1 of Y−3 to today's date in Y+3. The wheel opens on today.
     */
    private void setupDateWheel(DateTimeWheelView datePickerView, DateTimeWheelView.DateSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.YEAR, currentYear - 3);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date startDate = calendar.getTime();
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, currentYear + 3);
        Date endDate = calendar.getTime();
        datePickerView.setShowType(2);
        datePickerView.setDateRange(startDate, endDate, true);
        datePickerView.setSelectedDate(new Date());
        datePickerView.setSelectListener(listener);
    }

    private void showListView() {
        // listContainer and swipeRefresh are shown in turn: this shows the list, and
        // showEmptyState does the reverse.
        listContainer.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);
    }

    private void showEmptyState() {
        // Also hides the loading overlay, since the module load that leads here never hides it on
        // its own.
        loadingLayout.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        swipeRefresh.setVisibility(View.GONE);
    }

    /**
     * Dispatches by view id. The date row toggles the popup, and the two print buttons flatten all
     * picks the same way as printAllText.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.cuoti_time_layout:

                if (popupWindow != null) {
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAtLocation(popupParentView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    } else {
                        popupWindow.dismiss();
                    }
                }
                break;
            case R.id.text_short_print:
                // Hidden before sending. The Handler shows it again when the request fails while
                // printType is print_pdf_art.
                printBar.setVisibility(View.GONE);
                List<SelectImageData> shortPrintData = new ArrayList<SelectImageData>();
                for (ArrayList<ArrayList<SelectImageData>> moduleImages : selectedImagesByModule) {
                    for (ArrayList<SelectImageData> questionImages : moduleImages) {
                        for (SelectImageData image : questionImages) {
                            shortPrintData.add(image);
                        }
                    }
                }
                submitPrint(shortPrintData, 0);
                break;
            case R.id.text_llong_print:
                printBar.setVisibility(View.GONE);
                List<SelectImageData> longPrintData = new ArrayList<SelectImageData>();
                for (ArrayList<ArrayList<SelectImageData>> moduleImages : selectedImagesByModule) {
                    for (ArrayList<SelectImageData> questionImages : moduleImages) {
                        for (SelectImageData image : questionImages) {
                            longPrintData.add(image);
                        }
                    }
                }
                // The long-print button differs from the short one only in sending recommendOption
                // 1 instead of 0.
                submitPrint(longPrintData, 1);
                break;
        }
    }

    /**
     * 提交打印
     *
     * @param selectImageData  选中 要打印 的错题
     * @param recommendOption  推荐选项，为-1时不提交
     */
    private void submitPrint(List<SelectImageData> selectImageData, int recommendOption) {

        // Each image takes one of two paths. An image with a file key adds only its key, once, to
        // homeworkPicturePathList. Any other image becomes a CuotiSelectData entry whose question
        // ids are also gathered, without removing duplicates, into questionIdList.
        List<String> questionIdList = new ArrayList<>();
        List<String> homeworkPicturePathList = new ArrayList<>();
        List<CuotiSelectData> originQuestionList = new ArrayList<>();

        for (SelectImageData item : selectImageData) {

            if (!TextUtils.isEmpty(item.getFilekey())) {
                if (!homeworkPicturePathList.contains(item.getFilekey())) {
                    homeworkPicturePathList.add(item.getFilekey());
                }
            } else {
                CuotiSelectData select = new CuotiSelectData();
                // Double quotes in the name are turned into single quotes before the name goes
                // into the JSON body.
                select.setKnowledgeName(item.getKnowledgeName().replace("\"", "'"));
                select.setDifficultyLevel(item.getDifficultyLevel());
                select.setType(item.getCatetype());
                select.setErrorReason(item.getReson());
                select.setErrorRate(item.getErrorRate());
                select.setModuleName(item.getModuleName());
                select.setHowDetailSortIdStr(item.getHowDetailSortIdStr());

                // The homework id is recorded twice: in the request-wide list and in this entry's
                // own list.
                if (!TextUtils.isEmpty(item.getHomeworkId())) {
                    questionIdList.add(item.getHomeworkId());
                    select.getQuestionIdList().add(item.getHomeworkId());
                }
                // Child question ids from the recommendation are added the same way. An exception
                // during this walk is caught, and the entry is still added with whatever ids were
                // collected before it.
                try {
                    PCuotiRecommdData recommdData = item.getRecommdData();
                    if (recommdData != null) {
                        for (PCuotiRecommdData.ChildQuestionList childItem : recommdData.getChildQuestionList()) {
                            if (!TextUtils.isEmpty(childItem.getQuestionId())) {
                                questionIdList.add(childItem.getQuestionId());
                                select.getQuestionIdList().add(childItem.getQuestionId());
                            }
                        }
                    }
                } catch (Exception e) {
                }
                originQuestionList.add(select);
            }
        }

        Map<String, Object> postMap = new HashMap<>();
        postMap.put("vipId", UserPrefs.getVipId());
        postMap.put("subject", subject);
        // Passing -1 leaves the key out of the body; the callers in this class pass only 0 or 1.
        if (recommendOption != -1) {
            postMap.put("recommendOption", recommendOption);
        }
        //打印方式：print_pdf_art为2，其他为1
        postMap.put("printType", "print_pdf_art".equals(printType) ? 2 : 1);
        postMap.put("homeworkPicturePathList", homeworkPicturePathList);
        postMap.put("originQuestionList", originQuestionList);
        postMap.put("recommendQuestionIdList", questionIdList);

        ApiClient.getInstance().getApi().quickPrintWrongQuestion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(postMap))
                .compose(ApiClient.submitTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // Success closes the screen. Any other status brings back the hidden print
                        // controls through the Handler and shows the server's message.
                        if ("success".equals(result.getStatus())) {
                            PSelectPrintCuotiActivity.this.finish();
                        } else {
                            printHandler.sendEmptyMessage(10214);
                            ToastUtils.showToast(PSelectPrintCuotiActivity.this.context, result.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // A transport error brings back the print controls but shows no message of
                        // its own here.
                        printHandler.sendEmptyMessage(10214);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 7005 returning result 7006. The images come from the application
        // object, not from the result intent.
        if (requestCode == 7005 && resultCode == 7006) {
            if (data != null) {
                ArrayList<SelectImageData> images = SSApplication.getInstance().getSelectedImages();
                if (images == null) {
                    images = new ArrayList<>();
                }
                // The row index defaults to 0 when the extra is absent.
                int parentSelectPosition = data.getIntExtra("parent_select_position", 0);
                boolean select_cuoti_image_recommed = data.getBooleanExtra("select_cuoti_image_recommed", false);
                Logger.d(logTag, "onActivityResult:image:" + images.size() + ",mSelectImageList:" + selectedImagesByModule.size());
                // The slot is cleared and then replaced with the returned list. An empty return
                // leaves the slot cleared, with the count set to 0 while the row stays selected.
                if (selectedImagesByModule.size() > 0 && selectedImagesByModule.get(selectedModuleIndex).size() > 0) {
                    selectedImagesByModule.get(selectedModuleIndex).get(parentSelectPosition).clear();
                    if (images.size() > 0) {
                        selectedImagesByModule.get(selectedModuleIndex).set(parentSelectPosition, images);
                    }
                    cuotiList.get(parentSelectPosition).setSelect(true);
                    cuotiList.get(parentSelectPosition).setSelectCount(images.size());
                    questionAdapter.setSelectImageLists(selectedImagesByModule.get(selectedModuleIndex));
                } else {
                    // Reached only when no slots exist for the current module; the row is then
                    // marked unselected with a count of 0.
                    cuotiList.get(parentSelectPosition).setSelectCount(0);
                    cuotiList.get(parentSelectPosition).setSelect(false);
                }
                // A returned recommend flag sets status 2; otherwise the status is 1.
                cuotiList.get(parentSelectPosition).setQuestionStatus(select_cuoti_image_recommed ? 2 : 1);
                questionAdapter.notifyDataSetChanged();
            }
            for (ArrayList<ArrayList<SelectImageData>> moduleImages : selectedImagesByModule) {
                for (ArrayList<SelectImageData> questionImages : moduleImages) {
                    if (questionImages != null && questionImages.size() > 0) {
                        int selectCount = questionImages.size();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.d(logTag, "onBusEvent: object = " + event);
        if (event != null && "SET_CLEAN_DATA".equals(event.getName())) {
            // For this event name the object is expected to be a PrintIntentData; it supplies the
            // new range, time type and print type.
            PrintIntentData data = (PrintIntentData) event.getObject();
            Logger.d(logTag, "onBusEvent" + gson.toJson(data));
            startTime = data.getStart_time();
            endTime = data.getEnd_time();
            cuotiTimeType = data.getCuoti_time_time();
            printType = data.getType();
            // Hidden before the reload, and a failed print shows it again only for types other
            // than print_pdf_art.
            printAllText.setVisibility(View.GONE);
            pageNo = 1;
            loadModules();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 模块适配器，用于显示模块列表并处理选中逻辑
     */
    private class ModuleAdapter extends BaseRecyclerAdapter<String> {
        /**
         * -1 means no module is highlighted until loadModules selects index 0.
         */
        private int selectedPosition = -1;

        public ModuleAdapter(List<String> data) {
            super(PSelectPrintCuotiActivity.this.context, R.layout.recycle_l_module_item, data);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String data, final int position) {
            holder.setViewClickListener(R.id.text_line_root_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the module that is already selected does nothing, so no duplicate
                    // request is made.
                    if (selectedPosition == position) {
                        return;
                    }
                    currentModule = data;
                    pageNo = 1;
                    // selectedModuleIndex must be updated before the load, because the reply looks
                    // up its slots through it.
                    setSelectedPosition(position);
                    loadWrongQuestions(currentModule);
                }
            });
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String data, int position) {
            TextView nameText = (TextView) holder.getView(R.id.text_moudle_name);
            // Color and bar visibility are set for both states, because recycled holders may still
            // carry the other state.
            if (position == selectedPosition) {
                nameText.setTextColor(getResources().getColor(R.color.text_blue_0));
                holder.setVisibility(R.id.select_bar, View.VISIBLE);
            } else {
                nameText.setTextColor(getResources().getColor(R.color.main_text_dark));
                holder.setVisibility(R.id.select_bar, View.GONE);
            }
            nameText.setText(data + "");
        }

        /**
         * Keeps the adapter's highlight and the activity's selectedModuleIndex equal. It empties
         * cuotiList and redraws the module strip, but does not notify the question adapter.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            selectedModuleIndex = position;
            cuotiList.clear();
            notifyDataSetChanged();
        }
    }
}
