/*
 * Hosts three paged purchase-plan lists behind a sliding tab strip. initialize sets the layout and
 * initViews finds the tab strip and ViewPager. loadData then creates the three fragments, pairs
 * them with three localized titles in a PageAdapter, and binds the tabs to the pager.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.fragment.MeMinePurchasePlanCompletedFragment;
import com.calrilin.shangcheng.activity.fragment.MeMinePurchasePlanExecutingFragment;
import com.calrilin.shangcheng.activity.fragment.MeMinePurchasePlanUndoFragment;
import com.calrilin.shangcheng.adapter.PageAdapter;
import com.calrilin.shangcheng.widget.scrollable.tab.SlidingTabLayout;
import com.quanenix.lib.activity.BaseFragmentActivity;

import java.util.ArrayList;

public class MeMinePurchasePlanActivity extends BaseFragmentActivity {

    private SlidingTabLayout     tabLayout;
    private ViewPager            viewPager;
    private PageAdapter          pageAdapter;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.me_mine_purchase_plan);
    }

    @Override
    public void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.me_mine_purchase_plan_vp);

    }

    @Override
    public void loadData() {
        // List order is page order: index 0 is the undo list, 1 the executing list and 2 the
        // completed list.
        ArrayList<Fragment> fragments = new ArrayList<>();

        MeMinePurchasePlanUndoFragment       plan                   = new MeMinePurchasePlanUndoFragment();
        MeMinePurchasePlanExecutingFragment  planExecuting          = new MeMinePurchasePlanExecutingFragment();
        MeMinePurchasePlanCompletedFragment  planCompleted          = new MeMinePurchasePlanCompletedFragment();

        fragments.add(plan);
        fragments.add(planExecuting);
        fragments.add(planCompleted);

        // Must match the fragments list in count and order, since the adapter pairs each title
        // with the fragment at the same position. The first page takes the launch title string.
        String[] mine_titles = new String[]{
                getString(R.string.me_purchase_plan_launch),
                getString(R.string.me_purchase_plan_executing),
                getString(R.string.me_purchase_plan_completed),
        };

        pageAdapter = new PageAdapter(getSupportFragmentManager(), fragments, mine_titles);
        viewPager.setAdapter(pageAdapter);
        // Bound after setAdapter, so the tab strip is built from a pager that already holds its
        // three pages and titles.
        tabLayout.setViewPager(viewPager);
    }
}
