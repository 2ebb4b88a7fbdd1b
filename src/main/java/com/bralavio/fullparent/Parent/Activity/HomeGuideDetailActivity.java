/*
 * Shows one guide image whose URL arrives as the intent's type string, and a centered
 * customer-service popup opened from help or vip_service. The popup's wechat action checks the
 * installed WeChat API level, posts a user event and sends an open-customer-service-chat request
 * through the application's shared wxApi, or shows a toast when the level is too low. Showing the
 * popup dims the window to 0.6 and every dismissal restores it.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.model.BaseEvent;

public class HomeGuideDetailActivity extends BaseActivity {

    private Context context;
    private String tag = HomeGuideDetailActivity.class.getSimpleName();
    private PopupWindow popupWindow;
    private WindowManager.LayoutParams windowParams;
    private View rootView;
    private ImageView imageView;

    /**
     * An empty or null URL shows the help_default image; otherwise Glide loads the URL as a bitmap
     * with help_loading shown while it loads.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            ImageLoader.displayPlaceholder(context, R.drawable.help_default, imageView);
        } else {
            try {
                // The cast requires context to be an Activity; the check after it skips loading
                // for a destroyed or finishing activity, since Glide.with rejects a destroyed one.
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.help_loading)
                        .into(imageView);
            } catch (Exception e) {
            }
        }
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.help:
            case R.id.vip_service:
                // Showing only a built popup that is not already showing keeps repeated taps from
                // showing it twice.
                if (null != popupWindow && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_guide_detail);
        context = this;
        windowParams = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();
        imageView = findViewById(R.id.image);

        // Focusable popup sized to its content, built once here and reused on every show.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popupView = LayoutInflater.from(context).inflate(R.layout.window_vip_service, null);
        popupWindow.setContentView(popupView);
        TextView cancel = popupView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        TextView wechat = popupView.findViewById(R.id.wechat);
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the API level supported by the installed WeChat with a fixed minimum
                // before sending the request.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_75", "T_1")));
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID"; // 企业ID
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KFID"; // 客服URL
                    SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(context, getString(R.string.plz_install_wechat6));
                }
                // Dismisses in both branches, which also triggers the alpha restore below.
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(() -> {
            windowParams.alpha = 1f;
            getWindow().setAttributes(windowParams);
        });

        // The URL comes from getType, not an extra; when it is empty nothing is loaded, so
        // loadImage's placeholder branch is not reached from here.
        String imgUrl = getIntent().getType();
        if (!TextUtils.isEmpty(imgUrl)) {
            loadImage(context, imgUrl, imageView);
        }
    }
}
