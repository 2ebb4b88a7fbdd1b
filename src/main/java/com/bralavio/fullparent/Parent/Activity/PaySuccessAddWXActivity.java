/*
 * Payment-success screen with a WeChat customer-service contact. onCreate wires four actions. The
 * address button opens OrderAddressActivity with the order number. The home button returns to
 * HomePageActivity. The contact row shows a centred popup and dims the window; the popup's confirm
 * opens a WeChat service chat, and any dismissal restores full opacity. onCreate also saves a
 * UserIdAddWXDataBase record with the current user id when user info exists. It shows the address
 * button and picks the validity text from SSApplication.recommendPosition.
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
import com.bralavio.fullparent.Parent.Data.UserIdAddWXDataBase;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

public class PaySuccessAddWXActivity extends BaseActivity {
    private Context context;
    private PopupWindow popupWindow;
    private WindowManager.LayoutParams windowParams;
    private View rootView;

    /**
     * Replaced in onCreate by the "orderNo" extra, which is null when the intent lacks it.
     */
    private String orderNo = "";//订单编号

    private LinearLayout contactLayout;//联系咨询

    private TextView addressButton;//填写地址按钮
    private TextView homeButton;//进入首页
    private TextView validityText;//有效性

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success_wx);
        context = this;
        orderNo = getIntent().getStringExtra("orderNo");
        //弹框相关
        windowParams = getWindow().getAttributes();  // 拿到当前活动窗口的布局参数
        // The window's root view serves as the popup's parent and its anchor for showAtLocation.
        rootView = this.findViewById(android.R.id.content).getRootView();
        validityText = findViewById(R.id.tv_success_msg);
        addressButton = findViewById(R.id.address_button);
        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessAddWXActivity.this, OrderAddressActivity.class);
                intent.putExtra("orderNo", orderNo);
                startActivity(intent);
            }
        });
        homeButton = findViewById(R.id.home_button);
        contactLayout = findViewById(R.id.layout_wechat_custom_contact);
        // Created focusable, so the popup takes input focus while it is shown.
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
                // The chat request is sent only if the installed WeChat reports at least this API
                // level; otherwise a toast says it is unsupported. The popup closes in both cases.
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
        // A record with the user id is saved on each visit, but only when user info exists;
        // otherwise nothing is saved.
        UserIdAddWXDataBase userIdAddWXDataBase = new UserIdAddWXDataBase();
        if (SSApplication.getUserInfo() != null) {
            userIdAddWXDataBase.setUserId(SSApplication.getUserInfo().getUserId());
            userIdAddWXDataBase.save();
        }
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessAddWXActivity.this, HomePageActivity.class);
                // SINGLE_TOP reuses HomePageActivity instead of creating another copy when it is
                // already on top of the stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check stops a second show and a second dimming while the popup is
                // open.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
            }
        });
        // Only position 8 offers the address form.
        if (SSApplication.recommendPosition == 8) {
            addressButton.setVisibility(View.VISIBLE);
        } else {
            addressButton.setVisibility(View.GONE);
        }
        // Positions 0 to 2 insert a literal duration into the validity text, and 5 to 8 insert a
        // string resource. Any other value, such as 3 or 4, leaves the text from the layout.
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
