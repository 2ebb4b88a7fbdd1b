/*
 * Lets the user pick one textbook version for each subject returned by the server, saves the three
 * choices, then moves on to semester selection. onCreate reads the vip id from the intent type,
 * builds the outer subject list, wires the submit button and fetches the subjects. Each subject
 * row hosts an inner KnowledgeVersionAdapter, and its picks flow back through ItemSelectListener
 * into the chineseVersion, mathVersion and englishVersion fields. Those fields start at -1, and
 * submit becomes active and saves only once all three are above -1. After a successful save, any
 * open HouseSelectSemesterActivity is closed, this screen finishes, and a fresh semester screen
 * starts with the choices.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.SeReviewVersionData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the selection state that both nested adapters share; they are inner classes, so their
 * listeners write straight into these fields and into submitButton.
 */
public class HouseSelectVersionActivity extends BaseActivity {
    private Context context;
    private String tag = "HouseSelectVersionActivity";

    /**
     * Sent as vipId in both requests; it is filled from the launching intent's type rather than
     * from an extra.
     */
    private String vipId = "";

    private RecyclerView recyclerView;
    private TextView submitButton;

    private SubjectAdapter adapter;

    /**
     * Holds one entry per subject from the server's subjectList. initViews hands this same
     * instance to the adapter, so the list is cleared and refilled in place rather than replaced.
     */
    private List<SeReviewVersionData> versionList = new ArrayList<>();

    /**
     * Holds the chosen version type per subject, with -1 meaning nothing chosen. Every check uses
     * > -1, so a server type of 0 still counts as chosen.
     */
    private int chineseVersion = -1;
    private int mathVersion = -1;
    private int englishVersion = -1;

    /**
     * Display names for the chosen types; they are only forwarded to the next screen and are not
     * part of the save request.
     */
    private String chineseVersionName = "";
    private String mathVersionName = "";
    private String englishVersionName = "";

    public HouseSelectVersionActivity() {
    }

    /**
     * Must run before loadVersionList, which puts vipId into its request body.
     */
    private void readIntentData() {
        this.vipId = this.getIntent().getType();
    }

    /**
     * Submit starts in the grey, unselected look; it switches to the active look only from the
     * item listener, once all three subjects have a choice.
     */
    private void initViews() {
        this.recyclerView = findViewById(R.id.rv_knowledge_subject_version_list);
        this.submitButton = findViewById(R.id.btn_house_knowledge_version_submit);
        this.adapter = new SubjectAdapter(this.context, this.versionList);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);

        this.submitButton.setBackgroundResource(R.drawable.default_grey_bg_rounded_solid_16);
        this.submitButton.setTextColor(this.getResources().getColor(R.color.c999999));
        this.submitButton.setSelected(false);
    }

    private void setupListeners() {
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the enable rule, so a tap before all three subjects are chosen does
                // nothing rather than saving partial choices.
                if (chineseVersion > -1 && mathVersion > -1 && englishVersion > -1) {
                    saveSelectedVersion();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_knowledge_version);
        // context is assigned before initViews because the adapter and layout manager are built
        // with it.
        this.context = this;

        this.readIntentData();
        this.initViews();
        this.setupListeners();

        this.loadVersionList();
    }

    /**
     * Posts the vip id and, on a success status, rebuilds versionList from data.subjectList,
     * parsing each element into SeReviewVersionData with the gson field.
     */
    private void loadVersionList() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", vipId);

        ApiClient.getInstance().getApiService().getKnowledgeVersionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) {
                        Logger.log(tag, "knowledgeVersionList data=" + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            JsonArray subjectArray = responseResult.getData().get("subjectList").getAsJsonArray();
                            // An empty subjectList leaves versionList as it was; a non-empty one
                            // replaces it completely.
                            if (subjectArray != null && subjectArray.size() > 0) {
                                versionList.clear();
                                for (JsonElement element : subjectArray) {
                                    SeReviewVersionData item = gson.fromJson(element, SeReviewVersionData.class);
                                    versionList.add(item);
                                }
                            }

                            // The redraw is skipped while the list is empty, so an empty first
                            // response leaves the list blank.
                            if (versionList.size() > 0) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);

                        Logger.log(tag, "knowledgeVersionList throwable=" + throwable.getMessage());
                        ToastUtils.showToast(context, getString(R.string.hint_server_request_failed));
                    }
                });
    }

    /**
     * Sends the vip id with the three chosen type numbers; the names stay local and only travel in
     * the next intent.
     */
    private void saveSelectedVersion() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", vipId);
        paramsMap.put("chineseVersion", chineseVersion);
        paramsMap.put("mathVersion", mathVersion);
        paramsMap.put("englishVersion", englishVersion);

        ApiClient.getInstance().getApiService().saveSelectedKnowledgeVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) {
                        Logger.log(tag, "saveSelectedKnowledgeVersion data=" + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            // Closes any earlier semester screen by name before starting a new
                            // one, so only the instance carrying these choices remains. finish()
                            // before startActivity is fine because finish only marks this activity
                            // to close.
                            SSApplication.finishActivity("HouseSelectSemesterActivity");
                            finish();

                            Intent intent = new Intent(context, HouseSelectSemesterActivity.class);
                            // The vip id is handed on the same way it arrived, through the intent
                            // type.
                            intent.setType(getIntent().getType());
                            intent.putExtra("mathVersion", mathVersion);
                            intent.putExtra("chineseVersion", chineseVersion);
                            intent.putExtra("englishVersion", englishVersion);
                            intent.putExtra("mathVersionName", mathVersionName);
                            intent.putExtra("chineseVersionName", chineseVersionName);
                            intent.putExtra("englishVersionName", englishVersionName);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);

                        Logger.log(tag, "saveSelectedKnowledgeVersion throwable=" + throwable.getMessage());
                        ToastUtils.showToast(context, getString(R.string.hint_server_request_failed));
                    }
                });
    }


    /**
     * Outer list adapter: each row shows a subject name and builds its own nested list of that
     * subject's versions.
     */
    class SubjectAdapter extends BaseRecyclerAdapter<SeReviewVersionData> {

        public SubjectAdapter(Context context, List<SeReviewVersionData> data) {
            super(context, R.layout.item_unit_subject_list, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final SeReviewVersionData subject, int itemPosition) {
            holder.setText(R.id.tv_unit_review_subject_name, "" + subject.getSubject());
            RecyclerView recyclerView = holder.getView(R.id.rv_unit_review_subject_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(HouseSelectVersionActivity.this.context, RecyclerView.VERTICAL, false));
            KnowledgeVersionAdapter knowledgeAdapter = new KnowledgeVersionAdapter(HouseSelectVersionActivity.this.context, subject.getKnowledgeVersionList());
            recyclerView.setAdapter(knowledgeAdapter);

            knowledgeAdapter.setListener(new ItemSelectListener() {
                @Override
                public void onItemSelected(Object item, int position) {
                    Logger.log(tag, "subject=" + subject.getSubject() + ",data=" + item);
                    SeReviewVersionData.KnowledgeVersionListBean version = (SeReviewVersionData.KnowledgeVersionListBean) item;
                    for (int index = 0; index < subject.getKnowledgeVersionList().size(); index++) {
                        if (position == index) {
                            subject.getKnowledgeVersionList().get(index).setSelected(1);
                        } else {
                            subject.getKnowledgeVersionList().get(index).setSelected(0);
                        }
                    }
                    knowledgeAdapter.notifyDataSetChanged();

                    // The subject is matched by display text against string resources. Any name
                    // that is neither the Chinese nor the math title writes the English fields;
                    // for example, subjects Chinese, Math and Science would make Science fill
                    // englishVersion.
                    if (getAdapterContext().getString(R.string.title_chinese).equals(subject.getSubject())) {
                        chineseVersion = version.getType();
                        chineseVersionName = version.getName();
                    } else if (getAdapterContext().getString(R.string.title_math).equals(subject.getSubject())) {
                        mathVersion = version.getType();
                        mathVersionName = version.getName();
                    } else {
                        englishVersion = version.getType();
                        englishVersionName = version.getName();
                    }

                    // Re-evaluated after every pick, so the button's background, text colour and
                    // selected state always follow the three fields.
                    if (chineseVersion > -1 && mathVersion > -1 && englishVersion > -1) {
                        submitButton.setBackgroundResource(R.drawable.default_main_bg_rounded_16);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setSelected(true);
                    } else {
                        submitButton.setBackgroundResource(R.drawable.default_grey_bg_rounded_solid_16);
                        submitButton.setTextColor(getResources().getColor(R.color.c999999));
                        submitButton.setSelected(false);
                    }
                }
            });

            // Bean flags set to 1 by the server are replayed through selectItem, which also fires
            // the listener. Versions chosen earlier therefore fill the three fields and can enable
            // submit without any tap.
            if (subject.getKnowledgeVersionList() != null && subject.getKnowledgeVersionList().size() > 0) {
                //比对已经选中的
                int selectedPosition = indexOfSelected(subject.getKnowledgeVersionList());
                if (selectedPosition > -1 && selectedPosition < subject.getKnowledgeVersionList().size()) {
                    SeReviewVersionData.KnowledgeVersionListBean item = subject.getKnowledgeVersionList().get(selectedPosition);
                    knowledgeAdapter.selectItem(item, selectedPosition);
                }

                knowledgeAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Returns the first index whose selected flag is 1, or -1 when none is; later flagged
         * items are ignored.
         */
        private int indexOfSelected(List<SeReviewVersionData.KnowledgeVersionListBean> knowledgeVersionList) {
            for (int index = 0; index < knowledgeVersionList.size(); index++) {
                SeReviewVersionData.KnowledgeVersionListBean item = knowledgeVersionList.get(index);
                if (item.getSelected() == 1) {
                    return index;
                }
            }

            return -1;
        }

        @Override
        public void convertItem(CommonViewHolder holder, SeReviewVersionData item, int itemPosition) {

        }
    }

    /**
     * Callback from a nested version list to its subject row. It is used raw, so the item arrives
     * as Object and the receiver casts it.
     */
    public interface ItemSelectListener<T> {
        public void onItemSelected(T data, int position);
    }

    /**
     * Nested list of one subject's versions; selectedIndex decides which row shows the checked
     * icon.
     */
    class KnowledgeVersionAdapter extends BaseRecyclerAdapter<SeReviewVersionData.KnowledgeVersionListBean> {
        private ItemSelectListener listener;
        /**
         * -1 means no row shows as checked; it changes only through selectItem.
         */
        private int selectedIndex = -1;
        private List<SeReviewVersionData.KnowledgeVersionListBean> items = new ArrayList<>();

        public KnowledgeVersionAdapter(Context context, List<SeReviewVersionData.KnowledgeVersionListBean> data) {
            super(context, R.layout.item_unit_section_list, data);
            this.items = data;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, SeReviewVersionData.KnowledgeVersionListBean section, int itemPosition) {
            holder.setText(R.id.tv_unit_review_section_name, "" + section.getName());

            // Unselected rows get the unchecked icon explicitly because RecyclerView reuses row
            // views.
            if (itemPosition == selectedIndex) {
                holder.setImageResource(R.id.iv_unit_review_section_selected_logo, R.mipmap.icon_select_yes);
            } else {
                holder.setImageResource(R.id.iv_unit_review_section_selected_logo, R.mipmap.icon_select_no);
            }
        }

        /**
         * Updates selectedIndex before notifying the listener but does not redraw itself. The
         * subject listener and the replay in SubjectAdapter both call notifyDataSetChanged
         * afterwards.
         */
        public void selectItem(SeReviewVersionData.KnowledgeVersionListBean item, int position) {
            selectedIndex = position;
            if (listener != null) {
                listener.onItemSelected(item, position);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final SeReviewVersionData.KnowledgeVersionListBean item, final int position) {
            // The item and its position are captured for the click handler.
            holder.setViewClickListener(R.id.rl_unit_review_section_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(item, position);
                }
            });
        }

        /**
         * Must be set before SubjectAdapter replays the saved selection, otherwise that
         * preselection would not reach the activity's fields.
         */
        public void setListener(ItemSelectListener listener) {
            this.listener = listener;
        }

    }
}
