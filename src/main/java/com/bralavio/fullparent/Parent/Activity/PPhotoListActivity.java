/*
 * Shows a grid of images in one of two modes, chosen by the intent's type string. When the type
 * equals the ync_zuoye string, the list is fetched from the corrected-homework endpoint for the
 * subject extra and the user can pull to refresh. Otherwise the list is parsed from a JSON array
 * passed in the "ShiguangAdapter" extra, and refresh is off. Both paths hide the progress layout
 * when they finish. They then end in one of two ways: showFileKeys or showHomeworkList swaps in an
 * adapter and reveals the grid, or showEmptyState hides the grid and shows the empty view.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.FeedbackData;
import com.bralavio.fullparent.Parent.Data.PSmartData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;

import app.adapter2.HomeworkImageAdapter;
import app.adapter2.PhotoGridAdapter;

import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PPhotoListActivity extends BaseActivity {


    private String logTag = "PPhotoListActivity";
    private CommenToolBar toolBar;
    private GridView gridView;
    /**
     * Raw JSON array of PSmartData entries from the intent, used only in local mode. It is parsed
     * in loadLocalPhotos and also handed unchanged to PhotoGridAdapter.
     */
    private String photoJson;
    private Context context;
    private RelativeLayout progressLayout;
    private GifView loadingGif;
    private LinearLayout emptyView;
    private SVGAImageView loadingAnimation;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Subject sent to the server in remote mode; it is reread from the intent on each refresh.
     */
    private String subject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        context = this;
        progressLayout = findViewById(R.id.progress_layout);
        loadingGif = findViewById(R.id.img_loading);

        loadingGif.setImageResource(R.drawable.loding);
        loadingAnimation = findViewById(R.id.loading_animation);
        SVGAParser loader = new SVGAParser(context);
        // Decodes the loading animation asynchronously from assets. Once decoded, it is set on the
        // view and held at frame 0; a decode error leaves the view without content.
        loader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingAnimation != null) {
                    loadingAnimation.setVideoItem(videoItem);
                    loadingAnimation.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> svgaFiles) {
            }
        });

        toolBar = findViewById(R.id.toolbar_top);
        gridView = findViewById(R.id.grid_photo);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.pullfresh);
        // Fits as many 110dp cells as the screen width allows, rounding down by integer division.
        // For example, if the width is 1080 px and dp2px gives 330 px, the grid gets 3 columns.
        gridView.setNumColumns(DisplayUtils.getScreenWidth(this) / DisplayUtils.dp2px(PPhotoListActivity.this, 110.0F));
        // The intent's type doubles as the toolbar title and as the mode switch below.
        toolBar.setTitleText(getIntent().getType());
        if (getIntent().getType().equals(getString(R.string.ync_zuoye))) {
            refreshLayout.setEnabled(true);//设置启动下拉刷新功能
            subject=getIntent().getStringExtra("subject");
            loadRemotePhotos();
        } else {
            refreshLayout.setEnabled(false);
            photoJson = getIntent().getStringExtra("ShiguangAdapter");
            loadLocalPhotos();
        }
        // The listener is set in both modes. In local mode the layout is disabled, and the else
        // branch only clears any refreshing indicator.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(getIntent().getType().equals(getString(R.string.ync_zuoye))) {
                    subject=getIntent().getStringExtra("subject");
                    loadRemotePhotos();//请求接口重新加载数据
                }else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * 查看本地数据
     */
    private void loadLocalPhotos() {
        // A null or empty array falls through to the empty state. Each element is reparsed from
        // its string form into PSmartData, and only its file key is kept.
        JsonArray photoArray = gson.fromJson(photoJson,JsonArray.class);
        List<String> photos=new ArrayList<>();

        if (photoArray != null && photoArray.size()>0) {
            for(int i=0;i<photoArray.size();i++){
                PSmartData smartData=gson.fromJson(photoArray.get(i).toString(),PSmartData.class);
                photos.add(smartData.getFileKey());
            }
            if (photos.size() < 1) {
                progressLayout.setVisibility(View.GONE);
                showEmptyState();
                return;
            }
            progressLayout.setVisibility(View.GONE);
            showFileKeys(photos);
        } else {
            progressLayout.setVisibility(View.GONE);
            showEmptyState();
        }
    }

    /**
     * 请求服务器加载数据
     */
    private void loadRemotePhotos() {
        // Request body fields: the stored vip id, the subject from the intent, and the formatted
        // date from DateUtils.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("subject", subject);
        params.put("date", DateUtils.formatDate(null));

        ApiClient.getInstance().getService()
                .getCorrectDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // Every success outcome first stops the pull-to-refresh spinner and hides
                        // the first-load progress layout, so neither stays visible whatever the
                        // data is.
                        refreshLayout.setRefreshing(false);
                        progressLayout.setVisibility(View.GONE);
                        Logger.debug(logTag, responseResult.toString());

                        if (responseResult.getData() == null) {
                            showEmptyState();
                            return;
                        }

                        JsonObject dataObject = responseResult.getData();
                        if (dataObject != null) {
                            // Data is mapped onto FeedbackData.CorrectList, whose homework list is
                            // then expanded item by item in showCorrectList.
                            FeedbackData.CorrectList correctList = gson.fromJson(dataObject, FeedbackData.CorrectList.class);
                            showCorrectList(correctList);
                        } else {
                            showEmptyState();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // On failure the empty view replaces any earlier grid and the indicators
                        // are cleared. The error is then passed to ErrorConsumer's own handling.
                        showEmptyState();
                        refreshLayout.setRefreshing(false);
                        progressLayout.setVisibility(View.GONE);
                        super.accept(e);
                    }
                });
    }

    /**
     * 根据fileKeys显示图片列表，显示或隐藏控件的状态
     */
    private void showFileKeys(List<String> fileKeys) {
        gridView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The adapter receives the extracted keys along with the full source JSON.
        PhotoGridAdapter adapter = new PhotoGridAdapter(this, fileKeys, photoJson);
        gridView.setAdapter(adapter);
    }

    /**
     * 无网络数据或其他特殊情况显示无数据状态
     */
    private void showEmptyState() {
        gridView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     *显示批改作业列表
     */
    private void showCorrectList(FeedbackData.CorrectList homeworkList) {
        if (homeworkList == null) {
            Logger.debug(logTag,"correctList is null ");
            showEmptyState();
            return;
        }else {
            Logger.debug(logTag,"correctList:"+homeworkList.toString());
        }

        // Each homework element becomes a ZuoyeMohuData. If the list is empty, the empty state is
        // shown instead of an empty grid.
        List<ZuoyeMohuData> data=new ArrayList<>();
        for(JsonElement item:homeworkList.getHomeworkList()){
            ZuoyeMohuData mohuData= gson.fromJson(item,ZuoyeMohuData.class);
            data.add(mohuData);
        }
        if (data.size()<1) {
            showEmptyState();
            return;
        }
        showHomeworkList(data);
    }
    private void showHomeworkList(List<ZuoyeMohuData> data) {
        gridView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Homework cells get 8dp of vertical spacing, applied only in this mode; the local photo
        // grid keeps the layout's spacing.
        gridView.setVerticalSpacing(DisplayUtils.dp2px(this,8.0F));
        HomeworkImageAdapter adapter = new HomeworkImageAdapter(this, data);
        gridView.setAdapter(adapter);
    }
}
