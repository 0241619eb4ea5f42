/*
 * Shows a list filled from DataFactory placeholders, with no network call. When the adapter
 * reports a row's participate action, it opens the participation detail screen; clicking the row
 * itself does nothing.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.PurchaseParticipateDetailActivity;
import com.calrilin.shangcheng.adapter.ParticipateAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.helper.DataFactory;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

/**
 * 我参与的
 */
public class PurchaseParticipateFragment extends BaseAnalyticFragment implements OnItemClickListener,
        ParticipateAdapter.OnParticipateListener {

    private PullToRefreshListView listView;
    /**
     * Reports participate taps back to this fragment through setCallback.
     */
    private ParticipateAdapter adapter;

    @Override
    public View createFragmentView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState,
                                   String fragmentName) {
        return inflater.inflate(R.layout.order_list, container, false);
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        adapter = new ParticipateAdapter(getActivity());
        adapter.setCallback(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        // Rows come only from DataFactory.createPlaceholders; no pull or load-more listener is
        // set, so nothing reloads them.
        adapter.setData(DataFactory.createPlaceholders());
    }

    @Override
    public void onParticipate(int position) {
        // The position is not used: every row opens the same detail screen, with no extras.
        startActivity(PurchaseParticipateDetailActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
