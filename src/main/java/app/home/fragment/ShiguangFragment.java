/*
 * Lists timeline entries for the current parent in a swipe-to-refresh RecyclerView and lets each
 * entry be previewed or deleted. loadPage posts the parent id, the current time and the page
 * position to the server, appends any returned entries to items and advances pageNo, so successive
 * calls walk forward through the pages. The inner adapter binds each entry's image and creation
 * time, opens an image preview when the image is tapped, and sends a delete request; on success it
 * notifies the RecyclerView that the row at that position was removed. The adapter uses the
 * fragment's Gson and preview helper.
 */
package app.home.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Parent.Data.ShiguangBean;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import io.reactivex.functions.Consumer;
import log.Logger;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShiguangFragment extends Fragment {
    private Context context;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ShiguangAdapter adapter;
    /**
     * Created fresh in onCreateView and only appended to by loadPage; the adapter is given this
     * same list through its constructor and through setData.
     */
    private List<ShiguangBean> items;
    private Gson gson = new Gson();
    /**
     * Next page to request; it starts at 1 and goes up by one after each non-empty page, so it
     * points one past the last non-empty page loaded.
     */
    private int pageNo;
    private int pageSize;
    /**
     * Built with the host activity in onCreateView and used by the adapter to preview an entry's
     * image.
     */
    private ImagePreviewUtil dialogHelper;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shiguang, container, false);
        context = view.getContext();
        items = new ArrayList<>();
        dialogHelper = new ImagePreviewUtil(getActivity());
        recyclerView = view.findViewById(R.id.recycler_time_zone);
        refreshLayout = view.findViewById(R.id.srl_shiguang);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ShiguangAdapter(context, items);
        recyclerView.setAdapter(adapter);
        pageNo = 1;
        pageSize = 10;
        // The first page is requested before the refresh listener is set, so it loads without a
        // swipe.
        loadPage();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe requests the page held in pageNo, which after the first load is the next
                // page, and its rows are appended to items rather than replacing them.
                loadPage();
            }
        });

        return view;
    }

    private void loadPage(){
        Map<String, Object> params = new HashMap<>();
        // maxCreateTime limits the query to rows created up to the request time.
        String dateStr = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        params.put("maxCreateTime", dateStr);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("parentId", UserPrefs.getParentId());
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApi().searchSmarttimeList(UserPrefs.getToken(), body)
                .compose(ApiClient.transformer())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // The spinner is stopped before any checks, so a null or empty response
                        // still ends the refresh.
                        refreshLayout.setRefreshing(false);
                        if(responseResult == null || responseResult.getData() == null){
                            return;
                        }

                        JsonObject data = responseResult.getData();
                        Logger.debug("ShiguangFragment", data.toString());
                        JsonElement element = data.get("list");
                        // A missing or non-array list skips appending, but the adapter is still
                        // rebound below.
                        if(element != null && element.isJsonArray()){
                            JsonArray array = element.getAsJsonArray();
                            if(array.size() > 0){
                                for(JsonElement jsonElement : array){
                                    ShiguangBean bean = gson.fromJson(jsonElement, ShiguangBean.class);
                                    items.add(bean);
                                }
                                // pageNo advances only after a non-empty page, e.g. from 1 to 2
                                // after the first ten rows, so an empty page is requested again on
                                // the next call.
                                pageNo++;
                            } else {
                                // The no-more toast is held back on page 1, so an empty first load
                                // shows just an empty list.
                                if(pageNo != 1){
                                    Toast.makeText(context, R.string.no_more, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        // setData receives the same items list each time, so it covers every page
                        // appended so far.
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the spinner stops, and items and pageNo stay as they were.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Binds rows from item_shiguang: convertItemExtra sets the circular image and the
     * creation-time text, and convertItem attaches the click handlers.
     */
    class ShiguangAdapter extends BaseRecyclerAdapter<ShiguangBean> {

        public ShiguangAdapter(Context context, List<ShiguangBean> data) {
            super(context, R.layout.item_shiguang, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final ShiguangBean item, final int position) {
            holder.setImageUrlCircle(R.id.civ_child, item.getFileKey());
            holder.setText(R.id.tv_child_status, item.getCreateTime());
        }

        @Override
        public void convertItem(CommonViewHolder holder, final ShiguangBean item, final int position) {
            holder.setViewClickListener(R.id.civ_child, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the circular image opens a preview of the same fileKey that was used
                    // to load it.
                    dialogHelper.showImage(item.getFileKey());
                }
            });
            // A click here deletes the entry, using the position captured when the row was bound.
            holder.setImageClickListener(R.id.tv_guanjiao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDelete(item, position);
                }
            });
        }

        /**
         * Sends the entry's smarttimeId and smartsay to the delete endpoint. Only a non-null
         * response whose status is "success" reaches notifyItemRemoved, and errors are dropped
         * without any action.
         */
        private void requestDelete(final ShiguangBean item, final int position) {
            Map<String, Object> params = new HashMap<>();
            params.put("smarttimeId", item.getSmarttimeId());
            params.put("smartsay", item.getSmartsay());
            String json = gson.toJson(params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            ApiClient.getInstance().getApi().deleteSmarttime(UserPrefs.getToken(), body)
                    .compose(ApiClient.transformer())
                    .subscribe(new Consumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult responseResult) throws Exception {
                            if(responseResult == null || !responseResult.getStatus().equals("success")){
                                return;
                            }
                            // Tells the RecyclerView to animate out the row at the bind-time
                            // position.
                            notifyItemRemoved(position);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }
}
