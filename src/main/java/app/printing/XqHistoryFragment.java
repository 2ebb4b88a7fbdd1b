/*
 * Shows learning-history rows for a vipId, filtered by one of three subject tabs, each tab tied to
 * a subject string resource. onCreateView sets the default subject, finds the views and builds the
 * adapter, then selects the first tab, which also sends the first request; only after that are the
 * tab clicks bound. Every tab click goes through selectSubject, which restyles the three tabs,
 * passes the subject to the adapter and reloads. A successful non-empty reply replaces the
 * contents of historyList, the list the adapter renders. gson is not declared in this class, so it
 * comes from the superclass.
 */
package app.printing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Parent.Data.ConditionHistoryData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter2.SpacingItemDecoration;
import app.adapter2.TermReportAdapter;
import app.report2.ProgressFragment;
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class XqHistoryFragment extends ProgressFragment {
    private TextView subjectTab1;
    private TextView subjectTab2;
    private TextView subjectTab3;
    private RecyclerView recyclerView;
    private ViewGroup emptyView;
    private TermReportAdapter adapter;
    /**
     * Set by setArguments, which must run before onCreateView because the adapter and the first
     * request both use it.
     */
    private String vipId; // 获取参数
    private String subject;
    /**
     * Tag used for the log line in handleHistoryResponse.
     */
    private String logTag = "PXqHistoryListFragment";
    private List<ConditionHistoryData> historyList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_xq_list, container, false);
        // Gives subject a value before initViews builds the adapter with it.
        setDefaultSubject();
        initViews(root);
        // Bound after initViews, because the tab fields are null until it finds them.
        bindTabClicks();
        return root;
    }

    private void bindTabClicks() {
        subjectTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(getString(R.string.subject_dd));
            }
        });
        subjectTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(getString(R.string.subject_gz));
            }
        });
        subjectTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(getString(R.string.subject_cz));

            }
        });
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null. Only vipId is read here; subject comes from the tabs.
        vipId = args.getString("vipId");
    }

    private void initViews(View root) {
        subjectTab1 = root.findViewById(R.id.subject_tab_1);
        subjectTab2 = root.findViewById(R.id.subject_tab_2);
        subjectTab3 = root.findViewById(R.id.subject_tab_3);
        recyclerView = root.findViewById(R.id.history_list);
        emptyView = root.findViewById(R.id.empty_layout);
        adapter = new TermReportAdapter(getContext(), historyList, subject, vipId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(getContext(), 10.0F)));
        recyclerView.setAdapter(adapter);
        // Selecting the first tab here both styles it and sends the initial request, so loading
        // begins as soon as the view is built.
        selectSubject(getString(R.string.subject_dd));
    }

    private void setDefaultSubject() {
        subject = getString(R.string.subject_dd);
    }

    private void loadHistory() {
        Map<String, Object> param = new HashMap<>();
        param.put("vipId", vipId);
        // subject is sent only while isConnecting() returns false. In the other case every tab
        // sends the same body, holding vipId alone.
        if (!SSApplication.isConnecting()) {
            param.put("subject", subject);
        }
        MediaType moment = MediaType.parse("application/json; charset=utf-8");
        // gson is inherited; nothing in this class assigns it.
        RequestBody body = RequestBody.create(moment, gson.toJson(param));
        ApiClient.getInstance().getApi()
                .getLearningSituationHistory(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) {
                        handleHistoryResponse(data);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On failure, the rows in historyList are kept but hidden behind the empty
                        // layout.
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    }
                });
    }


    private void handleHistoryResponse(ResponseResult result) {
        Logger.log(logTag, "msg = " + result.getMsg() + " data = " + result.getData());
        // any code other than "999" is treated as a failure
        if (!"999".equals(result.getCode())) {
            ToastUtils.showToast(getContext(), result.getMsg());
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        JsonObject data = result.getData();
        JsonArray array = data.get("historyList").getAsJsonArray();
        // An empty array hides the list without clearing historyList, so rows from the previously
        // selected tab stay in memory even though they are not shown.
        if (array == null || array.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Clearing before filling makes a tab switch replace rows instead of adding to them: 4
        // rows for one subject followed by 2 for another leaves 2.
        historyList.clear();
        for (JsonElement jsonElement : array) {
            historyList.add(gson.fromJson(jsonElement, ConditionHistoryData.class));
        }
        adapter.notifyDataSetChanged();
    }


    private void selectSubject(String subject) {
        this.subject = subject;
        // All three tabs are reset to the unselected style first, so only the one matched below
        // ends up highlighted.
        subjectTab1.setBackground(null);
        subjectTab2.setBackground(null);
        subjectTab3.setBackground(null);
        subjectTab1.setTextColor(getResources().getColor(R.color.colorPrimary2));
        subjectTab2.setTextColor(getResources().getColor(R.color.colorPrimary2));
        subjectTab3.setTextColor(getResources().getColor(R.color.colorPrimary2));
        if (subject.equals(getString(R.string.subject_cz))) {
            subjectTab3.setBackgroundResource(R.drawable.xq_tab_selected_bg);
            subjectTab3.setTextColor(getResources().getColor(R.color.white));

        } else if (subject.equals(getString(R.string.subject_gz))) {
            subjectTab2.setBackgroundResource(R.drawable.xq_tab_selected_bg);
            subjectTab2.setTextColor(getResources().getColor(R.color.white));

        } else {
            subjectTab1.setBackgroundResource(R.drawable.xq_tab_selected_bg);
            subjectTab1.setTextColor(getResources().getColor(R.color.white));
        }
        // The adapter is given the new subject before the reload, so it already holds that subject
        // when the reply's rows arrive.
        adapter.setSubject(this.subject);
        loadHistory();
    }
}
