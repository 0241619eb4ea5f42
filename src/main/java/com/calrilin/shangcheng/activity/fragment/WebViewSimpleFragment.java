/*
 * Shows a URL in a WebView inside the sticky-header scrolling base fragment; newInstance stores
 * the URL, and initView keeps followed links in the same WebView.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.widget.scrollable.StickHeaderWebViewFragment;

public class WebViewSimpleFragment extends StickHeaderWebViewFragment {

    /**
     * Use this factory so the URL is set before the base fragment loads it.
     */
    public static WebViewSimpleFragment newInstance(String url){
        WebViewSimpleFragment fragment = new WebViewSimpleFragment();
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public WebView createWebView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        return (WebView) inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void initView(){
        // The base fragment has already loaded the URL given to newInstance.
        WebView webView = getWebView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
