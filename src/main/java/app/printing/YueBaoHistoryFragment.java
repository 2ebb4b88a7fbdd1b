/*
 * Fetches one class's history entries from the monthly report history endpoint once, when the view
 * is created, and shows them in a vertical list or an empty-state layout. The class id comes from
 * the fragment arguments and goes to both the request and the adapter, so setArguments must run
 * before onCreateView. A progress overlay covers the request. On success the entries replace the
 * list contents; a failed status or a network error shows the empty layout instead.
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
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.YueBaoListData;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import app.adapter2.YueBaoListAdapter;
import app.report2.ProgressFragment;
import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YueBaoHistoryFragment extends ProgressFragment {
    private RecyclerView historyList;
    private LinearLayout emptyLayout;
    private YueBaoListAdapter adapter;

    private Context context;

    private String classId = "";
    /**
     * Shared with the adapter, so it is cleared and refilled in place, never replaced.
     */
    private List<YueBaoListData> historyItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_yuebao_history, container, false);
        initState();
        bindViews(view);
        initListeners();
        // The only load trigger; there is no refresh or paging path.
        loadData();
        return view;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // A missing key gives null here, and that null is sent in the request.
        classId = bundle.getString("classId");
    }

    private void initState() {
    }


    // 初始化视图
    private void bindViews(View rootView) {
        historyList = rootView.findViewById(R.id.historyList);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);

        adapter = new YueBaoListAdapter(context, historyItems);
        // The adapter receives the class id once at bind time, so a later setArguments does not
        // reach it.
        adapter.setClassId(classId);
        historyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        historyList.setAdapter(adapter);
    }


    private void initListeners() {


    }

    private void loadData() {
        loadHistory();
    }

    // 获取历史列表数据
    private void loadHistory() {
        showProgress("");
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        // Builds the JSON body directly from the map with gson, as UTF-8 application/json.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiClient.getInstance().getApi().getClassMonthlyReportHistory(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult result) {
                        dismissProgress();

                        if ("success".equals(result.getStatus())) {
                            // Reads data.historyList. The list is made visible first and is
                            // swapped for the empty layout if the array has no entries.
                            JsonArray array = result.getData().get("historyList").getAsJsonArray();
                            historyList.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);

                            // Clearing happens before the emptiness check, so earlier entries drop
                            // out of the data list either way.
                            historyItems.clear();

                            if (array != null && array.size() > 0) {
                                for (JsonElement item : array) {
                                    YueBaoListData listData = gson.fromJson(item, YueBaoListData.class);
                                    historyItems.add(listData);
                                }

                                if (historyItems != null && historyItems.size() > 0) {

                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                historyList.setVisibility(View.GONE);
                            }

                        } else {
                            // A failed status shows the server's message and the empty layout.
                            ToastUtils.showToast(context, result.getMsg());

                            emptyLayout.setVisibility(View.VISIBLE);
                            historyList.setVisibility(View.GONE);
                        }


                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        dismissProgress();

                        // On a network or parsing error, the empty layout replaces the list.
                        emptyLayout.setVisibility(View.VISIBLE);
                        historyList.setVisibility(View.GONE);
                    }
                });
    }

}
