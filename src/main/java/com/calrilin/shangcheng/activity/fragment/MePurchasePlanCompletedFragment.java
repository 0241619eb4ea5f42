/*
 * Fills a pull-to-refresh list through a LaunchCompletedAdapter, inflating the
 * me_purchase_plan_launch layout it shares with MePurchasePlanExecutingFragment. initViews binds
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
import com.calrilin.shangcheng.adapter.LaunchCompletedAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.helper.DataFactory;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

public class MePurchasePlanCompletedFragment extends BaseAnalyticFragment implements AdapterView.OnItemClickListener{
    private LaunchCompletedAdapter completedAdapter;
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
        completedAdapter = new LaunchCompletedAdapter(getActivity());
        listView.setAdapter(completedAdapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void loadData() {
        // Rows come from DataFactory.createLaunchModels, not the network, and are refilled each
        // time loadData runs.
        completedAdapter.setData(DataFactory.createLaunchModels());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row passes the fixed value 2, whatever its position. That value is the only
        // difference from MePurchasePlanExecutingFragment's taps, which pass 1.
        MeLaunchDetailActivity.start(getActivity(), 2);
    }
}
