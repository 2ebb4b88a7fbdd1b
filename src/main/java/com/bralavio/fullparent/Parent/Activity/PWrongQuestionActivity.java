/*
 * Shows one school subject's wrong questions, grouped into modules listed as horizontal titles,
 * with one row per knowledge point, and lets the user choose questions to send to a print service.
 * A subject tab, a date range, a refresh or a reset runs loadCuotiList, which fetches the module
 * names and then calls loadQuestionList for the first module; clicking a title loads another
 * module. Selections arrive in two ways: as whole knowledge points through select-all, or as
 * single images returned for one row through onActivityResult. updatePrintCount merges both kinds
 * into one total. Printing goes through a popup, then an optional confirm dialog above fifty
 * questions, then submitPrint.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bralavio.fullparent.Parent.Data.PSelectKnowData;
import com.bralavio.fullparent.Parent.Data.PSelectKnowDataKey;
import com.bralavio.fullparent.Parent.Data.PrintIntentData;
import com.bralavio.fullparent.Parent.Data.SelectImageData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.DateTimeWheelView;
import com.bralavio.fullparent.View.GifView;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.functions.Consumer;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import app.adapter2.CuotiKnowPointAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import log.Logger;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Selection lives in three structures that the methods keep aligned. outStateSelectList holds the
 * images picked one by one, per module index and per row position. selectKnowList holds whole
 * knowledge points counted at their full error number. selectedModules lists the modules whose
 * select-all is on. moduleNames and outStateSelectList are both indexed by titleIndex, so
 * loadCuotiList rebuilds the two together.
 */
public class PWrongQuestionActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout printLayout;
    private RelativeLayout allTab;
    private RelativeLayout secondTab;
    private RelativeLayout thirdTab;
    private TextView allTabText;
    private TextView secondTabText;
    private TextView thirdTabText;
    private ImageView allTabCheck;
    private ImageView secondTabCheck;
    private ImageView thirdTabCheck;
    private String TAG = "PWrongQuestionActivity";

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView titleRecyclerView;
    private TitleAdapter titleAdapter;
    private RecyclerView questionRecyclerView;
    private CuotiKnowPointAdapter questionAdapter;
    private RelativeLayout emptyView;
    private RelativeLayout bottomLayout;

    private LinearLayout printButtonLayout;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private TextView printCountText;
    private TextView resetText;

    private ImageView backButton;
    private ImageView listButton;

    /**
     * Only the value "print_pdf_art" is ever compared. It selects type 2 in the list queries and
     * printType 2 in the print request; any other value selects 5 and 1. It starts as that value,
     * and only a SET_CLEAN_DATA event replaces it.
     */
    private String printType;
    private String subject = "";
    private String startDate;
    private String endDate;

    private String selectedModule = "";
    /**
     * Reset to 1 before every load and never incremented here; with pageSize fixed at 1000 in
     * readIntentExtras, each module is fetched as a single page.
     */
    private int pageNo;
    private int pageSize;
    private String queryType;

    private PopupWindow calendarPopup;
    /**
     * titleIndex is the current module's position in moduleNames and outStateSelectList;
     * loadCuotiList resets it to 0 and TitleAdapter.setSelectedIndex moves it. lastTitleIndex
     * keeps the previous index only when that module had row slots, otherwise -1, and is only
     * written to the log.
     */
    private int lastTitleIndex = -1, titleIndex;

    private PopupWindow printPopup;

    private WindowManager.LayoutParams windowParams;
    private View rootView;

    /**
     * Passed to the question adapter once in initViews; a SET_CLEAN_DATA event later overwrites
     * the field.
     */
    private int timeType = 2;
    private RelativeLayout loadingLayout;
    private RelativeLayout listLoadingLayout;
    private SVGAImageView loadingSvga;
    private SVGAImageView secondLoadingSvga;
    /**
     * Together with scrollDelta, limits the scroll analytics to one event per change of direction;
     * the scroll listener in initViews shows the rule.
     */
    private boolean scrolling;
    private int scrollDelta;

    //模块名
    private List<String> moduleNames = new ArrayList<>();
    /**
     * The same list object is handed to CuotiKnowPointAdapter, so rows are added and cleared in
     * place and appear after notifyDataSetChanged. It only ever holds the rows of the current
     * module.
     */
    private List<PCuotiData> cuotiList = new ArrayList<>();
    //用于处理全部勾选导致的逻辑
    private boolean allSelected = false;
    /**
     * Modules whose select-all is active. selectAllModule removes the current name before adding
     * it again, so a name it adds appears once.
     */
    private List<String> selectedModules = new ArrayList<>();
    /**
     * Whole knowledge points chosen for printing, each with module name, knowledge name and a
     * count equal to that row's error number. getTotalSelectCount sums these counts, and
     * isKnowSelected uses them to skip single images the entry already covers.
     */
    private List<PSelectKnowData> selectKnowList = new ArrayList<>();
    /**
     * Three levels: module index, then row position within that module, then the images picked for
     * that row. loadQuestionList creates a module's row lists, and they survive switching modules,
     * which is how picks in other modules stay in the total.
     */
    private List<ArrayList<ArrayList<SelectImageData>>> outStateSelectList = new ArrayList<>();
    /**
     * One entry per saved row, keyed by sort id string and knowledge alias. saveKnowKey writes it;
     * every reset clears it, and so does each press of select-all or print-all.
     */
    private List<PSelectKnowDataKey> knowKeyList = new ArrayList<>();
    private Context context;
    /**
     * Read from the intent extra "WrongPointFrom". It chooses which analytics page code is posted,
     * and when true it turns off the scroll events.
     */
    private boolean fromWrongPoint = false;
    private Dialog dialog;
    private Handler handler;
    private GifView loadingView;
    /**
     * The three flags come from intent extras, default to true, and hide the matching subject tab
     * when false.
     */
    private boolean hasChinese = true;
    private boolean hasMath = true;
    private boolean hasEnglish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pactivity_wrong_question);
        context = this;
        // Must run before the tab click at the end of this method, because it sets subject, which
        // picks the default tab, and the dates and print type that the first load sends.
        readIntentExtras();
        initViews();
        initDatePopup();
        initPrintPopup();
        // Bound before the performClick calls below, which rely on the tab handlers to start the
        // first load.
        bindListeners();
        fromWrongPoint = getIntent().getBooleanExtra("WrongPointFrom", false);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // submitPrint sends message 10214 to this handler when the print request fails or
                // errors.
                if (msg.what == 10214) {
                    "print_pdf_art".equals(printType);
                }
            }
        };
        // Registered here and unregistered in onDestroy; onBusEvent receives the reload events.
        EventBus.getDefault().register(this);

        if (!hasChinese) {
            allTab.setVisibility(View.GONE);
        }
        if (!hasMath) {
            secondTab.setVisibility(View.GONE);
        }
        if (!hasEnglish) {
            thirdTab.setVisibility(View.GONE);
        }
        // Before this point no tab text is selected, so the clicked tab passes its guard. Its
        // handler then replaces subject with its own string, resets selection and starts the first
        // load. The comparison uses different string resources from the ones the tab handlers
        // assign.
        if (subject.equals(getString(R.string.homepage_main_fragment_text_12))) {
            secondTab.performClick();//默认选中数学
        } else if (subject.equals(getString(R.string.base_third_english))) {
            thirdTab.performClick();//默认选中英文
        } else {
            allTab.performClick();//默认选中语文
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the bus stops delivering to this finished
        // activity.
        EventBus.getDefault().unregister(this);
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets the wheel range from the first day of the year three years before the current one to
     * the same moment three years after now, and opens it on today. For a current year Y, the
     * range starts on the first day of year Y-3.
     */
    private void setupDateWheel(DateTimeWheelView wheelView, DateTimeWheelView.DateSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.YEAR, currentYear - 3);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date minDate = calendar.getTime();

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.set(Calendar.YEAR, currentYear + 3);
        Date maxDate = maxCalendar.getTime();

        wheelView.setWheelType(2);
        wheelView.setDateRange(minDate, maxDate, true);
        wheelView.setCurrentDate(new Date());
        wheelView.setSelectListener(listener);
    }

    /**
     * Handles two returns. Request 7005 with result 7006 updates the picked images of one row.
     * Request 7008 with result 7009 carries a new date range. Any other code, or a null intent,
     * changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult  requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (requestCode == 7005) {
            if (resultCode == 7006 && data != null) {
                // The images are read from the application object, not from the result intent; the
                // intent only carries the row position and a recommend flag. A null list counts as
                // zero images.
                ArrayList<SelectImageData> image = SSApplication.getInstance().getSelectedImages();
                int imageSize = image != null ? image.size() : 0;
                int position = data.getIntExtra("parent_select_position", 0);
                boolean show = data.getBooleanExtra("select_cuoti_image_recommed", false);
                if (image != null) {
                    Logger.debug(TAG, "onActivityResult:image.size:" + image.size());
                }
                Logger.debug(TAG, "onActivityResult:mTitleIndex:" + titleIndex + ",position:" + position);
                // Row slots exist only after loadQuestionList has filled the current module;
                // without them the row is simply marked unselected with count 0.
                if (outStateSelectList.size() > 0 && outStateSelectList.get(titleIndex).size() > 0) {
                    // The old list is emptied before the slot is replaced, so any other holder of
                    // that list object also sees it empty.
                    outStateSelectList.get(titleIndex).get(position).clear();
                    if (image != null) {
                        outStateSelectList.get(titleIndex).set(position, image);
                    } else {
                        outStateSelectList.get(titleIndex).get(position).clear();
                    }
                    if (image == null || image.size() == 0) {
                        cuotiList.get(position).setSelect(false);
                    } else {
                        cuotiList.get(position).setSelect(true);
                    }
                    cuotiList.get(position).setSelectCount(imageSize);
                    questionAdapter.setSelectImageLists(outStateSelectList.get(titleIndex));
                    Logger.debug(TAG, "onActivityResult:mOutSateSelectList.get(" + titleIndex + ").get(" + position + ").size=" + outStateSelectList.get(titleIndex).get(position).size());
                    // Checks whether this row's new image count, plus the whole points already
                    // chosen in this module, now covers every error in the module, and turns
                    // select-all on or off accordingly.
                    checkAllSelectWithKnowledge(cuotiList.get(position).getKnowledgeAlias(), imageSize);

                } else {
                    cuotiList.get(position).setSelectCount(0);
                    cuotiList.get(position).setSelect(false);
                }
                // The recommend flag from the result sets question status 2; otherwise the status
                // is 1.
                cuotiList.get(position).setQuestionStatus(show ? 2 : 1);
                questionAdapter.notifyDataSetChanged();
                // Records this row's sort id and alias in knowKeyList, replacing an earlier entry
                // for the same pair.
                saveKnowKey(cuotiList.get(position));
                if (getTotalSelectCount(imageSize) > 0) {
                    "print_pdf_art".equals(printType);
                }

            }
        } else if (requestCode == 7008) {
            if (resultCode == 7009 && data != null) {
                // The new range arrives as extras. The module reload is started first, and the
                // selection state is cleared afterwards.
                startDate = data.getStringExtra("start_time");
                endDate = data.getStringExtra("end_time");
                loadCuotiList();
                selectedModules.clear();
                selectKnowList.clear();
                knowKeyList.clear();

                // Setting selected to true and then toggling is the reset idiom used throughout:
                // toggleSelectAll flips it to false, clears the current module's selection and
                // greys the icon.
                selectAllText.setSelected(true);
                toggleSelectAll();
                // Posts the start and end joined by a dash to any listener of UPDATE_CUOTI_DATE.
                BaseEvent updateEvent = new BaseEvent("UPDATE_CUOTI_DATE");
                updateEvent.setObject(startDate + "-" + endDate);
                EventBus.getDefault().post(updateEvent);
            }
        }
    }

    /**
     * Wires the toolbar, subject tabs, pull refresh and bottom-bar controls; the bottom-bar clicks
     * are handled in onClick.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens PWrongQuestionListActivity and posts an analytics event with codes "P_24" and
        // "T_3".
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PWrongQuestionListActivity.class));
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_24", "T_3")));
            }
        });
        // Each subject tab follows the same steps. It ignores a click on the tab already
        // highlighted, stores its subject string, restyles the tabs and drops all rows and
        // whole-point selections. It then resets select-all and fetches the new subject's modules.
        // The clearing comes before the reset on purpose: with those lists empty,
        // clearCurrentSelection never looks up moduleNames.
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allTabText.isSelected()) {
                    return;
                }
                subject = getResources().getString(R.string.base_chinese);
                updateSubjectTabs();
                clearAllLists();
                selectAllText.setSelected(true);
                toggleSelectAll();
                loadCuotiList();
            }
        });
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondTabText.isSelected()) {
                    return;
                }
                subject = getResources().getString(R.string.base_math);
                updateSubjectTabs();
                clearAllLists();
                selectAllText.setSelected(true);
                toggleSelectAll();
                loadCuotiList();
            }
        });
        thirdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdTabText.isSelected()) {
                    return;
                }
                subject = getResources().getString(R.string.base_english);
                updateSubjectTabs();
                clearAllLists();
                selectAllText.setSelected(true);
                toggleSelectAll();
                loadCuotiList();
            }
        });
        // A pull refresh keeps the module titles and the current module index. It drops every
        // selection in every module, picked images included, then reloads only the current
        // module's rows.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.debug(TAG, "mSwipeLayout onRefresh mTitleIndex=" + titleIndex + ", mLastTitleIndex=" + lastTitleIndex);
                Logger.debug(TAG, "mSwipeLayout onRefresh mOutSateSelectList.size()=" + outStateSelectList.size());
                clearAllLists();
                for (ArrayList<ArrayList<SelectImageData>> moduleImages : outStateSelectList) {
                    for (ArrayList<SelectImageData> questionImages : moduleImages) {
                        questionImages.clear();
                    }
                }
                // Hands the now empty row lists of the current module back to the adapter.
                questionAdapter.setSelectImageLists(outStateSelectList.get(titleIndex));
                selectAllText.setSelected(true);
                toggleSelectAll();
                // Uses selectedModule, which is the last title clicked or the first module after a
                // full load. An empty name makes loadQuestionList stop the spinner and return.
                loadQuestionList(selectedModule);
            }
        });
        selectAllText.setOnClickListener(this);
        resetText.setOnClickListener(this);
        printButtonLayout.setOnClickListener(this);
        printCountText.setOnClickListener(this);
    }

    /**
     * Builds the date-range popup once. Each field holds a yyyy-MM-dd string, and exactly one
     * field is marked selected; the selected field receives every value the wheel reports.
     */
    private void initDatePopup() {
        // Full screen and focusable (last argument true), so the popup takes input while shown.
        calendarPopup = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        View calendarView = LayoutInflater.from(context).inflate(R.layout.pcuoti_calendar_pop, null);
        DateTimeWheelView wheelView = calendarView.findViewById(R.id.cuoti_wheel);
        CommenToolBar toolbar = calendarView.findViewById(R.id.calendar_toolbar);
        TextView startTimeText = calendarView.findViewById(R.id.calendar_start_time);
        TextView endTimeText = calendarView.findViewById(R.id.calendar_end_time);
        View startLine = calendarView.findViewById(R.id.start_line);
        View endLine = calendarView.findViewById(R.id.end_line);
        TextView completeTextView = calendarView.findViewById(R.id.cuoti_complete);

        startTimeText.setSelected(true);
        String start = startTimeText.getText().toString();
        // A start field that is empty or still shows its placeholder is filled with today's date
        // in yyyy-MM-dd.
        if (TextUtils.isEmpty(start) || start.equals(context.getResources().getString(R.string.cuoti_select_start_time))) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            startTimeText.setText(format.format(date));
        }
        endTimeText.setSelected(false);
        startTimeText.setTextColor(getResources().getColor(R.color.wheel_blue));
        endTimeText.setTextColor(getResources().getColor(R.color.wheel_black));
        startLine.setBackgroundColor(getResources().getColor(R.color.wheel_blue));
        endLine.setBackgroundColor(getResources().getColor(R.color.wheel_black));

        // Stored dates can hold dots, as the complete button writes them, so dots become dashes
        // for display; replaceAll takes a regular expression, hence the escaped dot.
        if (!TextUtils.isEmpty(startDate)) {
            startTimeText.setText(startDate.replaceAll("\\.", "-"));
        }
        if (!TextUtils.isEmpty(endDate)) {
            endTimeText.setText(endDate.replaceAll("\\.", "-"));
        }
        setupDateWheel(wheelView, new DateTimeWheelView.DateSelectListener() {
            @Override
            public boolean onDateSelected(Date date) {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                String time = f.format(date);
                Logger.debug(TAG, "选中时间=" + time);
                if (startTimeText.isSelected()) {
                    startTimeText.setText(time);
                } else {
                    endTimeText.setText(time);
                }
                return false;
            }
        });
        calendarPopup.setContentView(calendarView);
        // Restores full window opacity, undoing the 0.6 dim applied when the popup was shown.
        calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        // The left toolbar button toggles the popup: it shows it with the window dimmed, or
        // dismisses it.
        toolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarPopup != null) {
                    if (!calendarPopup.isShowing()) {
                        calendarPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    } else {
                        calendarPopup.dismiss();
                    }
                }
            }
        });
        // Makes the start field active. A repeat click is ignored, an empty or placeholder value
        // becomes today, and the blue text and underline move to the start field.
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startTimeText.isSelected()) {
                    return;
                }
                startTimeText.setSelected(true);
                String start = startTimeText.getText().toString();
                if (TextUtils.isEmpty(start) || start.equals(context.getResources().getString(R.string.cuoti_select_start_time))) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    startTimeText.setText(format.format(date));
                }
                endTimeText.setSelected(false);
                startTimeText.setTextColor(getResources().getColor(R.color.wheel_blue));
                endTimeText.setTextColor(getResources().getColor(R.color.wheel_black));
                startLine.setBackgroundColor(getResources().getColor(R.color.wheel_blue));
                endLine.setBackgroundColor(getResources().getColor(R.color.wheel_black));
            }
        });
        // Same switch for the end field, whose placeholder is a different string resource.
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endTimeText.isSelected()) {
                    return;
                }
                startTimeText.setSelected(false);
                endTimeText.setSelected(true);
                String end = endTimeText.getText().toString();
                if (TextUtils.isEmpty(end) || end.equals(context.getResources().getString(R.string.searchable_chuti_type_end))) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    endTimeText.setText(format.format(date));
                }
                startTimeText.setTextColor(getResources().getColor(R.color.wheel_black));
                endTimeText.setTextColor(getResources().getColor(R.color.wheel_blue));
                startLine.setBackgroundColor(getResources().getColor(R.color.wheel_black));
                endLine.setBackgroundColor(getResources().getColor(R.color.wheel_blue));
            }
        });
        // Resets the fields: the start field becomes active again, and the end field returns to
        // its placeholder, which the complete button then rejects.
        toolbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTimeText.setSelected(true);
                String start = startTimeText.getText().toString();
                if (TextUtils.isEmpty(start) || start.equals(context.getResources().getString(R.string.cuoti_select_start_time))) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    startTimeText.setText(format.format(date));
                }
                endTimeText.setSelected(false);
                startTimeText.setTextColor(getResources().getColor(R.color.wheel_blue));
                endTimeText.setTextColor(getResources().getColor(R.color.wheel_black));
                startLine.setBackgroundColor(getResources().getColor(R.color.wheel_blue));
                endLine.setBackgroundColor(getResources().getColor(R.color.wheel_black));
                endTimeText.setSelected(false);
                endTimeText.setText(getString(R.string.searchable_chuti_type_end));
            }
        });
        // Accepts the range only when both fields hold real dates; each failure shows a toast and
        // leaves the popup open.
        completeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startTimeText != null && startTimeText.getText() != null) {
                    String startTime = startTimeText.getText().toString();
                    if (!TextUtils.isEmpty(startTime) && !startTime.equals(getString(R.string.cuoti_select_start_time))) {
                        if (endTimeText != null && endTimeText.getText() != null) {
                            String endTime = endTimeText.getText().toString();
                            if (!TextUtils.isEmpty(endTime) && !endTime.equals(getString(R.string.searchable_chuti_type_end))) {
                                Logger.debug(TAG, "mCalendarPop startTime=" + startTime + ", endTime=" + endTime);

                                long startTimeMillis = DateUtils.toMillis(startTime, "yyyy-MM-dd");
                                long endTimeMillis = DateUtils.toMillis(endTime, "yyyy-MM-dd");
                                long currentTimeMillis = System.currentTimeMillis();
                                // Dates are compared as parsed millisecond values, so equal start
                                // and end days pass as a one-day range.
                                if (endTimeMillis < startTimeMillis) {
                                    //开始时间不能比结束时间晚
                                    ToastUtils.showToast(context, getString(R.string.valid_time_range));
                                    return;
                                }
                                // Rejects an end day whose parsed time is later than the current
                                // time.
                                if (endTimeMillis > currentTimeMillis) {
                                    //结束时间不能晚于当前时间
                                    ToastUtils.showToast(context, getString(R.string.warn_end_time_1));
                                    return;
                                }

                                // The stored range and the server query use dotted dates, so
                                // dashes are replaced before storing.
                                if (startTime.contains("-")) {
                                    startTime = startTime.replaceAll("-", ".");
                                }
                                if (endTime.contains("-")) {
                                    endTime = endTime.replaceAll("-", ".");
                                }
                                // The complete button sits inside the popup, so the popup is
                                // showing here and this dismisses it; the dismiss listener then
                                // restores opacity.
                                if (calendarPopup != null) {
                                    if (!calendarPopup.isShowing()) {
                                        calendarPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                                        windowParams.alpha = 0.6f;
                                        getWindow().setAttributes(windowParams);
                                    } else {
                                        calendarPopup.dismiss();
                                    }
                                }
                                // Stores the dotted range, reloads the modules for it and notifies
                                // listeners of UPDATE_CUOTI_DATE. Unlike the 7009 result path,
                                // this does not reset the whole-point selections.
                                startDate = startTime;
                                endDate = endTime;
                                loadCuotiList();
                                BaseEvent event = new BaseEvent("UPDATE_CUOTI_DATE");
                                event.setObject(startTime + "-" + endTime);
                                EventBus.getDefault().post(event);
                            } else {
                                ToastUtils.showToast(context, getString(R.string.cuoti_select_dial_2));
                            }
                        } else {
                            ToastUtils.showToast(context, getString(R.string.cuoti_select_dial_2));
                        }
                    } else {
                        ToastUtils.showToast(context, getString(R.string.cuoti_date_is_empty));
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.cuoti_date_is_empty));

                }
            }
        });
    }

    /**
     * Builds the non-focusable print-choice popup at three quarters of the screen width and one
     * fifth of its height; on a 1080 by 2340 screen that is 810 by 468 pixels.
     */
    private void initPrintPopup() {
        printPopup = new PopupWindow(rootView, (DisplayUtils.getScreenWidth(context) * 3) / 4,
                (DisplayUtils.getScreenHeight(context)) / 5, false);

        View view = LayoutInflater.from(context).inflate(R.layout.pp_print_view, null);
        printPopup.setContentView(view);
        TextView printTextView = view.findViewById(R.id.qr_code);
        TextView knowledgePrintText = view.findViewById(R.id.qr_code_small);
        printTextView.setText(getString(R.string.print_pdf));
        knowledgePrintText.setText(getString(R.string.print_pdf_include_knowledge));
        // The first text sends option 1. The second, set from print_pdf_include_knowledge, sends
        // option 0. Both close the popup first, which restores window opacity.
        printTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printPopup.dismiss();
                printSelectedQuestions(1);
            }
        });
        knowledgePrintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printPopup.dismiss();
                printSelectedQuestions(0);
            }
        });

        printPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    //	判断是否要全选  选中即全选 未全选即不选
    public void toggleSelectAll() {
        // Flips the select-all state before acting, so callers that want it off first set it to
        // true, and the reverse. Turning it on selects every row of the current module only when
        // the module has at least one error; otherwise, and when turning it off, the current
        // module's selection is cleared. Example: rows with error numbers 2 and 0 sum to 2, so
        // both rows are selected. Rows that are all at 0 leave select-all marked, but the rows are
        // cleared and the icon turns grey.
        selectAllText.setSelected(!selectAllText.isSelected());
        if (selectAllText.isSelected()) {
            if (getAllWrongCount() > 0) {
                selectAllModule();
                selectAllIcon.setImageResource(R.drawable.ss_select_use_gou);
            } else {
                clearCurrentSelection();
                selectAllIcon.setImageResource(R.drawable.ss_select_use_gou_gray);
            }
        } else {
            //取消全选时，清空当前模块的勾选数据
            clearCurrentSelection();

            selectAllIcon.setImageResource(R.drawable.ss_select_use_gou_gray);
        }
        updatePrintCount();
    }

    /**
     * Gathers every picked image across all modules, skips those whose module and knowledge name
     * already have a whole-point entry, and adds the whole-point counts. Example: a whole entry
     * for module A, point K with count 5, plus picked images (three from A/K, two from A/L) gives
     * 5 plus 2, so seven. A total of zero shows the placeholder text.
     */
    private void updatePrintCount() {
        List<SelectImageData> allSelectImageList = new ArrayList<>();
        for (ArrayList<ArrayList<SelectImageData>> moduleImages : outStateSelectList) {
            for (ArrayList<SelectImageData> questionImages : moduleImages) {
                for (SelectImageData image : questionImages) {
                    if (!isKnowSelected(image))
                        allSelectImageList.add(image);
                }
            }
        }
        if (getTotalSelectCount(allSelectImageList.size()) > 0) {
            printCountText.setText(String.format(getString(R.string.cuoti_printer_selected), getTotalSelectCount(allSelectImageList.size())));
        } else {
            printCountText.setText(getResources().getString(R.string.cuoti_confirm_size_0));
        }
    }

    /**
     * Sum of the whole-point counts plus partKnowSize, the number of single images the caller
     * passes; with selectKnowList empty the result is just partKnowSize.
     */
    private int getTotalSelectCount(int partKnowSize) {
        int num = 0;
        if (selectKnowList.size() > 0) {
            for (PSelectKnowData selectKnowData : selectKnowList) {
                Logger.info(TAG, "getAllQuestionCount selectKnowData item=" + selectKnowData);
                num += selectKnowData.getCount();
            }
        }
        Logger.info(TAG, "getAllQuestionCount num=" + num + ", partKnowSize=" + partKnowSize);
        return num + partKnowSize;
    }

    /**
     * Reads the launch extras. A missing or empty subject falls back to a string resource,
     * printType always starts as "print_pdf_art", and the three subject flags default to true. The
     * dates may stay null; loadCuotiList skips the dot conversion for them.
     */
    private void readIntentExtras() {
        subject = getIntent().getStringExtra("subject");
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.homepage_main_fragment_text_16);
        }
        printType = "print_pdf_art";
        startDate = getIntent().getStringExtra("start_time");
        endDate = getIntent().getStringExtra("end_time");
        hasChinese = getIntent().getBooleanExtra("mHasChinese", true);
        hasMath = getIntent().getBooleanExtra("mHasMath", true);
        hasEnglish = getIntent().getBooleanExtra("mHasEnglish", true);
        pageNo = 1;
        pageSize = 1000;
    }

    /**
     * Finds the views, creates both adapters over the shared moduleNames and cuotiList lists, and
     * starts decoding the loading animation for each spinner.
     */
    private void initViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        // This is the activity window's own attribute object; the popups dim the screen by
        // changing its alpha and passing it back through setAttributes.
        windowParams = getWindow().getAttributes();
        backButton = (ImageView) findViewById(R.id.backBtn);
        listButton = (ImageView) findViewById(R.id.list_btn);
        listLoadingLayout = (RelativeLayout) findViewById(R.id.list_loading_layout);
        loadingView = findViewById(R.id.list_loading_gif);
        loadingView.setImageResource(R.drawable.loading_yellow);

        loadingSvga = findViewById(R.id.list_loading);
        // The same asset is decoded separately for each spinner. On success the animation is
        // loaded and played from frame 0; a failure leaves the view blank.
        new SVGAParser(context)
                .decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (loadingSvga != null) {
                            loadingSvga.setVideoItem(videoItem);
                            loadingSvga.stepToFrame(0, true);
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
        loadingLayout = (RelativeLayout) findViewById(R.id.main_loading_layout);

        secondLoadingSvga = findViewById(R.id.main_loading);
        new SVGAParser(context)
                .decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (secondLoadingSvga != null) {
                            secondLoadingSvga.setVideoItem(videoItem);
                            secondLoadingSvga.stepToFrame(0, true);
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

        printLayout = findViewById(R.id.cuoti_print);
        allTab = (RelativeLayout) findViewById(R.id.class_all);
        secondTab = (RelativeLayout) findViewById(R.id.class_second);
        thirdTab = (RelativeLayout) findViewById(R.id.class_third);
        allTabText = (TextView) findViewById(R.id.class_all_name);
        secondTabText = (TextView) findViewById(R.id.class_second_name);
        thirdTabText = (TextView) findViewById(R.id.class_third_name);
        allTabCheck = (ImageView) findViewById(R.id.class_all_image);
        secondTabCheck = (ImageView) findViewById(R.id.class_second_image);
        thirdTabCheck = (ImageView) findViewById(R.id.class_third_image);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.cuoti_refresh_layout);
        titleRecyclerView = (RecyclerView) findViewById(R.id.cuoti_list_title);
        titleRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new TitleAdapter(moduleNames);
        titleRecyclerView.setAdapter(titleAdapter);

        questionRecyclerView = (RecyclerView) findViewById(R.id.cuoti_question_list);
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The adapter receives cuotiList itself, so later changes to that list are what it
        // displays.
        questionAdapter = new CuotiKnowPointAdapter(context, cuotiList, gson, null);
        questionAdapter.setTimeType(timeType);
        questionAdapter.setSourceType(1);

        questionRecyclerView.setAdapter(questionAdapter);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        printButtonLayout = (LinearLayout) findViewById(R.id.print_all_selected);
        selectAllIcon = (ImageView) findViewById(R.id.select_all_icon);
        selectAllText = (TextView) findViewById(R.id.select_all_text);
        printCountText = (TextView) findViewById(R.id.cuoti_printer_size);
        resetText = (TextView) findViewById(R.id.cuoti_reset);

        // Posts one analytics event when scrolling starts in a direction, then stays quiet until
        // the direction reverses; this only happens when the screen was not opened from the
        // wrong-point entry. Example: a dy of 5 posts the upward label and stores 5, a later dy of
        // 3 posts nothing, a dy of -4 only clears the flag, and the next callback, with dy -2,
        // posts the downward label.
        questionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!fromWrongPoint) {
                    if (!scrolling) {
                        scrollDelta = dy;
                        scrolling = true;
                        if (dy > 0) {
                            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_37", "R_1", "上滑")));
                        } else {
                            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_37", "R_1", "下滑")));
                        }
                    } else {
                        //已经滚动中，检查滚动方向
                        if (scrollDelta == 0) {
                            // A first move with dy 0 posts the downward label and stores 0, so the
                            // next callback ends the run at once.
                            scrolling = false;
                        } else {
                            if (scrollDelta > 0 && dy < 0) {
                                //向下滑动
                                scrolling = false;
                            } else if (scrollDelta < 0 && dy > 0) {
                                //向上滑动
                                scrolling = false;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears all three tabs, then highlights one by comparing subject with the same string
     * resources the tab handlers assign. An empty subject highlights the first tab. A subject
     * matching none leaves all three plain, so any tab click then passes its guard.
     */
    private void updateSubjectTabs() {
        allTabText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        allTabCheck.setVisibility(View.INVISIBLE);
        secondTabText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        secondTabCheck.setVisibility(View.INVISIBLE);
        thirdTabText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        thirdTabCheck.setVisibility(View.INVISIBLE);
        allTabText.setSelected(false);
        secondTabText.setSelected(false);
        thirdTabText.setSelected(false);
        if (TextUtils.isEmpty(subject) || subject.equals(getResources().getString(R.string.base_chinese))) {
            allTabText.setTextColor(getResources().getColor(R.color.theme_dark_blue));
            allTabCheck.setVisibility(View.VISIBLE);
            allTabText.setSelected(true);
        } else if (subject.equals(getResources().getString(R.string.base_math))) {
            secondTabText.setTextColor(getResources().getColor(R.color.theme_dark_blue));
            secondTabCheck.setVisibility(View.VISIBLE);
            secondTabText.setSelected(true);
        } else if (subject.equals(getResources().getString(R.string.base_english))) {
            thirdTabText.setTextColor(getResources().getColor(R.color.theme_dark_blue));
            thirdTabCheck.setVisibility(View.VISIBLE);
            thirdTabText.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The select-all text and the print-all layout both start the cancel-select flow,
            // which ends by toggling select-all.
            case R.id.select_all_text:
            case R.id.print_all_selected:
                showCancelSelectDialog();
                break;
            case R.id.cuoti_printer_size:
                // Counts exactly as updatePrintCount does; the print popup opens over a dimmed
                // window only when something is selected, and otherwise a toast asks for a
                // selection.
                List<SelectImageData> allSelectImageList = new ArrayList<>();
                for (ArrayList<ArrayList<SelectImageData>> moduleImages : outStateSelectList) {
                    for (ArrayList<SelectImageData> questionImages : moduleImages) {
                        for (SelectImageData image : questionImages) {
                            if (!isKnowSelected(image)) {
                                allSelectImageList.add(image);
                            }
                        }
                    }
                }
                if (getTotalSelectCount(allSelectImageList.size()) > 0) {
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                    printPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                } else {
                    ToastUtils.showToast(context, getString(R.string.cuoti_select_printer));
                }
                break;
            case R.id.cuoti_reset:
                // Reset drops the rows and whole-point selections, reloads the subject, and posts
                // analytics with page code "P_37" or "P_24" depending on the entry.
                clearAllLists();
                selectAllText.setSelected(true);
                toggleSelectAll();
                loadCuotiList();
                if (!fromWrongPoint) {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_37", "T_1")));
                } else {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_24", "T_1")));
                }
                break;
        }
    }

    /**
     * Sums the error numbers of the rows in cuotiList, which only holds the current module; an
     * empty list gives 0. Example: rows with 3 and 4 errors give 7.
     */
    public int getAllWrongCount() {
        int num = 0;
        Logger.info(TAG, "getAllWrongCount mCuotiList.size()=" + cuotiList.size());
        if (cuotiList.size() > 0) {
            for (PCuotiData data : cuotiList) {
                Logger.info(TAG, "getAllWrongCount cuotiData=" + data);
                num += data.getErrorNum();
            }
        }
        Logger.info(TAG, "getAllWrongCount return num=" + num);
        return num;
    }

    /**
     * Marks every row of the current module selected at its full error number and puts the module
     * into selectedModules once. It then replaces this module's whole-point entries with one entry
     * per row. Picked images are left in place; isKnowSelected keeps them out of the total
     * afterwards.
     */
    private void selectAllModule() {
        if (cuotiList.size() > 0) {
            for (int i = 0; i < cuotiList.size(); i++) {
                Logger.debug(TAG, "title=" + cuotiList.get(i));
                cuotiList.get(i).setSelect(true);
                int curNum = cuotiList.get(i).getErrorNum();
                cuotiList.get(i).setSelectCount(curNum);
                // Called once per row inside the loop, so the adapter refreshes as many times as
                // there are rows.
                questionAdapter.notifyDataSetChanged();
            }
        }
        if (selectedModules.size() > 0) {
            for (int j = selectedModules.size() - 1; j >= 0; j--) {
                String moduleName = selectedModules.get(j);
                // Walks backwards, so removing a name does not skip the entry after it, and
                // removes every copy of the current module's name.
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals(moduleNames.get(titleIndex))) {
                    selectedModules.remove(moduleName);
                }
            }
        }
        selectedModules.add(moduleNames.get(titleIndex));
        if (selectKnowList.size() > 0) {
            for (int i = selectKnowList.size() - 1; i >= 0; i--) {
                PSelectKnowData selectKnowData = selectKnowList.get(i);
                // Backward walk for the same reason; every entry of the current module is dropped
                // before fresh ones are added.
                if (selectKnowData.getModuleName().equals(moduleNames.get(titleIndex))) {
                    Logger.info(TAG, "moduleKnowledgeList.remove selectKnowData=" + selectKnowData);
                    selectKnowList.remove(selectKnowData);
                }
            }
        }

        if (cuotiList.size() > 0) {
            for (PCuotiData cuotiData : cuotiList) {
                PSelectKnowData selectKnowData = new PSelectKnowData();
                selectKnowData.setModuleName(moduleNames.get(titleIndex));
                selectKnowData.setKnowledgeName(cuotiData.getKnowledgeAlias());
                // Each row keeps its detail list as raw JSON elements, which gson turns into typed
                // objects here; a row with no details gets an empty list.
                ArrayList<PCuotiData.KnowHowDetailList> newList = new ArrayList<>();
                if (cuotiData.getKnowHowDetailList() != null && cuotiData.getKnowHowDetailList().size() > 0) {
                    for (JsonElement element : cuotiData.getKnowHowDetailList()) {
                        newList.add(gson.fromJson(element, PCuotiData.KnowHowDetailList.class));
                    }
                }
                selectKnowData.setCount(cuotiData.getErrorNum());
                selectKnowData.setErrorRate(cuotiData.getErrorRate());
                selectKnowData.setHowDetailSortIdStr(cuotiData.getHowDetailSortIdStr());
                selectKnowData.setKnowHowDetailList(newList);
                Logger.info(TAG, "moduleKnowledgeList.add selectKnowData=" + selectKnowData);
                selectKnowList.add(selectKnowData);
            }
        }

    }

    /**
     * Removes entries that have the same non-empty sort id and the same alias, then appends a
     * fresh entry marked saved. An existing entry with an empty sort id never matches, so it stays
     * alongside the new one.
     */
    private void saveKnowKey(PCuotiData allData) {
        if (knowKeyList.size() > 0) {
            for (int j = knowKeyList.size() - 1; j >= 0; j--) {
                PSelectKnowDataKey knowKeyData = knowKeyList.get(j);
                if (!TextUtils.isEmpty(knowKeyData.getHowDetailSortIdStr()) && knowKeyData.getHowDetailSortIdStr().equals(allData.getHowDetailSortIdStr()) && knowKeyData.getKnowledgeAlias().equals(allData.getKnowledgeAlias())) {
                    knowKeyList.remove(j);
                }
            }
        }
        PSelectKnowDataKey knowKeyData = new PSelectKnowDataKey();
        knowKeyData.setHowDetailSortIdStr(allData.getHowDetailSortIdStr());
        knowKeyData.setKnowledgeAlias(allData.getKnowledgeAlias());
        knowKeyData.setSaved(true);
        knowKeyList.add(knowKeyData);
    }

    /**
     * Adds the counts of the current module's whole-point entries whose knowledge name differs
     * from name, then adds size. Excluding name lets the caller's new image count stand in for
     * that point. Example: entries K1 with 3 and K2 with 4, name K1 and size 2 give 4 plus 2, so
     * 6.
     */
    private int countOtherSelected(String name, int size) {
        int allSelected = 0;
        if (selectKnowList.size() > 0) {
            for (int i = selectKnowList.size() - 1; i >= 0; i--) {
                String moduleName = selectKnowList.get(i).getModuleName();
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals(moduleNames.get(titleIndex))) {
                    if (!name.equals(selectKnowList.get(i).getKnowledgeName())) {
                        allSelected += selectKnowList.get(i).getCount();
                    }
                }


            }
        }
        return allSelected + size;
    }

    /**
     * Decides select-all after one row's images change. Continuing the countOtherSelected example
     * with module errors 3 and 4: a total of 6 is below 7, so select-all turns off, the module
     * leaves selectedModules and K1's whole entry is removed. A size of 3 gives 7 and selects the
     * whole module.
     */
    private void checkAllSelectWithKnowledge(String name, int size) {
        Logger.info(TAG, "checkAndSetAllSelectDataWithKnowledgeAlias name=" + name + ", size=" + size);
        int allWrongCount = getAllWrongCount();
        int selsetedCount = countOtherSelected(name, size);
        Logger.info(TAG, "checkAndSetAllSelectDataWithKnowledgeAlias allWrongCount=" + allWrongCount
                + ", allSelectCount=" + selsetedCount);
        if (selsetedCount >= allWrongCount) {
            selectAllText.setSelected(true);
            selectAllIcon.setImageResource(R.drawable.ss_select_use_gou);

            selectAllModule();
        } else {
            selectAllText.setSelected(false);
            selectAllIcon.setImageResource(R.drawable.ss_select_use_gou_gray);
            //移除前先检查数据
            if (selectedModules.size() > 0) {
                for (int j = selectedModules.size() - 1; j >= 0; j--) {
                    String moduleName = selectedModules.get(j);
                    if (!TextUtils.isEmpty(moduleName) && moduleName.equals(moduleNames.get(titleIndex))) {
                        selectedModules.remove(moduleName);
                    }
                }
            }
            if (selectKnowList.size() > 0) {
                for (int i = selectKnowList.size() - 1; i >= 0; i--) {
                    PSelectKnowData selectKnowData = selectKnowList.get(i);
                    Logger.info(TAG, "selectKnowData=" + selectKnowData);
                    // Only the first match found from the end is removed; other entries with the
                    // same name stay.
                    if (name.equals(selectKnowData.getKnowledgeName()) && selectKnowData.getModuleName().equals(moduleNames.get(titleIndex)) ) {
                        selectKnowList.remove(selectKnowData);
                        Logger.info(TAG, "moduleKnowledgeList remove selectKnowData=" + selectKnowData);
                        break;
                    }
                }
            }

        }
        updatePrintCount();
    }

    /**
     * Empties the rows and every whole-point, module and key selection across all modules. Picked
     * images in outStateSelectList and the module names remain; the refresh handler and
     * loadCuotiList handle those.
     */
    private void clearAllLists() {
        selectedModules.clear();
        selectKnowList.clear();
        knowKeyList.clear();

        cuotiList.clear();
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * True when a whole-point entry has exactly this module and knowledge name. Names are compared
     * as stored, without the quote replacement used in loadQuestionList and submitPrint.
     */
    private boolean isKnowSelected(SelectImageData data) {
        for (PSelectKnowData selectData : selectKnowList) {
            if (data.getModuleName().equals(selectData.getModuleName()) && data.getKnowledgeName().equals(selectData.getKnowledgeName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after each module load to match select-all to the loaded rows. If the current module is
     * in selectedModules, select-all is set off and toggled back on, which reapplies
     * selectAllModule to the fresh rows. Otherwise the module's whole entries are rebuilt from
     * rows whose picked count reaches their error number, with both above zero. With
     * selectedModules empty, only the print count is refreshed.
     */
    private void updateAllSelectState() {
        Logger.info(TAG, "updateAllSelect moduleList.size()=" + selectedModules.size());
        if (selectedModules.size() > 0) {
            // The loop stops at the first match, and a non-matching name sets the flag false, so
            // the flag ends true only when some entry names the current module.
            for (String moduleName : selectedModules) {
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals(moduleNames.get(titleIndex))) {
                    allSelected = true;
                    break;
                } else {
                    allSelected = false;
                }
            }
            Logger.info(TAG, "updateAllSelect isCurrentAllSelect=" + allSelected);
            if (allSelected) {
                selectAllText.setSelected(!allSelected);
                toggleSelectAll();
            } else {
                selectAllText.setSelected(false);
                selectAllIcon.setImageResource(R.drawable.ss_select_use_gou_gray);
                if (selectedModules.size() > 0) {
                    for (int j = selectedModules.size() - 1; j >= 0; j--) {
                        String moduleName = selectedModules.get(j);
                        if (!TextUtils.isEmpty(moduleName) && moduleName.equals(moduleNames.get(titleIndex))) {
                            selectedModules.remove(moduleName);
                        }
                    }
                }
                if (selectKnowList.size() > 0) {
                    for (int i = selectKnowList.size() - 1; i >= 0; i--) {
                        PSelectKnowData selectKnowData = selectKnowList.get(i);
                        if (selectKnowData.getModuleName().equals(moduleNames.get(titleIndex))) {
                            Logger.info(TAG, "moduleKnowledgeList.remove selectKnowData=" + selectKnowData);
                            selectKnowList.remove(selectKnowData);
                        }
                    }
                }

                if (cuotiList.size() > 0) {
                    for (PCuotiData cuotiData : cuotiList) {
                        // Example: a row with 4 errors and 4 picked images gets a whole entry
                        // counting 4; with 3 picked it gets none, and its images are counted one
                        // by one.
                        if (cuotiData.getSelectCount() >= cuotiData.getErrorNum() &&
                                cuotiData.getSelectCount() > 0 && cuotiData.getErrorNum() > 0) {
                            PSelectKnowData selectKnowData = new PSelectKnowData();
                            selectKnowData.setModuleName(moduleNames.get(titleIndex));
                            selectKnowData.setKnowledgeName(cuotiData.getKnowledgeAlias());
                            ArrayList<PCuotiData.KnowHowDetailList> newList = new ArrayList<>();
                            if (cuotiData.getKnowHowDetailList() != null && cuotiData.getKnowHowDetailList().size() > 0) {
                                for (JsonElement element : cuotiData.getKnowHowDetailList()) {
                                    newList.add(gson.fromJson(element, PCuotiData.KnowHowDetailList.class));
                                }
                            }
                            selectKnowData.setCount(cuotiData.getErrorNum());
                            selectKnowData.setErrorRate(cuotiData.getErrorRate());
                            selectKnowData.setHowDetailSortIdStr(cuotiData.getHowDetailSortIdStr());
                            selectKnowData.setKnowHowDetailList(newList);
                            Logger.info(TAG, "moduleKnowledgeList.add selectKnowData=" + selectKnowData);
                            selectKnowList.add(selectKnowData);
                        }
                    }
                }
            }
        }

        updatePrintCount();
    }

    /**
     * Clears only the current module: the row flags and counts, its select-all name, its
     * whole-point entries and its picked images. The bounds check lets it run before any module is
     * loaded, while outStateSelectList is still empty.
     */
    private void clearCurrentSelection() {
        if (cuotiList.size() > 0) {
            for (int i = 0; i < cuotiList.size(); i++) {
                cuotiList.get(i).setSelect(false);
                cuotiList.get(i).setSelectCount(0);
                questionAdapter.notifyDataSetChanged();
            }
        }
        if (selectedModules.size() > 0) {
            for (int j = selectedModules.size() - 1; j >= 0; j--) {
                String moduleName = selectedModules.get(j);
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals(moduleNames.get(titleIndex))) {
                    selectedModules.remove(moduleName);
                }
            }
        }
        if (selectKnowList.size() > 0) {
            for (int i = selectKnowList.size() - 1; i >= 0; i--) {
                PSelectKnowData selectKnowData = selectKnowList.get(i);
                if (selectKnowData.getModuleName().equals(moduleNames.get(titleIndex))) {
                    selectKnowList.remove(selectKnowData);
                }
            }
        }
        if (titleIndex >= 0 && titleIndex < outStateSelectList.size() && outStateSelectList.get(titleIndex).size() > 0) {
            for (ArrayList<SelectImageData> questionImages : outStateSelectList.get(titleIndex)) {
                questionImages.clear();
            }
            questionAdapter.setSelectImageLists(outStateSelectList.get(titleIndex));
        }

    }

    /**
     * Renders the module titles; its selectedIndex drives the highlight and equals titleIndex
     * after each setSelectedIndex call.
     */
    private class TitleAdapter extends BaseRecyclerAdapter<String> {
        private int selectedIndex = -1;

        public TitleAdapter(List<String> dataList) {
            super(context, R.layout.pitem_cuoti_inside_title, dataList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            TextView text = (TextView) holder.getView(R.id.cuoti_list_title_text);
            // The highlighted title gets its own color and a visible check mark. Every other title
            // is styled plain, because row views are reused.
            if (position == selectedIndex) {
                text.setTextColor(getResources().getColor(R.color.line_correction_activity_tick_text_color));
                holder.setVisibility(R.id.cuoti_list_title_text_check, View.VISIBLE);
            } else {
                text.setTextColor(getResources().getColor(R.color.text_item_color));
                holder.setVisibility(R.id.cuoti_list_title_text_check, View.GONE);
            }
            text.setText("" + item);
        }

        /**
         * Must run before a module's rows load: it moves titleIndex and empties cuotiList, because
         * loadQuestionList appends to that list instead of replacing it. The lookup at the old
         * index needs an entry there, which loadCuotiList creates before calling this.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            if (outStateSelectList.get(titleIndex).size() > 0) {
                lastTitleIndex = titleIndex;
            } else {
                lastTitleIndex = -1;
            }
            titleIndex = selectedIndex;
            cuotiList.clear();
            notifyDataSetChanged();
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public void convertItem(CommonViewHolder holder, String item, int position) {
            holder.setViewClickListener(R.id.cuoti_list_title_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A repeated click on the current title is ignored. Otherwise the module loads
                    // from page 1, and selections in other modules remain.
                    if (getSelectedIndex() == position) {
                        return;
                    }
                    selectedModule = item;
                    pageNo = 1;
                    setSelectedIndex(position);
                    loadQuestionList(selectedModule);
                }
            });
        }
    }

    /**
     * Fetches the module list for the subject and date range, with dashes in the dates turned into
     * dots; type is 2 for "print_pdf_art" and 5 otherwise. The main spinner stays visible until a
     * response or an error hides it.
     */
    private void loadCuotiList() {
        pageNo = 1;
        questionAdapter.setQueryParams(startDate, endDate, queryType);
        loadingLayout.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("subject", subject);
        String tempStartTime = startDate;
        if (!TextUtils.isEmpty(tempStartTime) && tempStartTime.contains("-")) {
            tempStartTime = tempStartTime.replace("-", ".");
        }
        map.put("beginDate", tempStartTime);
        String tempEndTime = endDate;
        if (!TextUtils.isEmpty(tempEndTime) && tempEndTime.contains("-")) {
            tempEndTime = tempEndTime.replace("-", ".");
        }
        map.put("endDate", tempEndTime);
        map.put("type", "print_pdf_art".equals(printType) ? 2 : 5);
        ApiClient.getInstance().getService().getWrongQuestionKnowModuleList(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>schedulerTransformer())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult res) throws Exception {
                        Logger.debug(TAG, "wrongQuestionKnowModuleList:" + res.toString());
                        if (res.getData() != null) {
                            JsonElement moduleArray = res.getData().get("list");
                            if (moduleArray != null && moduleArray.isJsonArray() && moduleArray.getAsJsonArray().size() > 0) {
                                // A non-empty module list rebuilds moduleNames and gives each
                                // module a fresh, empty row container, which discards the images
                                // picked before. titleIndex returns to 0 before setSelectedIndex
                                // reads it.
                                moduleNames.clear();
                                titleIndex = 0;
                                outStateSelectList.clear();
                                for (JsonElement moduleElement : moduleArray.getAsJsonArray()) {
                                    outStateSelectList.add(new ArrayList<ArrayList<SelectImageData>>());
                                    moduleNames.add(moduleElement.getAsJsonObject().get("moduleName").getAsString());
                                }
                                if (moduleNames.size() > 0) {
                                    showList();
                                    titleAdapter.setSelectedIndex(0);
                                    selectedModule = moduleNames.get(titleIndex);
                                    loadQuestionList(moduleNames.get(titleIndex));
                                } else {
                                    showEmpty();
                                }
                            } else {
                                // An empty or malformed response, like an error, shows the empty
                                // layout and leaves the earlier module names in place.
                                showEmpty();
                            }
                        } else {
                            showEmpty();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        showEmpty();
                    }
                });
    }

    /**
     * Fetches one module's knowledge rows and appends them to cuotiList, which the caller must
     * already have cleared. The dates are sent as stored. After any successful response, even an
     * empty one, the row spinner hides and updateAllSelectState runs; an error only stops the
     * spinners.
     */
    private void loadQuestionList(String title) {
        if(TextUtils.isEmpty(title)) {
            swipeRefreshLayout.setRefreshing(false);
            listLoadingLayout.setVisibility(View.GONE);
            return;
        }
        listLoadingLayout.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("type", "print_pdf_art".equals(printType) ? 2 : 5);
        map.put("pageSize", pageSize);
        map.put("vipId", UserPrefs.getVipId());
        map.put("subject", subject);
        map.put("module", title);
        map.put("beginDate", startDate);
        map.put("endDate", endDate);
        ApiClient.getInstance().getService().getWrongQuestionKnowledgeListV4(UserPrefs.getToken(),
                        NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>schedulerTransformer())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult res) throws Exception {
                        swipeRefreshLayout.setRefreshing(false);
                        if (res != null && res.getData() != null) {
                            JsonElement knowledgeArray = res.getData().get("list");
                            Logger.debug(TAG, "getWrongQuestionKnowledgeList:" + knowledgeArray.toString());
                            if (knowledgeArray.isJsonArray() && knowledgeArray.getAsJsonArray().size() > 0) {
                                // A row slot is added only for a row that has none yet, so
                                // selections made before switching tabs survive a later reload.
                                // This relies on the server returning the same rows in the same
                                // order, since slots are matched to rows by position alone.
                                int cutiSize = outStateSelectList.get(titleIndex).size();
                                Logger.debug(TAG, "getWrongQuestionKnowledgeList mOutSateSelectList.get(" + titleIndex + ").size()=" + cutiSize);
                                for (JsonElement knowledgeElement : knowledgeArray.getAsJsonArray()) {
                                    PCuotiData cuotiData = gson.fromJson(knowledgeElement, PCuotiData.class);
                                    cuotiData.setType(2);
                                    cuotiData.setPrintType(printType);
                                    cuotiData.setModuleName(title);
                                    // Example: a module with three rows and no slots adds one slot
                                    // per row (0<=0, 1<=1, 2<=2). A reload with three slots
                                    // already present adds none, since 3 is never <= 0, 1 or 2.
                                    if (outStateSelectList.get(titleIndex).size() <= cuotiList.size()) {
                                        outStateSelectList.get(titleIndex).add(new ArrayList<SelectImageData>());
                                    }
                                    cuotiList.add(cuotiData);
                                }
                                Logger.debug(TAG, "getWrongQuestionKnowledgeList mCuotiList.size()=" + cuotiList.size() + ", mTitleIndex=" + titleIndex);
                                // Restores each row's checkbox. Picked images take priority and
                                // give their count. Failing that, a whole entry in this module
                                // whose name equals the alias selects the row at its full error
                                // number; the name may match directly or after double quotes
                                // become single quotes. When selectKnowList is empty, a row keeps
                                // the flags it was parsed with.
                                for (int i = 0; i < cuotiList.size(); i++) {
                                    if (outStateSelectList.get(titleIndex).get(i).size() > 0) {
                                        cuotiList.get(i).setSelect(true);
                                        cuotiList.get(i).setSelectCount(outStateSelectList.get(titleIndex).get(i).size());

                                        Logger.debug(TAG, "getWrongQuestionKnowledgeList mOutSateSelectList.get(mTitleIndex).get(" + i + ").size()=" + outStateSelectList.get(titleIndex).get(i).size());
                                    } else {
                                        String knowledgeName = cuotiList.get(i).getKnowledgeAlias();
                                        Logger.info(TAG, "mCuotiList.get(" + i + ").aliasName=" + knowledgeName);
                                        if (selectKnowList.size() > 0) {
                                            int selectCount = 0;
                                            for (int j = selectKnowList.size() - 1; j >= 0; j--) {
                                                PSelectKnowData selectKnowData = selectKnowList.get(j);
                                                String detailName = selectKnowData.getKnowledgeName().replace("\"","'");
                                                Logger.info(TAG, "selectKnowData.get(" + j + ").detailName=" + detailName);
                                                if (selectKnowData.getModuleName().equals(moduleNames.get(titleIndex)) && !TextUtils.isEmpty(knowledgeName) && !TextUtils.isEmpty(detailName)&& (knowledgeName.equals(selectKnowData.getKnowledgeName()) || knowledgeName.equals(detailName))) {
                                                    selectCount = cuotiList.get(i).getErrorNum();
                                                }
                                            }
                                            Logger.info(TAG, "moduleKnowledgeList.get(" + i + ").count=" + selectCount);
                                            if (selectCount > 0) {
                                                cuotiList.get(i).setSelect(true);
                                                cuotiList.get(i).setSelectCount(selectCount);
                                            } else {
                                                cuotiList.get(i).setSelect(false);
                                                cuotiList.get(i).setSelectCount(0);
                                            }
                                        }
                                    }
                                }
                            }
                            if (cuotiList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                questionRecyclerView.setVisibility(View.VISIBLE);
                                printButtonLayout.setVisibility(View.VISIBLE);
                                // The adapter receives the current module's row lists only when
                                // they exist.
                                if (outStateSelectList.get(titleIndex).size() > 0) {
                                    questionAdapter.setSelectImageLists(outStateSelectList.get(titleIndex));
                                }
                                questionAdapter.notifyDataSetChanged();
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                questionRecyclerView.setVisibility(View.GONE);
                                printButtonLayout.setVisibility(View.GONE);
                            }
                        }
                        listLoadingLayout.setVisibility(View.GONE);
                        updateAllSelectState();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        listLoadingLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Splits the chosen images. An image with no file key stands for a question and becomes a
     * CuotiSelectData carrying its homework id and the ids of any recommended child questions. An
     * image with a file key adds that key once to the picture path list. Every question id also
     * goes into one flat list, sent as recommendQuestionIdList.
     */
    private void submitPrint(List<SelectImageData> selectedImages, final int option) {
        List<String> homeworkPicList = new ArrayList<>();
        final List<String> questionIds = new ArrayList<>();
        final List<CuotiSelectData> cuotiSelectDataList = new ArrayList<>();
        for (SelectImageData single : selectedImages) {
            if (TextUtils.isEmpty(single.getFilekey())) {
                CuotiSelectData cuotiSelectData = new CuotiSelectData();
                cuotiSelectData.setKnowledgeName(single.getKnowledgeName().replace("\"","'"));
                cuotiSelectData.setDifficultyLevel(single.getDifficultyLevel());
                cuotiSelectData.setType(single.getCatetype());
                cuotiSelectData.setErrorReason(single.getReson());
                cuotiSelectData.setErrorRate(single.getErrorRate());
                cuotiSelectData.setModuleName(single.getModuleName());
                cuotiSelectData.setHowDetailSortIdStr(single.getHowDetailSortIdStr());

                if (!TextUtils.isEmpty(single.getHomeworkId())) {
                    questionIds.add(single.getHomeworkId());
                    cuotiSelectData.getQuestionIdList().add(single.getHomeworkId());
                }
                // An exception while reading the recommended children is swallowed; the question
                // is still sent with the ids gathered before it.
                try {
                    PCuotiRecommdData recData = single.getRecommdData();
                    if (recData != null) {
                        List<PCuotiRecommdData.ChildQuestionList> childQuestionList = recData.getChildQuestionList();
                        for (PCuotiRecommdData.ChildQuestionList childData : childQuestionList) {
                            if (!TextUtils.isEmpty(childData.getQuestionId())) {
                                questionIds.add(childData.getQuestionId());
                                cuotiSelectData.getQuestionIdList().add(childData.getQuestionId());
                            }

                        }
                    }
                } catch (Exception e) {
                }
                cuotiSelectDataList.add(cuotiSelectData);
            } else {
                if (!homeworkPicList.contains(single.getFilekey())) {
                    homeworkPicList.add(single.getFilekey());
                }
            }
        }
        // Questions whose knowledge name, module and sort id match a whole-point entry are
        // dropped, since that point is sent whole in the "list" field.
        if (selectKnowList.size() > 0) {
            for (PSelectKnowData selectKnowData : selectKnowList) {
                if (cuotiSelectDataList.size() > 0) {
                    for (int i = cuotiSelectDataList.size() - 1; i >= 0; i--) {
                        CuotiSelectData data = cuotiSelectDataList.get(i);
                        if (selectKnowData.getKnowledgeName().replace("\"","'").equals(data.getKnowledgeName()) && selectKnowData.getModuleName().equals(data.getModuleName()) && selectKnowData.getHowDetailSortIdStr().equals(data.getHowDetailSortIdStr())) {
                            cuotiSelectDataList.remove(i);
                        }
                    }
                }
            }
        }

        final List<PSelectKnowData> knowList = new ArrayList<>();
        if (selectKnowList.size() > 0) {
            for (PSelectKnowData selectKnow : selectKnowList) {
                // The quote replacement is written into the selectKnowList entries themselves,
                // because knowList holds the same objects.
                selectKnow.setKnowledgeName(selectKnow.getKnowledgeName().replace("\"","'"));
                knowList.add(selectKnow);
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("subject", subject);
        map.put("printType", "print_pdf_art".equals(printType) ? 2 : 1);
        // -1 leaves recommendOption out of the body; the print popup passes 1 or 0.
        if (option != -1) {
            map.put("recommendOption", option);
        }
        map.put("homeworkPicturePathList", homeworkPicList);
        map.put("originQuestionList", cuotiSelectDataList);
        map.put("list", knowList);
        map.put("recommendQuestionIdList", questionIds);
        ApiClient.getInstance().getService().quickPrintWrongQuestion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>schedulerTransformer())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult s) throws Exception {
                        // On success, posts UPDATE_PRINT_LIST with num 2, resets every selection,
                        // reloads the subject and opens the print list screen. Any other status
                        // sends message 10214 and shows the server's message.
                        if ("success".equals(s.getStatus())) {
                            BaseEvent event = new BaseEvent("UPDATE_PRINT_LIST");
                            event.setNum(2);
                            EventBus.getDefault().post(event);
                            clearAllLists();
                            selectAllText.setSelected(true);
                            toggleSelectAll();
                            loadCuotiList();
                            startActivity(new Intent(context, PWrongQuestionListActivity.class));
                        } else {
                            handler.sendEmptyMessage(10214);
                            ToastUtils.showToast(context, s.getMsg());
                        }
                    }
                }, new ErrorConsumer(){
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        handler.sendEmptyMessage(10214);
                    }
                });
    }

    /**
     * Delivered on the main thread, so it can change views directly. SET_CLEAN_DATA must carry a
     * PrintIntentData, whose range, time type and print type replace the current ones before the
     * reset and reload. UPDATE_CUOTI_COUNT only resets and reloads with the current values; the
     * new module load empties cuotiList through setSelectedIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.debug(TAG, "onBusEvent: object = " + event);
        if (event != null) {
            if ("SET_CLEAN_DATA".equals(event.getName())) {
                PrintIntentData data = (PrintIntentData) event.getObject();
                Logger.debug(TAG, "onBusEvent" + gson.toJson(data));
                startDate = data.getStart_time();
                endDate = data.getEnd_time();
                timeType = data.getCuoti_time_time();
                printType = data.getType();

                pageNo = 1;
                selectedModules.clear();
                selectKnowList.clear();
                knowKeyList.clear();
                selectAllText.setSelected(true);
                toggleSelectAll();
                loadCuotiList();
            } else if ("UPDATE_CUOTI_COUNT".equals(event.getName())) {
                pageNo = 1;
                selectedModules.clear();
                selectKnowList.clear();
                knowKeyList.clear();
                selectAllText.setSelected(true);
                toggleSelectAll();
                loadCuotiList();
            }
        }
    }

    /**
     * Counts as updatePrintCount does. Above 50 the user confirms first; from 1 to 50 the request
     * goes straight out; at 0 nothing is sent. The analytics event is posted in every case.
     * Example: 51 opens the dialog, 50 prints at once.
     */
    private void printSelectedQuestions(int option) {
        List<SelectImageData> allSelectImageList = new ArrayList<>();
        for (ArrayList<ArrayList<SelectImageData>> moduleImages : outStateSelectList) {
            for (ArrayList<SelectImageData> questionImages : moduleImages) {
                for (SelectImageData image : questionImages) {
                    if (!isKnowSelected(image)) {
                        allSelectImageList.add(image);
                    }
                }
            }
        }
        if (getTotalSelectCount(allSelectImageList.size()) > 50) {
            showPrintConfirmDialog(allSelectImageList, option);
        } else if (getTotalSelectCount(allSelectImageList.size()) > 0) {
            submitPrint(allSelectImageList, option);
        }
        if (!fromWrongPoint) {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_37", "T_2")));
        } else {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_24", "T_4")));
        }
    }

    /**
     * Hides the spinner, the list and the bottom bar and shows printLayout; showList does the
     * reverse.
     */
    private void showEmpty() {
        loadingLayout.setVisibility(View.GONE);
        printLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    private void showList() {
        loadingLayout.setVisibility(View.GONE);
        printLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears knowKeyList first. If select-all is on, it is turned off at once without asking. If
     * it is off, a dialog appears: the first listener only dismisses and posts "N", and the second
     * dismisses, toggles select-all on and posts "y".
     */
    private void showCancelSelectDialog() {
        knowKeyList.clear();
        if (selectAllText.isSelected()) {
            toggleSelectAll();
            return;
        }
        dialog = DialogHelper.createSimpleDialog(context, getString(R.string.tip)
                , getString(R.string.cancel_change_explain_simple), getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(fromWrongPoint ? "P_24" : "P_37", "T_1","N")));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        toggleSelectAll();
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(fromWrongPoint ? "P_24" : "P_37", "T_1","y")));
                    }
                });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The first listener dismisses and submits the print with the given images and option; the
     * second only dismisses, so nothing is sent. Assigning the dialog field replaces any earlier
     * dialog reference.
     */
    private void showPrintConfirmDialog(final List<SelectImageData> selectedImages, final int option) {
        dialog = DialogHelper.createSimpleDialog(context, getString(R.string.p_wrong_question_activity_dialog)
                , getString(R.string.exceed_fifty_questions), getString(R.string.no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        submitPrint(selectedImages, option);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        if (dialog != null) {
            dialog.show();
        }
    }
}
