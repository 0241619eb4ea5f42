package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;

/**
 * Static screen: the layout is inflated, and initViews and loadData bind no views and load no data.
 */
public class PurchaseFragment extends BaseAnalyticFragment {

    @Override
    public View createFragmentView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState,
                                   String fragmentName) {
        return inflater.inflate(R.layout.purchase, container, false);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void loadData() {

    }
}
