/*
 * Shows a page in a WebView built from intent extras. A URL is loaded by GET, or by POST when
 * "extra:url_byte" holds a body; otherwise an HTML string from "extra:web_data" is loaded. The
 * shared WebViewClient keeps link navigation inside this view and shows progress while a page
 * loads. It hides progress when a page finishes or a load error arrives, and sets RESULT_OK once
 * any page finishes.
 */
package com.calrilin.shangcheng.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.quanenix.lib.activity.BaseActivity;

@SuppressLint("JavascriptInterface")
public class WebActivity extends BaseActivity {

	private TextView titleView;
	private WebView webView;

	/**
	 * These values serve both as the WebView's default text encoding and as the type and encoding
	 * of the HTML string loaded in loadData.
	 */
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";

	private WebViewClient client = new WebViewClient() {// WebViewClient就是帮助WebView去处理一些页面控制和请求通知的

		// 防止加载网页时调起系统浏览器
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this WebView instead
			// of handing it to another app.
			webView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgressViews();
		}
		

		@Override
		public void onPageFinished(WebView view, String url) {		
			// Any page that finishes loading marks the result OK for the caller.
			setResult(RESULT_OK);
			view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
			hideProgress();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the request, so that page does not load.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			hideProgress();
		}
	};

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.web_activity);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.title_tv);
		webView = (WebView) findViewById(R.id.web_wv);
		// 设置支持javaScript
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName(encoding);
		// 设置可以点击
		webView.setClickable(true);
		ws.setSupportZoom(false);
		// 适应手机屏幕
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		//不显示webview缩放按钮  
        webView.getSettings().setBuiltInZoomControls(false);  
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);  
        webView.setWebViewClient(client);
        
        webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void loadData() {
		String title = getIntent().getStringExtra("extra:title");
		String url = getIntent().getStringExtra("extra:url");
		byte[] postData = getIntent().getByteArrayExtra("extra:url_byte");
		String webData = getIntent().getStringExtra("extra:web_data");

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(url)) {
			// A non-null byte array switches to POST with that body. When both url and web_data
			// are set, url takes priority.
			if (postData == null) {
				webView.loadUrl(url);
			} else {
				webView.postUrl(url, postData);
			}
		} else if (!TextUtils.isEmpty(webData)) {
			// Line breaks are stripped from the HTML before loading. With a null base URL,
			// relative links in the HTML have no base to resolve against.
			webData = webData.replaceAll("\n", "");
			webData = webData.replaceAll("\r", "");
			webView.loadDataWithBaseURL(null, webData, mimeType, encoding, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
