/*
 * Lists the videos of one exercise and opens each link in an external viewer. It marks unwatched
 * videos as learned on the server and shows a coin popup when the server grants gold. onCreate
 * titles the toolbar from the "title" extra and parses the "exerciseListBean" JSON extra with
 * Gson. The list is set up only when that exercise has video links. Tapping an unwatched row sets
 * its status to 1, calls updateVideoStatus and launches the link. If the reply reports isAddGold,
 * needShowPopCoin is set. onResume, on return from the viewer, then calls showPopCoin, which dims
 * the window, plays a sound and schedules message 1001 to close the popup after three seconds.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.SummerPreviewHomeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

public class SummerPreviewVideoActivity extends BaseActivity {

    private Context context;
    private String tag = "SummerPreviewVideoActivity";
    private CommenToolBar toolBar;
    /**
     * Holds the parsed exercise; updateVideoStatus reads its unitId, and it can only be reached
     * from a row, which exists only when this parsed to a non-null value with links.
     */
    private SummerPreviewHomeData.exerciseListBean exercise;
    private RecyclerView recyclerView;
    private VideoLinkAdapter adapter;
    private PopupWindow popupWindow;
    private Handler handler;
    private WindowManager.LayoutParams windowParams;
    private View rootView;
    /**
     * Set from a server reply and consumed in onResume. showPopCoin clears it once the popup is
     * actually shown, and each updateVideoStatus call also clears it, so a newer request drops a
     * popup still pending from an earlier one.
     */
    private boolean needShowPopCoin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summer_preview_video);

        context = this;
        toolBar = findViewById(R.id.toolbar);
        toolBar.setTitleText(getIntent().getStringExtra("title"));

        String jsonData = getIntent().getStringExtra("exerciseListBean");
        Logger.log(tag, "JsonData=" + jsonData);
        // Gson yields null for a null or empty string, so a missing extra leaves exercise null and
        // skips the list setup below.
        exercise = new Gson().fromJson(jsonData, SummerPreviewHomeData.exerciseListBean.class);
        // When this fails, recyclerView and adapter stay null; no row is then shown, so the
        // adapter is never used in updateVideoStatus.
        if (exercise != null && exercise.getVideoLinkList().size() > 0) {
            recyclerView = findViewById(R.id.recycler_view_3);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new VideoLinkAdapter(context, exercise.getVideoLinkList());
            recyclerView.setAdapter(adapter);
        }

        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();

        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));    // 需要设置一下此参数，点击外边可消失
        popupWindow.setOutsideTouchable(true);      // true 时让popupWindow点击外部可dismiss
        popupWindow.setFocusable(true);             // 设置popWindow可聚焦
        View contentView = LayoutInflater.from(context).inflate(R.layout.homepage_main_fragment_coin_view,null);
        popupWindow.setContentView(contentView);

        TextView numberView = contentView.findViewById(R.id.tv_share_add_coin);
        // The reward text is always formatted with the fixed amount 1.
        numberView.setText(String.format(context.getResources().getString(R.string.video_add_coin_number),1));

        // 图片
        GifView gifView = contentView.findViewById(R.id.ad_img);
        gifView.setSingle(true);
        gifView.setImageResource(R.mipmap.coin);

        contentView.findViewById(R.id.tv_share_add_coin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Dismissing removes any pending 1001 so that an old timer cannot close a later showing
        // early. It also restores full opacity after the 0.6 dim from showPopCoin.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 取消3秒自动关闭
                if (handler.hasMessages(1001)) {
                    handler.removeMessages(1001);
                }

                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        // The handler is assigned after the dismiss listener above, which is fine because that
        // listener reads the field only when a dismiss happens.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 1001) {
                    popupWindow.dismiss();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(tag, "onResume mNeedShowPopCoin=" + needShowPopCoin);
        // The popup waits for onResume because a row tap launches an external viewer; the reply
        // can arrive while this screen is hidden, so the flag holds the request until the user
        // returns.
        if (needShowPopCoin) {
            showPopCoin();
        }
    }

    /**
     * 显示金币弹窗，3秒后自动消失
     */
    public void showPopCoin() {
        // If the popup is already showing, this returns without clearing the flag, so the next
        // onResume tries again.
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        needShowPopCoin = false;
        MediaFileUtils.playVoice(context, "coin.mp3", false);

        popupWindow.showAtLocation(rootView, Gravity.CENTER,0,0);
        windowParams.alpha = 0.6f;
        getWindow().setAttributes(windowParams);

        // 3秒后自动关闭
        if (handler.hasMessages(1001)) {
            handler.removeMessages(1001);
        }
        handler.sendEmptyMessageDelayed(1001,3000);
    }

    /**
     * Posts vipId from UserPrefs, the exercise's unitId and the given materialId as a JSON body
     * with the stored token. A reply that is not a "success" with a JSON object in data shows the
     * second toast. A transport error shows the first. On success the list is redrawn and the coin
     * flag may be set.
     */
    private void updateVideoStatus(String materialId) {
        needShowPopCoin = false;
        final Map<String, Object> map = new HashMap();
        map.put("vipId", UserPrefs.getVipId());
        map.put("unitId", exercise.getUnitId());
        map.put("materialId", materialId);
        Logger.log(tag, "updateVideoStatus-map=" + map.toString());
        ApiClient.getInstance().getApiService()
                .updatePreviewVideoStatus(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        JsonElement data = result.getData();
                        Logger.log(tag, "updateVideoStatus=" + data);

                        // Any of these four conditions rejects the reply before isAddGold is read,
                        // so that read only runs on a JSON object.
                        if (!result.getStatus().equals("success") || data == null || data.isJsonNull() || !data.isJsonObject()) {
                            ToastUtils.showToast(context,getString(R.string.summer_preview_video_activity_toast_2));
                            return;
                        }
                        // The tapped row's status was already set to 1 before the request, so this
                        // redraw repaints it in the learned style.
                        adapter.notifyDataSetChanged();
                        if (result.getData().get("isAddGold").getAsBoolean()) {
                            // 弹窗 - 需要在onResume方法中弹
                            needShowPopCoin = true;
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.log(tag, "updateVideoStatus accept: throwable = " + throwable.getMessage());
                        ToastUtils.showToast(context,getString(R.string.summer_preview_video_activity_toast));
                    }
                });
    }

    /**
     * Renders each video link row; convertItem styles it by videoStatus and sets the title, and
     * convertItemExtra attaches the tap handler.
     */
    private class VideoLinkAdapter extends BaseRecyclerAdapter<SummerPreviewHomeData.videoLinkListBean> {

        public VideoLinkAdapter(Context context, List<SummerPreviewHomeData.videoLinkListBean> data) {
            super(context, R.layout.summer_preview_video_activity_item, data);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final SummerPreviewHomeData.videoLinkListBean bean, int position) {

            // Only status 0 gets the "播放" (play) styling; any other value, not just 1, is drawn as
            // "已学" (learned).
            if (bean.getVideoStatus() == 0) {// 播放
                holder.setBackgroundRes(R.id.tv_dot, R.drawable.summer_preview_video_activity_holder_bg_3);
                holder.setBackgroundRes(R.id.summer_preview_video_activity_holder_2, R.drawable.summer_preview_video_activity_holder_bg_4);

                ((ImageView) holder.getView(R.id.summer_preview_video_activity_holder)).setBackgroundResource(R.drawable.summer_preview_video_activity_bg_2);
                holder.setTextColorRes(R.id.summer_preview_video_activity_holder_3, SummerPreviewVideoActivity.this.context, R.color.summer_preview_video_activity_holder_color_2);
                holder.setText(R.id.summer_preview_video_activity_holder_3, "播放");
            } else {// 已学
                holder.setBackgroundRes(R.id.tv_dot, R.drawable.summer_preview_video_activity_holder_bg);
                holder.setBackgroundRes(R.id.summer_preview_video_activity_holder_2, R.drawable.summer_preview_video_activity_holder_bg_2);

                ((ImageView) holder.getView(R.id.summer_preview_video_activity_holder)).setBackgroundResource(R.drawable.summer_preview_video_activity_bg);
                holder.setTextColorRes(R.id.summer_preview_video_activity_holder_3, SummerPreviewVideoActivity.this.context, R.color.summer_preview_video_activity_holder_color);
                holder.setText(R.id.summer_preview_video_activity_holder_3, "已学");
            }

            // title
            holder.setText(R.id.child_name_text_2, bean.getVideoName());
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final SummerPreviewHomeData.videoLinkListBean bean, final int position) {

            // Every tap opens the link, but only a status-0 row is first switched to 1 in the list
            // and reported to the server. A row already at 1 opens without a request, so each
            // video is reported at most once per list load.
            holder.setViewClickListener(R.id.summer_preview_video_activity_holder_2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (bean.getVideoStatus() == 0) {
                        data.get(position).setVideoStatus(1);//状态从不通过-->通过
                        updateVideoStatus(bean.getMaterialId());
                    }

                    // Launching ACTION_VIEW sends this activity to the background, and its
                    // onResume on return is where a pending coin popup is shown.
                    Uri uri = Uri.parse(bean.getVideoLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
    }
}
