/*
 * Shows a company detail list in a ListViewEx whose adapter is filled once at load time with the
 * items that DataFactory.createPlaceholders returns.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.CompanyDetailAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.helper.DataFactory;
import com.calrilin.shangcheng.widget.ListViewEx;

/*
 * 商家详情
 */
public class CompanyDetailActivity extends BaseAnalyticActivity {
    private CompanyDetailAdapter adapter;
    private ListViewEx listView;
    
    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.company_detail);
    }
    
    @Override
    public void initViews() {
        adapter = new CompanyDetailAdapter(this);
        listView = (ListViewEx) findViewById(R.id.listView);
        listView.setAdapter(adapter);
    }
    
    @Override
    public void loadData() {
        // No request is sent. The list content comes entirely from this factory call.
        adapter.setItems(DataFactory.createPlaceholders());
    }
}
