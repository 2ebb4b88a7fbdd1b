/*
 * Shows a child's question list, filtered by a tab value (`subject`), a date range and a module
 * chosen from a horizontal row. onCreate reads the intent extras and builds views, adapters and
 * the date popup through initViews, then taps the tab matching the incoming subject. A tab switch
 * or a confirmed date range calls loadModules, which refills the module names, highlights the
 * first one and calls loadQuestions for it. loadQuestions fetches one page and adds it to
 * `dataList`, the list shared with CuotiKnowPointAdapter. The paging counter `pageNo` is reset to
 * 1 before every load here, and a page with items moves it on by one.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.DateTimeWheelView;
import com.bralavio.fullparent.View.GifView;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import rxcallback.ResponseConsumer;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import app.adapter2.CuotiKnowPointAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class PCuotiActivity extends BaseActivity {

    private Context context;
    /**
     * Log tag passed to Logger in the response handlers, the date listener and the bus subscriber.
     */
    private String TAG = "PCuotiActivity";
    /**
     * Focusable full-screen popup holding the begin/end date picker; built by showDatePopup and
     * rebuilt when a date event arrives.
     */
    private PopupWindow datePopup;
    private View rootView;
    private TextView dateRangeText,tabAll, tabWrong, tabFavorite;
    private RecyclerView moduleRecycler,questionRecycler;
    private ModuleAdapter moduleAdapter;
    private CuotiKnowPointAdapter adapter;
    /**
     * `subject` is the selected tab's string and is sent as "subject"; `module` is the highlighted
     * module name and is sent as "module"; the two dates are stored with dots as separators and
     * sent as they are, or as "" when empty.
     */
    private String beginDate,endDate,cuotiYear,vipId,subject,module;
    /**
     * `pageNo` is the next page to ask for; `pageSize` is set to 20 in initViews; `cuotiTimeType`
     * is only forwarded to the print screen.
     */
    private int cuotiTimeType = 2,pageNo,pageSize;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The same list instance backs CuotiKnowPointAdapter, so it is cleared and filled in place and
     * never replaced.
     */
    private List<PCuotiData> dataList;
    /**
     * The window's own attribute object; its alpha is lowered while the date popup shows and set
     * back to 1.0 when the popup is dismissed.
     */
    private WindowManager.LayoutParams windowParams;
    private PChildInfo childInfo;
    private SVGAImageView svgaView;
    private RelativeLayout loadingLayout,emptyLayout,emptyView;
    private GifView loadingView;

    /**
     * ModuleAdapter is built on this list, so clearing and refilling it in loadModules changes
     * what the module row shows.
     */
    private  List<String> moduleNames = new ArrayList<>();
    private List<String> subjectNames = new ArrayList<>();
    /**
     * Read from the intent and only forwarded to the print screen.
     */
    private String lastPage = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pcuoti);
        // Registration here and removal in onDestroy are each guarded by the same
        // isRegistered(this) check, so neither runs twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Kept for the adapters, the SVGA parser and the popup inflater, which need a Context.
        context = this;
        vipId = getIntent().getStringExtra("vipId");
        lastPage = getIntent().getStringExtra("lastPage");
        // With no "vipId" extra, the id stored in UserPrefs is used, so every request carries a
        // vip id from one of the two sources.
        if (TextUtils.isEmpty(vipId))
            vipId = UserPrefs.getVipId();
        initViews();

        // Pull-to-refresh restarts paging at 1 for the currently highlighted module; with no
        // module yet, loadQuestions just stops the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadQuestions(module);
            }
        });

        // This must run after initViews, because `subject` is only read from the "current_subject"
        // extra there. The tab matching that value is tapped, and an empty or unknown value falls
        // back to the all tab; tapping a tab is what starts the first module load.
        if (TextUtils.isEmpty(subject)) {
            tabAll.performClick();
        } else {
            if (subject.equals(getString(R.string.cuoti_subject2))) {
                tabWrong.performClick();
            } else if (subject.equals(getString(R.string.cuoti_subject3))) {
                tabFavorite.performClick();
            } else {
                tabAll.performClick();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering is guarded so a second onDestroy cannot unregister twice.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Horizontal row of module names; one row at a time is drawn green with its marker view shown.
     */
    private class ModuleAdapter extends BaseRecyclerAdapter<String> {
        /**
         * -1 means no row is highlighted; loadModules sets it to 0 once names arrive.
         */
        private int selectedPosition = -1;

        public ModuleAdapter(List<String> dataList) {
            super(context, R.layout.cuoti_know_point_item, dataList);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String data, int position) {
            TextView knowPointName = (TextView) holder.getView(R.id.knowPointName);
            if (position == selectedPosition) {
                knowPointName.setTextColor(getResources().getColor(R.color.btn_green));
                holder.setVisibility(R.id.knowPointType, View.VISIBLE);
            } else {
                knowPointName.setTextColor(getResources().getColor(R.color.text_gray_small));
                holder.setVisibility(R.id.knowPointType, View.GONE);
            }
            knowPointName.setText(String.valueOf(data));
        }

        @Override
        public void convertItem(CommonViewHolder holder, String data, int position) {
            holder.setViewClickListener(R.id.layoutItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already highlighted does nothing, so it sends no
                    // duplicate request and does not clear the list.
                    if (selectedPosition == position) {
                        return;
                    }
                    module = data;
                    pageNo = 1;
                    selectModule(position);
                    loadQuestions(module);
                }
            });
        }

        /**
         * Moves the highlight and empties the activity's question list, so the next response fills
         * it from scratch. Both the module row and the question list are redrawn here.
         */
        public void selectModule(int position) {
            selectedPosition = position;
            PCuotiActivity.this.dataList.clear();
            PCuotiActivity.this.adapter.notifyDataSetChanged();
            notifyDataSetChanged();
        }
    }

    /**
     * The parameter holds a module name even though it is called `subject`; `this.subject`, the
     * tab value, is sent under "subject". An empty module stops the refresh spinner and sends
     * nothing, which is what happens before any module has loaded.
     */
    private void loadQuestions(String subject) {
        if (TextUtils.isEmpty(subject)) {
            refreshLayout.setRefreshing(false);
            return;
        }

        Map<String,Object> map = new HashMap<>();
        map.put("pageNo",pageNo);
        map.put("type", 1);
        map.put("pageSize",pageSize);
        map.put("vipId", vipId);
        map.put("subject",this.subject);
        map.put("module", subject);
        map.put("beginDate", TextUtils.isEmpty(beginDate) ? "" : beginDate);
        map.put("endDate",TextUtils.isEmpty(endDate) ? "" :endDate);

        ApiClient.getInstance().getApi().getSubjectWrongQuestionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        refreshLayout.setRefreshing(false);
                        // Page 1 replaces the list and later pages add to it. The clear happens
                        // when the response arrives, so the old rows stay on screen while the
                        // request is in flight.
                        if (pageNo == 1) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (response != null && response.getData() != null) {
                            JsonElement listElement = response.getData().get("list");
                            Logger.d(TAG, listElement.toString());
                            if (listElement.isJsonArray() && listElement.getAsJsonArray().size() > 0) {
                                // The counter moves on only when the page had items, e.g. pageNo 1
                                // with 20 items becomes 2, while an empty page leaves it
                                // unchanged.
                                pageNo += 1;
                                for (JsonElement element : listElement.getAsJsonArray()) {
                                    PCuotiData cuotiData = BaseActivity.gson.fromJson(element, PCuotiData.class);
                                    // Each parsed item is tagged with type 1, the same value sent
                                    // as "type" in the request.
                                    cuotiData.setType(1);
                                    dataList.add(cuotiData);
                                }
                            }

                            // The empty view is decided on the whole list so far, not just this
                            // page, so an empty later page keeps earlier rows visible.
                            if (dataList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                questionRecycler.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                questionRecycler.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // A failed request only stops the spinner; the list and the counter stay
                        // as they were.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /*
        获取错题的模块
     */
    private void loadModules() {
        // Resets paging so that the first module's questions, requested at the end of a successful
        // response, come back as page 1.
        pageNo = 1;
        // Hands the current date range and year to the question adapter before any rows for this
        // range are bound.
        adapter.setQueryParams(beginDate, endDate, cuotiYear);

        Map<String,Object> map = new HashMap<>();
        map.put("vipId",vipId);
        map.put("subject",subject);
        map.put("beginDate",TextUtils.isEmpty(beginDate) ? "" : beginDate);
        map.put("endDate",TextUtils.isEmpty(endDate) ? "" : endDate);
        map.put("type",1);

        ApiClient.getInstance().getApi().getWrongQuestionKnowModuleList(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        loadingLayout.setVisibility(View.GONE);
                        if (response != null && response.getData() != null) {
                            JsonElement listElement = response.getData().get("list");
                            if(null != listElement && listElement.isJsonArray() && listElement.getAsJsonArray().size() > 0) {
                                // Names are cleared only when a non-empty list arrives; otherwise
                                // the old names stay in the list while showEmpty hides the refresh
                                // area.
                                moduleNames.clear();
                                for (JsonElement moduleElement : listElement.getAsJsonArray()) {
                                    JsonObject moduleJson = moduleElement.getAsJsonObject();
                                   // Each element must be an object with a "moduleName" string;
                                   // only that field is kept.
                                   String moduleName = moduleJson.get("moduleName").getAsString();
                                    moduleNames.add(moduleName);
                                }

                                if(moduleNames.size() > 0){
                                    showLoading();
                                    // selectModule(0) highlights the first row, clears the
                                    // question list and redraws both adapters before the first
                                    // page is requested.
                                    moduleAdapter.selectModule(0);
                                    module = moduleNames.get(0);
                                    loadQuestions(moduleNames.get(0));
                                }else{
                                    showEmpty();
                                }
                            }else{
                                showEmpty();
                            }
                        }else {
                            showEmpty();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        loadingLayout.setVisibility(View.GONE);
                        // Both the loading overlay and the refresh area are hidden on failure,
                        // leaving the no-data view showing.
                        showEmpty();
                    }
                });


    }

    /**
     * The wheel runs from 1 January three years before the current year to today's month and day
     * three years ahead; with current year Y that is 1 Jan Y-3 to today's date in Y+3. It opens on
     * today and reports each choice to `selectListener`.
     */
    private void initDatePicker(DateTimeWheelView wheelView,DateTimeWheelView.DateSelectListener selectListener){
        Calendar startCalendar = Calendar.getInstance();
        int currentYear = startCalendar.get(Calendar.YEAR);
        startCalendar.set(startCalendar.YEAR, currentYear - 3);
        startCalendar.set(startCalendar.MONTH,  0);
        startCalendar.set(startCalendar.DATE, 1);
        Date startDate = startCalendar.getTime();

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(endCalendar.YEAR, currentYear + 3);
        Date endDate = endCalendar.getTime();

        wheelView.setDateType(2);
        wheelView.setDateRange(startDate, endDate, true);
        wheelView.setSelectedDate(new Date());
        wheelView.setSelectListener(selectListener);
    }

    private void initViews() {
        loadingLayout = findViewById(R.id.loadingLayout);
        loadingView = findViewById(R.id.ideaCheckImage1);
        // The window's root view is the anchor for every showAtLocation call and is also passed as
        // the popup's first content view, which setContentView then replaces.
        rootView = findViewById(android.R.id.content).getRootView();
        tabAll = findViewById(R.id.tabAll);
        tabWrong = findViewById(R.id.tabWrong);
        tabFavorite = findViewById(R.id.tabFavorite);
        dateRangeText = findViewById(R.id.dateRangeText);
        moduleRecycler = findViewById(R.id.newPointsList);
        questionRecycler = findViewById(R.id.questionList);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        emptyLayout = findViewById(R.id.noDataView);
        emptyView = findViewById(R.id.emptyView);

        windowParams = getWindow().getAttributes();

        // The selected child comes from the "current_child" extra and is handed to the question
        // adapter.
        childInfo = (PChildInfo) getIntent().getSerializableExtra("current_child");

        moduleRecycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        questionRecycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));

        moduleAdapter = new ModuleAdapter(moduleNames);
        moduleRecycler.setAdapter(moduleAdapter);

        dataList = new ArrayList<PCuotiData>();
        adapter = new CuotiKnowPointAdapter(context, dataList, gson, childInfo);
        questionRecycler.setAdapter(adapter);

        // These extras prefill the tab choice and the date range; showDatePopup, called below,
        // reads `beginDate` and `endDate`, so they must be set first.
        subject = getIntent().getStringExtra("current_subject");
        beginDate = getIntent().getStringExtra("start_time");
        endDate = getIntent().getStringExtra("end_time");

        loadingView.setImageResource(R.drawable.test_loading);
        svgaView = (SVGAImageView) findViewById(R.id.loading_svga);
        SVGAParser loader = new SVGAParser(context);
        // The loading animation is decoded from assets in the background; the null check guards
        // the callback, and the empty onError leaves the view blank if decoding fails.
        loader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity item) {
                if (svgaView != null) {
                    svgaView.setVideoItem(item);
                    svgaView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {
            }
        });


        // Copies the subject names from the string array resource; the list is filled here but not
        // read again in this class.
        String[] subjectStrings = getResources().getStringArray(R.array.cuoti_subject);
        for (String subjectString : subjectStrings) {
            subjectNames.add(subjectString);
        }

        showDatePopup();
        // Paging starts at page 1 with 20 items per page.
        pageNo = 1;
        pageSize = 20;
    }

    //日期选择弹框
     private void showDatePopup(){
         // The final `true` makes the popup focusable, so it takes key and touch input while
         // shown.
         datePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
         View popupView = LayoutInflater.from(this.context).inflate(R.layout.p_date_take_photo_dialog, null);
         DateTimeWheelView wheelView = popupView.findViewById(R.id.datePicker);
         CommenToolBar toolBar = popupView.findViewById(R.id.toolBar);

         final TextView beginView = popupView.findViewById(R.id.dateTipText);
         final TextView endView = popupView.findViewById(R.id.dateTipText1);
         final View beginLine = popupView.findViewById(R.id.leftLine);
         final View endLine = popupView.findViewById(R.id.leftLine2);

         beginView.setSelected(true);
         String curDateText = beginView.getText().toString();
         // When the begin field is empty or still shows its placeholder, it is filled with today
         // as yyyy-MM-dd, so a begin date is always present after this.
         if (TextUtils.isEmpty(curDateText) || curDateText.equals(context.getResources().getString(R.string.take_photo_select_start_time))) {
             Calendar startCalendar = Calendar.getInstance();
             int currentYear = startCalendar.get(Calendar.YEAR);
             Date curDate = Calendar.getInstance().getTime();
             SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
             String curDateStr = sdf.format(curDate);
             beginView.setText(curDateStr);
         }

         endView.setSelected(false);
         beginView.setTextColor(getResources().getColor(R.color.black));
         endView.setTextColor(getResources().getColor(R.color.btn_gray));
         beginLine.setBackgroundColor(getResources().getColor(R.color.black));
         endLine.setBackgroundColor(getResources().getColor(R.color.btn_gray));

         // Stored dates use dots and the fields show dashes, so "yyyy.MM.dd" values from the
         // extras are shown as "yyyy-MM-dd"; the confirm handler converts back.
         if (!TextUtils.isEmpty(beginDate)) {
             beginView.setText(beginDate.replaceAll("\\.", "-"));
         }

         if (!TextUtils.isEmpty(endDate)) {
             endView.setText(endDate.replaceAll("\\.", "-"));
         }

         initDatePicker(wheelView,new DateTimeWheelView.DateSelectListener(){
             @Override
             public boolean onDateSelected(Date date) {
                 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                 String formatDate = sdf.format(date);
                 Logger.d(TAG,"选中时间="+formatDate);
                 // Whichever field is currently selected takes the wheel's date; the other keeps
                 // its text.
                 if (beginView.isSelected()) {
                     beginView.setText(formatDate);
                 } else {
                     endView.setText(formatDate);
                 }
                 return false;
             }
         });
         datePopup.setContentView(popupView);
         // Restores full window brightness however the popup closes: toolbar, confirm, back key or
         // an outside tap.
         datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
             @Override
             public void onDismiss() {
                 windowParams.alpha=1.0f;
                 getWindow().setAttributes(windowParams);
             }
         });

         // The left toolbar button toggles the popup; since it sits inside the popup, a tap
         // normally closes it.
         toolBar.setOnLeftClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(null != datePopup){
                     if (!datePopup.isShowing()) {
                         datePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                         windowParams.alpha=0.6f;
                         getWindow().setAttributes(windowParams);
                     } else {
                         datePopup.dismiss();
                     }
                 }
             }
         });

         // Selecting begin deselects end and swaps the text and underline colours so only the
         // active field is drawn in black.
         beginView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (beginView.isSelected()) {
                     return;
                 }
                 beginView.setSelected(true);

                 String curDateText = beginView.getText().toString();
                 // Only the begin placeholder counts as empty here; the end field has its own
                 // placeholder check below.
                 if (TextUtils.isEmpty(curDateText) || curDateText.equals(context.getResources().getString(R.string.take_photo_select_start_time))) {
                     Calendar startCalendar = Calendar.getInstance();
                     int currentYear = startCalendar.get(Calendar.YEAR);
                     Date curDate = Calendar.getInstance().getTime();
                     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                     String curDateStr = sdf.format(curDate);
                     beginView.setText(curDateStr);
                 }
                 endView.setSelected(false);
                 beginView.setTextColor(getResources().getColor(R.color.black));
                 endView.setTextColor(getResources().getColor(R.color.btn_gray));
                 beginLine.setBackgroundColor(getResources().getColor(R.color.black));
                 endLine.setBackgroundColor(getResources().getColor(R.color.btn_gray));

             }
         });

         // Mirror of the begin handler, using the end field's placeholder and filling today when
         // it is empty.
         endView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (endView.isSelected()) {
                     return;
                 }
                 beginView.setSelected(false);
                 endView.setSelected(true);

                 String curDateText = endView.getText().toString();
                 if (TextUtils.isEmpty(curDateText) || curDateText.equals(context.getResources().getString(R.string.take_photo_select_end_time))) {
                     Calendar startCalendar = Calendar.getInstance();
                     int currentYear = startCalendar.get(Calendar.YEAR);
                     Date curDate = Calendar.getInstance().getTime();
                     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                     String curDateStr = sdf.format(curDate);
                     endView.setText(curDateStr);
                 }

                 beginView.setTextColor(getResources().getColor(R.color.btn_gray));
                 endView.setTextColor(getResources().getColor(R.color.black));
                 beginLine.setBackgroundColor(getResources().getColor(R.color.btn_gray));
                 endLine.setBackgroundColor(getResources().getColor(R.color.black));

             }
         });

         // Confirm validates in order: begin present and not a placeholder, end present and not a
         // placeholder, end not before begin, end not after now. Equal begin and end pass, because
         // only end < begin is rejected. Each failure shows a toast and keeps the popup open.
         toolBar.setRightClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (beginView == null || beginView.getText() == null) {
                     ToastUtils.showToast(context, getString(R.string.take_photo_start_time_can_not_null));
                     return;
                 }
                 final String beginText = beginView.getText().toString();
                 if (TextUtils.isEmpty(beginText) || beginText.equals(getString(R.string.take_photo_select_start_time))) {
                     ToastUtils.showToast(context, getString(R.string.take_photo_start_time_can_not_null));
                     return;
                 }

                 if (endView == null || endView.getText() == null) {
                     ToastUtils.showToast(context, getString(R.string.take_photo_end_time_can_not_null));
                     return;
                 }

                 final String endText = endView.getText().toString();

                 if (TextUtils.isEmpty(endText) || endText.equals(getString(R.string.take_photo_select_end_time))) {
                     ToastUtils.showToast(context, getString(R.string.take_photo_end_time_can_not_null));
                     return;
                 }

                 long beginMillis = DateUtils.parseMillis(beginText, "yyyy-MM-dd");
                 long endMillis = DateUtils.parseMillis(endText, "yyyy-MM-dd");
                 long nowMillis = System.currentTimeMillis();

                 if (endMillis < beginMillis) {
                     ToastUtils.showToast(context, getString(R.string.take_photo_end_time_less_than_start_time));
                     return;
                 }
                 if (endMillis > nowMillis) {
                     ToastUtils.showToast(context, getString(R.string.take_photo_end_time_great_than_now));
                     return;
                 }

                 // Dashes become dots before storing, so "yyyy-MM-dd" text is stored as
                 // "yyyy.MM.dd", the form sent in requests and shown in the range label.
                 String storedBeginDate = beginText;
                 String storedEndDate = endText;

                 if (beginText.contains("-")) {
                     storedBeginDate = beginText.replaceAll("-", ".");
                 }

                 if (endText.contains("-")) {
                     storedEndDate = endText.replaceAll("-", ".");
                 }
                 // The popup is showing when confirm is tapped, so this toggle closes it and the
                 // dismiss listener restores the window alpha.
                 if (datePopup != null) {
                     if (!datePopup.isShowing()) {
                         datePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                         windowParams.alpha=0.6f;
                         getWindow().setAttributes(windowParams);
                     } else {
                         datePopup.dismiss();
                     }
                 }
                 // The fields change only after every check has passed, so a rejected choice keeps
                 // the previous range and the list it loaded.
                 beginDate = storedBeginDate;
                 endDate = storedEndDate;
                 dateRangeText.setText(beginDate+"    -    "+endDate);
                 // Reloading modules also resets paging and passes the new range to the question
                 // adapter.
                 loadModules();
             }
         });
     }

     /**
      * Shows the refresh area and hides the no-data view; the loading overlay is handled
      * separately in loadModules.
      */
     private void showLoading(){
         emptyLayout.setVisibility(View.GONE);
         refreshLayout.setVisibility(View.VISIBLE);
     }

     /**
      * Hides the whole refresh area, module row results included, and shows the no-data view.
      */
     private void showEmpty(){
         emptyLayout.setVisibility(View.VISIBLE);
         refreshLayout.setVisibility(View.GONE);
     }

    /**
     * Click dispatcher keyed by view id. Each tab branch ignores a tap on the tab that is already
     * selected, sets `subject` from its string resource, restyles all three tabs, clears the list
     * and reloads modules.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.printButton:
                // The print screen receives the current filters: subject, dotted dates, year, time
                // type and lastPage.
                Intent intent = new Intent(context,PPrintListActivity.class);
                intent.putExtra("print_subject", subject);
                intent.putExtra("start_time", beginDate);
                intent.putExtra("end_time", endDate);
                intent.putExtra("cuoti_year", cuotiYear);
                intent.putExtra("cuoti_time_time", cuotiTimeType);
                intent.putExtra("lastPage",lastPage);
                startActivity(intent);
                break;
            case R.id.tabAll:
                if (tabAll.isSelected()) {
                    return;
                }
                tabAll.setSelected(true);
                tabWrong.setSelected(false);
                tabFavorite.setSelected(false);

                subject = getString(R.string.cuoti_subject1);
                tabAll.setTextColor(getResources().getColor(R.color.text_child_exercise));
                tabWrong.setTextColor(getResources().getColor(R.color.text_gray_dark));
                tabFavorite.setTextColor(getResources().getColor(R.color.text_gray_dark));
                tabAll.setBackgroundResource(R.drawable.corners_button_shape_green);
                tabWrong.setBackground(null);
                tabFavorite.setBackground(null);

                // Clearing before the module request means the old tab's questions are gone even
                // if the module request fails.
                dataList.clear();
                adapter.notifyDataSetChanged();
                loadModules();
                break;
            case R.id.tabWrong:
                if (tabWrong.isSelected()) {
                    return;
                }
                tabAll.setSelected(false);
                tabWrong.setSelected(true);
                tabFavorite.setSelected(false);

                subject = getString(R.string.cuoti_subject2);
                tabAll.setTextColor(getResources().getColor(R.color.text_gray_dark));
                tabWrong.setTextColor(getResources().getColor(R.color.text_child_exercise));
                tabFavorite.setTextColor(getResources().getColor(R.color.text_gray_dark));
                tabAll.setBackground(null);
                tabWrong.setBackgroundResource(R.drawable.corners_button_shape_green);
                tabFavorite.setBackground(null);

                dataList.clear();
                adapter.notifyDataSetChanged();
                loadModules();
                break;
            case R.id.tabFavorite:
                if (tabFavorite.isSelected()) {
                    return;
                }
                tabAll.setSelected(false);
                tabWrong.setSelected(false);
                tabFavorite.setSelected(true);

                subject = getString(R.string.cuoti_subject3);
                tabAll.setTextColor(getResources().getColor(R.color.text_gray_dark));
                tabWrong.setTextColor(getResources().getColor(R.color.text_gray_dark));
                tabFavorite.setTextColor(getResources().getColor(R.color.text_child_exercise));
                tabAll.setBackground(null);
                tabWrong.setBackground(null);
                tabFavorite.setBackgroundResource(R.drawable.corners_button_shape_green);

                dataList.clear();
                adapter.notifyDataSetChanged();
                loadModules();
                break;
            case R.id.backButton:
                finish();
                break;
            case R.id.dateLayout:
                // Same toggle as the toolbar: opens the popup at the bottom with the window dimmed
                // to 0.6, or closes it if it is already showing.
                if(null != datePopup){
                    if (!datePopup.isShowing()) {
                        datePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha=0.6f;
                        getWindow().setAttributes(windowParams);
                    } else {
                        datePopup.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back first closes an open date popup and consumes the key; only with no popup showing
        // does it finish the screen by default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(null != datePopup ){
                if ( datePopup.isShowing()) {
                    datePopup.dismiss();
                    return  true;
                }
            }
        }
       return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent e) {
        Logger.d(TAG, "onBusEvent: object = " + e);
        if("UPDATE_CUOTI_DATE".equals(e.getName())){
            String timeText =  (String) e.getObject();
            beginDate = timeText.split("-")[0];
            endDate = timeText.split("-")[1];
            dateRangeText.setText(beginDate+"    -    "+endDate);
            // Rebuilding the popup makes its fields show the new range the next time it opens.
            showDatePopup();
            loadModules();
        }
    }

    @Override
    protected void onRestart() {
        // Coming back to this screen, for example from the print screen, reloads page 1 of the
        // highlighted module.
        super.onRestart();
        pageNo = 1;
        loadQuestions(module);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fills in the all-tab subject when none is set; this changes no tab styling and starts no
        // load.
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.cuoti_subject1);
        }

    }

}
