/*
 * Records every setUserVisibleHint value in isShow, and isPageFragment reports false unless a
 * subclass overrides it.
 */
package com.ralbedor.healthservicedoctor.fragment;

public class BasePagerFragment extends BaseFragment {

    private boolean isShow = false;

    protected boolean isPageFragment(){
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShow = isVisibleToUser;
    }

    @Override
    public void onPause() {
        super.onPause();
    }



}
