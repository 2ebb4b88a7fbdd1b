/*
 * Shows a member's weekly learning report history as a vertical list. setArguments stores the
 * vipId, child name and child image URL, and initList passes them to the adapter. requestHistory
 * then posts the vipId as JSON and refills the weeklyItems list from the response's historyList
 * array. After each response or error, either the list or the empty layout is visible, not both.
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
import com.bralavio.fullparent.Parent.Data.ZhouBaoListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter2.WeeklyReportAdapter;
import app.model.ResponseResult;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import app.report2.ProgressFragment;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class WeeklyHistoryFragment extends ProgressFragment {
    private Context context;
    private RecyclerView weeklyList;
    private LinearLayout emptyLayout;
    /**
     * Handed to weeklyAdapter in initList. Each response clears and refills this same list and
     * then notifies the adapter.
     */
    private List<ZhouBaoListData> weeklyItems = new ArrayList<>();
    private WeeklyReportAdapter weeklyAdapter;
    /**
     * These three fields are set only through setArguments. initList passes them to the adapter,
     * so the arguments must be set before the view is created.
     */
    private String vipId;
    private String childName;
    private String childImageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yuebao_history2, container, false);
        // Captured before initList because the layout manager and the adapter are built with it.
        context = getActivity();
        beforeViews();
        initList(view);
        afterViews();
        // Runs on every onCreateView, so a recreated view requests the history again.
        loadHistory();
        return view;
    }

    /**
     * Copies the three values when the arguments are set. Values added to the bundle later are not
     * seen.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        this.vipId = bundle.getString("vipId");
        this.childName = bundle.getString("childName");
        this.childImageUrl = bundle.getString("childImageUrl");
    }

    private void initList(View view) {
        weeklyList = view.findViewById(R.id.weeklyList2);
        emptyLayout = view.findViewById(R.id.ll_pxueqing_nodata);
        weeklyList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        weeklyAdapter = new WeeklyReportAdapter(context, weeklyItems);
        // The id, name and image URL are set on the adapter before it is attached to the list.
        weeklyAdapter.setVipId(vipId);
        weeklyAdapter.setChildNameAndImageUrl(this.childName, this.childImageUrl);
        weeklyList.setAdapter(weeklyAdapter);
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
        // Uses the gson instance inherited from ProgressFragment; for example, vipId "42" becomes
        // {"vipId":"42"}.
        String uploadJsonString = gson.toJson(reqMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), uploadJsonString);
        ApiClient.instance().service().getWeeklyLearningReportHistory(UserPrefs.getToken(), body)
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
                            weeklyList.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            // Cleared before refilling, so repeated loads replace the rows instead
                            // of duplicating them.
                            weeklyItems.clear();
                            // An empty array skips parsing and hides the list in favour of the
                            // empty layout.
                            if (array != null && array.size() > 0) {
                                for (JsonElement element: array) {
                                    weeklyItems.add(gson.fromJson(element, ZhouBaoListData.class));
                                }
                                if (weeklyItems != null && weeklyItems.size() > 0) {
                                    weeklyAdapter.notifyDataSetChanged();
                                }
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                weeklyList.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, value.getMsg());
                            emptyLayout.setVisibility(View.VISIBLE);
                            weeklyList.setVisibility(View.GONE);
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
                        weeklyList.setVisibility(View.GONE);
                    }
                });
    }
}
