/*
 * Shows a paged list of problems, fetched from a server endpoint, in a pull-to-refresh
 * RecyclerView. A pull-down refresh, a load-more pull, an EventBus event and view creation each
 * end in loadProblems, after setting pageNo and the refreshing flag where needed. applyResponse
 * later reads that flag to decide whether to clear the list before appending the new page. Each
 * request asks for 50 rows created up to the current time, and the page size echoed in the
 * response decides whether load-more stays enabled. The fragment is registered with EventBus from
 * onCreate until onDestroy.
 */
package app.home.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Parent.Data.ProblemData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter2.SpacingItemDecoration;
import app.homework.ProblemAdapter;
import app.model.BaseEvent;
import app.model.ResponseResult;
import io.reactivex.functions.Consumer;
import log.Logger;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProblemFragment extends Fragment {
    private Context context;

    private PullLoadMoreRecyclerView recyclerView;

    private ProblemAdapter adapter;

    /**
     * Filled by applyResponse, which then calls notifyDataSetChanged on the adapter built over
     * this list.
     */
    private ArrayList<ProblemData> problems = new ArrayList<>();

    private int pageNo = 1;

    /**
     * Page size reported by the last response that carried one; it starts at 0 and keeps its old
     * value when a response omits pageSize.
     */
    private int returnPageSize;

    /**
     * True when the next response should replace the list rather than extend it; refresh and event
     * paths set it, and load-more clears it.
     */
    private boolean refreshing = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; between the two, @Subscribe methods receive
        // posted BaseEvent objects.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_problem, container, false);
        context = view.getContext();
        recyclerView = view.findViewById(R.id.rv_problem);
        adapter = new ProblemAdapter(context, problems);
        recyclerView.initLayout();
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context, 5.0F)));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                refreshing = true;
                // Re-enabling push loading lets a refresh restore load-more after an earlier short
                // page had turned it off.
                recyclerView.setPushRefreshEnable(true);
                loadProblems();
            }

            @Override
            public void onLoadMore() {
                // pageNo advances before the request, e.g. from 1 to 2 on the first load-more, and
                // with refreshing false page 2 is appended after page 1's rows.
                pageNo++;
                refreshing = false;
                loadProblems();
            }
        });

        loadProblems();

        return view;
    }

    private void loadProblems() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        // 50 must match the constant that applyResponse compares returnPageSize against.
        params.put("pageSize", 50);
        // maxCreateTime is the current local time, so every request, including load-more pages,
        // sees only rows created up to that moment.
        String dateStr = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        params.put("maxCreateTime", dateStr);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApi().getCuratorProblemList(UserPrefs.getToken(), body)
                .compose(ApiClient.transformer())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        Logger.debug("ProblemFragment", "initData data = " + response);
                        // finishLoading is called on both the success and error paths so the pull
                        // indicator stops either way.
                        recyclerView.finishLoading();
                        applyResponse(response);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // super.accept runs the ErrorConsumer's own error handling before the
                        // indicator is stopped.
                        super.accept(t);
                        recyclerView.finishLoading();
                    }
                });
    }

    private void applyResponse(ResponseResult result) {
        JsonObject data = result.getData();
        // A missing data object or list field disables load-more and returns before
        // notifyDataSetChanged, leaving the current rows as they are.
        if (data == null) {
            recyclerView.setPushRefreshEnable(false);
            return;
        }
        if (!data.has("list")) {
            recyclerView.setPushRefreshEnable(false);
            return;
        }
        if (data.has("pageSize")) {
            // pageSize is read as a string and then parsed, so both a JSON number and a quoted
            // number work; a non-numeric value throws NumberFormatException.
            returnPageSize = Integer.parseInt(data.get("pageSize").getAsString());
            Logger.info("ProblemFragment", "setAdapterByCloudData: mReturnPageSize = " + returnPageSize);
        }

        JsonArray array = data.get("list").getAsJsonArray();
        if (array != null && array.size() > 0) {
            Gson gson = new Gson();
            // The clear happens only once a non-empty page arrives, so a refresh that returns an
            // empty list keeps the old rows on screen.
            if (refreshing) {
                problems.clear();
            }
            for (int i = 0; i < array.size(); i++) {
                JsonElement element = array.get(i);
                ProblemData bean = gson.fromJson(element, ProblemData.class);
                problems.add(bean);
            }
            // A full page means more data may follow
            if (returnPageSize == 50) {
                // Example: a response with pageSize 50 keeps load-more on, while pageSize 20, or a
                // missing field that leaves returnPageSize at 0, turns it off.
                recyclerView.setPushRefreshEnable(true);
            } else {
                recyclerView.setPushRefreshEnable(false);
            }
        } else {
            recyclerView.setPushRefreshEnable(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventBackground(BaseEvent baseEvent){
        Logger.info("ProblemFragment", "onEventBackground: ");
        // Only events numbered 0 trigger a reload, which repeats the refresh path: back to page 1,
        // with the list replaced.
        if (baseEvent.getNum() == 0) {
            pageNo = 1;
            refreshing = true;
            recyclerView.setPushRefreshEnable(true);

            loadProblems();
        }
    }
}
