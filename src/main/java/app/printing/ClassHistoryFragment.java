/*
 * Shows a class's weekly-report history as a vertical list, fetched once each time the view is
 * created. setArguments stores the class id, and onCreateView builds the list around the shared
 * records list. requestHistory then posts that id as JSON. A successful reply refills records in
 * place and notifies the adapter. An empty reply, a non-success status or a network error hides
 * the list and shows the empty layout instead.
 */
package app.printing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Data.ZhouBaoListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.adapter2.WeeklyReportAdapter;
import app.model.ResponseResult;
import app.report2.ProgressFragment;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassHistoryFragment extends ProgressFragment {


    private Context hostContext;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private String classId;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place (clear and
     * add) rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<ZhouBaoListData> records = new ArrayList<>();
    private WeeklyReportAdapter adapter;

    private void initViews(View view) {

        recyclerView = view.findViewById(R.id.recycler_view);
        emptyLayout = view.findViewById(R.id.history_empty_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext,LinearLayoutManager.VERTICAL,false));

        // The adapter gets classId only here, so it must already be set by setArguments before the
        // view is created; a later change to classId does not reach the adapter.
        adapter = new WeeklyReportAdapter(hostContext,records);
        adapter.setClassId(classId);
        recyclerView.setAdapter(adapter);

    }

    private void prepareData() {

    }

    private void bindListeners() {

    }

    private void loadData() {
       requestHistory();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_history,container,false);
        // hostContext is read before initViews because the layout manager and adapter are both
        // built with it.
        hostContext = getActivity();
        prepareData();
        initViews(view);
        bindListeners();
        loadData();
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reads the id under the key "classId"; if the key is absent, classId stays null and null
        // is what gets sent in the request body.
        this.classId = args.getString("classId");
    }


    private void requestHistory(){

        showProgress("");

        Map<String, Object> params = new HashMap<>();
        params.put("classId",classId);

        // The map serializes to a one-field JSON object, e.g. {"classId":"c1"}, sent as the
        // request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                ,gson.toJson(params));

        ApiClient.getInstance().getApiService().getClassWeeklyReportHistory(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) {

                dismissProgress();
                // Only the exact status "success" counts; any other status shows the server
                // message and falls through to the empty view.
                if("success".equals(responseResult.getStatus())){
                    // Expects the response data object to carry the entries as an array under
                    // "historyList".
                    JsonArray jsonArray = responseResult.getData().get("historyList").getAsJsonArray();

                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // Cleared before adding so a repeated request replaces the rows instead of
                    // appending duplicates.
                    records.clear();
                    if(jsonArray != null && jsonArray.size()>0){
                        for(JsonElement element:jsonArray){
                            records.add(gson.fromJson(element,ZhouBaoListData.class));
                        }
                        if(records != null && records.size()>0){
                            // The adapter is notified only when rows were added; with an empty
                            // array the else branch hides the list, so stale rows are never
                            // visible.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                } else {
                    ToastUtils.showToast(hostContext,responseResult.getMsg());
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        }, new ErrorConsumer(){
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                dismissProgress();
                // On a network or parse error the empty layout is shown, whatever rows were loaded
                // before.
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }
}
