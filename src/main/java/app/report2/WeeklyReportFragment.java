/*
 * Shows the history of weekly learning reports as a vertical list. onCreateView stores the
 * activity as context, inflates the layout, binds a WeeklyReportAdapter to dataList and starts
 * loadHistory. loadHistory posts the user's vip id, and optionally the child's subject, as JSON
 * and fills the list from the response. Every outcome toggles between the list and the empty view,
 * and the progress indicator shown at the start is dismissed on both success and error.
 */
package app.report2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Data.ZhouBaoListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter2.WeeklyReportAdapter;
import app.model.ResponseResult;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class WeeklyReportFragment extends ProgressFragment {

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced; a new list would not reach the adapter.
     */
    private List<ZhouBaoListData> dataList = new ArrayList<>();
    private WeeklyReportAdapter adapter;
    private Context context;


    private void initPresenter() {

    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        emptyView = view.findViewById(R.id.empty);
        // context must already be set, since onCreateView assigns it before calling this.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new WeeklyReportAdapter(context, dataList);
        recyclerView.setAdapter(adapter);
    }

    private void initEvents() {

    }

    private void loadData() {
        loadHistory();

    }


    private void loadHistory() {
        showProgress("");
        HashMap<String, String> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        // subject is sent only when child info exists, its subject is non-empty and
        // SSApplication.isConnecting() is false; otherwise the request carries only vipId.
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject()) && !SSApplication.isConnecting()) {
            params.put("subject", SSApplication.getChildInfo().getSubject());
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));
        ApiClient.getInstance()
                .getApiService()
                .getWeeklyLearningReportHistory(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void onResponse(ResponseResult data) {
                                   dismissProgress();
                                   // Only a status of exactly "success" is treated as data; any
                                   // other status shows the server message as a toast and then the
                                   // empty view.
                                   if ("success".equals(data.getStatus())) {
                                       JsonArray historyList = data.getData().get("historyList").getAsJsonArray();
                                       recyclerView.setVisibility(View.VISIBLE);
                                       emptyView.setVisibility(View.GONE);
                                       // Clearing before parsing keeps a repeated load from
                                       // duplicating rows.
                                       dataList.clear();
                                       if (historyList != null && historyList.isJsonArray()) {
                                           for (JsonElement jsonElement : historyList) {
                                               dataList.add(gson.fromJson(jsonElement, ZhouBaoListData.class));
                                           }
                                           // An empty historyList array leaves dataList empty, so
                                           // the empty view replaces the list that was just made
                                           // visible.
                                           if (dataList == null || dataList.size() <= 0) {
                                               emptyView.setVisibility(View.VISIBLE);
                                               recyclerView.setVisibility(View.GONE);
                                           } else {
                                               adapter.notifyDataSetChanged();
                                           }
                                       } else {
                                           emptyView.setVisibility(View.VISIBLE);
                                           recyclerView.setVisibility(View.GONE);
                                       }
                                   } else {
                                       ToastUtils.showToast(context, data.getMsg());
                                       emptyView.setVisibility(View.VISIBLE);
                                       recyclerView.setVisibility(View.GONE);
                                   }

                               }
                           }, new ErrorConsumer() {
                               @Override
                               public void onError(Throwable throwable) throws Exception {
                                   // The base ErrorConsumer handling runs first, then the screen
                                   // falls back to the empty view.
                                   super.onError(throwable);
                                   dismissProgress();
                                   emptyView.setVisibility(View.VISIBLE);
                                   recyclerView.setVisibility(View.GONE);
                               }
                           }


                );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before initViews, which uses it for the layout manager and the adapter.
        context = getActivity();
        View root = inflater.inflate(R.layout.fragment_report_weekly_list, container, false);
        initPresenter();
        initViews(root);
        initEvents();
        // The history request starts as soon as the view is created, before the view is returned.
        loadData();
        return root;
    }
}
