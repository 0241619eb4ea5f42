/*
 * Fills a pull-to-refresh list through a MinePurchaseExecutingAdapter, using the same
 * me_mine_purchase_plan_undo layout as the completed and undo fragments. initViews must bind the
 * adapter before loadData pushes rows into it. No refresh listener is set here. A tap on any row
 * opens MeMinePurchaseExecutingDetailActivity.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.MeMinePurchaseExecutingDetailActivity;
import com.calrilin.shangcheng.adapter.MinePurchaseExecutingAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.helper.DataFactory;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

public class MeMinePurchasePlanExecutingFragment extends BaseAnalyticFragment implements AdapterView.OnItemClickListener {
    private MinePurchaseExecutingAdapter executingAdapter;
    private PullToRefreshListView listView;
    private LinearLayout progressView;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.me_mine_purchase_plan_undo, container, false);
    }

    @Override
    public void initViews() {
        listView = findViewById(R.id.listView);
        progressView = findViewById(R.id.base_progress_view);
        executingAdapter = new MinePurchaseExecutingAdapter(getActivity());
        listView.setAdapter(executingAdapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void loadData() {
        // Rows come from DataFactory.createUndoModels, not the network, and are refilled each time
        // loadData runs.
        executingAdapter.setData(DataFactory.createUndoModels());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position and id are not used, so each row leads to the same executing-detail
        // screen with no extras from here.
        startActivity(MeMinePurchaseExecutingDetailActivity.class);
    }
}
