/*
 * Loads the knowledge-point modules for one grade, semester and subject from the server and shows
 * them as a nested list, where each module row holds its own child list of points. The user ticks
 * points, and the submit button posts them to request a semester review PDF. Intent extras must be
 * read before the views are set up, because the title, version label and tab row depend on them.
 * The two tabs set knowledgeType to 0 or 1 and reload the list. The point click handlers, the
 * submit button and both load callbacks all share selectedPoints. On a successful submit the
 * screen closes and opens HousewrongHistoryActivity with the same intent type.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.SelectPointModeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;

import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择考点Activity
 * <p>
 * 1.根据类型调用接口获取考点
 * 2.选择考点
 * 3.如果选择了考点，就提交
 * 4.提交成功后跳转到HousewrongHistoryActivity
 */

public class HouseSelectSemesterPointActivity extends BaseActivity {

    /**
     * Holds this activity and is set in onCreate before any listener or adapter runs; the inner
     * adapters and network callbacks use it for inflating rows, colours and toasts.
     */
    private Context context;

    private CommenToolBar toolBar;
    private RelativeLayout loadingLayout;
    private GifView loadingGif;
    private RecyclerView pointList;
    private TextView submitButton;
    private LinearLayout firstTab, secondTab;
    private TextView firstTabText, versionText, secondTabText, recommendHint, secondTabIndicator;

    private RelativeLayout semesterTabContainer;
    private RelativeLayout emptyLayout;
    private RelativeLayout pointPanel;

    /**
     * The same list instance is handed to moduleAdapter in initViews and is later cleared and
     * refilled in place, so assigning a new list here would detach it from the adapter.
     */
    private List<SelectPointModeData> modules;
    private ModuleAdapter moduleAdapter;

    private String gradeSemester;
    private String subject;

    private String logTag = HouseSelectSemesterPointActivity.class.getSimpleName();

    //选中的考点
    private List<SelectPointModeData.KnowledgePointMasteryListBean> selectedPoints = new ArrayList<>();

    /**
     * Overwritten from the launching intent, with -1 kept when the extra is absent, and sent
     * unchanged as knowledgeVersion in every load request.
     */
    private int knowledgeVersion = -1;

    //知识版本
    private String versionName = "";

    //0:第一个标签,1:第二个标签
    private int knowledgeType = 0;

    /**
     * Sends vipId (the launching intent's type string), subject, gradeSemester and the selected
     * point beans themselves as a JSON body with the user token; only the submit button calls it,
     * and only after checking that at least one point is selected.
     */
    private void generateReviewPdf() {
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", getIntent().getType());
        params.put("subject", subject);
        params.put("gradeSemester", gradeSemester);
        params.put("knowledgePointMasteryList", selectedPoints);
        ApiClient.getInstance()
                .getService()
                .generateSemesterReviewPdf(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) {
                        Logger.debug(logTag, "generateSemesterReviewPdf data=" + data.toString());
                        // Comparing from the constant side means a null status falls into the else
                        // branch and shows the server message.
                        if ("success".equals(data.getStatus())) {
                            // The activity is finished before the next one starts, so this
                            // selection screen is not left on the back stack under the history
                            // screen.
                            finish();

                            Intent intent = new Intent(context, HousewrongHistoryActivity.class);
                            // Passes the same type string on, so the history screen receives the
                            // vipId value used here.
                            intent.setType(getIntent().getType());
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handling runs first, then the local log entry and
                        // the generic network toast.
                        super.accept(throwable);
                        Logger.debug(logTag, "generateSemesterReviewPdf throwable=" + throwable.getMessage());
                        ToastUtils.showToast(context, getString(R.string.network_not_respond_normally));
                    }
                });
    }

    /**
     * Must run before initViews, which reads gradeSemester, subject and versionName;
     * loadRecommendQuestions needs gradeSemester to be non-null and at least three characters
     * long.
     */
    private void readIntentExtras() {
        gradeSemester = getIntent().getStringExtra("semester_semester");
        subject = getIntent().getStringExtra("semester_subject");
        versionName = getIntent().getStringExtra("semester_version_name");
        knowledgeVersion = getIntent().getIntExtra("semester_version", -1);
    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs a non-empty selection; otherwise a long toast is shown, built
                // by joining three string resources.
                if (null != selectedPoints && selectedPoints.size() >= 1) {
                    generateReviewPdf();
                } else {
                    Toast.makeText(context, getString(R.string.please_select) + getString(R.string.knowledge_point) + getString(R.string.complete_stems), Toast.LENGTH_LONG).show();
                }
            }
        });

        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing and skips a reload;
                // onCreate relies on this tab not being selected yet, so that its performClick
                // does trigger the first load.
                if (firstTab.isSelected()) {
                    return;
                }

                // knowledgeType has to be set before loadRecommendQuestions, because the request
                // reads this field; the selected tab gets yellow text and the first tab shows
                // recommendHint.
                knowledgeType = 0;
                firstTab.setSelected(true);
                secondTab.setSelected(false);
                firstTabText.setTextColor(getResources().getColor(R.color.vip_yellow_color));
                secondTabText.setTextColor(getResources().getColor(R.color.vip_text_color_in_normal));
                recommendHint.setVisibility(View.VISIBLE);
                secondTabIndicator.setVisibility(View.INVISIBLE);
                loadRecommendQuestions();
            }
        });

        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondTab.isSelected()) {
                    return;
                }
                // Mirrors the first tab with type 1 and shows secondTabIndicator in place of
                // recommendHint.
                knowledgeType = 1;
                secondTab.setSelected(true);
                firstTab.setSelected(false);
                secondTabText.setTextColor(getResources().getColor(R.color.vip_yellow_color));
                firstTabText.setTextColor(getResources().getColor(R.color.vip_text_color_in_normal));
                secondTabIndicator.setVisibility(View.VISIBLE);
                recommendHint.setVisibility(View.INVISIBLE);
                loadRecommendQuestions();
            }
        });
    }

    private void initViews() {
        toolBar = findViewById(R.id.comment_tool_bar);
        toolBar.setRightTextColor(getResources().getColor(R.color.gray_666666));
        loadingLayout = findViewById(R.id.data_loading);
        loadingGif = findViewById(R.id.data_loading_logo);
        loadingGif.setImageResource(R.drawable.loading);
        // The title joins the two extras directly, so a missing extra shows up as the text null.
        toolBar.setTitleText(gradeSemester + subject);

        pointList = findViewById(R.id.point_list);
        pointList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        submitButton = findViewById(R.id.submit_btn);

        firstTab = findViewById(R.id.first_tab);
        secondTab = findViewById(R.id.second_tab);

        firstTabText = findViewById(R.id.first_tab_text);
        secondTabText = findViewById(R.id.second_tab_text);
        recommendHint = findViewById(R.id.recommend_hint);
        secondTabIndicator = findViewById(R.id.second_tab_indicator);
        semesterTabContainer = findViewById(R.id.semester_tab_container);

        emptyLayout = findViewById(R.id.empty_layout);
        pointPanel = findViewById(R.id.point_panel);

        versionText = findViewById(R.id.version_text);

        // The adapter is created over the shared modules list once; every later load mutates this
        // list and notifies the adapter.
        modules = new ArrayList<>();
        moduleAdapter = new ModuleAdapter(modules);
        pointList.setAdapter(moduleAdapter);
        versionText.setText(versionName);

        // For the library subject the tab row is hidden, so the user cannot switch and
        // knowledgeType stays at 0 from the first tab's performClick in onCreate.
        if (getString(R.string.library).equals(subject)) {
            semesterTabContainer.setVisibility(View.GONE);
        } else {
            semesterTabContainer.setVisibility(View.VISIBLE);
        }
    }

    private void loadRecommendQuestions() {
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", getIntent().getType());
        params.put("subject", subject);
        // The grade is the first three characters of gradeSemester; for example, a five-character
        // value sends characters 0 to 2 and drops the rest.
        params.put("grade", gradeSemester.substring(0, 3));
        // Semester is 1 when gradeSemester contains the first_semester string, and 2 for any other
        // text.
        params.put("semester", gradeSemester.contains(getString(R.string.first_semester)) ? 1 : 2);
        params.put("knowledgeVersion", knowledgeVersion);
        params.put("knowledgeType", knowledgeType);

        ApiClient.getInstance()
                .getService()
                .getSemesterReviewKnowledgeList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) {
                        Logger.debug(logTag, "semesterReviewRecommendQuestionList data=" + data.toString());
                        // The selection is cleared on every response, whatever its status, because
                        // a reload replaces the beans that the old selection pointed to.
                        selectedPoints.clear();
                        if ("success".equals(data.getStatus())) {
                            // Expects data to carry a moduleList array; each element is parsed
                            // with the shared gson into a SelectPointModeData.
                            JsonArray list = data.getData().get("moduleList").getAsJsonArray();
                            // Scrolling to the top here returns the list to the start for the new
                            // module set.
                            pointList.scrollTo(0, 0);
                            modules.clear();
                            // The submit button is shown only when the new list has at least one
                            // module.
                            if (list != null && list.size() > 0) {

                                for (JsonElement jsonElement : list) {
                                    modules.add(BaseActivity.gson.fromJson(jsonElement, SelectPointModeData.class));
                                }

                                submitButton.setVisibility(View.VISIBLE);
                            } else {
                                submitButton.setVisibility(View.GONE);
                            }
                            // The adapter is notified even when the list came back empty, so old
                            // rows disappear.
                            moduleAdapter.notifyDataSetChanged();
                        } else {
                            submitButton.setVisibility(View.GONE);
                            ToastUtils.showToast(context, data.getMsg());
                        }
                        // The loading overlay is hidden on every response, success or not.
                        loadingLayout.setVisibility(View.GONE);

                        // On a non-success status, modules is not cleared, so the panel keeps
                        // showing the earlier list while the selection is already empty.
                        if (modules != null && modules.size() > 0) {
                            pointPanel.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            pointPanel.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The error path clears the selection and hides submit but leaves modules
                        // untouched; the panel therefore shows the previous list if there was one,
                        // or else the empty layout.
                        selectedPoints.clear();
                        loadingLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        Logger.debug(logTag, "semesterReviewRecommendQuestionList throwable=" + throwable.getMessage());
                        ToastUtils.showToast(context, getString(R.string.network_not_respond_normally));

                        if (modules != null && modules.size() > 0) {
                            pointPanel.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            pointPanel.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Builds one row per module, and each row's nested RecyclerView gets its own
     * KnowledgePointAdapter over that module's child beans.
     */
    class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> {
        private List<SelectPointModeData> points;

        public ModuleAdapter(List<SelectPointModeData> points) {
            this.points = points;
        }

        @Override
        public void onBindViewHolder(ModuleViewHolder holder, int position) {
            SelectPointModeData data = points.get(position);
            // The title is hidden when the module name is null or empty.
            if (TextUtils.isEmpty(data.getModule())) {
                holder.moduleTitle.setVisibility(View.GONE);
            } else {
                holder.moduleTitle.setText(data.getModule());
                holder.moduleTitle.setVisibility(View.VISIBLE);
            }

            // getmChildList must be non-null here; a new child adapter is created on every bind,
            // so child rows are always built from the current beans.
            if (data.getmChildList().size() > 0) {
                holder.childList.setVisibility(View.VISIBLE);
                KnowledgePointAdapter adapter = new KnowledgePointAdapter(data.getmChildList());
                holder.childList.setAdapter(adapter);
            } else {
                holder.childList.setVisibility(View.GONE);
            }
        }

        @Override
        public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ModuleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_house_select_semester_knowledge_point_module, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return points == null ? 0 : points.size();
        }

        class ModuleViewHolder extends RecyclerView.ViewHolder {
            TextView moduleTitle;
            RecyclerView childList;

            public ModuleViewHolder(View itemView) {
                super(itemView);
                moduleTitle = itemView.findViewById(R.id.module_title);
                childList = itemView.findViewById(R.id.child_point_list);
                // The layout manager is set once per holder here, so a rebind only swaps the child
                // adapter.
                childList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            }
        }
    }

    /**
     * Renders a single knowledge point: convertItemExtra styles the row from the bean's state, and
     * convertItem attaches the tick handler that updates the shared selection.
     */
    class KnowledgePointAdapter extends BaseRecyclerAdapter<SelectPointModeData.KnowledgePointMasteryListBean> {

        public KnowledgePointAdapter(List<SelectPointModeData.KnowledgePointMasteryListBean> items) {
            super(context, R.layout.item_knowledge_point, items);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, SelectPointModeData.KnowledgePointMasteryListBean item, int position) {
            holder.setText(R.id.status_text, item.getStatusText());
            holder.setText(R.id.knowledge_name, item.getKnowledgeName());

            // The tick icon comes from the bean's own select flag, which the click handler
            // toggles.
            if (item.isSelect()) {
                holder.setImageResource(R.id.select_btn, R.drawable.vip_select);
            } else {
                holder.setImageResource(R.id.select_btn, R.drawable.vip_not_select);
            }

            // Status values 0 to 3 each pick a text colour and background; default uses the same
            // style as 3, so any other value looks like status 3.
            switch (item.getStatus()) {
                case 0:
                    holder.setTextColorRes(R.id.status_text, context, R.color.vip_text_color_in_normal);
                    holder.setBackgroundRes(R.id.status_text, R.drawable.vip_pink_bg);
                    break;
                case 1:
                    holder.setTextColorRes(R.id.status_text, context, R.color.vip_yellow_color);
                    holder.setBackgroundRes(R.id.status_text, R.drawable.vip_yellow_bg);
                    break;
                case 2:
                    holder.setTextColorRes(R.id.status_text, context, R.color.gray_666666);
                    holder.setBackgroundRes(R.id.status_text, R.drawable.vip_purple_bg);
                    break;
                case 3:
                    holder.setTextColorRes(R.id.status_text, context, R.color.vip_light_orange);
                    holder.setBackgroundRes(R.id.status_text, R.drawable.vip_light_orange_bg);
                    break;
                default:
                    holder.setTextColorRes(R.id.status_text, context, R.color.vip_light_orange);
                    holder.setBackgroundRes(R.id.status_text, R.drawable.vip_light_orange_bg);
                    break;

            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, SelectPointModeData.KnowledgePointMasteryListBean item, int position) {
            holder.setViewClickListener(R.id.select_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared list and the bean flag are changed together so that they stay in
                    // step; remove matches by the bean's equals.
                    if (item.isSelect()) {
                        //取消选择
                        selectedPoints.remove(item);
                        item.setSelect(false);
                    } else {
                        //选中
                        selectedPoints.add(item);
                        item.setSelect(true);
                    }
                    // This only ever shows the button and never hides it when the last point is
                    // unticked; the submit handler still checks the count before posting.
                    if (selectedPoints.size() > 0) {
                        submitButton.setVisibility(View.VISIBLE);
                    }
                    // Only this module's child adapter is refreshed, so just its rows rebind with
                    // the new tick icons.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The steps run in order: layout, context, intent extras, views, listeners, and then a
     * simulated tap on the first tab, which starts the first load with knowledgeType 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_semester_point);
        context = this;
        readIntentExtras();
        initViews();
        bindClickListeners();
        firstTab.performClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly without passing the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds no cleanup of its own beyond the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
