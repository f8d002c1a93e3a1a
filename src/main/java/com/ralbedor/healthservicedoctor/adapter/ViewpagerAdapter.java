/*
 * Splits the title-to-page map the same way as MyFragmentPageAdapter, but on top of
 * BaseFragmentPagerAdapter. The page list it returns from getFragments therefore drives getItem,
 * getCount and update().
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 标题 -> 可刷新的页面，按放入的顺序排列
 */
public class ViewpagerAdapter extends BaseFragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public ViewpagerAdapter(FragmentManager fm, LinkedHashMap<String, Fragment> titleFragmentMap) {
        super(fm);
        // Both lists are copied once from the map, so later changes to the map do not reach the
        // pager.
        titles = new ArrayList<>(titleFragmentMap.keySet());
        fragments = new ArrayList<>(titleFragmentMap.values());
    }

    @Override
    protected List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
