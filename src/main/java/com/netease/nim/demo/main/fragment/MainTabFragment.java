/*
 * Base for main-screen pages whose layout id travels in the fragment arguments, so a page
 * recreated by the FragmentManager inflates the same layout. onCreateView inflates that layout and
 * onActivityCreated then calls onInit. Subclasses override onCurrent to react when the page
 * becomes current.
 */
package com.netease.nim.demo.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 主界面的一个标签页。页面的布局由主界面在加入前用 attachContentLayout 指定；
 * 视图建好后调用一次 onInit()，该页成为当前页时调用 onCurrent()。
 */
public abstract class MainTabFragment extends Fragment {
    private static final String ARG_CONTENT_LAYOUT = "main_tab_content_layout";

    /**
     * 指定页面布局；须在页面加入主界面之前调用。布局 id 存在参数里，页面重建后仍在。
     */
    public void attachContentLayout(int layoutId) {
        Bundle args = getArguments();
        // Arguments are created only when absent, which keeps any values the page already holds.
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putInt(ARG_CONTENT_LAYOUT, layoutId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments or without the key, the id is 0.
        int layoutId = getArguments() != null ? getArguments().getInt(ARG_CONTENT_LAYOUT, 0) : 0;
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInit();
    }

    /**
     * 视图建好后初始化页面，每个视图一次
     */
    protected abstract void onInit();

    /**
     * 该页成为主界面的当前页
     */
    public void onCurrent() {
    }
}
