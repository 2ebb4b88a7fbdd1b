/*
 * Shows an evaluation page in a WebView for one print record passed as the serializable
 * "print_data" extra. onCreate reads the record and builds the toolbar title from its fields. It
 * then assembles the page address from the formal prefix, the stored access token, the record's
 * printingId and an optional vipId. The page calls back through the JsBridge object registered as
 * "android", whose viewResult posts an UPDATE_EVALUATION_STATUS event, closes this screen and
 * opens HouseEvaluationResultActivity with the result path.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.EvaluationListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;

import java.util.HashMap;
import java.util.Map;

import app.model.BaseEvent;
import log.Logger;

public class HouseEvaluationCorrectActivity extends BaseActivity {
    private String logTag = HouseEvaluationCorrectActivity.class.getSimpleName();

    private Context activityContext;

    private final String testUrlPrefix = "https://img.parentapp.example/h5_appraisal/index.html?accessToken=";
    private final String formalUrlPrefix = "https://img.parentapp.example/h5_appraisal_formal/index.html?accessToken=";

    private CommenToolBar toolBar;
    private WebView webView;

    private EvaluationListData evaluationData;

    private String h5Url = "";
    private String pdfUrl = "";
    private String htmlUrl = "";

    private Map<String,Object> requestParams;

    private String placeholder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_evaluation_correct);
        activityContext = this;

        requestParams = new HashMap<String,Object>();
        requestParams.put("platform","ANDROID");
        requestParams.put("questionList", SSApplication.getRecommendList());

        loadEvaluationData();
        initWebView();
    }

    private void loadEvaluationData(){
        evaluationData = (EvaluationListData)getIntent().getSerializableExtra("print_data");
        if(evaluationData == null){
            finish();
        }

        Logger.i(logTag,"mData=" + evaluationData.toString());

        pdfUrl = "https://api.parentapp.example/" + evaluationData.getPdfUrl();
        htmlUrl = "https://api.parentapp.example/" + evaluationData.getHtmlUrl();
        Logger.i(logTag,"pdfUrl=" + pdfUrl + ", htmlUrl=" + htmlUrl + ", correctStatus=" + evaluationData.getCorrectStatus());
    }

    private void initWebView(){
        toolBar = (CommenToolBar)findViewById(R.id.common_tool_bar);
        setToolbarTitle();

        webView = (WebView)findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        // JavaScript must be on for the page to reach the bridge registered below. DOM storage is
        // on while caching is off, so each visit loads the page fresh.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Example: token "T", printingId 7 and an empty vipId give the formal prefix followed by
        // "T&printingId=7&platform=android". A non-empty vipId "V" adds "&vipId=V".
        h5Url = formalUrlPrefix;

        h5Url += UserPrefs.getToken();
        h5Url += "&printingId=";
        h5Url += evaluationData.getPrintingId();
        h5Url += "&platform=android";

        if(!TextUtils.isEmpty(evaluationData.getVipid())){
            h5Url += "&vipId=" + evaluationData.getVipid();
        }

        // Registered before loadUrl so the page's script can call window.android.viewResult as
        // soon as it runs.
        webView.addJavascriptInterface(new JsBridge(), "android");

        Logger.i(logTag,"h5_url=" + h5Url);
        webView.loadUrl(h5Url);
    }

    private void setToolbarTitle(){
        // The title is grade, semester label, subject and, for test type 2, the test name, joined
        // without separators. For example, grade "G", semester 1 and subject "S" give "G" + the
        // gradeOne string + "S". A non-empty phase test file name replaces all of that.
        String toolbarTitle = "";
        if(!evaluationData.getGrade().equals("")){
            toolbarTitle += evaluationData.getGrade();
        }
        if(evaluationData.getSemester() == 1){
            toolbarTitle += activityContext.getString(R.string.gradeOne);
        } else if(evaluationData.getSemester() == 2) {
            toolbarTitle += activityContext.getString(R.string.gradeTwo);
        }
        if(!evaluationData.getSubject().equals("")){
            toolbarTitle += evaluationData.getSubject();
        }
        if(evaluationData.getTestType() == 2 && !TextUtils.isEmpty(evaluationData.getTestName())) {
            toolbarTitle += evaluationData.getTestName();
        }
        if(!TextUtils.isEmpty(evaluationData.getPhaseTestFileName())) {
            toolbarTitle = "";
            toolbarTitle += evaluationData.getPhaseTestFileName();
        }

        toolBar.setTitleText(toolbarTitle);
    }

    public class JsBridge {
        @JavascriptInterface
        public void viewResult(String result){
            Logger.log(logTag,"viewResult result url=" + result);
            Intent intent = new Intent(activityContext, HouseEvaluationResultActivity.class);
            intent.putExtra("evaluation_result",result);
            BaseEvent eventBus = new BaseEvent("UPDATE_EVALUATION_STATUS");
            eventBus.setObject(result);
            org.greenrobot.eventbus.EventBus.getDefault().post(eventBus);
            // Finishing removes this page from the back stack, so Back on the result screen does
            // not return here.
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
