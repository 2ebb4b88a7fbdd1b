/*
 * Shows a paged list of finished tasks for one vipId, fetched ten at a time from
 * getTeacherFinishTaskList into the tasks list the adapter renders. The host calls setup first,
 * then onCreateView builds the adapter. onResume and pull-to-refresh reset pageNo to 1 before
 * loading, while load-more asks for the current pageNo. A non-empty page advances pageNo and is
 * appended, and page 1 replaces what was there. After every reply, success or error, either the
 * empty layout or the list is shown and the pull/load indicator is ended.
 */
package app.printing;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Master.Data.HouseFeedBackTaskData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.HouseFeedBackAdapter;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class FeedbackTaskFragment extends Fragment {

    private RelativeLayout emptyLayout;
    private PullLoadMoreRecyclerView listView;
    private List<HouseFeedBackTaskData.SujectTaskObject> tasks;

    private HouseFeedBackAdapter adapter;
    private Context hostContext;

    private int pageNo;
    private String vipId;
    private Gson gson;
    private String subject = "";

    /**
     * Must run before onCreateView, which gives vipId and subject to the adapter; gson must also
     * be non-null before a reply arrives, because the success handler parses every row with it.
     */
    public void setup(String vipId, Gson gson, String subject) {
        this.vipId = vipId;
        this.gson = gson;
        this.subject = subject;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_feedback_tab,container,false);

        hostContext = rootView.getContext();
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.task_empty_layout);
        listView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.task_list);

        tasks = new ArrayList<>();
        adapter = new HouseFeedBackAdapter(hostContext, tasks);
        // subject is handed to the adapter as its student name.
        adapter.setStudentId(vipId);
        adapter.setStudentName(subject);
        listView.setAdapter(adapter);
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // Turns push refresh back on, since the success handler switches it off once a
                // page comes back empty.
                listView.setPushRefreshEnable(true);
                loadTasks();
            }

            @Override
            public void onLoadMore() {
                // Uses pageNo as the last non-empty page left it; after pages 1 and 2 each
                // returned rows, this requests page 3.
                loadTasks();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from page 1, so coming back to the fragment reloads the list from
        // the start.
        pageNo = 1;
        listView.setPushRefreshEnable(true);
        loadTasks();
    }

    private void loadTasks() {
        Map<String, Object> param = new HashMap<>();
        param.put("vipId", vipId);
        param.put("pageNo", pageNo);
        param.put("pageSize", 10);
        // Taken fresh on each request, not fixed when the refresh started.
        param.put("maxCreateTime", DateUtils.getCurrentTime());
        ApiClient.getInstance().getApi()
                .getTeacherFinishTaskList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(param))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        if ("success".equals(data.getStatus())) {
                            JsonObject result = data.getData();
                            JsonArray listArray = result
                                    .get("list")
                                    .getAsJsonArray();
                            List<HouseFeedBackTaskData.SujectTaskObject> cards = new ArrayList<>();
                            for (JsonElement jsonElement : listArray) {
                                cards.add(gson.fromJson(jsonElement,
                                        HouseFeedBackTaskData.SujectTaskObject.class));
                            }
                            // Page 1 means a refresh or resume, so the old rows are dropped before
                            // the new page goes in.
                            if (pageNo == 1) {
                                tasks.clear();
                            }
                            // Only a non-empty page advances pageNo: 10 rows on page 1 leaves
                            // pageNo at 2 for the next load-more. An empty page leaves pageNo
                            // unchanged and switches push refresh off.
                            if (cards.size() > 0) {
                                pageNo++;
                                tasks.addAll(cards);
                            } else {
                                listView.setPushRefreshEnable(false);
                            }
                        } else {
                            // A failing status leaves tasks and pageNo untouched, so the next load
                            // asks for the same page again.
                            ToastUtils.showToast(hostContext, data.getMsg());
                        }

                        // Decided on the whole accumulated list, not the page just received, so an
                        // empty later page keeps the earlier rows visible.
                        if (tasks.size() > 0) {//每次执行完，检查有没数据
                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }


                        listView.setPullLoadMoreCompleted();

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On a later page the rows already shown stay visible; pageNo was not
                        // advanced, so the next load-more retries the same page.
                        if (pageNo == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                        listView.setPullLoadMoreCompleted();
                        ToastUtils.showToast(hostContext, throwable.getMessage());
                    }
                });
    }


}
