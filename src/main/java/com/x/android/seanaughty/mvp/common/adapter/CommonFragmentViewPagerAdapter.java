/*
 * Feeds a ViewPager from title and fragment pairs: each page's fragment is the second element of
 * the pair, and its tab title is the first. Being a FragmentStatePagerAdapter, it can destroy
 * off-screen fragments and restore their saved state later.
 */
package com.x.android.seanaughty.mvp.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import java.util.List;

/**
 * 标题与Fragment成对的页面 每次新建Adapter时页面都用新的Fragment
 */
public class CommonFragmentViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is kept by reference, so it should not change while the pager is showing it.
     */
    private final List<Pair<String, Fragment>> mPages;

    public CommonFragmentViewPagerAdapter(FragmentManager fm, List<Pair<String, Fragment>> pages) {
        super(fm);
        mPages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment instance rather than creating a new one.
        return mPages.get(position).second;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The first element of the pair becomes the tab title shown by an attached TabLayout.
        return mPages.get(position).first;
    }
}
