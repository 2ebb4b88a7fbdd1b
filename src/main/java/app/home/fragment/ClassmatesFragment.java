package app.home.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Parent.Data.ClassMatesBean;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.homework.ClassMatesAdapter;
import app.adapter2.SpacingItemDecoration;
import log.Logger;
import app.model.BaseEvent;
import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class ClassmatesFragment extends Fragment   {
    private List<ClassMatesBean> classmates = new ArrayList<>();// 班级同学的
    /**
     * 1-based page number sent with each request.
     */
    private int pageNo = 1;
    private PullLoadMoreRecyclerView recyclerView;
    private ClassMatesAdapter adapter;

    private Context context;

    /**
     * The pageSize echoed by the last response that had one. If a response lacks it, the earlier
     * value is kept.
     */
    private int returnPageSize;
    /**
     * True when the next non-empty response replaces the list instead of appending to it.
     */
    private boolean isRefresh = false;
    public ClassmatesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the two calls must stay paired.
        org.greenrobot.eventbus.EventBus.getDefault().register(ClassmatesFragment.this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classmates, container, false);
        // initView needs the context for the dp-to-px spacing, so it is set first.
        this.context = view.getContext();
        initView(view);
        // initView must run first, because both request callbacks use recyclerView.
        loadData();
        return view;
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        // Must stay equal to the 50 checked in setAdapterByCloudData, or loading more turns off
        // after one page.
        params.put("pageSize", 50);//一次加载50  每一批更新调用
        // Every request, including later pages, sends the current time.
        params.put("maxCreateTime",DateUtils.formatTime(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));

        Gson gson= new Gson();
        String bodyJson=gson.toJson(params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),bodyJson);
        ApiClient.getInstance()
                .getService()
                .searchSchoolmateCircle(UserPrefs.getToken(),body)
                .compose(ApiClient.transformer())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.debug("ClassmatesFragment", "initData data = " + data);
                        // Called on success and on error alike, so the loading indicator always
                        // stops.
                        recyclerView.loadCompleted();
                        setAdapterByCloudData(data);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        recyclerView.loadCompleted();
                    }
                }

                );
    }

    private void initView(View view) {
        recyclerView= (PullLoadMoreRecyclerView)view.findViewById(R.id.classmates);
        recyclerView.initLayout();
        adapter = new ClassMatesAdapter(getActivity(),classmates);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(context,5)));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Back to the first page. The next non-empty response clears the list and refills
                // it.
                pageNo = 1;
                isRefresh = true;

                // 下拉刷新
                recyclerView.setPushRefreshEnable(true);
                //执行刷新操作
                loadData();
            }

            @Override
            public void onLoadMore() {
                pageNo++;

                isRefresh = false;

                // 执行加载更多操作
                loadData();
            }
        });
    }
    private void setAdapterByCloudData(ResponseResult data) {
        Logger.info("ClassmatesFragment", "setAdapterByCloudData data = " + data);

        JsonObject jsonObject = data.getData();
        if (jsonObject != null) {
            Gson gson = new Gson();
            // 取 pageSize
            if (jsonObject.has("pageSize")) {
                // Read as a string and parsed, so a non-numeric value throws
                // NumberFormatException.
                returnPageSize = Integer.parseInt(jsonObject.get("pageSize").getAsString());
                Logger.info("ClassmatesFragment", "setAdapterByCloudData: mReturnPageSize = " + returnPageSize);
            }
            // 取data.list
            if (!jsonObject.has("list")) {
                // Returning here also skips the clear, so a refresh with no items keeps the old
                // rows and only turns off loading more.
                recyclerView.setPushRefreshEnable(false);
                return;
            }
            JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
            if (jsonArray == null || jsonArray.size() == 0) {
                recyclerView.setPushRefreshEnable(false);
                return;
            }
            if (isRefresh) {//刷新时先清空列表
                classmates.clear();
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonElement element = jsonArray.get(i);
                // 取data.list里面的JSON
                ClassMatesBean classMatesBean = gson.fromJson(element.toString(), ClassMatesBean.class);

                classmates.add(classMatesBean);
            }
            adapter.notifyDataSetChanged();

            // 如果返回的数量比较少，说明、加载到最后一页了，不用再刷新了
            if (returnPageSize == 50) {
                // Only an echoed pageSize of exactly 50 keeps loading more on. The number of items
                // returned is not checked.
                recyclerView.setPushRefreshEnable(true);
            } else {
                recyclerView.setPushRefreshEnable(false);
            }
        } else {
            Logger.debug("ClassmatesFragment", "data ==null");
            recyclerView.setPushRefreshEnable(false);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventBackground(BaseEvent event) {
        Logger.info("ClassmatesFragment", "onEventBackground: ");
        // Only num 0 triggers a reload, done the same way as a pull-to-refresh.
        if (event.getNum() == 0) {
            //执行刷新操作
            pageNo = 1;
            isRefresh = true;
            recyclerView.setPushRefreshEnable(true);
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(ClassmatesFragment.this);
    }
}
