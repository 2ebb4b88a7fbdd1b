/*
 * Shows a member's monthly report history as a vertical list that is loaded each time the view is
 * created. setArguments stores the vipId. onCreateView binds the RecyclerView and adapter and then
 * calls requestHistory, which posts the vipId as JSON and refills the historyItems list from the
 * response's historyList array. After any response or error, either the list or the empty layout
 * is visible, never both.
 */
package app.printing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Data.YueBaoListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter2.YueBaoListAdapter;
import app.model.ResponseResult;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import app.report2.ProgressFragment;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class MonthlyHistoryFragment extends ProgressFragment {
    private Context context;
    private RecyclerView historyList;
    private LinearLayout emptyLayout;
    /**
     * Handed to historyAdapter in initList. Each response clears and refills this same list and
     * then notifies the adapter, so the field is not reassigned.
     */
    private List<YueBaoListData> historyItems = new ArrayList<>();
    private YueBaoListAdapter historyAdapter;
    /**
     * Empty until setArguments supplies a value. It is the request's only field and is also passed
     * to the adapter.
     */
    private String vipId = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before initList because the adapter and the layout manager are both built with
        // this context.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_yuebao_history, container, false);
        beforeViews();
        initList(view);
        afterViews();
        // Runs on every onCreateView, so a recreated view requests the history again.
        loadHistory();
        return view;
    }

    /**
     * Reads vipId at the moment the arguments are set, so this must happen before onCreateView for
     * the adapter and the request to see the id.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        this.vipId = bundle.getString("vipId");
    }

    private void initList(View view) {
        historyList = view.findViewById(R.id.historyList);
        emptyLayout = view.findViewById(R.id.ll_pxueqing_nodata);

        // The adapter is built over historyItems and gets vipId here, so vipId must already be
        // set.
        historyAdapter = new YueBaoListAdapter(context, historyItems);
        historyAdapter.setVipId(vipId);
        historyList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        historyList.setAdapter(historyAdapter);
    }

    private void beforeViews() {

    }

    private void afterViews() {

    }

    private void loadHistory() {
        requestHistory();
    }
    private void requestHistory() {
        // The progress indicator shown here is dismissed in both the success and the error
        // callbacks.
        showProgress("");
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("vipId", vipId);
        // Uses the gson instance inherited from ProgressFragment; for example, a map holding vipId
        // "123" becomes {"vipId":"123"}.
        String uploadJsonString = gson.toJson(reqMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), uploadJsonString);
        ApiClient.instance().service().getMonthlyReportHistoryList(UserPrefs.getToken(), body)
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult value) {
                        dismissProgress();
                        // Only the status "success" reaches the data path; any other status shows
                        // the server message as a toast and switches to the empty layout.
                        if ("success".equals(value.getStatus())) {
                            // The array is read from the historyList member of the response data
                            // object.
                            JsonArray array = value.getData().get("historyList").getAsJsonArray();
                            // The list is shown first; an empty array below switches the view back
                            // to the empty layout.
                            historyList.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            // Cleared before refilling, so repeated loads replace the rows rather
                            // than appending to them.
                            historyItems.clear();
                            // An empty array skips parsing and shows the empty layout instead of
                            // the list.
                            if (array != null && array.size() > 0) {
                                for (JsonElement element: array) {
                                    historyItems.add(gson.fromJson(element, YueBaoListData.class));
                                }
                                if (historyItems != null && historyItems.size() > 0) {
                                    historyAdapter.notifyDataSetChanged();
                                }
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                historyList.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, value.getMsg());
                            emptyLayout.setVisibility(View.VISIBLE);
                            historyList.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base error handling runs first; then the progress indicator is
                        // hidden and the empty layout replaces the list.
                        super.accept(throwable);
                        dismissProgress();
                        emptyLayout.setVisibility(View.VISIBLE);
                        historyList.setVisibility(View.GONE);
                    }
                });
    }

}
