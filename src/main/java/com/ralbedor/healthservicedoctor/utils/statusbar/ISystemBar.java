/*
 * Declares the system-bar operations a screen can ask for: setting the status bar colour, making
 * it translucent with an optional hidden background, colouring it behind a collapsing toolbar, and
 * showing or hiding the system bars. Every method acts on the Activity passed in.
 */
package com.ralbedor.healthservicedoctor.utils.statusbar;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;

/**
 * 状态栏设置
 */
public interface ISystemBar {

    void setStatusBarColor(Activity activity, int color);

    void translucentStatusBar(Activity activity, boolean hideStatusBarBackground);

    void setStatusBarColorForCollapsingToolbar(Activity activity, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int statusColor);

    void showSystemBars(Activity activity);

    void hideSystemBars(Activity activity);
}
