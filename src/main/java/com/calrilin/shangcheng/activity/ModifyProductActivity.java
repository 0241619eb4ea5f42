/*
 * Shows the modify-product layout set in initialize; it binds no views and loads no data.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;

public class ModifyProductActivity extends BaseAnalyticActivity {
    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.modify_product);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void loadData() {

    }
}
