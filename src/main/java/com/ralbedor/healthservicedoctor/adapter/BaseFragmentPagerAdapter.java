/*
 * Pager adapter whose page list comes from a subclass through getFragments(). getItem and getCount
 * read that list on every call, so a subclass should return the same list in a stable order.
 * update() walks the same list and asks each attached page that implements UpdateAble to reload
 * its data.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面可刷新的 FragmentPagerAdapter：update() 让已创建的页面重新加载数据
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /** 可刷新数据的页面 */
    public interface UpdateAble {
        void update();
    }

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    protected abstract List<Fragment> getFragments();

    @Override
    public Fragment getItem(int position) {
        return getFragments().get(position);
    }

    @Override
    public int getCount() {
        return getFragments().size();
    }

    public void update() {
        for (Fragment fragment : getFragments()) {
            // Pages not currently added to an activity are skipped, as are pages that cannot
            // refresh; only live UpdateAble pages get the call.
            if (fragment instanceof UpdateAble && fragment.isAdded()) {
                ((UpdateAble) fragment).update();
            }
        }
    }
}
