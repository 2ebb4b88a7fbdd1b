/*
 * Offers two share targets for one bundled image, then reports a completed task to the server and
 * shows a coin popup after the user comes back. onCreate builds a full-screen PopupWindow and a
 * Handler. Tapping either share layout decodes the image, passes it to ImageLoader.shareImage and
 * sets needCompleteTask. onResume sees that flag, clears it and calls completeTask, which posts
 * taskType 11 and a vipId as JSON. On a "success" reply, showSharePopup has the handler show and
 * dim the popup, plays a sound and queues a dismiss three seconds later; any dismiss restores full
 * opacity.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 分享给好友赚奖励
 */
public class ShareMyFriendActivity extends BaseActivity {

    private Context context;
    private LinearLayout wechatShareLayout;
    private LinearLayout momentsShareLayout;
    private ImageView backImage;
    private TextView backButton;

    /**
     * The handler knows two codes: 110 shows the popup centred on the root view and dims the
     * activity window to alpha 0.6, and 111 dismisses it. Created with no Looper argument inside
     * onCreate, it runs its messages on the main thread.
     */
    private Handler handler;
    private PopupWindow popupWindow;
    /**
     * This is the activity window's own attributes object, shared by the show and dismiss paths;
     * each alpha change only takes effect once it is passed back through setAttributes.
     */
    private WindowManager.LayoutParams windowParams;
    private View rootView;
    /**
     * Set by either share tap and consumed in onResume, so the task is reported once the share
     * flow hands control back.
     */
    private boolean needCompleteTask = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_my_friend);
        context = this;
        wechatShareLayout = findViewById(R.id.wechat_share_layout);
        momentsShareLayout = findViewById(R.id.moments_share_layout);
        backImage = findViewById(R.id.back_image);
        backButton = findViewById(R.id.back_button_3);

        windowParams = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();
        // handleMessage reads popupWindow, which is assigned below; that works because messages
        // are only posted later, from showSharePopup.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 110:
                        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                        break;
                    case 111:
                        popupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        // 加载弹窗
        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));    // 需要设置一下此参数，点击外边可消失
        // Outside touches dismiss the popup. The dismiss listener below restores the window alpha,
        // whatever closed it.
        popupWindow.setOutsideTouchable(true);      // true 时让popupWindow点击外部可dismiss
        popupWindow.setFocusable(true);             // 设置popWindow可聚焦
        // 设置popupWindow显示的布局
        View sharedAlertView = LayoutInflater.from(context).inflate(R.layout.dialog_native_ad, null);
        popupWindow.setContentView(sharedAlertView);

        // 图片
        GifView gifView = sharedAlertView.findViewById(R.id.ad_img);
        gifView.setSingle(true);
        gifView.setImageResource(R.mipmap.coin);

        TextView shareAddCoinTextView = sharedAlertView.findViewById(R.id.tv_share_add_coin);
        // The coin amount shown is fixed at 10 and formatted into the string resource; it is not
        // read from the server reply.
        int shareTaskCoin = 10;
        shareAddCoinTextView.setText(String.format(context.getResources().getString(R.string.parent_daily_share_coin_tip), shareTaskCoin));
        // Tapping the coin text or the content area closes the popup early; the isShowing check
        // skips the dismiss when it is already closed.
        sharedAlertView.findViewById(R.id.tv_share_add_coin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        sharedAlertView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Undoes the 0.6 dim applied by message 110, whether the popup closed on a tap, on an
        // outside touch or through the delayed 111.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        wechatShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is decoded again on every tap. The two layouts differ only in the
                // second argument to shareImage: 1 here, 2 below.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_my_friend_activity_bitmap_bg, null);
                ImageLoader.shareImage(bitmap,1);

                // 返回页面时完成任务
                needCompleteTask = true;
            }
        });

        momentsShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_my_friend_activity_bitmap_bg, null);
                ImageLoader.shareImage(bitmap,2);

                // 返回页面时完成任务
                needCompleteTask = true;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("ShareMyFriendActivity", "onResume");
        // The flag is cleared as soon as the request is sent, so several share taps before
        // returning still produce one request, whether or not it succeeds.
        if (needCompleteTask) {
            completeTask();
            needCompleteTask = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.log("ShareMyFriendActivity", "onWindowFocusChanged=" + hasFocus);
    }

    /**
     * Builds a JSON body of taskType 11 and a vipId, taking the child info's vipId when
     * SSApplication has one and UserPrefs' otherwise. It sends the body with the stored token and,
     * on success, calls showSharePopup.
     */
    public void completeTask() {
        final Map<String, Object> map = new HashMap<String,Object>();
        map.put("taskType", 11);
        map.put("vipId", (SSApplication.getChildInfo() == null ? UserPrefs.getVipId() : SSApplication.getChildInfo().getVipId()));
        String mapJson = BaseActivity.gson.toJson(map);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, mapJson);

        ApiClient.getInstance()
                .getApiService()
                .completeGoldTask(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.print("ShareMyFriendActivity", "completeTask=" + result.toString());
                        // Only a "success" status shows the popup, and only while the screen is
                        // still open. Errors are just logged, with no message to the user.
                        if ("success".equals(result.getStatus()) && !isFinishing() && !isDestroyed()) {
                            showSharePopup();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log("ShareMyFriendActivity", "doSignTask:" + throwable.getMessage());
                    }
                });
    }

    private void showSharePopup() {
        // The popup is shown through message 110 rather than directly, while the coin sound starts
        // at once.
        Message message = new Message();
        message.what = 110;
        handler.sendMessage(message);
        MediaFileUtils.playVoice(context,"coin.mp3",false);
        // 3秒后自动取消
        handler.sendEmptyMessageDelayed(111,3000);
    }
}
