/*
 * Shows the preview videos of one exercise and rewards the first viewing of each with a coin
 * popup. onCreate parses the exercise from a JSON intent extra, builds the list, and prepares a
 * full-screen popup that closes itself through a Handler message. Tapping play on an unlearned row
 * marks it learned, reports it to the server and opens the video link in another app. A successful
 * report that grants gold sets needShowPopCoin, and onResume then shows the popup. The popup dims
 * the window while it shows and restores it on dismissal.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PreviewPractiseHomeData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

//预习视频播放页面
public class PreviewPractiseVideoActivity extends BaseActivity {
    private String tag = "PreviewPractiseVideoActivity";
    private Context context;
    private CommenToolBar toolBar;
    private RecyclerView recyclerView;
    private VideoLinkAdapter adapter;
    /**
     * Parsed from the "exerciseListBean" extra; its unitId goes into every status report and its
     * video list feeds the adapter.
     */
    private PreviewPractiseHomeData.exerciseListBean exerciseBean;
    //popbar 领金币
    private PopupWindow popupWindow;
    /**弹窗消失事件*/
    private Handler handler;
    /**弹出popuwindow时，窗口的背景标志，即透明度*/
    private WindowManager.LayoutParams windowParams;
    /**popupwindow 显示时所依附的根视图*/
    private View rootView;
    //是否需要弹窗提示
    private boolean needShowPopCoin = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        context =this;
        toolBar=findViewById(R.id.tool_bar);
        toolBar.setTitleText(getIntent().getStringExtra("title"));
        String jsonData = getIntent().getStringExtra("exerciseListBean");
        Logger.log(tag, "JsonData=" +jsonData);
        Gson gson=new Gson();
        exerciseBean=gson.fromJson(jsonData, PreviewPractiseHomeData.exerciseListBean.class);
        // The list and adapter are only set up when the parsed exercise has at least one video;
        // otherwise recyclerView and adapter stay null.
        if (exerciseBean!=null && exerciseBean.getVideoLinkList().size()>0) {
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayout.VERTICAL, false));
            adapter=new VideoLinkAdapter(context,exerciseBean.getVideoLinkList());
            recyclerView.setAdapter(adapter);
        }
        // The root view anchors the popup, and windowParams holds the window attributes whose
        // alpha is set to 0.6 while the popup shows and back to 1 on dismiss.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background together with outside-touchable and focusable lets a tap
        // outside the popup or the back key dismiss it, which runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_addcoin_layout, null);
        popupWindow.setContentView(contentView);
        TextView addCoinView = contentView.findViewById(R.id.tv_pop_tips);
        String coinTips = String.format(context.getResources().getString(R.string.excise_add_gold),1);
        addCoinView.setText(coinTips);
        GifView gifView = contentView.findViewById(R.id.iv_icon);
        gifView.setSingle(true);
        gifView.setImageResource(R.drawable.gain_coin);
        //点击取消弹窗
        contentView.findViewById(R.id.tv_pop_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        // Tapping the pop_container view dismisses the popup the same way as tapping the tip text.
        contentView.findViewById(R.id.pop_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        // Every dismissal, whether by tap, back key or the timed message, cancels any pending 1001
        // message so the timer cannot fire on a closed popup, and restores full window opacity.
        // handler is assigned only after this listener is set, but the popup is first shown from
        // onResume, which runs after onCreate has finished.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (handler.hasMessages(1001)){
                    handler.removeMessages(1001);
                }
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

        // Message 1001 is the auto-dismiss timer posted by showCoinPopup; created without an
        // explicit looper in onCreate, the handler runs on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        popupWindow.dismiss();
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(tag,"onResume mNeedShowPopCoin="+needShowPopCoin);
        //需要时显示领金币的弹窗
        if (needShowPopCoin){
            // The flag is only checked here, so a reward reply that arrives while this screen is
            // already resumed shows no popup until the next onResume.
            showCoinPopup();
        }
    }
    /**
     * Does nothing while the popup is already showing, so repeated calls neither replay the sound
     * nor extend the timer. Otherwise it clears the flag, plays coin.mp3, shows the popup centred,
     * dims the window and restarts the 3000 ms timer, so the popup closes itself after three
     * seconds unless it is dismissed earlier.
     */
    public void showCoinPopup() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            needShowPopCoin = false;
            MediaFileUtils.playVoice(context,"coin.mp3",false);
            //显示在中间位置
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
            if (handler.hasMessages(1001)) {
                handler.removeMessages(1001);
            }
            handler.sendEmptyMessageDelayed(1001, 3000);
        }
    }

    /**
     * 修改视频学习状态
     */
    private void updateVideoStatus(String materialid) {
        // Clearing the flag first means only this report's isAddGold value decides whether the
        // next onResume shows the popup. The body sends vipId, unitId and materialId as JSON along
        // with the user token.
        needShowPopCoin = false;
        Map<String,Object> map=new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("unitId", exerciseBean.getUnitId());
        map.put("materialId",materialid);
        Logger.log(tag,"updateVideoStatus-map="+map.toString());
        ApiClient.getInstance().getApi().updatePreviewVideoStatus(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResult(ResponseResult result) throws Exception {
                        JsonElement data=result.getData();
                        Logger.log(tag,"updateVideoStatus="+result.getData().toString());
                        // Only a "success" status with non-null data that fails data.isJsonNull() and
                        // passes data.isJsonObject() counts. Anything else shows the network_fail toast.
                        if(result.getStatus().equals("success")&&data!=null&&!data.isJsonNull()&&data.isJsonObject()) {
                            // The row was set to status 1 before the request, so this refresh
                            // redraws it in the learned style.
                            adapter.notifyDataSetChanged();
                            // A true isAddGold only sets the flag; the popup itself waits for
                            // onResume.
                            boolean isAddGold=result.getData().get("isAddGold").getAsBoolean();
                            if (isAddGold){
                                //显示增加金币
                                needShowPopCoin = true;
                            }
                        }else {
                            ToastUtils.showToast(context, getString(R.string.network_fail));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Runs the ErrorConsumer's own handling first, then logs the failure and
                        // shows network_exception, a different toast from the network_fail one
                        // used for a rejected reply.
                        super.onError(throwable);
                        Logger.log(tag,"updateVideoStatus accept: throwable = " + throwable.getMessage());
                        ToastUtils.showToast(context, getString(R.string.network_exception));
                    }
                });
    }

    private class VideoLinkAdapter extends BaseRecyclerAdapter<PreviewPractiseHomeData.videoLinkListBean> {
        public VideoLinkAdapter(Context context, List<PreviewPractiseHomeData.videoLinkListBean> data) {
            super(context, R.layout.item_parent_preview_video, data);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PreviewPractiseHomeData.videoLinkListBean data, int position) {
            // Status 0 means not yet learned and gets the blue play style with the label 播放; any
            // other value gets the grey learned style with 已学.
            if (data.getVideoStatus() == 0) {
                holder.setBackgroundRes(R.id.cl_bg, R.drawable.bg_f5f5fd);
                holder.setBackgroundRes(R.id.tv_play, R.drawable.ic_play_blue);
                ((ImageView)holder.getView(R.id.iv_study)).setBackgroundResource(R.drawable.bg_wxz);
                holder.setTextColorRes(R.id.tv_studyStatus, PreviewPractiseVideoActivity.this.context, R.color.main_color);
                holder.setText(R.id.tv_studyStatus, "播放");
            } else {
                holder.setBackgroundRes(R.id.cl_bg, R.drawable.bg_f9f9f9);
                holder.setBackgroundRes(R.id.tv_play, R.drawable.ic_play_gray);
                ((ImageView)holder.getView(R.id.iv_study)).setBackgroundResource(R.drawable.bg_yxz);
                holder.setTextColorRes(R.id.tv_studyStatus, PreviewPractiseVideoActivity.this.context, R.color.color_99);
                holder.setText(R.id.tv_studyStatus, "已学");
            }
            holder.setText(R.id.tv_name,data.getVideoName());
        }

        @Override
        public void convertItem(CommonViewHolder holder, PreviewPractiseHomeData.videoLinkListBean data, int position) {
            holder.setViewClickListener(R.id.tv_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a row still at status 0 is set to 1 and reported; the link opens with
                    // ACTION_VIEW on every tap, whatever the status.
                    if (data.getVideoStatus()==0) {
                        VideoLinkAdapter.this.data.get(position).setVideoStatus(1);
                        updateVideoStatus(data.getMaterialId());
                    }
                    Uri uri = Uri.parse(data.getVideoLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
    }
}
