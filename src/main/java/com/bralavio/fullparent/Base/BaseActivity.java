/*
 * Base activity for the app's screens. It keeps text at the default font scale, hides the title
 * bar and sets a translucent status bar. Each instance is registered with ActivityStack for its
 * lifetime. One MessageDialog is created lazily for loading messages. onResume reads a stored
 * pending-call flag and opens TalkActivity once per flag.
 */
package com.bralavio.fullparent.Base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Activity.TalkActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.StatusBarUtil;

import log.Logger;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so every activity shares one instance; it is null until the first
     * BaseActivity.onCreate runs and is replaced on each later one.
     */
    public static Gson gson;
    /**
     * Created on first use and reused afterwards; dismissLoading and isLoading both handle the
     * case where it was never created.
     */
    private MessageDialog loadingDialog;

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }
    //禁止手机更改字体大小
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // When the font scale is not 1, the configuration is reset to defaults, whose font scale
        // is 1, so later calls skip this branch.
        if (resources.getConfiguration().fontScale != 1){//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Creates the dialog if needed and sets whether it can be cancelled; text is shown through
     * showMessage in the methods below.
     */
    public void showLoading(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
    }


    protected void initStatusBar() {
        StatusBarUtil.setStatusBarColor(this,Color.TRANSPARENT,Color.parseColor("#33000000"));
        StatusBarUtil.setStatusBarMode(this,true,true);
    }

    public void showLoadingText(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.loading);
        }
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(this);
        }
        loadingDialog.showMessage(msg);
    }

    public void showLoadingTextCancelable(boolean cancelable, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.loading);
        }
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.showMessage(msg);
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the font-scale reset from getResources before the superclass handles the
        // change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested here so subclasses that call setContentView after super.onCreate get a window
        // without a title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不要使用ActionBar
        initStatusBar();
        ActivityStack.getInstance().addActivity(this);
        gson = new Gson();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog and any helper dialog are dismissed so neither outlives this window;
        // removeActivity pairs with addActivity in onCreate.
        dismissLoading();
        ActivityStack.getInstance().removeActivity(this);
        DialogHelper.dismissCurrentDialog();
    }

    @Override
    protected void onResume() {
        //有未处理的来电标识时 打开通话页
        if("true".equals(UserPrefs.getStringByKey("has_easemob_call"))){
            Logger.log("BaseActivity", "has new call");
            // The flag is stored as the string "true" and is reset before launching, so
            // TalkActivity opens once per flag.
            UserPrefs.putString("has_easemob_call", "false");
            Intent intent = new Intent(getApplicationContext(), TalkActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("mChildUserId", UserPrefs.getStringByKey("easemob_call_id"));
            intent.putExtra("mChildName", "");
            intent.putExtra("mChildImgUrl", "");
            // NEW_TASK is set because the intent is built from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.onResume();
    }
}
