/*
 * Fixed pager adapter built from an ordered title-to-page map. The constructor splits the map into
 * parallel title and page lists, and each position indexes both, so position i shows the i-th
 * inserted page under the i-th inserted title.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 标题 -> 页面，按放入的顺序排列
 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public MyFragmentPageAdapter(FragmentManager fm, LinkedHashMap<String, Fragment> titleFragmentMap) {
        super(fm);
        // keySet and values of a LinkedHashMap iterate in the same insertion order, which keeps
        // titles.get(i) paired with fragments.get(i); a repeated title would already have replaced
        // the earlier page in the map.
        titles = new ArrayList<>(titleFragmentMap.keySet());
        fragments = new ArrayList<>(titleFragmentMap.values());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
