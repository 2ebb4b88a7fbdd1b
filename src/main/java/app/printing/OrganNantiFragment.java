/*
 * Shows a paged list of difficult-problem entries for one class. onCreateView wires a
 * PullLoadMoreRecyclerView to an OrganProblemAdapter that reads the shared items list. onResume
 * and pull-to-refresh call loadNantiList(true), which resets page to 1 and clears items; load-more
 * calls loadNantiList(false) to fetch the next page. Each successful response parses the "list"
 * array into OrganNantiData entries, appends them and advances page. The class comes from
 * setClassId; while no class is set, the method shows the empty view and sends no request.
 */
package app.printing;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Master.Data.OrganNantiData;
import com.bralavio.fullparent.Master.RoleSelectActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.adapter.OrganProblemAdapter;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构用户疑难问题列表
 **/
public class OrganNantiFragment extends Fragment {

    // 声明上下文
    private Context activityContext;
    /**
     * Tapping it opens the role selection screen.
     */
    private LinearLayout roleView;//设置列表，
    private LinearLayout listView;//列表布局
    /**
     * The loading overlay; it is hidden on the first answer, whether that is a success, a failed
     * status or an error.
     */
    private RelativeLayout loading;//加载圈
    private GifView loadingImage;
    private PullLoadMoreRecyclerView listLoad;//刷新器
    //空数据布局
    private LinearLayout emptyView;
    private Gson gson;
    private String logTag = "OrganBusinessNantiFragment";
    /**
     * Owned by this fragment and read directly by the adapter, so it is only ever cleared and
     * appended to, never replaced.
     */
    private List<OrganNantiData> items = new ArrayList<>();
    private OrganProblemAdapter adapter;//适配器
    /**
     * The next page number to request. It starts at 1 and rises only after a non-empty page
     * arrives; for example, after pages 1 and 2 have loaded it holds 3.
     */
    private int page;
    //班级ID
    private String classId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_organ_nanti, container, false);
        // Taken from the inflated view and used for the adapter, the role intent and the toasts.
        activityContext = view.getContext();
        loading = view.findViewById(R.id.rl_organ_nanti_loading);//加载
        loadingImage = view.findViewById(R.id.iv_organ_nanti_loading);
        loadingImage.setImageResource(R.drawable.common_loading);

        emptyView = view.findViewById(R.id.ll_organ_nanti_empty);
        listView = view.findViewById(R.id.ll_organ_nanti_list_op);
        listLoad = view.findViewById(R.id.list_organ_nanti);

        roleView = view.findViewById(R.id.ll_teacher_role_op);
        page = 1;
        listLoad.initLayout();
        adapter = new OrganProblemAdapter(activityContext, items);
        //给框架设置适配器，
        listLoad.setAdapter(adapter);

        gson = new Gson();

        roleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activityContext, RoleSelectActivity.class));
            }
        });

        //加载上拉刷新
        listLoad.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Turns load-more back on before reloading from page 1.
                listLoad.setPushRefreshEnable(true);//刷新
                loadNantiList(true);//重新加载列表，
            }

            @Override
            public void onLoadMore() {
                loadNantiList(false);//加载下一页
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        listLoad.setPushRefreshEnable(true);
        loadNantiList(true);//刷新列表
    }

    //加载疑难列表
    public void loadNantiList(boolean refresh) {
        // No request is sent without a class, and the loading overlay is dismissed so it does not
        // spin forever.
        if (TextUtils.isEmpty(classId)) {//如果班级ID为空
            loading.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // A refresh empties the list at once and shows the empty view until the response arrives.
        if (refresh) {//如果是刷新
            page = 1;

            items.clear();//清空原来列表数据
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        // The cutoff time is taken anew on every call, including load-more requests.
        map.put("maxCreateTime", DateUtils.getCurrentTime());
        map.put("pageNo", page);//页码
        // Fixed at 10 entries per page.
        map.put("pageSize", 10);
        rxnet.ApiClient.getInstance().getApiService().getProblemPictureList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(rxnet.ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override public void accept(ResponseResult result) throws Exception {
                loading.setVisibility(View.GONE);

                if ("success".equals(result.getStatus())) {
                    log.Logger.debug(logTag, "getProblemPictureList" + result.getData().toString());
                    JsonArray jList = result.getData().get("list").getAsJsonArray();
                    if (jList != null && jList.size() > 0) {
                        List<OrganNantiData> tmpList = new ArrayList<>();
                        for (JsonElement json : jList) {
                            OrganNantiData homeWork = gson.fromJson(json, OrganNantiData.class);//解析json数据，
                            tmpList.add(homeWork);
                        }
                        if (tmpList.size() > 0) {
                            //加载第一页的数据
                            if (page == 1) {//如果是第一页
                                items.clear();//清空原来的数据，
                            }

                            // page advances only when entries were added, so a request for the
                            // same page is repeated if the previous one returned nothing.
                            page++;
                            items.addAll(tmpList);
                        } else {
                            //没有更多的数据，停止加载更多
                            listLoad.setPushRefreshEnable(false);
                        }
                    }
                } else {
                    // An unsuccessful status shows the server's message and leaves page and items
                    // unchanged.
                    ToastUtils.showToast(activityContext, result.getMsg());
                }

                // Ends the pull or load-more indicator for both successful and unsuccessful
                // statuses.
                listLoad.finishLoading();

                // Visibility follows the total item count, so a failed or empty later page keeps
                // earlier entries on screen.
                if (items.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }, new ErrorConsumer() {
            @Override public void accept(Throwable t) throws Exception {
                super.accept(t);
                loading.setVisibility(View.GONE);

                // page still equal to 1 means no page has loaded since the last refresh, so the
                // empty view is shown; otherwise the list already loaded stays visible.
                if (page == 1) {
                    // 显示没有题目提醒
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                // 停止刷新
                listLoad.finishLoading();
            }
        });
    }

    /**
     * 设置班级ID
     * @param classId 班级Id
     */
    public void setClassId(String classId) {
        // Only stores the class; the list is fetched on the next onResume or refresh.
        this.classId = classId;
    }
}
