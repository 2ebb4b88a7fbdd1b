/*
 * Lets the user pick a subject, textbook version and semester, then fetches a generated paper list
 * from the server and shows it. Launch extras supply the version lists per subject and a starting
 * semester; initData builds the starting per-subject choice, initViews wires the adapters, and
 * bindListeners connects the tabs and the dropdown panel. The version and semester grids write a
 * pending choice into selectedVersion and selectedSemester, which the confirm button copies into
 * selectionMap before loading. onResume calls refreshSubjectTabs, which redraws the tabs and then
 * calls loadPapers, so the first load happens on resume rather than in onCreate.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AiPaperData;
import com.bralavio.fullparent.Parent.View.MyGridView;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.adapter2.SpacingItemDecoration;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AiIntelligenceSimulationListActivity extends BaseActivity {
    private String logTag = "AiIntelligenceSimulationListActivity";
    private VersionAdapter versionAdapter;
    private Context context;
    private RelativeLayout dropdownPanel;
    private TextView selectedText;
    private TextView expandButton;
    private TextView confirmButton;
    private MyGridView semesterGrid;
    private RelativeLayout dropdownToggle;
    private MyGridView versionGrid;
    /**
     * Records which view the dropdown toggle hid: true means the empty view was hidden, false
     * means the paper list was hidden; the expand button reads it to restore that view.
     */
    private boolean gridExpanded = false;
    /**
     * Confirmed choice per subject, keyed by subject string; each value is a two-element array of
     * version at index 0 and semester at index 1.
     */
    private Map<String, String[]> selectionMap;
    /**
     * Versions offered for the current subject; the version adapter copies it, so later edits show
     * only after updateItems.
     */
    private List<String> versionList;
    private List<String> chineseList = new ArrayList<>();
    private List<String> mathList = new ArrayList<>();
    private List<String> englishList = new ArrayList<>();
    private ImageView backButton;
    private RecyclerView paperList;
    private LinearLayout emptyView;
    /**
     * The list handed to PaperAdapter at construction; loadPapers clears and refills this same
     * list instead of replacing it.
     */
    private List<AiPaperData> papers = new ArrayList<>();
    private PaperAdapter paperAdapter;
    /**
     * Subject string sent to the server and used as the key into selectionMap.
     */
    private String currentSubject;
    private RelativeLayout chineseTab;
    private RelativeLayout mathTab;
    private RelativeLayout englishTab;
    private TextView chineseLabel;
    private TextView mathLabel;
    private TextView englishLabel;
    private ImageView chineseCheck;
    private ImageView mathCheck;
    private ImageView englishCheck;
    private SemesterAdapter semesterAdapter;
    private List<String> semesterList;
    private View rootView;
    private WindowManager.LayoutParams windowParams;
    /**
     * Pending version and semester picked in the grids; they only reach selectionMap when the
     * confirm button is pressed, and switching tabs resets them from the map.
     */
    private String selectedVersion = "";
    private String selectedSemester = "";

    /**
     * 初始化数据
     */
    private void initData() {
        // Semester choices are fixed at two entries; the version lists come from the launching
        // Intent.
        selectionMap = new HashMap<>();
        versionList = new ArrayList<>();
        semesterList = new ArrayList<>();
        semesterList.add("第一学期");
        semesterList.add("第二学期");

        // Each extra is cast to a raw List and replaced by an empty list when absent, so the size
        // checks below never see null.
        chineseList = (List) getIntent().getSerializableExtra("chinese_data");
        mathList = (List) getIntent().getSerializableExtra("math_data");
        englishList = (List) getIntent().getSerializableExtra("english_data");
        if (chineseList == null) {
            chineseList = new ArrayList<>();
        }
        if (mathList == null) {
            mathList = new ArrayList<>();
        }
        if (englishList == null) {
            englishList = new ArrayList<>();
        }

        // The three blocks run in the order English, math, Chinese and each overwrites
        // currentSubject and versionList, so Chinese wins when non-empty, then math, then English.
        // Example: Chinese empty, math [A, B], English [C] gives currentSubject math, versionList
        // [A, B], and map entries math→[A, sem] and English→[C, sem].
        if (englishList.size() > 0) {
            // The first version of each list is the default, paired with the semester extra shared
            // by every subject.
            String[] arr = new String[]{englishList.get(0), getIntent().getStringExtra("semester")};
            currentSubject = getResources().getString(R.string.subject_english);
            selectionMap.put(currentSubject, arr);
            versionList.clear();
            versionList.addAll(englishList);
        }

        if (mathList.size() > 0) {
            String[] arr = new String[]{mathList.get(0), getIntent().getStringExtra("semester")};
            currentSubject = getResources().getString(R.string.subject_math);
            selectionMap.put(currentSubject, arr);
            versionList.clear();
            versionList.addAll(mathList);
        }

        if (chineseList.size() > 0) {
            String[] arr = new String[]{chineseList.get(0), getIntent().getStringExtra("semester")};
            currentSubject = getResources().getString(R.string.subject_chinese);
            selectionMap.put(currentSubject, arr);
            versionList.clear();
            versionList.addAll(chineseList);
        }

        // With all three lists empty no block ran, so a Chinese entry with an empty version is
        // created to keep the lookups below from failing.
        if (TextUtils.isEmpty(currentSubject)) {
            currentSubject = this.getString(R.string.chinese);
            versionList = new ArrayList<>();
            selectionMap.put(currentSubject, new String[]{"", getIntent().getStringExtra("semester")});
        }

        // Seeds the pending choice from the confirmed one so the grids start highlighted on the
        // default.
        selectedVersion = selectionMap.get(currentSubject)[0];
        selectedSemester = selectionMap.get(currentSubject)[1];
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Closes the panel without committing; the pending values stay as picked until confirm or
        // a tab switch overwrites them.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridExpanded) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    paperList.setVisibility(View.VISIBLE);
                }
                dropdownPanel.setVisibility(View.GONE);
            }
        });

        // Commits the pending pair for the current subject, updates the summary text and reloads
        // papers with the new choice.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropdownPanel.setVisibility(View.GONE);
                String[] selection = new String[]{selectedVersion, selectedSemester};
                selectionMap.put(currentSubject, selection);
                selectedText.setText(selectionMap.get(currentSubject)[0] + " | " + selectionMap.get(currentSubject)[1]);
                // Reset because loadPapers sets list and empty view visibility itself once the
                // response arrives.
                gridExpanded = false;
                loadPapers();
                // Analytics event whose payload joins the two picks with a dash, e.g. version "A"
                // and semester "第一学期" give "A-第一学期".
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_48", "T_1", selectedVersion + "-" + selectedSemester)));
            }
        });

        // Opening the panel hides whichever content view is showing and records which one in
        // gridExpanded.
        dropdownToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                    gridExpanded = true;
                } else {
                    paperList.setVisibility(View.GONE);
                    gridExpanded = false;
                }
                dropdownPanel.setVisibility(View.VISIBLE);
            }
        });

        chineseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info(logTag, "mRlChinese mSubject=" + currentSubject);
                // Only acts when the tab is not already current, so tapping the active tab neither
                // resets picks nor reloads.
                if (!currentSubject.equals(context.getString(R.string.chinese))) {
                    dropdownPanel.setVisibility(View.GONE);
                    currentSubject = getString(R.string.chinese);
                    // Shows the saved choice for the new subject; this relies on selectionMap
                    // holding an entry for it, which initData only adds for subjects with a
                    // non-empty list.
                    selectedText.setText(selectionMap.get(currentSubject)[0] + " | " + selectionMap.get(currentSubject)[1]);
                    // versionList is cleared and refilled rather than reassigned, then pushed to
                    // the adapter, which holds its own copy.
                    versionList.clear();
                    versionList.addAll(chineseList);
                    // Any pending, unconfirmed picks from the previous subject are dropped here.
                    selectedVersion = selectionMap.get(currentSubject)[0];
                    selectedSemester = selectionMap.get(currentSubject)[1];
                    versionAdapter.updateItems(versionList);
                    semesterAdapter.notifyDataSetChanged();
                    // Redraws tab highlighting and also reloads papers for the new subject.
                    refreshSubjectTabs();
                }
            }
        });

        // Same sequence as the Chinese tab, driven by the math string and mathList.
        mathTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info(logTag, "mRlMath mSubject=" + currentSubject);
                if (!currentSubject.equals(context.getString(R.string.math))) {
                    dropdownPanel.setVisibility(View.GONE);
                    currentSubject = getString(R.string.math);
                    selectedText.setText(selectionMap.get(currentSubject)[0] + " | " + selectionMap.get(currentSubject)[1]);
                    versionList.clear();
                    versionList.addAll(mathList);
                    selectedVersion = selectionMap.get(currentSubject)[0];
                    selectedSemester = selectionMap.get(currentSubject)[1];
                    versionAdapter.updateItems(versionList);
                    semesterAdapter.notifyDataSetChanged();
                    refreshSubjectTabs();
                }
            }
        });

        // Same sequence as the Chinese tab, driven by the English string and englishList.
        englishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info(logTag, "mRlEnglish mSubject=" + currentSubject);
                if (!currentSubject.equals(context.getString(R.string.english))) {
                    dropdownPanel.setVisibility(View.GONE);
                    currentSubject = getString(R.string.english);
                    selectedText.setText(selectionMap.get(currentSubject)[0] + " | " + selectionMap.get(currentSubject)[1]);
                    versionList.clear();
                    versionList.addAll(englishList);
                    selectedVersion = selectionMap.get(currentSubject)[0];
                    selectedSemester = selectionMap.get(currentSubject)[1];
                    versionAdapter.updateItems(versionList);
                    semesterAdapter.notifyDataSetChanged();
                    refreshSubjectTabs();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                finish();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        selectedText = (TextView) findViewById(R.id.ai_intelligence_simulation_list_tv_selected);
        expandButton = (TextView) findViewById(R.id.tv_expand);
        confirmButton = (TextView) findViewById(R.id.ai_intelligence_simulation_list_tv_confirm);
        dropdownPanel = (RelativeLayout) findViewById(R.id.ai_intelligence_simulation_list_rl_dropdown_panel);
        semesterGrid = (MyGridView) findViewById(R.id.ai_intelligence_simulation_list_grid_semester);
        dropdownToggle = (RelativeLayout) findViewById(R.id.ai_intelligence_simulation_list_rl_dropdown_toggle);
        versionGrid = (MyGridView) findViewById(R.id.ai_intelligence_simulation_list_grid_version);
        // Looks up the root view and window attributes here; nothing else in this class reads
        // them.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        backButton = (ImageView) findViewById(R.id.iv_back);
        chineseTab = (RelativeLayout) findViewById(R.id.ai_intelligence_simulation_list_rl_chinese);
        mathTab = (RelativeLayout) findViewById(R.id.ai_intelligence_simulation_list_rl_math);
        englishTab = (RelativeLayout) findViewById(R.id.ai_intelligence_simulation_list_rl_english);
        chineseLabel = (TextView) findViewById(R.id.ai_intelligence_simulation_list_tv_chinese);
        mathLabel = (TextView) findViewById(R.id.ai_intelligence_simulation_list_tv_math);
        englishLabel = (TextView) findViewById(R.id.ai_intelligence_simulation_list_tv_english);
        chineseCheck = (ImageView) findViewById(R.id.ai_intelligence_simulation_list_iv_chinese);
        mathCheck = (ImageView) findViewById(R.id.ai_intelligence_simulation_list_iv_math);
        englishCheck = (ImageView) findViewById(R.id.ai_intelligence_simulation_list_iv_english);
        paperList = (RecyclerView) findViewById(R.id.ai_intelligence_simulation_list_rv_content);
        emptyView = (LinearLayout) findViewById(R.id.ai_intelligence_simulation_list_ll_empty);
        // Vertical list with 10 dp spacing between paper items, converted to pixels for the
        // current screen.
        paperList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        paperList.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 10f)));
        paperAdapter = new PaperAdapter(context, papers);
        paperList.setAdapter(paperAdapter);
        // The adapters are built from lists filled by initData, so initData must run before this
        // method.
        versionAdapter = new VersionAdapter(versionList);
        versionGrid.setAdapter(versionAdapter);
        semesterAdapter = new SemesterAdapter(semesterList);
        semesterGrid.setAdapter(semesterAdapter);
        //页面打开时，默认选中学科和版本
        selectedText.setText(selectionMap.get(currentSubject)[0] + " | " + selectionMap.get(currentSubject)[1]);
    }

    /**
     * 获取试卷列表
     */
    public void loadPapers() {
        // A loading indicator is shown before the request; both the success and error callbacks
        // dismiss it.
        showLoadingText("");
        Map<String, String> params = new HashMap<>();
        // Request body is a JSON object of string fields built from this map with the shared Gson
        // instance.
        params.put("vipId", UserPrefs.getVipId());
        params.put("subject", currentSubject);
        params.put("version", selectionMap.get(currentSubject)[0]);
        // The semester is omitted from the request when the confirmed semester is the literal
        // "暂不选择".
        if (selectionMap.get(currentSubject) != null && !selectionMap.get(currentSubject)[1].equals("暂不选择")) {
            params.put("semester", selectionMap.get(currentSubject)[1]);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseActivity.gson.toJson(params));

        // The request carries the stored token; ApiClient.getScheduler decides the threads the
        // callbacks run on.
        ApiClient.getInstance().getApiService()
                .generateAiPaper(UserPrefs.getToken(), body)
                .compose(ApiClient.getScheduler())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) {
                        Logger.debug(logTag, "getAiPaper data=" + data.toString());
                        dismissLoading();
                        // Only a status of "success" counts; any other status shows the server
                        // message and the empty view.
                        if ("success".equals(data.getStatus())) {
                            papers.clear();
                            // Each element of the "paperList" array is mapped to AiPaperData with
                            // Gson; a missing or empty array leaves papers empty.
                            JsonArray jsonArray = data.getData().getAsJsonArray("paperList");
                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (JsonElement je : jsonArray) {
                                    AiPaperData paperData = BaseActivity.gson.fromJson(je, AiPaperData.class);
                                    papers.add(paperData);
                                }
                            }
                            // An empty result shows the empty view; otherwise the list is shown
                            // and the adapter told to rebind.
                            if (papers == null || papers.size() <= 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                paperList.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                paperList.setVisibility(View.VISIBLE);
                                paperAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                            emptyView.setVisibility(View.VISIBLE);
                            paperList.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        // After the base handler, the same empty-view state as a failed status is
                        // applied, with a generic loading error toast.
                        super.onError(e);
                        Logger.debug(logTag, "getAiPaper throwable=" + e.getMessage());
                        dismissLoading();
                        ToastUtils.showToast(context, getString(com.bralavio.fullparent.R.string.loading_error));
                        emptyView.setVisibility(View.VISIBLE);
                        paperList.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * 根据当前学科刷新学科选中状态，再加载试卷列表
     */
    public void refreshSubjectTabs() {
        Logger.info(logTag, "resetSubjectAndLoadData mSubject=" + currentSubject);
        // Each subject follows the same rule: a subject with no versions has its tab removed;
        // otherwise the tab is reset to unselected colours and a hidden check mark, then
        // highlighted if it is the current subject.
        if (chineseList.size() <= 0) {
            chineseTab.setVisibility(View.GONE);
        } else {
            chineseTab.setVisibility(View.VISIBLE);
            chineseLabel.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
            // INVISIBLE rather than GONE keeps the check mark's space so the tab layout does not
            // shift when selection moves.
            chineseCheck.setVisibility(View.INVISIBLE);
            if (currentSubject.equals(context.getString(R.string.chinese))) {
                chineseLabel.setTextColor(getResources().getColor(R.color.textColorPrimary));
                chineseCheck.setVisibility(View.VISIBLE);
            }
        }

        if (mathList.size() <= 0) {
            mathTab.setVisibility(View.GONE);
        } else {
            mathTab.setVisibility(View.VISIBLE);
            mathLabel.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
            mathCheck.setVisibility(View.INVISIBLE);
            if (currentSubject.equals(context.getString(R.string.math))) {
                mathLabel.setTextColor(getResources().getColor(R.color.textColorPrimary));
                mathCheck.setVisibility(View.VISIBLE);
            }
        }

        if (englishList.size() <= 0) {
            englishTab.setVisibility(View.GONE);
        } else {
            englishTab.setVisibility(View.VISIBLE);
            englishLabel.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
            englishCheck.setVisibility(View.INVISIBLE);
            if (currentSubject.equals(context.getString(R.string.english))) {
                englishLabel.setTextColor(getResources().getColor(R.color.textColorPrimary));
                englishCheck.setVisibility(View.VISIBLE);
            }
        }


        // Every caller of this method therefore also triggers a network load.
        loadPapers();
    }

    public void doClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_intelligence_simulation_list);
        context = this;
        // Order matters: initViews reads selectionMap and versionList from initData, and
        // bindListeners needs the views found by initViews.
        initData();
        initViews();
        bindListeners();
    }

    /**
     * 试卷列表适配器
     */
    class PaperAdapter extends BaseRecyclerAdapter<AiPaperData> {

        /**
         * @param context 上下文
         * @param data    数据
         */
        public PaperAdapter(Context context, List<AiPaperData> data) {
            // Each item uses a shared paper-bank item layout; binding is split between
            // convertItemExtra and convertItem.
            super(context, R.layout.activity_paper_bank_recycler_item, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, AiPaperData paper, int position) {
            // Shows the paper name, and the free label only when getPrint returns true.
            holder.setText(R.id.paper_bank_recycler_item_tv_name, paper.getName());
            if(paper.getPrint()) {
                holder.setVisibility(R.id.paper_bank_recycler_item_tv_free,View.VISIBLE);
            }else{
                holder.setVisibility(R.id.paper_bank_recycler_item_tv_free,View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final AiPaperData paper, int position) {
            // Opens the paper in RealQustionContentActivity from the view button.
            holder.setViewClickListener(R.id.paper_bank_recycler_item_tv_look, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, RealQustionContentActivity.class);
                    // url and id are attached only when the paper has a non-empty path; otherwise
                    // the activity is started with no extras.
                    if (!TextUtils.isEmpty(paper.getPath())) {
                        intent.putExtra("url", paper.getPath());
                        intent.putExtra("id", paper.getId());
                    }
                    startActivity(intent);
                    // Analytics event for opening a paper; it carries no payload, unlike the
                    // confirm event.
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_48", "T_2")));
                }
            });
        }
    }

    /**
     * 版本适配器
     */
    private class VersionAdapter extends BaseAdapter {
        private String logTag = "GridViewAdapter";
        private List<String> items = new ArrayList<>();
        private RelativeLayout rootLayout;
        private TextView itemText;
        private RelativeLayout itemLayout;

        /**
         * Copies the given list into its own items list, so later changes to the caller's list are
         * not seen until updateItems.
         */
        public VersionAdapter(List<String> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        /**
         * Replaces the items and redraws the grid; the highlight follows the activity's
         * selectedVersion.
         */
        public void updateItems(List<String> newList) {
            if (items != null) {
                items.clear();
            }
            items.addAll(newList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0; // 如果不需要ID，直接返回0或实现自定义逻辑
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh item view and ignores convertView, so per-item state
            // comes only from items and selectedVersion.
            rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ai_intelligence_simulation_list_grid_item_select, parent, false);
            itemLayout = rootLayout.findViewById(R.id.ai_intelligence_simulation_list_grid_item_rl_version);
            itemText = rootLayout.findViewById(R.id.ai_intelligence_simulation_list_grid_item_tv_version);
            itemText.setText(items.get(position));
            // An item is highlighted when its text equals the pending selectedVersion; with
            // duplicate version strings every match is highlighted.
            if (selectedVersion.equals(items.get(position))) {
                itemLayout.setBackgroundResource(R.drawable.ai_intelligence_simulation_list_version_select);
                itemText.setTextColor(getResources().getColor(R.color.blue));
            } else {
                itemLayout.setBackgroundResource(R.drawable.ai_intelligence_simulation_list_version_unselect);
                itemText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
            }
            itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting writes to the activity's pending field and redraws the whole grid
                    // so only the new pick stays highlighted.
                    selectedVersion = items.get(position);
                    notifyDataSetChanged();
                }
            });
            return rootLayout;
        }
    }

    /**
     * 学期适配器
     */
    private class SemesterAdapter extends BaseAdapter {
        private String logTag = "GridViewAdapter";
        private List<String> items = new ArrayList<>();
        private RelativeLayout rootLayout;
        private TextView itemText;
        private RelativeLayout itemLayout;

        /**
         * Holds a copy of the fixed two-semester list; it has no update method because the
         * semester choices never change.
         */
        public SemesterAdapter(List<String> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0; // 如果不需要ID，直接返回0或实现自定义逻辑
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Uses a second item layout but the same view ids as the version grid.
            rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ai_intelligence_simulation_list_grid_item_select2, parent, false);
            itemLayout = rootLayout.findViewById(R.id.ai_intelligence_simulation_list_grid_item_rl_version);
            itemText = rootLayout.findViewById(R.id.ai_intelligence_simulation_list_grid_item_tv_version);
            itemText.setText(items.get(position));
            // Highlight is decided against the pending selectedSemester, so tab switches call
            // notifyDataSetChanged to redraw it.
            if (selectedSemester.equals(items.get(position))) {
                itemLayout.setBackgroundResource(R.drawable.ai_intelligence_simulation_list_version_select);
                itemText.setTextColor(getResources().getColor(R.color.blue));
            } else {
                itemLayout.setBackgroundResource(R.drawable.ai_intelligence_simulation_list_version_unselect);
                itemText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
            }
            itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the pick as pending; it reaches selectionMap only through the confirm
                    // button.
                    selectedSemester = items.get(position);
                    notifyDataSetChanged();
                }
            });
            return rootLayout;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on each return to this screen, so the paper list is refetched
        // every time the activity resumes.
        refreshSubjectTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
