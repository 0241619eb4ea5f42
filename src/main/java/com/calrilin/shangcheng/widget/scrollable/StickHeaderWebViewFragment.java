/*
 * Web page for the sticky pager. The URL travels in the fragment's arguments, and onCreateView
 * asks the subclass for a WebView, loads the URL into it and then calls initView.
 */
package com.calrilin.shangcheng.widget.scrollable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 吸顶分页中的网页页：子类创建 WebView（可为 null），创建后加载 setUrl 给出的地址并调用 initView
 */
public abstract class StickHeaderWebViewFragment extends Fragment {
	private static final String ARG_URL = "extra:url";

	private WebView webView;

	public abstract WebView createWebView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void initView();

	public void setUrl(String url) {
		// Reuses an existing arguments bundle so its other entries are kept.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		args.putString(ARG_URL, url);
		setArguments(args);
	}

	public WebView getWebView() {
		return webView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = createWebView(inflater, container, savedInstanceState);
		String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
		// Nothing is loaded when the subclass returns no WebView or no URL was set.
		if (webView != null && url != null) {
			webView.loadUrl(url);
		}
		// Called even when the WebView is null.
		initView();
		return webView;
	}
}
