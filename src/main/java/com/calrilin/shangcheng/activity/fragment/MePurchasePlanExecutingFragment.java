/*
 * Fills a pull-to-refresh list through a LaunchExecutingAdapter, inflating the
 * me_purchase_plan_launch layout it shares with MePurchasePlanCompletedFragment. initViews binds
 * the adapter and listener before loadData sets the rows. No refresh listener is set here. A tap
 * on any row opens MeLaunchDetailActivity.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.MeLaunchDetailActivity;
import com.calrilin.shangcheng.adapter.LaunchExecutingAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.helper.DataFactory;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

public class MePurchasePlanExecutingFragment extends BaseAnalyticFragment implements AdapterView.OnItemClickListener{
    private LaunchExecutingAdapter executingAdapter;
    private PullToRefreshListView listView;
    private LinearLayout progressView;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.me_purchase_plan_launch, container, false);
    }

    @Override
    public void initViews() {
        listView = findViewById(R.id.listView);
        progressView = findViewById(R.id.base_progress_view);
        executingAdapter = new LaunchExecutingAdapter(getActivity());
        listView.setAdapter(executingAdapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void loadData() {
        // Rows come from DataFactory.createLaunchModels, not the network, and are refilled each
        // time loadData runs.
        executingAdapter.setData(DataFactory.createLaunchModels());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row passes the fixed value 1, whatever its position. That value is the only
        // difference from MePurchasePlanCompletedFragment's taps, which pass 2.
        MeLaunchDetailActivity.start(getActivity(), 1);
    }
}
