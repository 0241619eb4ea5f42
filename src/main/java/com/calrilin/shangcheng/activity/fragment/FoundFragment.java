/*
 * Hosts a search button and a tabbed pager with three child pages: two SalePromoFragment
 * instances, told apart by their "extra:key" argument, and one AnnounceFragment. initViews finds
 * the pager and tab strip, and loadData builds the pages and binds both. loadData therefore needs
 * initViews to have run first.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.SearchActivity;
import com.calrilin.shangcheng.adapter.PageAdapter;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.quanenix.lib.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 发现页
 *
 */
public class FoundFragment extends BaseAnalyticFragment {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.found, container, false);
    }

    @Override
    public void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
        viewPager = (ViewPager) findViewById(R.id.me_mine_purchase_plan_vp);
        findViewById(R.id.found_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard makes sure getActivity is non-null before the search screen starts.
                if (isAdded()) {
                    SearchActivity.start(getActivity());
                }
            }
        });
    }

    @Override
    public void loadData() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        SalePromoFragment promoFragment = new SalePromoFragment();
        Bundle arguments = new Bundle();
        // The key value tells the shared SalePromoFragment class which list this page shows.
        arguments.putInt("extra:key", 0);      //促销活动
        promoFragment.setArguments(arguments);
        fragments.add(promoFragment);

        final SalePromoFragment consultFragment = new SalePromoFragment();
        Bundle arguments2 = new Bundle();
        arguments2.putInt("extra:key", 1);      //资讯
        consultFragment.setArguments(arguments2);
        fragments.add(consultFragment);

        AnnounceFragment announceFragment = new AnnounceFragment();
        fragments.add(announceFragment);

        // Titles are in the same order as the fragments list: title i labels page i.
        String titles[] = {getString(R.string.found_sale_promo), getString(R.string.found_consult), getString(R.string.found_announce)};


        // Uses the child fragment manager because the pages are nested inside this fragment.
        PageAdapter pageAdapter = new PageAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pageAdapter);
        // Bound after setAdapter so the strip can read the page titles from the pager's adapter.
        tabStrip.setViewPager(viewPager);
    }
}
