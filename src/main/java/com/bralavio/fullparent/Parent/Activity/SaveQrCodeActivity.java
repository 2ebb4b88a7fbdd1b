/*
 * Lets the user save a bundled QR code image to the device, go to the home screen, or open a
 * two-option contact popup. initViews wires every button and builds a focusable PopupWindow;
 * showing it dims the activity window to alpha 0.6 and its dismiss listener puts alpha back to 1,
 * both through the shared windowParams object. context is set in onCreate before initViews, which
 * needs it to inflate the popup layout.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

public class SaveQrCodeActivity extends BaseActivity{
    private Context context;
    private TextView homeButton, saveButton, goHomeButton;
    private PopupWindow popupWindow;
    private LinearLayout shareLayout;
    private View rootView;
    /**
     * Read once and reused by both the dim and restore steps, so both change the same attributes
     * object.
     */
    private WindowManager.LayoutParams windowParams;
    private ImageView closeButton;
    private void initViews(){
        homeButton = (TextView) findViewById(R.id.titleText);
        saveButton = (TextView) findViewById(R.id.save_qrcode);
        windowParams = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();
        popupWindow = new PopupWindow(rootView,
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);
        // Replaces the content view given to the constructor, so the popup shows this inflated
        // layout.
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_window_layout, null);
        popupWindow.setContentView(popupView);
        TextView phoneButton = (TextView) popupView.findViewById(R.id.tv_phone);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone option only closes the popup.
                popupWindow.dismiss();
            }
        });
        TextView wechatButton = (TextView) popupView.findViewById(R.id.tv_we);
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer-service chat request is sent only when the SDK's reported support
                // level reaches this constant; otherwise a toast asks for a newer app, and the
                // popup closes either way.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_CORP_ID"; // 企业ID
                req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL
                SSApplication.wxApi.sendReq(req);
                } else {
                    ToastUtils.showToast(context, getString(R.string.wechat_latest));
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup was closed, undoing the 0.6 dim.
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title text opens the home screen and finishes this one.
                startActivity(new Intent(context,HomePageActivity.class));
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQrCode();
            }
        });
        goHomeButton = (TextView) findViewById(R.id.backHomeButton);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        goHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaveQrCodeActivity.this, HomePageActivity.class);
                // SINGLE_TOP reuses the home screen when it is already on top; unlike the title
                // text, this button leaves this screen open.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check keeps a second tap from showing the popup again and
                // re-dimming the window.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    //后面是设置背景阴影效果
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
            }
        });
        closeButton = (ImageView) findViewById(R.id.backButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void saveQrCode() {
        // Takes the bitmap from the bundled drawable and hands it to MediaFileUtils; a null or
        // empty returned path counts as failure.
        BitmapDrawable qrDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.qrcode_20180201);
        String path = MediaFileUtils.saveCameraPhoto(context,qrDrawable.getBitmap());
        if(!TextUtils.isEmpty(path)){
            ToastUtils.showToast(context, String.format(getResources().getString(R.string.saveOnPath), path));
        }else{
            ToastUtils.showToast(context, context.getResources().getString(R.string.saveOnPathError));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initViews so the popup inflation and listeners have a context.
        context = SaveQrCodeActivity.this;
        setContentView(R.layout.activity_qrcode_layout);
        initViews();
    }
}
