/*
 * Shows past exam questions in three subject sections and lets the user narrow them by province
 * and city through a bottom popup. The first lists arrive as serializable intent extras. Later
 * lists come from three JSON POST requests made in turn: provinces, then the cities of the tapped
 * province, then the questions of the confirmed city. Each request fills chineseList, mathList and
 * englishList. resetSubject copies the list matching the current subject into questionList, which
 * loadRealQuestions(false) turns into recycler rows. onCreate must run initData, then initViews,
 * then bindListeners, and the first rows appear only when onResume calls resetSubject.
 */
package com.bralavio.fullparent.Parent.Activity;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CustomCityData;
import com.bralavio.fullparent.Parent.Data.CustomProvinceData;
import com.bralavio.fullparent.Parent.Data.LatestRealQuestion;
import com.bralavio.fullparent.Parent.Data.RealQuestionItemData;
import com.bralavio.fullparent.Parent.Data.TrainData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;

import app.adapter2.SpacingItemDecoration;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PastRealQustionActivity extends BaseActivity {

    private String logTag = "PastRealQustionActivity";

    /**
     * Set to this activity before any other setup, because the adapters, the SVGA parser and the
     * toasts all read it.
     */
    private Context context;
    private ImageView backButton;
    private TextView titleText;
    private LinearLayout cityButton;

    private RecyclerView recyclerView;

    private LinearLayout emptyLayout;

    private RelativeLayout sectionLayout;

    private RelativeLayout chineseLayout;
    private RelativeLayout mathLayout;
    private RelativeLayout englishLayout;

    private TextView chineseLabel;
    private TextView mathLabel;
    private TextView englishLabel;

    private ImageView chineseCheck;
    private ImageView mathCheck;
    private ImageView englishCheck;


    private GifView gifLoading;
    private SVGAImageView svgaLoading;

    private QuestionAdapter questionAdapter;
    /**
     * Row models the recycler shows. The list is handed to QuestionAdapter in initViews;
     * loadRealQuestions(false) refills it in place and then notifies the adapter.
     */
    private List<RealQuestionItemData> questionItems = new ArrayList<RealQuestionItemData>();
    private List<String> questionNames = new ArrayList<>();

    private View rootView;
    private PopupWindow popupWindow;
    private WindowManager.LayoutParams windowParams;

    private GridView provinceGrid;
    private GridView cityGrid;

    private OptionAdapter provinceAdapter;
    private OptionAdapter cityAdapter;

    private TextView confirmButton;
    private ImageView closeButton;

    /**
     * Display name of the selected subject. resetSubject compares it by exact string equality with
     * one resource string per section, so a section's items are listed only when its string
     * matches.
     */
    private String subject;
    private String city;
    /**
     * Empty until a city is picked. It is "1" after tapping the province whose id is "1", whose
     * questions come back with the city request. Otherwise it is the id of the tapped city, sent
     * as the only field of the getRealQuestionInfoV1 body.
     */
    private String cityTermtrainId = "";
    private String province;

    /**
     * Option models for the two popup grids. Each OptionAdapter keeps its own list, filled from
     * these by addData, so changing these lists alone does not change what a grid shows.
     */
    private List<SubjectOption> provinceList = new ArrayList<SubjectOption>();
    private List<SubjectOption> cityList = new ArrayList<SubjectOption>();
    /**
     * Holds the items of the selected subject only; resetSubject rebuilds it from one of the three
     * per-subject lists below.
     */
    private List<LatestRealQuestion> questionList = new ArrayList<LatestRealQuestion>();
    private List<LatestRealQuestion> chineseList = new ArrayList<LatestRealQuestion>();
    private List<LatestRealQuestion> mathList = new ArrayList<LatestRealQuestion>();
    private List<LatestRealQuestion> englishList = new ArrayList<LatestRealQuestion>();




    private int selectedIndex = 0;

    private List<TrainData> trainList = new ArrayList<>();
    private Map<String, Object> requestParams;

    private StringBuilder urlBuilder = new StringBuilder();
    private boolean flagT = false;
    private boolean flagU = false;
    private boolean flagV = true;
    private String trainUrl = "https://train.example/index.html#/weekly-synchronous-train";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_real_qustion_layout);

        context = this;
        // initData runs first because initViews reads questionList to set the title.
        initData();

        initViews();

        // bindListeners attaches to confirmButton, closeButton and popupWindow, which initViews
        // creates, so it must come after it.
        bindListeners();
    }

    /**
     * A missing extra is replaced by an empty list, so the later size checks and clear calls never
     * meet null.
     */
    private void initData() {
        requestParams = new HashMap<String, Object>();

        chineseList = (List<LatestRealQuestion>) getIntent().getSerializableExtra("chinese_data");
        mathList = (List<LatestRealQuestion>) getIntent().getSerializableExtra("math_data");
        englishList = (List<LatestRealQuestion>) getIntent().getSerializableExtra("english_data");

        if(chineseList == null){
            chineseList = new ArrayList<LatestRealQuestion>();
        }
        if(mathList == null){
            mathList = new ArrayList<LatestRealQuestion>();
        }
        if(englishList == null){
            englishList = new ArrayList<LatestRealQuestion>();
        }
        // The first non-empty list is copied into questionList, checked in the order Chinese,
        // math, English. For example, with no Chinese extra and two math items, questionList holds
        // the two math items.
        if(chineseList.size()>0){
            questionList.clear();
            questionList.addAll(chineseList);

            subject = getResources().getString(R.string.subject_yuwen);
        } else if(mathList.size()>0){
            questionList.clear();
            questionList.addAll(mathList);

            subject = getResources().getString(R.string.subject_shuxue);
        } else if(englishList.size()>0){
            questionList.clear();
            questionList.addAll(englishList);

            subject = getResources().getString(R.string.subject_yingyu);
        }
        // The first item's course name overrides the resource string chosen above. If the result
        // is still empty, including when all three lists are empty, subject falls back to
        // default_subject.
        if(questionList.size()>0){
            subject = questionList.get(0).getCourseName();
            log.Logger.info(logTag,"initData mRealQuestionDataList="+questionList.toString());
        }
        if(TextUtils.isEmpty(subject)){
            subject = getString(R.string.default_subject);
        }
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup may already be closed, so it is checked before dismissing. Dismissal
                // also fires the dismiss listener below, which restores the window alpha.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                updateTitle();

                // For the "1" province, loadCityList has already filled the three lists, so only
                // the sections and rows are redrawn. Any other value is a city id, and that city's
                // questions are fetched with reset true.
                if(!TextUtils.isEmpty(cityTermtrainId) && cityTermtrainId.equals("1")){
                    resetSubject();
                }else{
                    // call interface to load data
                    loadRealQuestions(true);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Undoes the 0.6 dimming applied when the popup opens. It runs however the popup closes,
        // including a back press, since the popup is created focusable.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1;
                getWindow().setAttributes(windowParams);
            }
        });
        // A tap only acts when this section is not already the current subject, so a repeat tap
        // does not rebuild the rows. resetSubject then highlights the section and relists its
        // items.
        chineseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log.Logger.info(logTag, "mRlChinese mSubject=" + subject);
                if (!subject.equals(context.getString(R.string.default_subject))) {
                    subject = getString(R.string.default_subject);
                    resetSubject();
                }
            }
        });

        mathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log.Logger.info(logTag,"mRlMath mSubject=" + subject);
                if(!subject.equals(context.getString(R.string.subject_math))){
                    subject = getString(R.string.subject_math);
                    resetSubject();
                }
            }
        });

        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log.Logger.info(logTag,"mRlEnglish mSubject="+subject);
                if(!subject.equals(context.getString(R.string.default_subject2))){
                    subject = getString(R.string.default_subject2);
                    resetSubject();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Provinces are fetched again on every opening. The popup is anchored at the bottom of the
        // root view, and the window is dimmed to 0.6 alpha until the dismiss listener restores it.
        cityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && !popupWindow.isShowing()) {
                    // call interface to get provinces data
                    loadProvinceList();
                    popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
            }
        });
    }

    public void doClick(View view) {
        view.getId();
    }

    private void initViews() {
        ViewGroup contentGroup = (ViewGroup)this.findViewById(android.R.id.content);
        // The window's root view serves as the anchor for showAtLocation when the popup opens.
        rootView = contentGroup.getRootView();
        // This is the window's own attributes object. Changing its alpha and passing it back to
        // setAttributes dims or restores the screen.
        windowParams = getWindow().getAttributes();

        backButton = (ImageView) findViewById(R.id.back_button);
        titleText = (TextView) findViewById(R.id.title_text);
        cityButton = (LinearLayout) findViewById(R.id.city_button);

        chineseLayout = (RelativeLayout) findViewById(R.id.chinese_section);
        mathLayout = (RelativeLayout) findViewById(R.id.math_section);
        englishLayout = (RelativeLayout) findViewById(R.id.english_section);


        chineseLabel = (TextView) findViewById(R.id.chinese_title);
        mathLabel = (TextView) findViewById(R.id.math_title);
        englishLabel = (TextView) findViewById(R.id.english_title);

        chineseCheck = (ImageView) findViewById(R.id.chinese_check);
        mathCheck = (ImageView) findViewById(R.id.math_check);
        englishCheck = (ImageView) findViewById(R.id.english_check);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_view);

        sectionLayout = (RelativeLayout) findViewById(R.id.section_group);

        gifLoading = (GifView) findViewById(R.id.gif1);
        gifLoading.setImageResource(R.drawable.loading);

        svgaLoading = (SVGAImageView) this.findViewById(R.id.video_view);
        SVGAParser svgaParser = new SVGAParser(context);
        // Decodes loading.svga from the assets asynchronously and, on completion, attaches the
        // animation and starts it from frame 0. onError and onPlay are empty, so a failed decode
        // leaves the view without an animation.
        svgaParser.decodeFromAssets("loading.svga",
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // Guards against the layout having no video_view, in which case
                        // findViewById returned null.
                        if (svgaLoading != null) {
                            svgaLoading.setVideoItem(videoItem);
                            svgaLoading.stepToFrame(0, true);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                },
                new SVGAParser.PlayCallback() {
                    @Override
                    public void onPlay(List<? extends File> files) {
                    }
                }
        );

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Puts a 10dp gap between question rows.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 10)));
        questionAdapter = new QuestionAdapter(context, questionItems);
        recyclerView.setAdapter(questionAdapter);

        // create PopuWindow and set data for it
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_content_main, null);
        popupWindow.setContentView(popupView);

        // The layout ids say subjects and chapters, but this code fills the first grid with
        // provinces and the second with cities.
        provinceGrid = (GridView) popupView.findViewById(R.id.grid_subjects);

        provinceAdapter = new OptionAdapter(provinceList);
        provinceGrid.setAdapter(provinceAdapter);

        cityGrid = (GridView) popupView.findViewById(R.id.grid_chapters);

        cityAdapter = new OptionAdapter(cityList);
        cityGrid.setAdapter(cityAdapter);

        // Both option lists are still empty here, so both grids get zero columns and zero width
        // until data arrives.
        updateGridViews();

        confirmButton = (TextView) popupView.findViewById(R.id.button_confirm);
        closeButton = (ImageView) popupView.findViewById(R.id.btn_close);

        // cityTermtrainId still holds its initial empty value at this point, so the title becomes
        // the first item's province followed directly by its city.
        if(questionList.size()> 0){
            if(!TextUtils.isEmpty(cityTermtrainId) && cityTermtrainId.equals("1")){
                titleText.setText(questionList.get(0).getProvince());
            }else{
                titleText.setText(questionList.get(0).getProvince()+questionList.get(0).getCity());
            }
        }
    }

    /**
     * Resizes both grids to their current option counts; it is called after each list refill so
     * the one-row width matches the number of options.
     */
    private void updateGridViews() {
        setupGrid(provinceGrid, provinceList.size());
        setupGrid(cityGrid, cityList.size());
    }

    /**
     * Posts the member id as JSON and turns each entry of data.list into a type-1 option whose id
     * is its provinceTermtrainId. The adapter is emptied before the request. On success with
     * entries, cityList is also cleared, the grids are resized and the adapter gets the new
     * options. A non-success status shows the server message and an error shows load_fail; both
     * paths dismiss the loading indicator.
     */
    private void loadProvinceList() {
        showLoadingText("");
        provinceAdapter.clear();

        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("vipId", UserPrefs.getVipId());

        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseActivity.gson.toJson(requestParams));
        ApiClient.getInstance().getApi().getQuestionProvinceV1(UserPrefs.getToken(), body)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) {
                        log.Logger.debug(logTag, "getQuestionProvinceV1 data=" + data.toString());
                        dismissLoading();
                        if ("success".equals(data.getStatus())) {
                            // Gson's getAsJsonArray returns null when the member is missing, hence
                            // the null check below.
                            JsonArray listArray = data.getData().getAsJsonArray("list");

                            // Emptied even when the response has no entries; in that case the
                            // grids are not resized.
                            provinceList.clear();

                            if (listArray != null && listArray.size() > 0) {

                                cityList.clear();

                                for (JsonElement e : listArray) {
                                    CustomProvinceData cpData = BaseActivity.gson.fromJson(e, CustomProvinceData.class);
                                    log.Logger.info(logTag, "cpData=" + cpData.toString());
                                    SubjectOption item = new SubjectOption(cpData.getProvince(), false, cpData.getProvinceTermtrainId(), 1);
                                    provinceList.add(item);
                                }
                                updateGridViews();
                                provinceAdapter.addData(provinceList);
                                provinceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        log.Logger.debug(logTag, "getQuestionProvinceV1 throwable=" + e.getMessage());
                        ToastUtils.showToast(context, getString(R.string.load_fail));
                        dismissLoading();
                    }
                });

    }

    /**
     * Posts the member id together with the tapped province id. For an ordinary province,
     * data.list becomes type-2 city options. For the province with id "1", the same response is
     * read as the three question lists instead, and no cities are listed.
     */
    private void loadCityList(String provinceId) {
        showLoadingText("");
        cityAdapter.clear();
        cityAdapter.notifyDataSetChanged();

        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("vipId", UserPrefs.getVipId());
        requestParams.put("provinceTermtrainId", provinceId);

        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseActivity.gson.toJson(requestParams));
        ApiClient.getInstance().getApi().getQuestionCityV1(UserPrefs.getToken(), body)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) {
                        log.Logger.debug(logTag, "getQuestionCityV1 data=" + data.toString());
                        dismissLoading();
                        if ("success".equals(data.getStatus())) {
                            // All four question lists are cleared and refilled from the response.
                            // Subject is set to the first subject with items, and only the empty
                            // view is toggled here; the rows are rebuilt when confirm calls
                            // resetSubject.
                            if(!TextUtils.isEmpty(provinceId) && provinceId.equals("1")){
                                questionList.clear();
                                chineseList.clear();
                                mathList.clear();
                                englishList.clear();

                                JsonArray chineseArray = data.getData().getAsJsonArray("chineseList");
                                JsonArray mathArray = data.getData().getAsJsonArray("mathList");
                                JsonArray englishArray = data.getData().getAsJsonArray("englishList");

                                if (chineseArray != null && chineseArray.size() > 0) {
                                    log.Logger.debug(logTag, "getAll chineseList.size()=" + chineseArray.size());

                                    for (JsonElement e : chineseArray) {
                                        LatestRealQuestion question = BaseActivity.gson.fromJson(e, LatestRealQuestion.class);
                                        chineseList.add(question);
                                    }
                                }

                                if (mathArray != null && mathArray.size() > 0) {
                                    log.Logger.debug(logTag, "getAll mathList.size()=" + mathArray.size());

                                    for (JsonElement e : mathArray) {
                                        LatestRealQuestion question = BaseActivity.gson.fromJson(e, LatestRealQuestion.class);
                                        mathList.add(question);
                                    }
                                }

                                if (englishArray != null && englishArray.size() > 0) {
                                    log.Logger.debug(logTag, "getAll englishList.size()=" + englishArray.size());

                                    for (JsonElement e : englishArray) {
                                        LatestRealQuestion question = BaseActivity.gson.fromJson(e, LatestRealQuestion.class);
                                        englishList.add(question);
                                    }
                                }
                                // Same order as initData: Chinese, then math, then English. If all
                                // three are empty, subject keeps its previous value.
                                if(chineseList.size()>0){
                                    subject = getResources().getString(R.string.subject_yuwen);
                                } else if(mathList.size()>0){
                                    subject = getResources().getString(R.string.subject_shuxue);
                                } else if(englishList.size()>0){
                                    subject = getResources().getString(R.string.subject_yingyu);
                                }
                                if(chineseList.size()<=0 && mathList.size()<=0 && englishList.size()<=0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }else{
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                // Returning here leaves cityList as it was and the city grid
                                // empty, so no city can be picked for this province.
                                return;
                            }
                            // Each entry becomes a type-2 option whose id is the city's
                            // cityTermtrainId; tapping it stores that id for loadRealQuestions to
                            // send.
                            JsonArray listArray = data.getData().getAsJsonArray("list");

                            if (listArray != null && listArray.size() > 0) {

                                cityList.clear();

                                for (JsonElement e : listArray) {
                                    CustomCityData ccData = BaseActivity.gson.fromJson(e, CustomCityData.class);
                                    log.Logger.info(logTag, "ccData=" + ccData.toString());
                                    SubjectOption item = new SubjectOption(ccData.getCity(), false, ccData.getCityTermtrainId(), 2);
                                    cityList.add(item);

                                }
                                updateGridViews();
                                cityAdapter.addData(cityList);
                                cityAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        log.Logger.debug(logTag, "getQuestionCityV1 throwable=" + e.getMessage());
                        ToastUtils.showToast(context, getString(R.string.load_fail));
                        dismissLoading();
                    }
                });

    }

    /**
     * @param reset call interface if true, otherwise only reload UI
     */
    public void loadRealQuestions(boolean reset) {
        log.Logger.info(logTag, "loadChoosenData reset=" + reset + ", mSubject=" + subject);

        // All four lists are cleared before the request, so nothing from the previous city
        // survives a failure. On success, the three subject lists are filled, the first non-empty
        // subject is chosen and resetSubject rebuilds questionList and the rows. A failure status
        // or a network error shows a toast and the empty view.
        if (reset) {
            showLoadingText("");

            questionList.clear();
            chineseList.clear();
            mathList.clear();
            englishList.clear();

            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("cityTermtrainId", cityTermtrainId);

            final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseActivity.gson.toJson(requestParams));
            ApiClient.getInstance().getApi().getRealQuestionInfoV1(UserPrefs.getToken(), body)
                    .compose(ApiClient.getTransformer())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onSuccess(ResponseResult data) {
                            log.Logger.debug(logTag, "getRealQuestionInfoV1 data=" + data.toString());
                            dismissLoading();
                            if ("success".equals(data.getStatus())) {
                                JsonArray chineseArray = data.getData().getAsJsonArray("chineseList");
                                JsonArray mathArray = data.getData().getAsJsonArray("mathList");
                                JsonArray englishArray = data.getData().getAsJsonArray("englishList");

                                if (chineseArray != null && chineseArray.size() > 0) {
                                    log.Logger.debug(logTag, "getRealQuestionInfo chineseList.size()=" + chineseArray.size());

                                    for (JsonElement e : chineseArray) {
                                        LatestRealQuestion question = BaseActivity.gson.fromJson(e, LatestRealQuestion.class);
                                        chineseList.add(question);
                                    }
                                }

                                if (mathArray != null && mathArray.size() > 0) {
                                    log.Logger.debug(logTag, "getRealQuestionInfo mathList.size()=" + mathArray.size());

                                    for (JsonElement e : mathArray) {
                                        LatestRealQuestion question = BaseActivity.gson.fromJson(e, LatestRealQuestion.class);
                                        mathList.add(question);
                                    }
                                }

                                if (englishArray != null && englishArray.size() > 0) {
                                    log.Logger.debug(logTag, "getRealQuestionInfo englishList.size()=" + englishArray.size());

                                    for (JsonElement e : englishArray) {
                                        LatestRealQuestion question = BaseActivity.gson.fromJson(e, LatestRealQuestion.class);
                                        englishList.add(question);
                                    }
                                }
                                if(chineseList.size()>0){
                                    subject = getResources().getString(R.string.subject_yuwen);
                                } else if(mathList.size()>0){
                                    subject = getResources().getString(R.string.subject_shuxue);
                                } else if(englishList.size()>0){
                                    subject = getResources().getString(R.string.subject_yingyu);
                                }
                                // resetSubject calls back into this method with reset false, which
                                // sets visibility from questionList. The block below then
                                // overrides that based on whether any subject has items.
                                resetSubject();
                                if(chineseList.size()<=0 && mathList.size()<=0 && englishList.size()<=0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }else{
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showToast(context, data.getMsg());
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable e) throws Exception {
                            super.onError(e);
                            log.Logger.debug(logTag, "getRealQuestionInfo throwable=" + e.getMessage());
                            dismissLoading();
                            ToastUtils.showToast(context, getString(R.string.load_fail));
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Builds one row per questionList item. The title joins province, city, area and year
            // with no separator. The name is the grade followed by the book name in parentheses,
            // e.g. "Grade 3" and "Volume 1" give "Grade 3(Volume 1)". When questionList is empty,
            // the old rows stay in questionItems but the recycler is hidden behind the empty view.
            log.Logger.info(logTag, "mRealQuestionDataList.size()=" + questionList.size());
            if(questionList.size()>0){
                questionItems.clear();
                for (LatestRealQuestion item : questionList) {
                    RealQuestionItemData realQuestionItemData = new RealQuestionItemData();
                    realQuestionItemData.setTitle(item.getProvince() + item.getCity() + item.getArea() + item.getYear());
                    realQuestionItemData.setName(item.getGrade() + "(" + item.getBookName() + ")");
                    realQuestionItemData.setPath(item.getRealQuestionPath());
                    realQuestionItemData.setId(item.getId());
                    log.Logger.info(logTag, "item.getCourseName=" + item.getCourseName() + ", item.getProvince=" + item.getProvince()
                            + ", item.getCity=" + item.getCity() + ", item.getYear=" + item.getYear() + ",item.getBookName=" + item.getBookName());
                    questionItems.add(realQuestionItemData);
                }
                log.Logger.info(logTag,"mReqlQustionItemDataList.size()=" + questionItems.size());
                questionAdapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }else{
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lays count options out in one row. Each column is 95dp wide with 10dp spacing, so the grid
     * gets count × 105dp of width and 33dp of height. For 4 options that is dp2px(420) by
     * dp2px(33). NO_STRETCH keeps the columns at 95dp, and a count of 0 gives zero width.
     */
    public void setupGrid(GridView grid, int count) {
        int w = DisplayUtils.dp2px(context, count * 105);
        int columnQuestionWidth = DisplayUtils.dp2px(context, 95);
        int h = DisplayUtils.dp2px(context, 33);
        grid.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        grid.setColumnWidth(columnQuestionWidth);
        grid.setHorizontalSpacing(DisplayUtils.dp2px(context, 10));
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setNumColumns(count);
    }

    /**
     * Backs one popup grid with its own list of options: provinces are type 1, cities type 2. Only
     * one option is selected at a time: a tap clears every flag, marks the tapped option and
     * redraws. A province tap records its name, sets cityTermtrainId and fetches that province's
     * cities. A city tap records its name and id. getItem returns the option's name and getItemId
     * always returns 0.
     */
    private class OptionAdapter extends BaseAdapter {
        private String TAG = "TextBookOptionAdapter";
        private List<SubjectOption> items = new ArrayList<SubjectOption>();

        /**
         * Copies the options and clears each one's selected flag. When built in initViews, the
         * source lists are still empty.
         */
        public OptionAdapter(List<SubjectOption> itemList) {
            items.clear();
            for (SubjectOption item : itemList) {
                item.setSelected(false);
                log.Logger.info(TAG,"TextBookOptionAdapter construct item=" + item);
                items.add(item);
            }
        }

        /**
         * Replaces the contents with the given options and notifies the grid. Unlike the
         * constructor, it keeps their selected flags, which the load methods create as false.
         */
        public void addData(List<SubjectOption> itemList) {
            if(items != null){
                items.clear();
            }
            for (SubjectOption item : itemList) {
                log.Logger.info(TAG,"TextBookOptionAdapter addData item=" + item);
                items.add(item);
            }
            notifyDataSetChanged();
        }

        /**
         * Empties the list without notifying the grid. loadCityList notifies right after this
         * call; loadProvinceList refreshes only once data arrives.
         */
        public void clear(){
            if(items != null){
                items.clear();
            }
        }

        public void clearSelection() {
            for (SubjectOption item : items) {
                item.setSelected(false);
            }
        }

        /**
         * Enables confirm only when a selected option with a name is a city, or is a province
         * while cityTermtrainId is "1". Otherwise it makes confirm unclickable and gives it the
         * disabled background. getView calls this only while drawing city options and the province
         * with id "1", so the button state changes only on those redraws.
         */
        public void updateNextButton() {
            boolean isAnyGradeSelected = false;
            for (SubjectOption item : items) {
                if (item.isSelected() && !TextUtils.isEmpty(item.getName())) {
                    if(item.getType() == 2 ||
                            (item.getType() == 1 && !TextUtils.isEmpty(cityTermtrainId) && cityTermtrainId.equals("1")) ){
                        isAnyGradeSelected = true;
                        break;
                    }

                }
            }
            if (isAnyGradeSelected) {
                confirmButton.setClickable(true);
                confirmButton.setBackground(getResources().getDrawable(R.drawable.btn_selector));
            } else {
                confirmButton.setClickable(false);
                confirmButton.setBackground(getResources().getDrawable(R.drawable.btn_selector_disable));
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh view is inflated on every call and the recycled view is ignored, so each
            // redraw rebuilds every option and reruns the checks below.
            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.subject_option_item_layout, null, false);
            textView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 95), DisplayUtils.dp2px(context, 33)));
            if (items.get(position).isSelected()) {
                textView.setBackground(getResources().getDrawable(R.drawable.subject_selected));
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.subject_unselected));
                textView.setTextColor(getResources().getColor(R.color.wheel_gray));
            }
            // Rechecking while drawing lets the confirm button follow the selection after each
            // notifyDataSetChanged.
            if(items.get(position).getType() == 2 ||
                    (items.get(position).getType() == 1 && items.get(position).getId().equals("1")) ){
                updateNextButton();
            }
            textView.setText(items.get(position).getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clearSelection touches only this adapter's items, so picking a city keeps
                    // the province highlight, and picking a province keeps the city highlight.
                    clearSelection();
                    textView.setTextColor(getResources().getColor(R.color.white));
                    items.get(position).setSelected(true);
                    notifyDataSetChanged();
                    if(items.get(position).getType() == 1){
                        province = items.get(position).getName();
                        // Any province other than "1" resets cityTermtrainId to empty, so confirm
                        // stays disabled until a city is tapped. The "1" province needs no city.
                        if(!items.get(position).getId().equals("1")){
                            cityTermtrainId = "";
                        }else{
                            cityTermtrainId = "1";
                        }
                        loadCityList(items.get(position).getId());
                    }else if(items.get(position).getType() == 2){
                        city = items.get(position).getName();
                        cityTermtrainId = items.get(position).getId();
                    }
                }
            });
            return textView;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * For "1" the title is the province alone. Otherwise province and city are joined with no
     * separator, e.g. "X" and "Y" give "XY".
     */
    public void updateTitle() {
        if(!TextUtils.isEmpty(cityTermtrainId) && cityTermtrainId.equals("1")){
            titleText.setText(province);
        }else{
            titleText.setText(province + city);
        }
    }

    /**
     * Rebuilds questionList from the three subject lists. Sections with no items are hidden; the
     * others are shown unhighlighted. Each section whose resource string equals subject is
     * highlighted and has its items appended. loadRealQuestions(false) then rebuilds the rows, so
     * if subject matches none of the strings, questionList stays empty and the empty view is
     * shown.
     */
    public void resetSubject(){
        log.Logger.info(logTag,"resetSubjectAndLoadData mSubject="+subject);
        questionList.clear();

        if(chineseList.size() <= 0) {
            chineseLayout.setVisibility(View.GONE);
        }else{
            chineseLayout.setVisibility(View.VISIBLE);
            chineseLabel.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
            chineseCheck.setVisibility(View.INVISIBLE);

            if (subject.equals(context.getString(R.string.default_subject))) {
                chineseLabel.setTextColor(getResources().getColor(R.color.subject_selected_text));
                chineseCheck.setVisibility(View.VISIBLE);
                log.Logger.info(logTag, "mRealQuestionDataList addAll mChineseQuestionDataList.size=" + chineseList.size());
                questionList.addAll(chineseList);
            }
        }
        if(mathList.size() <= 0) {
            mathLayout.setVisibility(View.GONE);
        }else{
            mathLayout.setVisibility(View.VISIBLE);
            mathLabel.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
            mathCheck.setVisibility(View.INVISIBLE);
            if (subject.equals(context.getString(R.string.subject_math))) {
                mathLabel.setTextColor(getResources().getColor(R.color.subject_selected_text));
                mathCheck.setVisibility(View.VISIBLE);
                log.Logger.info(logTag, "mRealQuestionDataList addAll mMathQuestionDataList.size=" + mathList.size());
                questionList.addAll(mathList);
            }
        }

        if(englishList.size() <= 0) {
            englishLayout.setVisibility(View.GONE);
        }else{
            englishLayout.setVisibility(View.VISIBLE);
            englishLabel.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
            englishCheck.setVisibility(View.INVISIBLE);
            if (subject.equals(context.getString(R.string.default_subject2))) {
                englishLabel.setTextColor(getResources().getColor(R.color.subject_selected_text));
                englishCheck.setVisibility(View.VISIBLE);
                log.Logger.info(logTag, "mRealQuestionDataList addAll mEnglishQuestionDataList.size=" + englishList.size());
                questionList.addAll(englishList);
            }
        }
        loadRealQuestions(false);
    }

    /**
     * Binds each RealQuestionItemData to item_real_question: the title and name texts, plus a
     * region_button tap that opens RealQustionContentActivity.
     */
    class QuestionAdapter extends BaseRecyclerAdapter<RealQuestionItemData> {
        public QuestionAdapter(Context _context, List<RealQuestionItemData> _data) {
            super(_context, R.layout.item_real_question, _data);
        }

        @Override
        public void convertItemExtra(final CommonViewHolder holder, RealQuestionItemData item, int position) {
            holder.setText(R.id.name_view, item.getTitle());
            holder.setText(R.id.age_view, item.getName());
        }

        @Override
        public void convertItem(CommonViewHolder holder, final RealQuestionItemData item, final int position) {
            holder.setViewClickListener(R.id.region_button, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    intent.setClass(context, RealQustionContentActivity.class);
                    // The url and id extras are attached only when the path is non-empty;
                    // otherwise the content activity starts without them.
                    if(!TextUtils.isEmpty(item.getPath())){
                        intent.putExtra("url", item.getPath());
                        intent.putExtra("id", item.getId());
                    }
                    startActivity(intent);
                }
            });


        }
    }

    /**
     * Runs after onCreate, so this is where the first rows are built from the intent data. It also
     * redraws from the lists in memory, without a request, whenever the user comes back to this
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resetSubject();
    }

    /**
     * One popup option: the shown name, a selection flag, a type (from the comment below) and an
     * id. The id holds the provinceTermtrainId for provinces and the cityTermtrainId for cities.
     */
    private class SubjectOption implements Serializable {
        private String name = "";
        private boolean selected = false;
        private int type = 0; // 1:province 2:city
        private String id = "0";

        public SubjectOption(String name, boolean selected, String id, int type) {
            this.name = name;
            this.selected = selected;
            this.id = id;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns a boxed Boolean, which the adapter's if checks unbox.
         */
        public Boolean isSelected() {
            return selected;
        }

        public int getType(){
            return type;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }

}
