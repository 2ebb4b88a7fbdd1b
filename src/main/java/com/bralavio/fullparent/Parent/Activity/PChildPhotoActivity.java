/*
 * Shows a paged list of photo-life entries for the child whose vip id is stored in UserPrefs, with
 * swipe-to-refresh and load-more. loadPhotos posts the page number, page size and vip id, parses
 * the returned entries, and either replaces or appends them in the adapter before advancing
 * pageNo. Refresh paths (onCreate, swipe and onRestart) load with pageNo at 1, while load-more
 * uses the current pageNo. An empty first page, or a failure while photoList holds nothing, shows
 * the empty view; an empty later page shows a "no more data" toast.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PPhotoLifeData;
import com.bralavio.fullparent.Parent.Data.PShiGuangData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.model.ResponseResult;

import app.adapter2.PhotoLifeAdapter;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import io.reactivex.functions.Consumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PChildPhotoActivity extends BaseActivity {

    private String TAG = PChildPhotoActivity.class.getSimpleName();
    private PullLoadMoreRecyclerView recyclerView;
    private Context context;
    private SwipeRefreshLayout swipeRefresh;
    private PhotoLifeAdapter adapter;
    private List<PPhotoLifeData> photoList;
    private RelativeLayout loadingLayout;
    private GifView loadingGif;
    /**
     * The next page to request, starting at 1; it only advances after a non-empty page arrives.
     * Example: after a first load of 10 entries it is 2, so load-more asks for page 2.
     */
    private int pageNo;
    /**
     * Set to 10 in onCreate and never changed.
     */
    private int pageSize;

    private LinearLayout emptyView;
    /**
     * Swaps the list out for the empty-state view.
     */
    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
    /**
     * isRefresh picks replacing the adapter's photos over appending to them; callers set pageNo
     * before calling.
     */
    private void loadPhotos(final boolean isRefresh) {
        Map<String, Object> map = new HashMap<>();
        // Page values are sent as strings, and the map is turned into a JSON request body.
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance()
                .getApiService()
                .getChildSmarttimeList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {

                        // All three indicators are reset first on every successful response, so
                        // none keeps spinning whatever the data holds.
                        loadingLayout.setVisibility(View.GONE);
                        recyclerView.setPullLoadMoreCompleted();
                        swipeRefresh.setRefreshing(false);
                        PShiGuangData shiGuangData = gson.fromJson(response.getData().toString(), PShiGuangData.class);

                        // A null list leaves the screen unchanged apart from the indicators reset
                        // above.
                        if (shiGuangData.getList() != null) {
                            if(shiGuangData.getList().size() > 0){

                                List<PPhotoLifeData> morePhoto = new ArrayList<>();

                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                for (int i = 0; i < shiGuangData.getList().size(); i++) {
                                    morePhoto.add(gson.fromJson(shiGuangData.getList().get(i), PPhotoLifeData.class));
                                }
                                if (isRefresh) {

                                    adapter.replacePhotos(morePhoto);

                                } else {
                                    adapter.addPhotos(morePhoto);

                                }
                                // Example: pageNo 3 and a page of 10 entries are appended, so the
                                // next load-more asks for page 4.
                                pageNo++;
                            }else{
                                // An empty page on page 1 means there is nothing at all, so the
                                // empty view is shown; an empty later page only tells the user
                                // there is no more.
                                if(pageNo == 1){
                                    showEmptyState();
                                } else {
                                    Toast.makeText(context, R.string.data_no_more, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) throws Exception {
                        super.onError(t);
                        loadingLayout.setVisibility(View.GONE);
                        recyclerView.setPullLoadMoreCompleted();
                        swipeRefresh.setRefreshing(false);
                        Logger.d(TAG, "getShiGuang" + t.toString());
                        // Checks photoList, the list given to the adapter at construction, and
                        // shows the empty view only when it holds no items.
                        if(photoList.size() < 1){
                            showEmptyState();
                        }
                    }
                });
    }
    private SVGAImageView svgaLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = PChildPhotoActivity.this;
        setContentView(R.layout.activity_p_child_photo);
        loadingLayout = (RelativeLayout) findViewById(R.id.photo_loading_layout);
        loadingGif = (GifView) findViewById(R.id.photo_loading_gif);
        loadingGif.setImageResource(R.drawable.loading);
        svgaLoading = (SVGAImageView) findViewById(R.id.svga_loading);
        // Same bundled loading animation as the other screens; decode errors are ignored.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity item) {
                if (svgaLoading != null) {
                    svgaLoading.setVideoItem(item);
                    svgaLoading.stepToFrame(0,true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });

        recyclerView = findViewById(R.id.pcph_pull_photo);
        swipeRefresh = findViewById(R.id.pcph_swipe_photo);
        emptyView = findViewById(R.id.ll_data_empty);
        // Pulling down the outer SwipeRefreshLayout restarts from page 1 and replaces the content.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadPhotos(true);
            }
        });

        recyclerView.setLinearLayout();
        pageNo = 1;
        pageSize = 10;
        photoList = new ArrayList<>();
        adapter = new PhotoLifeAdapter(context, photoList);
        recyclerView.setAdapter(adapter);
        // The first request is sent here; its response arrives asynchronously, after the pull
        // settings below are applied.
        loadPhotos(true);
        // Pull-down inside the list is turned off because refresh comes from the outer
        // SwipeRefreshLayout; only pushing up to load more stays on.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPushRefreshEnable(true);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Loads the page in pageNo and appends it to the current entries.
                loadPhotos(false);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to this screen, the list is reloaded from page 1 and its content replaced.
        pageNo = 1;
        loadPhotos(true);
    }
}
