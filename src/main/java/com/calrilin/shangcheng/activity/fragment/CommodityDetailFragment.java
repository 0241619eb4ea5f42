/*
 * Supplies the sticky-header web view fragment's two hooks: initView does nothing and
 * createWebView returns null.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calrilin.shangcheng.widget.scrollable.StickHeaderWebViewFragment;

public class CommodityDetailFragment extends StickHeaderWebViewFragment {

    @Override
    public void initView() {
    }

    @Override
    public WebView createWebView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

}
