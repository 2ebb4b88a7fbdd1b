/*
 * Shows a screen with a transaction-manage link and a menu icon that opens a centered popup. The
 * transaction link starts TransactionManageActivity, posts a "USER_EVENT" BaseEvent on EventBus
 * and closes this screen. The menu icon shows the popup, dims the window to alpha 0.6 and posts
 * its own event. The popup's dismiss listener sets alpha back to 1.0, so every way of closing the
 * popup undoes the dimming. The jumper entry sends a customer-service chat request through
 * SSApplication.wxApi if the reported support level is high enough, and otherwise shows an error
 * toast.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

import app.model.BaseEvent;
import org.greenrobot.eventbus.EventBus;
import log.Logger;

public class MotionActivity extends BaseActivity {

    private Context context;
    private TextView tvTransactionManage;
    private ImageView ivMenu;
    private PopupWindow popupMenu;
    /**
     * The window's own attributes object; a change to alpha takes effect only when it is passed
     * back through setAttributes.
     */
    private WindowManager.LayoutParams windowParams;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i("MotionActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion);

        context = this;

        initViews();
    }

    @Override
    protected void onResume() {
        Logger.i("MotionActivity", "onResume");
        super.onResume();
    }

    private void initViews() {

        windowParams = this.getWindow().getAttributes();
        View tempView = findViewById(android.R.id.content);
        // The root of the window's view tree, used as the popup's initial content and as the
        // parent for showAtLocation.
        rootView = tempView.getRootView();

        //transactionManage（交易管理）按钮
        tvTransactionManage = findViewById(R.id.tv_transactionManage);
        tvTransactionManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, TransactionManageActivity.class));

                //用户行为事件
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                    new UserEventBase("P_12", "T_2")));

                // Finishing after the start means this screen is not left under
                // TransactionManageActivity.
                finish();
            }
        });

        //菜单图标
        ivMenu = findViewById(R.id.iv_menu);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // popupMenu is assigned later in initViews, but clicks only arrive after that; the
                // isShowing check stops a second show and a repeated dim.
                if (popupMenu != null && !popupMenu.isShowing()) {
                    popupMenu.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    //设置窗口透明度
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }

                //用户行为事件
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                        new UserEventBase("P_12", "T_1")));
            }
        });

        // The popup is focusable, so it takes key input such as Back; its rootView content is
        // replaced by the inflated menu just below.
        popupMenu = new PopupWindow(rootView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Inflated with no parent, so the popup itself supplies the container for the menu view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_popup, null);
        popupMenu.setContentView(view);

        //取消按钮
        TextView tvMenuCancel =  view.findViewById(R.id.tv_menuCancel);
        tvMenuCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
            }
        });

        //跳转客服按钮
        TextView tvMenuJumper  =  view.findViewById(R.id.tv_menuJumper);
        tvMenuJumper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when getWXAppSupportAPI reports at least this fixed
                // level; any lower value gets the error toast.
                if (SSApplication.wxApi.getWXAppSupportAPI() >= 671090490)
                {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID";
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    SSApplication.wxApi.sendReq(req);
                }
                else
                {
                    ToastUtils.showToast(context, getString(R.string.error_no_wechat_login));
                }

                // Dismissing runs the dismiss listener, which restores full opacity before finish
                // closes the screen.
                popupMenu.dismiss();
                finish();
            }
        });

        //PopupWindow监听窗口消失事件
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置窗口透明度
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
    }
}
