/*
 * Shows the unit reports for one vip id, filtered by one of three subject tabs. Tapping a tab
 * selects it, recolours the tabs, shows that tab's indicator, stores a subject string in the
 * shared `subject` field and calls fetchUnitReports. fetchUnitReports posts vipId and subject. Its
 * callbacks ignore any reply whose subject no longer matches the current one, so a late reply for
 * an earlier tab cannot replace the list of a later tab. onCreate reads the intent values, builds
 * the views, attaches the listeners and then clicks the first tab in code, which starts the first
 * load.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.UnitReportListAdapter;

import app.model.ResponseResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.UnitReportListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class OrganUnitReportListActivity extends BaseActivity {

    // Context
    private Context context;

    // Views
    private TextView tabFirst;
    private TextView tabSecond;
    private TextView tabThird;

    private ImageView indicatorFirst;
    private ImageView indicatorSecond;
    private ImageView indicatorThird;

    private LinearLayout listContainer;
    private LinearLayout emptyView;

    // Adapter and data
    private RecyclerView recyclerView;
    private UnitReportListAdapter adapter;
    /**
     * The subject of the selected tab. It stays empty until the first tab click. fetchUnitReports
     * sends it, and its callbacks compare it with the subject each request was made for.
     */
    private String subject = "";
    /**
     * The list is given to the adapter when the adapter is built. Each successful reply clears it
     * and refills it in place, then the adapter is told to redraw.
     */
    private List<UnitReportListData> dataList = new ArrayList<>();

    // Intent extras
    private String vipId = "";
    /**
     * Read from the "studentName" extra and passed to the adapter as its unit name.
     */
    private String studentName = "";

    /**
     * The three listeners follow the same pattern and differ only in which tab, indicator and
     * subject string they activate. Each one marks only its own tab as selected.
     */
    private void bindTabListeners() {
        tabFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already selected does nothing, so it does not send a
                // second request for the same subject.
                if (tabFirst.isSelected()) {
                    return;
                }
                tabFirst.setSelected(true);
                tabSecond.setSelected(false);
                tabThird.setSelected(false);
                tabFirst.setTextColor(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
                tabSecond.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
                tabThird.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
                // The subject is set before fetchUnitReports runs, because that method reads the
                // field both for the request and for the check in its callbacks.
                subject = getString(R.string.homepage_main_fragment_text_16);
                indicatorFirst.setVisibility(View.VISIBLE);
                indicatorSecond.setVisibility(View.INVISIBLE);
                indicatorThird.setVisibility(View.INVISIBLE);
                fetchUnitReports();
            }
        });

        tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabSecond.isSelected()) {
                    return;
                }
                tabFirst.setSelected(false);
                tabSecond.setSelected(true);
                tabThird.setSelected(false);
                tabSecond.setTextColor(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
                tabThird.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
                tabFirst.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
                subject = getString(R.string.homepage_main_fragment_text_12);
                indicatorFirst.setVisibility(View.INVISIBLE);
                indicatorSecond.setVisibility(View.VISIBLE);
                indicatorThird.setVisibility(View.INVISIBLE);
                fetchUnitReports();
            }
        });

        tabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabThird.isSelected()) {
                    return;
                }
                tabFirst.setSelected(false);
                tabSecond.setSelected(false);
                tabThird.setSelected(true);
                tabThird.setTextColor(getResources().getColor(R.color.subject_history_fragment_subject_text_one_color));
                tabSecond.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
                tabFirst.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
                subject = getString(R.string.weekly_report_fragment2_text_4);
                indicatorFirst.setVisibility(View.INVISIBLE);
                indicatorSecond.setVisibility(View.INVISIBLE);
                indicatorThird.setVisibility(View.VISIBLE);
                fetchUnitReports();
            }
        });
    }

    private void initViews() {
        tabFirst = (TextView) findViewById(R.id.tabFirst);
        tabSecond = (TextView) findViewById(R.id.tabSecond);
        tabThird = (TextView) findViewById(R.id.tabThird);
        indicatorFirst = (ImageView) findViewById(R.id.indicatorFirst);
        indicatorSecond = (ImageView) findViewById(R.id.indicatorSecond);
        indicatorThird = (ImageView) findViewById(R.id.indicatorThird);
        listContainer = (LinearLayout) findViewById(R.id.listContainer);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // initViews reads vipId and studentName, so onCreate must fill both fields before calling
        // it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new UnitReportListAdapter(context, dataList);
        adapter.setVipId(vipId);
        adapter.setUnitName(studentName);
        recyclerView.setAdapter(adapter);
    }

    private void fetchUnitReports() {
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId);
        params.put("subject", subject);
        // Snapshot of the subject this request was sent for. Example: the user taps the first tab
        // and then the second before the first reply arrives. When that reply comes in,
        // requestSubject holds the first subject and subject holds the second, so the callback
        // returns and the list is left alone.
        final String requestSubject = subject;
        ApiClient.getInstance().getApiService().getUnitList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if (!requestSubject.equals(subject)) {
                            return;
                        }
                        if ("success".equals(result.getStatus())) {
                            // The rows are read from data.unitList in the response JSON.
                            JsonArray unitList = result.getData().get("unitList").getAsJsonArray();
                            // Every successful reply clears the old rows before the new count is
                            // checked.
                            dataList.clear();
                            if (unitList != null && unitList.size() > 0) {
                                listContainer.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                for (JsonElement element : unitList) {
                                    UnitReportListData item = gson.fromJson(element, UnitReportListData.class);
                                    dataList.add(item);
                                }
                                // Passes the current subject to the adapter. At this point it is
                                // equal to requestSubject.
                                adapter.setSubject(subject);
                                adapter.notifyDataSetChanged();
                            } else {
                                listContainer.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A reply with any status other than "success" shows the server's
                            // message and switches to the empty view.
                            ToastUtils.showToast(context, result.getMsg());
                            listContainer.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable err) throws Exception {
                        // A stale error is ignored in the same way as a stale result, so it shows
                        // no toast and does not hide the current list.
                        if (!requestSubject.equals(subject)) {
                            return;
                        }
                        ToastUtils.showToast(context, getString(R.string.weekly_report_fragment2_toast));
                        listContainer.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        // The base ErrorConsumer is called after the screen has been updated.
                        super.accept(err);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_unit_report_list);
        context = this;
        // The vip id is passed in as the intent's type
        vipId = getIntent().getType();
        studentName = getIntent().getStringExtra("studentName");
        initViews();
        bindTabListeners();
        // tabFirst is not selected yet, so its listener runs in full: it sets the first subject
        // and loads its reports.
        tabFirst.performClick();
    }
}
