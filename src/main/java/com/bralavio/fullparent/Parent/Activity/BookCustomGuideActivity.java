/*
 * Shows a help screen whose help text opens a centered guide popup that dims the window behind it.
 * From the popup the user either closes it or starts a WeChat customer service chat, which also
 * ends the activity. The window's layout params are shared between the two: alpha drops to 0.6
 * when the popup opens, and the dismiss listener sets it back to 1. Every path that closes the
 * popup therefore restores full brightness.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.model.BaseEvent;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import log.Logger;

public class BookCustomGuideActivity extends BaseActivity {

    private Context context;
    private TextView helpView;
    private View rootView;
    private PopupWindow guidePopup;
    private android.view.WindowManager.LayoutParams windowParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i("BookCustomGuideActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_custom_guide);
        context = BookCustomGuideActivity.this;

        initViews();
    }

    @Override
    protected void onResume() {
        Logger.i("BookCustomGuideActivity", "onResume");
        super.onResume();
    }

    private void initViews() {
        // These params are fetched once and changed in place later; the change only takes effect
        // when they are passed back through setAttributes.
        windowParams = getWindow().getAttributes();
        rootView = getWindow().findViewById(android.R.id.content).getRootView();

        helpView = findViewById(R.id.tv_customHelp);
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // guidePopup is built later in initViews but before any tap can arrive; the
                // isShowing check stops a second tap from showing and dimming again.
                if (null != guidePopup && !guidePopup.isShowing()) {
                    guidePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6f;
                    BookCustomGuideActivity.this.getWindow().setAttributes(windowParams);
                }

                // The analytics event is posted on every tap, whether or not the popup was opened.
                UserEventBase base = new UserEventBase("P_68", "T_1");
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", base));
            }
        });

        // The final true makes the popup focusable so it takes key input such as Back; the
        // rootView given as content is replaced by the inflated guide layout right below.
        guidePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View guideView = LayoutInflater.from(context).inflate(R.layout.popup_guide_layout, null);
        guidePopup.setContentView(guideView);

        TextView closeView = guideView.findViewById(R.id.tv_cancel);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
            }
        });

        TextView goView = guideView.findViewById(R.id.tv_confirm);
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat request is sent only when the installed WeChat reports an API level at
                // or above this threshold; otherwise a toast is shown. In both cases the popup is
                // dismissed and the activity finishes.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490) {
                    // 微信版本支持客服会话时发起请求
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID"; // 企业ID
                    req.url =
                            "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(context, getString(R.string.wx_noinstall));
                }

                guidePopup.dismiss();
                finish();
            }
        });

        // Runs for every dismissal (cancel, confirm or any other close), so the dimming from
        // showAtLocation is always undone.
        guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                BookCustomGuideActivity.this.getWindow().setAttributes(windowParams);
            }
        });
    }
}
