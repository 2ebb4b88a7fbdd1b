/*
 * Shows one web page inside the activity, chosen by a tag the caller puts in the intent's type
 * field. onCreate matches that tag against fixed strings, sets the toolbar title and loads the
 * matching page, and onDestroy tears the WebView down. Opening the "PAgreement" page also marks
 * the user agreement as read, in a static flag that MainActivity's consent dialog checks.
 */
package com.bralavio.fullparent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.View.CommenToolBar;

/**
 * 协议展示
 */

public class AgreementActivity extends BaseActivity {
    private WebView webView;
    private CommenToolBar commenToolBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        webView=(WebView)findViewById(R.id.agreement_wb);
        // Turns off the WebView's offer to store form passwords before the shared configuration in
        // CommonUtils is applied.
        webView.getSettings().setSavePassword(false);
        CommonUtils.configureWebView(webView);
        commenToolBar=(CommenToolBar)findViewById(R.id.agreement_toolbar);
        Intent intent = getIntent();
        // The MIME type slot carries a plain caller tag, not a real type; MainActivity, for
        // example, calls setType("PProtocol") or setType("PAgreement") before starting this
        // screen.
        String type = intent.getType();
        if(type.equals("PRenewActivity")){
            commenToolBar.setTitleText("");
            webView.loadUrl("https://static.app.example/h5/html/homeworkRenew.html");
        }else if(type.equals("PBusinessActivity")||type.equals("HomePageActivity")){
            commenToolBar.setTitleText(getString(R.string.agrement_my_business_explain));
            //使用说明
            webView.loadUrl("https://help.app.example/H5/AppExplain/explain.html");
        }else if("PSettingsActivity".equals(type)){
            //关于我们
            commenToolBar.setTitleText(getString(R.string.settings_aboat_us));
            webView.loadUrl("https://static.app.example/h5/instructions/About-Us.html");
        }else if("PShellRenewActivity".equals(type)) {
            commenToolBar.setTitleText(getString(R.string.shell_renew));
            webView.loadUrl("https://static.app.example/h5/html/communication.html");
        }else if("PAttention".equals(type)) {
            commenToolBar.setTitleText("");
            //注意事略
            webView.loadUrl("https://static.app.example/h5/attention-page/mattersNeedAttention.html");
        }else if("PAgreement".equals(type)) {
            // Only this branch sets the flag. MainActivity.onResume reads it to switch the consent
            // dialog's confirm button from the gray "please read" state to the blue confirm state,
            // and the button's click handler refuses consent while it is false.
            SSApplication.agreementRead = true;
            //用户协议
            commenToolBar.setTitleText(getString(R.string.xy_agreement));
            webView.loadUrl("https://www.app.example/H5/userAgreement.html");
        }else if("PProtocol".equals(type)) {
            //平台服务协议
            commenToolBar.setTitleText(getString(R.string.settings_terms));
            webView.loadUrl("https://www.app.example/H5/platformAgreement.html");
        }else if("PayProtocol".equals(type)) {
            //充值协议
            commenToolBar.setTitleText(getString(R.string.settings_pay));
            // Same page as the "PProtocol" branch; only the toolbar title differs.
            webView.loadUrl("https://www.app.example/H5/platformAgreement.html");
        }else if("AutoPayProtocol".equals(type)) {
            //自动续费协议
            commenToolBar.setTitleText(getString(R.string.auto_pay_protocol));
            webView.loadUrl("https://www.app.example/H5/autoRenewal.html");
        }else if("Provider".equals(type)) {
            commenToolBar.setTitleText(getString(R.string.login_package_want_translate));
            webView.loadUrl("https://beian.miit.gov.cn");
        }else{
            // Any tag not matched above, such as one from an unknown caller, falls through to this
            // default title and page.
            commenToolBar.setTitleText(getString(R.string.settings_a));
            webView.loadUrl("https://static.app.example/protocol.html");
        }
    }
    @Override
    protected void onDestroy() {
        if (null != webView) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
        super.onDestroy();
    }
}
