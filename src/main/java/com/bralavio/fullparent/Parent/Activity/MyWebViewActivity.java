/*
 * Hosts a WebView that loads a payment page with the user's access token in its query. http and
 * https navigation stays inside the WebView, and other schemes go to the system. In onCreate,
 * setupToolbar must run before configureWebView, because configureWebView loads the pageUrl that
 * setupToolbar builds. Page scripts can reach this activity as "android", alerts become native
 * dialogs, and a progress bar follows loading. The back key steps through page history before
 * leaving.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;

import log.Logger;

public class MyWebViewActivity extends BaseActivity{

	private ImageView backButton;
	private WebView webView;
	private String pageUrl;
	private ProgressBar loadingBar;

	private void setupToolbar() {
		pageUrl = "https://h5.example/H5_payment/index.html?accessToken="+UserPrefs.getToken();
		// 日志中不输出accessToken
		Logger.debug( "MyWebViewActivity"  ,":url = "+ pageUrl.substring(0, pageUrl.indexOf('?')));
		((CommenToolBar)findViewById(R.id.toolbar)).setRightClickListener (new View.OnClickListener(){
			@Override
			public void onClick (View view) {
				// The right toolbar action opens PNantiBindActivity and passes along this
				// activity's isMain extra, which defaults to false.
				Intent intent = new Intent(MyWebViewActivity.this,PNantiBindActivity.class);
				intent.putExtra("isMain",getIntent().getBooleanExtra("isMain",false));
				startActivity (intent);
			}
		});
	}

	private void configureWebView() {
		webView.loadUrl(pageUrl);  //加载网页
		// Scripts reach this activity as window.android; only methods marked @JavascriptInterface,
		// such as getClient, can be called.
		webView.addJavascriptInterface(this, "android");
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(pageClient);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled (true);  //javaScript开关
		settings.setCacheMode (WebSettings.LOAD_NO_CACHE);  //不开启缓存
		settings.setSupportZoom(true);  //支持webview缩放
		settings.setBuiltInZoomControls(true);  //开启内置缩放
		settings.setDisplayZoomControls(false);  //不显示缩放按钮
	}

	private WebViewClient pageClient = new WebViewClient(){
		/**
		 * 拦截跳转行为
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.debug("MyWebView", "拦截url:" + url);
			// One exact URL is refused with a toast. http and https links return false so the
			// WebView loads them itself. Any other scheme is sent as an ACTION_VIEW intent, and if
			// starting it throws, the default handling decides.
			if (url.equals("http://www.google.com/")) {
				Toast.makeText(MyWebViewActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
				return true;//表示我已经处理过了
			}else if(url.startsWith("http:") || url.startsWith("https:") ) {
				return  false;
			}
			// Otherwise allow the OS to handle it
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			} catch (Exception e) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) { //页面加载完成
			loadingBar.setVisibility(View.GONE);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) { //页面开始加载
			loadingBar.setVisibility(View.VISIBLE);
		}
	};

	private WebChromeClient chromeClient = new WebChromeClient() {
		/**
		 * 处理JavaScript Alert事件
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			//注意:
			//必须要这一句代码:result.confirm()表示:
			//处理结果为确定状态同时唤醒WebCore线程
			//否则不能继续点击页面
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
			localBuilder.setMessage(message).setPositiveButton("确定", null);
			localBuilder.setCancelable(false);
			localBuilder.create().show();
			result.confirm();
			return true;

		}

		/**
		 * 获取网页的标题
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Logger.debug("MyWebView", "网页标题:" + title);
		}

		/**
		 * 获取加载网页的加载进度并显示
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 and maps directly onto the bar.
			loadingBar.setProgress(newProgress);
		}

	};

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_activity_main);
		loadingBar = findViewById(R.id.loading_bar);
		webView = findViewById(R.id.webView);
		webView.getSettings().setSavePassword(false);  //关闭密码保存提醒功能
		backButton = findViewById(R.id.bback);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setupToolbar();
		configureWebView();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is hidden and then destroyed before the superclass teardown runs.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			webView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * 如果有上一个网页则返回上一个网页,要不然就退出Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("MyWebView", "是否有上一个页面:" + webView.canGoBack());
		// Back navigates WebView history only when there is history; other keys, and back with no
		// history, go to the default handling.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * js交互调用客户端
	 */
	@JavascriptInterface
	public void getClient(String msg) {
		Logger.debug("MyWebView", "html调用客户端:" + msg);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pauseTimers is process-wide and pauses layout, parsing and JavaScript timers for every
		// WebView; onResume reverses it.
		webView.pauseTimers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.resumeTimers();
	}

}
