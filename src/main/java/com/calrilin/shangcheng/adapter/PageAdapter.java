/*
 * Pages fragments from a list with a title array alongside it. Index i of each gives the fragment
 * and the tab title for page i.
 */
package com.calrilin.shangcheng.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quanenix.lib.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;

public class PageAdapter extends FragmentViewPagerAdapter {

    private ArrayList<Fragment> fragments;
    private String[] titles;

    /**
     * Both the list and the array are kept as the references passed in.
     */
    public PageAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so fragments needs at least titles.length entries or
        // getItem throws IndexOutOfBoundsException.
        return this.titles.length;
    }
}
