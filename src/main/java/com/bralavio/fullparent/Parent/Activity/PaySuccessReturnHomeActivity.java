/*
 * Payment-success screen with the same actions as the WeChat variant. The address button opens
 * OrderAddressActivity with the order number, and the home button returns to HomePageActivity. The
 * contact row shows a centred popup that dims the window to 0.6; the popup's confirm opens a
 * WeChat service chat when supported, and every dismissal restores full opacity.
 * SSApplication.recommendPosition decides whether the address button is shown and which validity
 * text appears. It uses its own layout and saves no user record.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

public class PaySuccessReturnHomeActivity extends BaseActivity {
    private Context context;
    private PopupWindow popupWindow;
    private WindowManager.LayoutParams windowParams;
    private View rootView;

    /**
     * Replaced in onCreate by the "orderNo" extra, which is null when the intent lacks it; it is
     * passed on unchanged to the address screen.
     */
    private String orderNo = "";//订单编号

    private LinearLayout contactLayout;//联系咨询

    private TextView addressButton;//填写地址按钮
    private TextView homeButton;//进入首页
    private TextView validityText;//有效性

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        context = this;
        orderNo = getIntent().getStringExtra("orderNo");
        //弹框相关
        windowParams = getWindow().getAttributes();  // 拿到当前活动窗口的布局参数
        // The window's root view is both the popup's parent and the anchor for showAtLocation.
        rootView = this.findViewById(android.R.id.content).getRootView();
        // The popup is built before its buttons are wired, because both listeners and the dismiss
        // listener refer to it.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popupWindowView = LayoutInflater.from(context).inflate(R.layout.layout_custom_contact, null);
        popupWindow.setContentView(popupWindowView);
        ((TextView) popupWindowView.findViewById(R.id.custom_contact_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ((TextView) popupWindowView.findViewById(R.id.custom_contact_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat request goes out only when WeChat reports at least this API level;
                // otherwise a toast explains. The popup closes either way.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID";
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(context, getString(R.string.wx_not_support_open_customer_service));
                }
                popupWindow.dismiss();
            }
        });
        //关闭弹框的时候，恢复窗口透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        addressButton = findViewById(R.id.address_button);
        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessReturnHomeActivity.this, OrderAddressActivity.class);
                intent.putExtra("orderNo", orderNo);
                startActivity(intent);
            }
        });
        homeButton = findViewById(R.id.home_button);
        validityText = findViewById(R.id.tv_success_msg);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessReturnHomeActivity.this, HomePageActivity.class);
                // SINGLE_TOP avoids stacking a new HomePageActivity when one is already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        contactLayout = findViewById(R.id.layout_wechat_custom_contact);
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips showing while the popup is already visible, so the window is dimmed only
                // once.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
            }
        });

        // The address button appears only when recommendPosition is 8.
        if (SSApplication.recommendPosition == 8) {
            addressButton.setVisibility(View.VISIBLE);
        } else {
            addressButton.setVisibility(View.GONE);
        }
        // Cases 0 to 2 use literal durations and 5 to 8 use string resources. Values without a
        // case keep the layout's text.
        switch (SSApplication.recommendPosition) {
            case 0:
                validityText.setText(String.format(getString(R.string.tv_success_validity), "1个⽉"));
                break;
            case 1:
                validityText.setText(String.format(getString(R.string.tv_success_validity), "半年"));
                break;
            case 2:
                validityText.setText(String.format(getString(R.string.tv_success_validity), "1年"));
                break;
            case 5:
                validityText.setText(String.format(getString(R.string.tv_success_validity), getResources().getString(R.string.year_service)));
                break;
            case 6:
                validityText.setText(String.format(getString(R.string.tv_success_validity), getResources().getString(R.string.no_worries_promotion)));
                break;
            case 7:
                validityText.setText(String.format(getString(R.string.tv_success_validity), getResources().getString(R.string.reach_no_worries)));
                break;
            case 8:
                validityText.setText(String.format(getString(R.string.tv_success_validity), getResources().getString(R.string.with_love_generate)));
                break;
        }
    }
}
