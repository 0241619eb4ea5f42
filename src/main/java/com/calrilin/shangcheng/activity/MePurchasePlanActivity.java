/*
 * Hosts three purchase-plan lists (launched, executing, completed) as pages of a ViewPager with a
 * sliding tab strip above them. initialize sets the layout and initViews finds both widgets.
 * loadData builds the fragments and titles, wraps them in a PageAdapter and ties the tabs to the
 * pager.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.fragment.MePurchasePlanCompletedFragment;
import com.calrilin.shangcheng.activity.fragment.MePurchasePlanExecutingFragment;
import com.calrilin.shangcheng.activity.fragment.MePurchasePlanLaunchFragment;
import com.calrilin.shangcheng.adapter.PageAdapter;
import com.calrilin.shangcheng.widget.scrollable.tab.SlidingTabLayout;
import com.quanenix.lib.activity.BaseFragmentActivity;

import java.util.ArrayList;

public class MePurchasePlanActivity extends BaseFragmentActivity {

    private SlidingTabLayout     tabLayout;
    private ViewPager            viewPager;
    private PageAdapter          pageAdapter;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.me_purchase_plan);
    }

    @Override
    public void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.me_purchase_plan_vp);

    }

    @Override
    public void loadData() {
        // The order added here fixes which tab shows which list: 0 launched, 1 executing, 2
        // completed.
        ArrayList<Fragment> fragments = new ArrayList<>();

        MePurchasePlanLaunchFragment       plan                   = new MePurchasePlanLaunchFragment();
        MePurchasePlanExecutingFragment    planExecuting          = new MePurchasePlanExecutingFragment();
        MePurchasePlanCompletedFragment    planCompleted          = new MePurchasePlanCompletedFragment();

        fragments.add(plan);
        fragments.add(planExecuting);
        fragments.add(planCompleted);

        // Titles are matched to fragments by index, so adding or reordering a page means changing
        // both arrays together.
        String[] mine_titles = new String[]{
                getString(R.string.me_purchase_plan_launch),
                getString(R.string.me_purchase_plan_executing),
                getString(R.string.me_purchase_plan_completed),
        };

        pageAdapter = new PageAdapter(getSupportFragmentManager(), fragments, mine_titles);
        viewPager.setAdapter(pageAdapter);
        // Runs last, once the pager has its adapter, so the tabs are created for the pages that
        // now exist.
        tabLayout.setViewPager(viewPager);
    }
}
