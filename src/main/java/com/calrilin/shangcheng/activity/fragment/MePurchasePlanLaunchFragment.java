/*
 * Shows a pull-to-refresh list of launch entries built locally by DataFactory rather than fetched
 * over the network, and opens the launch detail screen when a row is tapped. initViews has to run
 * before loadData, because loadData fills the adapter that initViews creates and binds to the
 * list.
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
import com.calrilin.shangcheng.adapter.LaunchAuditAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.helper.DataFactory;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

public class MePurchasePlanLaunchFragment extends BaseAnalyticFragment implements
        AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;
    private LinearLayout progressView;

    private LaunchAuditAdapter adapter;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.me_purchase_plan_launch, container, false);
    }

    @Override
    public void initViews() {

        this.listView = (PullToRefreshListView) findViewById(R.id.listView);
        this.progressView = (LinearLayout) findViewById(R.id.base_progress_view);

        this.adapter = new LaunchAuditAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {

        // The whole list is set in one call. No refresh or last-item listener is registered, so
        // nothing reloads it apart from another loadData call.
        this.adapter.setData(DataFactory.createLaunchModels());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped position is ignored, so every row opens the detail screen with the same
        // argument, 0.
        MeLaunchDetailActivity.start(getActivity(), 0);
    }
}
