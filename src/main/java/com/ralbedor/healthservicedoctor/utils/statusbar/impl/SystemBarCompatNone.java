/*
 * Implements ISystemBar with empty status bar colour and translucency methods, so calls to them
 * change nothing. Showing or hiding the system bars only clears or sets the window's full-screen
 * flag.
 */
package com.ralbedor.healthservicedoctor.utils.statusbar.impl;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.ralbedor.healthservicedoctor.utils.statusbar.ISystemBar;

/**
 * 实现接口，但无实质上的事件响应
 */
public class SystemBarCompatNone implements ISystemBar {

	public void setStatusBarColor(Activity activity, int color) {
	}

	public void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
	}

	public void setStatusBarColorForCollapsingToolbar(Activity activity, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int statusColor) {
	}

	public void showSystemBars(Activity activity) {
		// FULLSCREEN is the mask, so only that bit is written. The inverted value has that bit at
		// zero, so full-screen is turned off and every other window flag keeps its value.
		activity.getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void hideSystemBars(Activity activity) {
		// With the same mask and a value that has the bit set, full-screen is turned on and the
		// other flags are left alone.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

}
