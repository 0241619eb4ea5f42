/*
 * Shows a pull-to-refresh list of quote entries through a QuoteInfoAdapter. initialize sets the
 * layout, initViews attaches the adapter to the list, and loadData fills it.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.QuoteInfoAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.helper.DataFactory;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

public class CheckQuoteInfoActivity extends BaseAnalyticActivity {
    private QuoteInfoAdapter adapter;
    private PullToRefreshListView listView;
    private TextView noContentView;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.check_quote_info);
    }

    @Override
    public void initViews() {
        adapter = new QuoteInfoAdapter(this);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        noContentView = (TextView) findViewById(R.id.no_content_tv);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // No network request is made; the adapter gets whatever DataFactory.createPlaceholders
        // returns, and no refresh listener is attached in this class.
        adapter.setData(DataFactory.createPlaceholders());
    }
}
