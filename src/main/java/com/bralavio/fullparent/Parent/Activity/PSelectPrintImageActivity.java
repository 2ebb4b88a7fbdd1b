/*
 * Lets the user choose wrong-book entries to print. Pages of either homework pictures or
 * recommended questions are fetched from the server into cuotiList and shown by
 * CuotiDetailAdapter, and the chosen entries are gathered in selectedImages. Selection lives in
 * two places: flags on the rows (PCuotiData.isSelect for questions, SelectImageData.getSelect for
 * pictures) and the selectedImages list. The list is brought into line with the flags while rows
 * are bound, so every toggle has to be followed by notifyDataSetChanged. A selection cached in
 * SSApplication is restored when the first non-empty page arrives; pressing print writes the
 * selection back there and finishes with result code 7006, and rows can also be deleted on the
 * server or have their answer analysis shown.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnalysisData;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.Parent.Data.SelectImageData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AnswerAnalysisPopup;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.HtmlImageUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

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
import java.util.Set;
import java.util.TreeSet;

public class PSelectPrintImageActivity extends BaseActivity {
    private TextView titleText;
    private TextView headerText;
    private PullLoadMoreRecyclerView recyclerView;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private TextView deselectButton;

    private RelativeLayout loadingLayout;
    private GifView loadingGif;
    private SVGAImageView loadingSvga;

    private RelativeLayout bottomLayout;
    private RelativeLayout emptyLayout;
    private LinearLayout recommendLayout;

    private TextView printButton;
    /**
     * Set by setupMode: true only when the most recent page that produced rows came with
     * questionType 2. It is returned to the caller as the extra select_cuoti_image_recommed.
     */
    private boolean isRecommendMode;

    /**
     * The same list object is handed to CuotiDetailAdapter, so rows added or removed here are what
     * the adapter shows after the next notifyDataSetChanged.
     */
    private List<PCuotiData> cuotiList;
    private CuotiDetailAdapter adapter;

    /**
     * Replaced in onCreate by the intent extra and sent unchanged as knowHowDetailList in every
     * page request.
     */
    private ArrayList<PCuotiData.KnowHowDetailList> knowHowDetailList = new ArrayList<>();
    private HomeworkImagePopup2 previewer;
    /**
     * Current selection, matched everywhere by getHomeworkPictureId. For recommended questions
     * that key holds the question id instead. distinctSorted replaces this field with a new list,
     * so code must read the field each time rather than keep a reference to an older list.
     */
    private ArrayList<SelectImageData> selectedImages;
    /**
     * Selection left in SSApplication by an earlier visit. setupMode copies it into selectedImages
     * once and then sets this field to null.
     */
    private ArrayList<SelectImageData> cachedImages;
    /**
     * Taken from the select_positon extra. It is stamped onto every selection entry, returned as
     * parent_select_position, and sent with UPDATE_CUOTI_COUNT after a selected row is deleted.
     */
    private int position;
    private AnswerAnalysisPopup analysisHelper;
    private String printPdf;
    private String tag = "PSelectPrintImageActivity";
    /**
     * The next page to request. Starts at 1, is reset to 1 by a pull refresh, and is incremented
     * only when a response actually adds rows.
     */
    private int pageNo;
    private int pageSize;
    private int cuotiTime = 2;
    private String beginDate;
    private String endDate;
    private String year;
    /**
     * When true, loadPage calls selectAll after every response, so each new page arrives already
     * selected.
     */
    private boolean isAllChapters;
    /**
     * Chooses the request type in loadPage (2 when true, 103 when false) and the page code on
     * every user event (P_37 or P_38).
     */
    private boolean isCuotiMode;
    private Handler handler;
    private Context context;
    /**
     * Shared by the back-button dialog, the back-key dialog and the delete dialog; each new dialog
     * overwrites the previous reference.
     */
    private Dialog dialog;
    /**
     * Set by any manual toggle. The back paths ask for confirmation only when this is true and the
     * selection is not empty.
     */
    private boolean hasChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pselect_print_image);
        context = this;
        hasChanged = false;
        titleText = findViewById(R.id.title_layout_title);
        // The intent's type field carries the title text; the same value becomes the knowledge
        // name of each recommended-question entry.
        titleText.setText(getIntent().getType());
        headerText = findViewById(R.id.header_text);
        recyclerView = findViewById(R.id.fragment_select_pictures_recycler);
        selectAllLayout = findViewById(R.id.header_select_all);
        selectAllIcon = findViewById(R.id.header_select_all_icon);
        selectAllText = findViewById(R.id.header_select_all_text);
        deselectButton = findViewById(R.id.select_cancel);

        loadingLayout = findViewById(R.id.loading_layout);
        loadingGif = findViewById(R.id.loading_gif);
        loadingGif.setImageResource(R.drawable.loading_gif);
        loadingSvga = findViewById(R.id.loading_svga);
        SVGAParser svgaLoader = new SVGAParser(context);
        // Decodes the loading animation from assets. On completion it assigns the animation and
        // steps to frame 0 with the play flag set; a decode error leaves the view without an
        // animation.
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The callback may run after the view lookup has failed, so the null check avoids
                // a crash in that case.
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
            public void onPlay(List<? extends File> svgaFiles) {

            }
        });

        bottomLayout = findViewById(R.id.p_select_print_bottom_layout);
        emptyLayout = findViewById(R.id.fragment_select_pictures_empty);
        recommendLayout = findViewById(R.id.header_cuoti_manager);
        printButton = findViewById(R.id.layout_select_p_print_header_print);
        previewer = new HomeworkImagePopup2(this);
        // Returns null when the extra is absent; the value is still put into every page request as
        // it is.
        knowHowDetailList = getIntent().getParcelableArrayListExtra("cuoti_detail_data");
        // Read before the first request so that setupMode can restore it when the first non-empty
        // page comes in.
        cachedImages = SSApplication.getInstance().getSelectedImages();
        position = getIntent().getIntExtra("select_positon", 0);
        cuotiTime = getIntent().getIntExtra("cuoti_time_time", 2);
        selectedImages = new ArrayList<>();
        analysisHelper = new AnswerAnalysisPopup(context);
        printPdf = getIntent().getStringExtra("print_pdf");
        beginDate = getIntent().getStringExtra("start_time");
        endDate = getIntent().getStringExtra("end_time");
        year = getIntent().getStringExtra("cuoti_year");
        isAllChapters = getIntent().getBooleanExtra("isAll", false);

        // Defaults to true when the caller passes no fromType extra.
        isCuotiMode = getIntent().getBooleanExtra("fromType", true);

        recyclerView.init();
        // Loading more by pushing starts off. onRefresh is the only place that turns it on, and
        // loadPage turns it off again when a response adds no rows or reports questionType 2.
        recyclerView.setPushRefreshEnable(false);

        cuotiList = new ArrayList<>();
        adapter = new CuotiDetailAdapter(cuotiList);
        // Stable ids are enabled while getItemId returns the row position, so an id follows a
        // position, not a particular row.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        pageNo = 1;
        // Up to 100 entries per request; each further page is fetched by onLoadMore.
        pageSize = 100;

        loadPage();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull refresh restarts from page 1; loadPage then clears cuotiList before
                // adding the fresh rows.
                pageNo = 1;
                recyclerView.setPushRefreshEnable(true);
                loadPage();
            }

            @Override
            public void onLoadMore() {
                // Uses the current pageNo, which the previous successful response has already
                // advanced.
                loadPage();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                        new UserEventBase(isCuotiMode ? "P_37" : "P_38", "R_1", "加载下一页")));
            }
        });

        // Created in onCreate on the main thread, so messages run there. A message with what 203
        // only redraws the list; it does not reload data.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 203) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Counts the selectable units in cuotiList, sets the select-all header to match the size of
     * selectedImages, and enables the print button. Called while rows are bound, so it always
     * reflects the selection as last rebuilt by binding.
     */
    private void updateSelectStatus() {

        int total = 0;

        // Recommended questions count once; picture entries count once per picture
        for (PCuotiData data : cuotiList) {
            if (data.getQuestionStatus() != 0) {
                total += 1;
            } else {
                if (data.getPictureList() != null && data.getPictureList().size() > 0) {
                    for (JsonElement element : data.getPictureList()) {
                        total++;
                    }
                }
            }
        }

        // The header shows checked once every unit is selected. Example: 3 pictures and 2
        // recommended questions give total 5; 5 selected entries give 5 > 4, checked, while 4
        // entries give 4 > 4, false, unchecked.
        if (selectedImages.size() > total - 1) {
            selectAllLayout.setSelected(true);
            selectAllIcon.setImageResource(R.drawable.select_image_checked);
        } else {
            selectAllLayout.setSelected(false);
            selectAllIcon.setImageResource(R.drawable.select_image_unchecked);
        }
        // The print button is enabled regardless of count; printing with nothing selected returns
        // an empty list.
        printButton.setClickable(true);
        printButton.setBackground(getResources().getDrawable(R.drawable.app_button_bg_selector));
    }

    /**
     * Removes only the first entry whose id matches. The break is required because continuing a
     * for-each over an ArrayList after remove can throw ConcurrentModificationException.
     */
    private void removeSelectedById(String id) {
        for (SelectImageData data : selectedImages) {
            if (data.getHomeworkPictureId().equals(id)) {
                selectedImages.remove(data);
                break;
            }
        }
    }

    /**
     * Requests answer analyses and shows them in the popup. A non-empty questionIds list is sent
     * as questionIdList; otherwise homeworkId is sent. Both requests use type 1.
     */
    private void fetchAnalysis(String homeworkId, List<String> questionIds) {
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        if (questionIds != null && questionIds.size() > 0) {
            params.put("questionIdList", questionIds);
            params.put("type", 1);
        } else {
            params.put("homeworkId", homeworkId);
            params.put("type", 1);
        }

        ApiClient.getInstance().getApi().findAnswerAnalysisList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult data) throws Exception {
                        // Any other status shows nothing, but the loading indicator is still
                        // dismissed below.
                        if ("success".equals(data.getStatus())) {
                            JsonArray analysisArray = data.getData().get("questionAnswerAnalysisList").getAsJsonArray();
                            List<AnalysisData> lists = new ArrayList<>();
                            if (analysisArray != null && analysisArray.size() > 0) {
                                for (JsonElement element : analysisArray) {
                                    lists.add(gson.fromJson(element, AnalysisData.class));
                                }
                            }
                            // An empty or missing analysis array gives a toast instead of an empty
                            // popup.
                            if (lists.size() > 0) {
                                analysisHelper.showAnalysisList(lists);
                            } else {
                                ToastUtils.showToast(context, getString(R.string.toast_empty_analysis));
                            }
                        }
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On a network or parse failure only the loading indicator is removed; the
                        // error handling in the base consumer runs first.
                        dismissLoading();
                    }
                });

    }

    /**
     * Marks every row selected and adds an entry for each recommended question and each picture.
     * Entries already in selectedImages are kept, because distinctSorted keeps the first entry it
     * sees for each id.
     */
    private void selectAll() {

        selectAllLayout.setSelected(true);
        selectAllIcon.setImageResource(R.drawable.select_image_checked);

        if (cuotiList != null && cuotiList.size() > 0) {
            for (int i = 0; i < cuotiList.size(); i++) {
                cuotiList.get(i).setSelect(true);
                SelectImageData item = new SelectImageData();

                if (cuotiList.get(i).getQuestionStatus() != 0) {
                    // Recommended-question entries take their knowledge name, error rate, sort id
                    // string and module name from the launching intent, and the rest from the
                    // row's recommended data.
                    item.setKnowledgeName(getIntent().getType());
                    item.setErrorRate(getIntent().getIntExtra("errorRate", 0));
                    item.setHowDetailSortIdStr(getIntent().getStringExtra("howDetailSortIdStr"));
                    item.setModuleName(getIntent().getStringExtra("moduleName"));
                    item.setRecommed(cuotiList.get(i).getQuestionStatus());
                    // The question id is used both as the selection key and as the homework id for
                    // recommended questions.
                    item.setHomeworkPictureId(cuotiList.get(i).getRecommdData().getQuestionId());
                    item.setPosition(position);
                    item.setHomeworkId(cuotiList.get(i).getRecommdData().getQuestionId());
                    item.setCatetype(cuotiList.get(i).getRecommdData().getCatatype());
                    item.setDifficultyLevel(cuotiList.get(i).getRecommdData().getDifficultyLevel());
                    item.setReson(cuotiList.get(i).getRecommdData().getErrortype());
                    item.setRecommdData(cuotiList.get(i).getRecommdData());
                    selectedImages.add(item);
                } else if (cuotiList.get(i).getPictureList() != null && cuotiList.get(i).getPictureList().size() > 0) {
                    for (JsonElement element : cuotiList.get(i).getPictureList()) {
                        PCuotiData.PictureList listItem = gson.fromJson(element, PCuotiData.PictureList.class);
                        item = new SelectImageData();
                        item.setHomeworkPictureId(listItem.getHomeworkPictureId());
                        item.setPosition(position);
                        item.setFilekey(listItem.getPictureUrl());
                        item.setHomeworkId(cuotiList.get(i).getHomeworkId());
                        if (listItem.getQuestionJson() != null) {
                            item.setQuestionJson(listItem.getQuestionJson().toString());
                        }
                        // This flag matters little: after notifyDataSetChanged, onBindViewHolder
                        // rebuilds the picture entries and sets select 1 for every id now in
                        // selectedImages, which after this loop is every picture.
                        if (selectedImages != null && selectedImages.size() > 0) {
                            for (SelectImageData selected : selectedImages) {
                                if (selected.getHomeworkPictureId().equals(item.getHomeworkPictureId())) {
                                    item.setSelect(1);
                                }
                            }
                        } else {
                            item.setSelect(0);
                        }
                        selectedImages.add(item);
                    }
                }

            }
        }
        // Removes duplicate ids created by adding entries for rows that were already selected, and
        // sorts the list by id.
        selectedImages = distinctSorted(selectedImages);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the row flags and the selection. The clear after notifyDataSetChanged still takes
     * effect first, because rebinding waits for the next layout pass; the rebind then finds
     * selectedImages empty and marks every picture unselected.
     */
    private void deselectAll() {
        selectAllLayout.setSelected(false);
        selectAllIcon.setImageResource(R.drawable.select_image_unchecked);
        if (cuotiList != null && cuotiList.size() > 0) {
            for (int i = 0; i < cuotiList.size(); i++) {
                cuotiList.get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        selectedImages.clear();
    }

    /**
     * Requests page pageNo and adds the rows to cuotiList. Rows come from "list" (pictures, status
     * 0) when it is non-empty, otherwise from "questionList" (recommended questions, status
     * questionType). A page-1 response with neither shows the empty view.
     */
    private void loadPage() {
        // Pull refresh is turned off for every request, and nothing in this class sets it back to
        // true.
        recyclerView.setPullRefreshEnable(false);

        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("type", isCuotiMode ? 2 : 103);
        params.put("vipId", UserPrefs.getVipId());
        params.put("knowHowDetailList", knowHowDetailList);
        // Missing dates are sent as empty strings rather than null.
        params.put("beginDate", TextUtils.isEmpty(beginDate) ? "" : beginDate);
        params.put("endDate", TextUtils.isEmpty(endDate) ? "" : endDate);
        params.put("year", year);

        ApiClient.getInstance().getApi().getWrongBookQuestionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult data) throws Exception {
                        Logger.d(tag, "wrongBookQuestionList:" + data.toString());
                        // The loading overlay is hidden on the first response; nothing in this
                        // class shows it again.
                        loadingLayout.setVisibility(View.GONE);
                        if ("success".equals(data.getStatus()) && data.getData() != null) {

                            // Page 1 replaces the rows, so a refresh does not append duplicates.
                            // The selection itself is left as it is.
                            if (pageNo == 1) {
                                cuotiList.clear();
                            }

                            int questionType = data.getData().get("questionType").getAsInt();

                            List<PCuotiData> dataList = new ArrayList<>();
                            JsonElement list = data.getData().get("list");
                            Logger.d(tag, "list:" + list);
                            // Picture rows take priority: when "list" has entries, "questionList"
                            // in the same response is ignored.
                            if (list != null && !list.isJsonNull() && list.isJsonArray() && list.getAsJsonArray().size() > 0) {
                                setupMode(0);
                                for (JsonElement element : list.getAsJsonArray()) {
                                    PCuotiData item = gson.fromJson(element, PCuotiData.class);
                                    // Status 0 marks a picture row; the adapter and
                                    // updateSelectStatus branch on it.
                                    item.setQuestionStatus(0);
                                    dataList.add(item);
                                }
                                if (dataList.size() > 0) {
                                    printButton.setVisibility(View.VISIBLE);
                                    // Advancing only after rows are added means a failed or empty
                                    // page is requested again by the next load-more.
                                    pageNo++;
                                    cuotiList.addAll(dataList);
                                } else {
                                    recyclerView.setPushRefreshEnable(false);
                                }
                            } else {
                                // questionType 2 switches off both push and pull loading, so
                                // recommended questions are shown from this single response.
                                if (questionType == 2) {
                                    recyclerView.setPushRefreshEnable(false);
                                    recyclerView.setPullRefreshEnable(false);
                                }

                                JsonElement questionList = data.getData().get("questionList");
                                Logger.d(tag, "questionList:" + questionList);
                                if (questionList != null && !questionList.isJsonNull() && questionList.isJsonArray() && questionList.getAsJsonArray().size() > 0) {
                                    setupMode(questionType);
                                    for (JsonElement element : questionList.getAsJsonArray()) {
                                        PCuotiData item = new PCuotiData();
                                        PCuotiRecommdData recommd = gson.fromJson(element, PCuotiRecommdData.class);

                                        if (recommd != null) {
                                            item.setQuestionStatus(questionType);
                                            // A question that was already selected comes back
                                            // checked, with its category, difficulty level and
                                            // error reason restored from the stored entry. Binding
                                            // then rebuilds its entry from this data.
                                            if (selectedImages != null && selectedImages.size() > 0) {
                                                for (SelectImageData selected : selectedImages) {
                                                    if (selected.getHomeworkPictureId().equals(recommd.getQuestionId())) {
                                                        item.setSelect(true);
                                                        recommd.setCatatype(selected.getCatetype());
                                                        recommd.setDifficultyLevel(selected.getDifficultyLevel());
                                                        recommd.setErrortype(selected.getReson());
                                                    }
                                                }
                                            }
                                            item.setRecommdData(recommd);
                                            dataList.add(item);
                                        }
                                    }
                                    if (dataList.size() > 0) {
                                        pageNo++;
                                        cuotiList.addAll(dataList);
                                    } else {
                                        recyclerView.setPushRefreshEnable(false);
                                    }
                                    printButton.setVisibility(View.VISIBLE);
                                } else if (pageNo == 1) {

                                    showEmpty();
                                }

                            }
                        }

                        // This runs for every response, including ones whose status is not
                        // success.
                        if (isAllChapters) {
                            selectAll();
                        }

                        adapter.notifyDataSetChanged();
                        recyclerView.completeLoading();
                    }
                }, new ErrorConsumer() {
                    // On failure the list keeps its rows and pageNo is not advanced, so the same
                    // page is requested next time.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        loadingLayout.setVisibility(View.GONE);
                        recyclerView.completeLoading();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Mode 2 shows the recommend header and sets isRecommendMode; any other mode hides the header.
     * Either mode shows the bottom bar and select-all header and hides the empty view.
     */
    private void setupMode(int mode) {

        if (mode == 2) {
            isRecommendMode = true;
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            isRecommendMode = false;
            recommendLayout.setVisibility(View.GONE);
        }

        // The first non-empty page replaces the current selection with the application's cached
        // images, if any.
        if (cachedImages != null && cachedImages.size() > 0) {
            selectedImages.clear();
            selectedImages.addAll(cachedImages);
            // Clearing the cache here means later pages do not overwrite selections made on this
            // screen.
            cachedImages = null;
        }

        bottomLayout.setVisibility(View.VISIBLE);
        selectAllLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void showEmpty() {
        printButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The TreeSet compares only homework picture ids. Duplicates collapse to the entry added
     * first, and the result is ordered by id; for example ids b1, a2, b1 give a2 then the first
     * b1.
     */
    public ArrayList<SelectImageData> distinctSorted(List<SelectImageData> list) {
        Set<SelectImageData> set = new TreeSet<>((a, b) -> compareByPictureId(a, b));
        set.addAll(list);
        return new ArrayList<>(set);
    }

    private static int compareByPictureId(SelectImageData a, SelectImageData b) {
        return a.getHomeworkPictureId().compareTo(b.getHomeworkPictureId());
    }

    /**
     * Click handler for the header, cancel, print and back views, chosen by view id.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.header_select_all:
                // The header's selected state, set by selectAll, deselectAll and
                // updateSelectStatus, decides whether a tap clears or selects everything. The
                // matching user event carries N or Y.
                if (selectAllLayout.isSelected()) {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase(isCuotiMode ? "P_37" : "P_38", "T_1", "N")));
                    deselectAll();
                } else {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                            new UserEventBase(isCuotiMode ? "P_37" : "P_38", "T_1", "Y")));
                    selectAll();
                }
                break;
            // The cancel view only clears; it has no toggle and posts no event.
            case R.id.select_cancel:
                deselectAll();
                break;
            case R.id.layout_select_p_print_header_print:
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                        new UserEventBase(isCuotiMode ? "P_37" : "P_38", "T_2")));
                Intent intent = new Intent();
                Logger.d(tag, selectedImages.size() + "");
                // The selection, or a new empty list, is stored in SSApplication. The result
                // intent carries only the position and the mode flag, both under result code 7006.
                if (selectedImages != null && selectedImages.size() > 0) {
                    SSApplication.getInstance().setSelectedImages(selectedImages);
                    intent.putExtra("parent_select_position", position);
                    intent.putExtra("select_cuoti_image_recommed", isRecommendMode);
                    setResult(7006, intent);
                    finish();
                } else {
                    ArrayList<SelectImageData> empty = new ArrayList<>();
                    SSApplication.getInstance().setSelectedImages(empty);
                    intent.putExtra("parent_select_position", position);
                    intent.putExtra("select_cuoti_image_recommed", isRecommendMode);
                    setResult(7006, intent);
                    finish();
                }

                break;
            case R.id.back:
                // Unsaved manual changes with a non-empty selection need confirmation. The confirm
                // button finishes without storing the selection; the other button only closes the
                // dialog.
                if ( hasChanged && selectedImages.size() > 0) {
                    dialog = DialogHelper.createSimpleDialog(context, getString(R.string.hint_cuoti_select_print), getString(R.string.text_not_saved),
                            getString(R.string.text_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }
                            });
                    // show is called only for a dialog that is not already showing, so repeated
                    // taps do not stack dialogs.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    finish();

                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows the text of each child question. convertItem is left empty, and the text is drawn in
     * convertItemExtra.
     */
    public class TextAdapter extends BaseRecyclerAdapter<String> {

        public TextAdapter(Context context, List<String> list) {
            super(context, R.layout.item_wrong_question_text, list);
        }

        @Override
        public void convertItem(CommonViewHolder commonViewHolder, String s, int i) {

        }

        @Override
        public void convertItemExtra(CommonViewHolder commonViewHolder, String text, int i) {
            TextView textView = (TextView) commonViewHolder.getView(R.id.txt);
            // Non-empty text is rendered as HTML through HtmlImageUtil; empty text hides the view
            // instead of leaving a blank line.
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                HtmlImageUtil.setHtmlText(PSelectPrintImageActivity.this, textView, text, 310);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws cuotiList rows in two layouts: picture rows with a horizontal strip of
     * SelectImageAdapter thumbnails, and recommended-question rows with text or an image, child
     * questions and a toolbar. Binding also rewrites selectedImages to match the row flags.
     */
    class CuotiDetailAdapter extends RecyclerView.Adapter<CuotiDetailAdapter.CuotiViewHolder> {

        private List<PCuotiData> items;


        public CuotiDetailAdapter(List<PCuotiData> items) {
            this.items = items;
        }

        @Override
        public CuotiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cuoti_detail_item, parent, false);
            return new CuotiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CuotiViewHolder holder, @SuppressLint("RecyclerView") int position) {

            PCuotiData cuotiData = items.get(position);

            Logger.d(tag, "item:" + gson.toJson(cuotiData));

            // Picture row: the date line is formatted from the create time and the weekday.
            if (cuotiData.getQuestionStatus() == 0) {
                holder.picturesLayout.setVisibility(View.VISIBLE);
                holder.recommendLayout.setVisibility(View.GONE);
                String time = String.format(context.getString(R.string.text_time_and_week), cuotiData.getCreateTime(), cuotiData.getWeek());
                holder.dateText.setText(time);

                RecyclerView picturesRecycle = holder.picturesRecycler;

                // A new layout manager and, below, a new thumbnail adapter are created on every
                // bind, so thumbnail state always comes from selectedImages rather than from a
                // recycled adapter.
                picturesRecycle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                if (cuotiData.getPictureList() != null && cuotiData.getPictureList().size() > 0) {
                    List<SelectImageData> listPictures = new ArrayList<>();
                    for (JsonElement element : cuotiData.getPictureList()) {
                        PCuotiData.PictureList listItem = gson.fromJson(element, PCuotiData.PictureList.class);
                        SelectImageData item = new SelectImageData();
                        item.setHomeworkPictureId(listItem.getHomeworkPictureId());
                        item.setPosition(PSelectPrintImageActivity.this.position);
                        item.setFilekey(listItem.getPictureUrl());
                        item.setHomeworkId(cuotiData.getHomeworkId());
                        if (listItem.getQuestionJson() != null) {
                            item.setQuestionJson(listItem.getQuestionJson().toString());
                        }
                        // A thumbnail is checked exactly when its id is in selectedImages; this is
                        // how selectAll, deselectAll and restored selections reach the thumbnails.
                        if (selectedImages != null && selectedImages.size() > 0) {
                            for (SelectImageData selected : selectedImages) {
                                if (selected.getHomeworkPictureId().equals(item.getHomeworkPictureId())) {
                                    item.setSelect(1);
                                }
                            }
                        } else {
                            item.setSelect(0);
                        }

                        listPictures.add(item);
                    }

                    if (listPictures.size() > 0) {
                        picturesRecycle.setVisibility(View.VISIBLE);
                        picturesRecycle.setAdapter(new SelectImageAdapter(context, listPictures));
                    }
                } else {
                    // When the picture list is empty the strip is hidden. A non-empty list sets it
                    // visible again, which a recycled holder needs.
                    picturesRecycle.setVisibility(View.GONE);
                }

            } else {
                holder.picturesLayout.setVisibility(View.GONE);
                holder.recommendLayout.setVisibility(View.VISIBLE);

                // Both preview controls are hidden when the question has no homework picture URL.
                if (TextUtils.isEmpty(cuotiData.getRecommdData().getHomeworkPictureUrl())) {
                    holder.previewLayout.setVisibility(View.GONE);
                    holder.previewText.setVisibility(View.GONE);
                } else {
                    holder.previewLayout.setVisibility(View.VISIBLE);
                    holder.previewText.setVisibility(View.VISIBLE);
                }

                // Unchecked question: the first entry with its question id is removed from the
                // selection.
                if (!cuotiData.isSelect()) {
                    holder.checkBox.setImageResource(R.drawable.select_image_unchecked);
                    for (int i = 0; i < selectedImages.size(); i++) {
                        if (selectedImages.get(i).getHomeworkPictureId().equals(cuotiData.getRecommdData().getQuestionId())) {
                            Logger.d(tag, "removed id:" + cuotiData.getRecommdData().getQuestionId());
                            selectedImages.remove(i);
                            break;
                        }
                    }
                } else {
                    holder.checkBox.setImageResource(R.drawable.select_image_checked);


                    // Checked question: existing entries with this id are dropped and a fresh
                    // entry is added from the current row, so the stored category, difficulty and
                    // reason follow the latest data.
                    for (int i = 0; i < selectedImages.size(); i++) {
                        if (selectedImages.get(i).getHomeworkPictureId().equals(cuotiData.getRecommdData().getQuestionId())) {
                            Logger.d(tag, "removed id:" + cuotiData.getRecommdData().getQuestionId());
                            selectedImages.remove(i);
                        }
                    }

                    SelectImageData item = new SelectImageData();
                    item.setKnowledgeName(getIntent().getType());
                    item.setRecommed(cuotiData.getQuestionStatus());
                    item.setHomeworkPictureId(cuotiData.getRecommdData().getQuestionId());
                    item.setPosition(PSelectPrintImageActivity.this.position);
                    item.setErrorRate(getIntent().getIntExtra("errorRate", 0));
                    item.setHowDetailSortIdStr(getIntent().getStringExtra("howDetailSortIdStr"));
                    item.setModuleName(getIntent().getStringExtra("moduleName"));
                    item.setCatetype(cuotiData.getRecommdData().getCatatype());
                    item.setDifficultyLevel(cuotiData.getRecommdData().getDifficultyLevel());
                    item.setReson(cuotiData.getRecommdData().getErrortype());
                    item.setRecommdData(cuotiData.getRecommdData());
                    item.setHomeworkId(cuotiData.getRecommdData().getQuestionId());
                    selectedImages.add(item);
                }

                PCuotiRecommdData recommdData = cuotiData.getRecommdData();

                // The child list's tag remembers which question is already bound to this holder
                if (!recommdData.getQuestion().equals(holder.childRecycler.getTag())) {

                    Logger.d(tag, "CuotiDetailAdapter:" + recommdData.getQuestion());

                    holder.childRecycler.setTag(recommdData.getQuestion());

                    // An empty question hides the content area; the child list is still rebuilt
                    // below.
                    if (!TextUtils.isEmpty(recommdData.getQuestion())) {
                        holder.contentLayout.setVisibility(View.VISIBLE);

                        // Only the first questionJson element is shown. "&nbsp" becomes a space
                        // and "<br/>" becomes a newline. When the element is not text, its value
                        // is used as the image URL.
                        String text = recommdData.getQuestionJson().get(0).getValue();
                        if (text.contains("&nbsp")) {
                            text = text.replaceAll("&nbsp", " ");
                        }
                        text = text.replaceAll("<br/>", "\n");

                        if (recommdData.getQuestionJson().get(0).isText()) {
                            holder.formulaImage.setVisibility(View.GONE);
                            holder.questionText.setVisibility(View.VISIBLE);
                            holder.questionText.setText(text);
                        } else {
                            holder.formulaImage.setVisibility(View.VISIBLE);
                            holder.questionText.setVisibility(View.GONE);
                            ImageLoader.displayImage(context, text, holder.formulaImage);
                            ViewGroup.LayoutParams layoutParams = holder.formulaImage.getLayoutParams();
                            // Image size comes from the style width w and height h. The scale is
                            // 1.5, or 1.85 when w < 100; width is w times scale capped at 80% of
                            // the screen; height is width / w * h * scale. Example: w 200, h 50 on
                            // a 1080-pixel screen gives width 300 and height 300/200*50*1.5 = 112.
                            int maxWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.8);
                            double ratio = 1.5;
                            if (recommdData.getQuestionJson().get(0).getStyle().getWidth() < 100) {
                                ratio = 1.85f;
                            }
                            int pWidth = (int) (recommdData.getQuestionJson().get(0).getStyle().getWidth() * ratio);
                            int p = pWidth < maxWidth ? pWidth : maxWidth;
                            layoutParams.width = p;
                            layoutParams.height = (int) (1.0f * p / (1.0f * recommdData.getQuestionJson().get(0).getStyle().getWidth()) * (1.0f * recommdData.getQuestionJson().get(0).getStyle().getHeight()) * ratio);
                            holder.formulaImage.setLayoutParams(layoutParams);
                        }
                    } else {
                        holder.contentLayout.setVisibility(View.GONE);
                    }


                    // Child question texts feed a vertical TextAdapter; with no children the child
                    // list is hidden.
                    List<String> childData = new ArrayList<>();
                    for (int i = 0; i < recommdData.getChildQuestionList().size(); i++) {
                        childData.add(recommdData.getChildQuestionList().get(i).getQuestion());
                    }
                    if (childData.size() > 0) {
                        holder.childRecycler.setVisibility(View.VISIBLE);
                        holder.childRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        holder.childRecycler.setAdapter(new TextAdapter(context, childData));
                    } else {
                        holder.childRecycler.setVisibility(View.GONE);
                    }

                }

                // Recomputed after each recommended row is bound, because that bind may have just
                // added or removed an entry.
                updateSelectStatus();
            }

            // Confirming posts event T_3 Y and deletes this row's question on the server;
            // cancelling posts T_3 N. Both only dismiss the dialog and leave the field set.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = DialogHelper.createSimpleDialog(context, getString(R.string.delete_cuoti_hint), getString(R.string.text_not_saved),
                            getString(R.string.text_confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                                            new UserEventBase(isCuotiMode ? "P_37" : "P_38", "T_3", "Y")));
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // The selected flag is passed so that a successful delete can
                                    // tell the caller to update its count.
                                    String id = cuotiData.getRecommdData().getQuestionId();
                                    deleteQuestion(id, position, cuotiData.isSelect());
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                                            new UserEventBase(isCuotiMode ? "P_37" : "P_38", "T_3", "N")));
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            });

            holder.previewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A question with split pictures opens them as a gallery from the first one;
                    // otherwise the single homework picture is shown.
                    if (cuotiData.getRecommdData().getSplitPictureImgList().size() > 0) {
                        previewer.showImages(cuotiData.getRecommdData().getSplitPictureImgList(), 0);
                    } else {
                        previewer.showImage(cuotiData.getRecommdData().getHomeworkPictureUrl());
                    }
                }
            });

            // Only the row flag is toggled here; the rebind started by notifyDataSetChanged adds
            // or removes the selection entry.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasChanged = true;
                    if (cuotiData.isSelect()) {
                        cuotiData.setSelect(false);
                    } else {
                        cuotiData.setSelect(true);
                    }
                    CuotiDetailAdapter.this.notifyDataSetChanged();
                }
            });

            // Tapping the question content toggles selection the same way as the check box.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasChanged = true;
                    if (cuotiData.isSelect()) {
                        cuotiData.setSelect(false);
                    } else {
                        cuotiData.setSelect(true);
                    }
                    CuotiDetailAdapter.this.notifyDataSetChanged();
                }
            });

            holder.previewText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cuotiData.getRecommdData().getSplitPictureImgList().size() > 0) {
                        previewer.showImages(cuotiData.getRecommdData().getSplitPictureImgList(), 0);
                    } else {
                        previewer.showImage(cuotiData.getRecommdData().getHomeworkPictureUrl());
                    }
                }
            });

            // Child question ids are used when present, otherwise the question's own id. The list
            // is therefore never empty, and fetchAnalysis always takes its questionIdList branch
            // for this call.
            holder.analysisLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> ids = new ArrayList<>();
                    if (cuotiData.getRecommdData() != null && cuotiData.getRecommdData().getChildQuestionList().size() > 0) {
                        for (PCuotiRecommdData.ChildQuestionList childQuestion : cuotiData.getRecommdData().getChildQuestionList()) {
                            ids.add(childQuestion.getQuestionId());
                        }
                    }
                    if (ids.size() < 1) {
                        ids.add(cuotiData.getRecommdData().getQuestionId());
                    }
                    fetchAnalysis(cuotiData.getRecommdData().getQuestionId(), ids);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the views of one row. Picture rows use only the picture layout, date and strip;
         * recommended rows use the rest.
         */
        class CuotiViewHolder extends RecyclerView.ViewHolder {
            public TextView dateText;
            public LinearLayout contentLayout;
            public TextView titleText;
            public LinearLayout deleteLayout;
            public LinearLayout analysisLayout;
            public LinearLayout previewLayout;
            public TextView previewText;
            public RecyclerView picturesRecycler;
            public RecyclerView childRecycler;
            public LinearLayout picturesLayout;
            public ImageView formulaImage;
            public TextView questionText;
            public LinearLayout recommendLayout;
            public ImageView checkBox;


            public CuotiViewHolder(View itemView) {
                super(itemView);
                contentLayout = itemView.findViewById(R.id.cuoti_detail_item_content_container);
                questionText = itemView.findViewById(R.id.cuoti_detail_item_question);
                picturesLayout = itemView.findViewById(R.id.cuoti_detail_item_pictures_layout);
                recommendLayout = itemView.findViewById(R.id.cuoti_item_recomend_create_container);
                dateText = itemView.findViewById(R.id.cuoti_item_recomend_create_time);
                titleText = itemView.findViewById(R.id.cuoti_item_title);
                deleteLayout = itemView.findViewById(R.id.cuoti_detail_item_toolbar_delete);
                analysisLayout = itemView.findViewById(R.id.item_analysis_layout);
                previewLayout = itemView.findViewById(R.id.cuoti_detail_item_toolbar_preview);
                picturesRecycler = itemView.findViewById(R.id.item_cuoti_photos_recycler);
                childRecycler = itemView.findViewById(R.id.cuoti_detail_item_child_recycler_view);
                formulaImage = itemView.findViewById(R.id.cuoti_detail_item_image);
                checkBox = itemView.findViewById(R.id.cuoti_detail_item_select);
                previewText = itemView.findViewById(R.id.item_caoti_text_preview);
            }
        }

        /**
         * Thumbnails for one picture row. Tapping an image previews all of the row's images
         * starting at that one; tapping the select area toggles the item's select flag.
         */
        public class SelectImageAdapter extends BaseRecyclerAdapter<SelectImageData> {

            private Context context;
            private List<SelectImageData> items;

            public SelectImageAdapter(Context context, List<SelectImageData> list) {
                super(context, R.layout.select_image_item, list);
                this.context = context;
                this.items = list;
            }

            @Override
            public void convertItem(CommonViewHolder holder, SelectImageData selectImgData, int position) {
                holder.setViewClickListener(R.id.select_image_item_pager, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<String> urls = new ArrayList<>();
                        // Preview URLs come from this row's list only, so the gallery pages
                        // through the current entry's pictures.
                        for (SelectImageData i : items) {
                            urls.add(i.getFilekey());
                        }

                        previewer.showImageUrls(urls, position);
                    }
                });

                holder.setViewClickListener(R.id.select_image_item_select_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hasChanged = true;
                        // Flips between 1 and 0; the rebind from notifyDataSetChanged then updates
                        // selectedImages in convertItemExtra.
                        if (selectImgData.getSelect() == 1) {
                            selectImgData.setSelect(0);
                        } else {
                            selectImgData.setSelect(1);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            /**
             * Loads the thumbnail with 8 dp rounded corners and keeps selectedImages in step with
             * the item's flag: a checked item is added if contains does not find it, and an
             * unchecked one is removed by id.
             */
            @Override
            public void convertItemExtra(CommonViewHolder holder, SelectImageData selectImgData, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.select_image_item_image);
                ImageLoader.displayRoundedImage(context, DisplayUtils.dp2px(context, 8.0F), selectImgData.getFilekey(), imageView);

                if (selectImgData.getSelect() == 1) {
                    holder.setImageResource(R.id.select_image_item_select, R.drawable.select_image_checked);
                    if (!selectedImages.contains(selectImgData)) {
                        selectedImages.add(selectImgData);
                    }
                    Logger.d(tag, "add:" + selectedImages.size());
                } else {
                    holder.setImageResource(R.id.select_image_item_select, R.drawable.select_image_unchecked);
                    removeSelectedById(selectImgData.getHomeworkPictureId());
                    Logger.d(tag, "remove:" + selectedImages.size());
                }
                // Adding relies on SelectImageData equality, so an equal id can still be added
                // twice; distinctSorted then collapses entries by id.
                selectedImages = distinctSorted(selectedImages);
                updateSelectStatus();
            }
        }
    }

    /**
     * Deletes one question on the server. On success it removes the question from the selection
     * and row p from cuotiList, notifies the caller's count if the question was selected, and
     * finishes once no rows remain.
     */
    private void deleteQuestion(String id, int p, boolean select) {
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("questionId", id);
        params.put("vipId", UserPrefs.getVipId());

        ApiClient.getInstance().getApi().deleteWrongBookQuestion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onNext(ResponseResult data) throws Exception {

                        Logger.d(tag, "wrongBookQuestionDelete data" + data);

                        dismissLoading();

                        if ("success".equals(data.getStatus())) {

                            if (cuotiList != null && cuotiList.size() > 0) {
                                removeSelectedById(id);
                                // p is the index captured when the row was bound. The removal
                                // relies on cuotiList being unchanged since then.
                                cuotiList.remove(p);
                                adapter.notifyDataSetChanged();

                            }

                            // UPDATE_CUOTI_COUNT carries this screen's position so the receiver
                            // knows which count to change.
                            if (select) {
                                BaseEvent baseEvent = new BaseEvent("UPDATE_CUOTI_COUNT");
                                baseEvent.setObject(PSelectPrintImageActivity.this.position);
                                EventBus.getDefault().post(baseEvent);
                            }

                            if (cuotiList.size() == 0) {
                                finish();
                            }

                        } else {
                            // A non-success status leaves the rows unchanged and shows the server
                            // message.
                            ToastUtils.showToast(context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.d(tag, "wrongBookQuestionDelete throwable" + throwable);
                        dismissLoading();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the back view: confirm only when there
        // are manual changes and a non-empty selection.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasChanged && selectedImages.size() > 0) {
            dialog = DialogHelper.createSimpleDialog(context, getString(R.string.hint_cuoti_select_print), getString(R.string.text_not_saved),
                    getString(R.string.text_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    });
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            // Returning true consumes the key, so the activity stays open until the dialog's
            // confirm button calls finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
