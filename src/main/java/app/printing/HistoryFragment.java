/*
 * Loads a learning-history list for a vipId and subject and shows it in a vertical RecyclerView,
 * or an empty layout when nothing comes back. setArguments stores subject and vipId. onCreate
 * builds the adapter from them and sends the request at once, and onCreateView attaches that
 * adapter to the list. The reply goes to handleHistoryResponse, which parses each historyList
 * entry into the list the adapter was built over.
 */
package app.printing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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
import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HistoryFragment extends Fragment {
    private String subject;
    private Gson gson;
    private String vipId;
    /**
     * The adapter is built over this same list, so adding rows here and notifying the adapter is
     * enough to show them.
     */
    private List<ConditionHistoryData> historyList = new ArrayList<>();

    private RecyclerView recyclerView;
    private TermReportAdapter adapter;

    private ViewGroup emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on setArguments having run before onCreate; otherwise subject and vipId are still
        // null both here and in the request.
        adapter = new TermReportAdapter(getContext(), historyList, subject, vipId);
        // Must be created before loadHistory, which serialises the request map with it.
        gson = new Gson();
        // The request starts before onCreateView runs. Its handlers touch emptyView and
        // recyclerView, so they rely on those views being assigned by the time the reply is
        // delivered.
        loadHistory();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent leaves the root's layout_ attributes without parent
        // LayoutParams; the container argument is not used.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pay_history, null);
        recyclerView = view.findViewById(R.id.recyclerview);
        emptyView = view.findViewById(R.id.empty_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Puts 10 dp of spacing between rows, passed through dp2px.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(getContext(), 10.0F)));
        recyclerView.setAdapter(adapter);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null, because getString is called on it directly.
        subject = args.getString("subject");
        Logger.log("PHistoryFragment", "subject = " + subject);
        vipId = args.getString("vipId");
    }

    private void loadHistory() {
        Map<String, Object> param = new HashMap<>();
        param.put("vipId", vipId);
        // subject is sent only while isConnecting() returns false; otherwise the body carries
        // vipId alone.
        if (!SSApplication.isConnecting()) {
            param.put("subject", subject);
        }
        MediaType moment = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(moment, gson.toJson(param));
        ApiClient.getInstance().getApi()
                .getLearningSituationHistory(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.log("PHistoryFragment", "learningSituationHistory data=" + data);
                        handleHistoryResponse(data);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.log("PHistoryFragment", "learningSituationHistory throwable=" + throwable.getMessage());
                        // A failed request shows the empty layout whatever rows the list already
                        // holds.
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    }
                });
    }

    private void handleHistoryResponse(ResponseResult result) {
        Logger.log("PHistoryFragment", "msg = " + result.getMsg() + " data = " + result.getData());
        // any code other than "999" is treated as a failure
        if (!"999".equals(result.getCode())) {
            ToastUtils.showToast(getContext(), result.getMsg());

            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        JsonObject data = result.getData();
        JsonArray array = data.get("historyList").getAsJsonArray();
        // An empty array shows the empty layout just as a failing code does, but without a toast.
        if (array == null || array.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Rows are appended without clearing. The list starts empty and loadHistory is called only
        // from onCreate, so one reply fills it once.
        for (JsonElement jsonElement : array) {
            historyList.add(gson.fromJson(jsonElement, ConditionHistoryData.class));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
