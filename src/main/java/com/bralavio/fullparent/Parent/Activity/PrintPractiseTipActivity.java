/*
 * Shows a tip screen whose button opens a centred contact popup and dims the window behind it. One
 * popup option simply closes the popup. The other opens a WeChat customer-service chat when the
 * installed WeChat supports it, or shows a toast otherwise. The dismiss listener restores the
 * window's opacity. findViews must run before initPopup, because the popup is built on rootView
 * and windowParams is used by both the show and dismiss paths.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.model.BaseEvent;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

public class PrintPractiseTipActivity extends BaseActivity {

    private TextView showTipButton;
    private Context activityContext;
    private PopupWindow tipPopup;
    private View rootView;
    /**
     * Window attributes, lowered to alpha 0.6 when the popup shows and reset to 1 when it is
     * dismissed.
     */
    private WindowManager.LayoutParams windowParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_print_practise_tip);
        findViews();
        // initPopup must precede setListeners, because the show button's handler checks tipPopup.
        initPopup();
        setListeners();
    }

    public void initPopup() {
        // The popup is constructed with rootView as its content, which setContentView replaces
        // straight away with the inflated contact layout. The final true makes it focusable.
        tipPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = LayoutInflater.from(activityContext).inflate(R.layout.popup_toolbar_contact, null);
        tipPopup.setContentView(view);
        TextView qFeedBack = ((TextView) view.findViewById(R.id.qfeedbadk));

        TextView qConnectSS = ((TextView) view.findViewById(R.id.qconnectss));
        qFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipPopup.dismiss();
            }
        });
        qConnectSS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the installed WeChat's supported API level with a fixed minimum. Below
                // it, no request is sent and a toast explains that the chat is unavailable.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID";
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(activityContext, getString(R.string.wx_temp_not_supported_customer));
                }

                // The popup closes in both branches, which also triggers the alpha reset in the
                // dismiss listener.
                tipPopup.dismiss();
            }
        });
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied when the popup was shown.
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }


    public void setListeners() {

        showTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing only when the popup is not already open prevents a second show and a
                // repeated dim. The user event below is still posted on every tap.
                if (tipPopup != null && !tipPopup.isShowing()) {
                    tipPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_27", "T_1")));
            }
        });

    }

    public void findViews() {
        windowParams = getWindow().getAttributes();
        // The view hierarchy's root is used as the anchor view for showAtLocation.
        rootView = findViewById(android.R.id.content).getRootView();
        showTipButton = (TextView) findViewById(R.id.show_tip);
    }

}
