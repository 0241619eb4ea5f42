/*
 * Hosts the Find screen: a tab strip over a view pager with recommended, category, brand and model
 * pages, plus message and search buttons. loadData builds the four child fragments and their
 * titles and attaches them through the child fragment manager. It then shows the unread-message
 * mark from the host MainActivity's count. The casts to MainActivity here and in onClick need that
 * activity as host. Opening the message center resets that count and asks MainActivity to refresh
 * its fragments.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.LoginActivity;
import com.calrilin.shangcheng.activity.MainActivity;
import com.calrilin.shangcheng.activity.MessageCenterActivity;
import com.calrilin.shangcheng.activity.SearchActivity;
import com.calrilin.shangcheng.adapter.PageAdapter;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class FindFragment extends BaseAnalyticFragment implements View.OnClickListener {
    
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TextView messageMarkView;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.find, container, false);
    }

    @Override
    public void initViews() {
        messageMarkView = (TextView) findViewById(R.id.message_mark_tv);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
        viewPager = (ViewPager) findViewById(R.id.me_find_vp);
        // A limit of 3 keeps every page alive: from any of the four pages, the other three are
        // within three positions.
        viewPager.setOffscreenPageLimit(3);
        findViewById(R.id.message_btn).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        ArrayList<Fragment> fragmentsList = new ArrayList<>();
        fragmentsList.add(new FindRecommendedFragment());
        fragmentsList.add(new FindCategoryFragment());
        fragmentsList.add(new FindBrandFragment());
        fragmentsList.add(new FindModelFragment());

        // Titles are listed in the same order as fragmentsList, one per page.
        String[] titles = {
            getString(R.string.find_recommend),
            getString(R.string.find_classfiy),
            getString(R.string.find_brand),
            getString(R.string.find_car_model)
        };
        PageAdapter pageAdapter = new PageAdapter(getChildFragmentManager(), fragmentsList, titles);
        viewPager.setAdapter(pageAdapter);
        
        tabStrip.setViewPager(viewPager);
        // The mark starts from the count kept by MainActivity.
        updateMessageMark(((MainActivity) getActivity()).unreadMessageCount);
    }

    /**
     * Needs initViews to have run first, since messageMarkView is set there.
     */
    public void updateMessageMark(int unreadCount) {
        // unreadCount 0 hides the mark; any other value shows it.
        messageMarkView.setVisibility(unreadCount == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Clicks once the fragment is no longer added are ignored, since both branches use its
        // activity.
        if (isAdded()) {
        	switch (v.getId()) {
                case R.id.message_btn:
                    // Logged-out users are sent to login with a prompt instead of the message
                    // center.
                    if (!App.getInstance().isLoggedIn()) {
                        startActivity(LoginActivity.class);
                        ToastUtils.show(getActivity(), R.string.please_login);
                    } else {
                        ((MainActivity) getActivity()).unreadMessageCount = 0;
                        ((MainActivity) getActivity()).refreshFragments();
                        // unreadMessageCount is set to 0 before opening the message center; 0 is the value
                        // for which updateMessageMark hides the mark.
                        startActivity(MessageCenterActivity.class);
                    }
                    break;
                case R.id.search_btn:
                    SearchActivity.start(getActivity());
                    break;
            }
        }
    }

}
