/*
 * Wraps one RecyclerView item view and finds its children by id through getView, which searches
 * the view tree on first use and caches the result. Every setter resolves its child through
 * getView, changes it, and returns the holder, so calls can be chained on one line. Instances come
 * from either factory: one wraps a view that is already built, the other inflates a layout for the
 * given parent. The stored context is used for resource lookups such as text colors.
 */
package com.ralbedor.healthservicedoctor.recyclerviewbaseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

/**
 * 通用 ViewHolder：按 id 缓存子 View，并提供常用的设置方法
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled lazily by getView. A lookup that found nothing is stored as null and is searched
     * again on the next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the item view itself, and the parent is
        // passed only so the layout's params are applied.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * The cast is unchecked, and erasure moves the real check to the caller's assignment, so a
     * wrong T fails there with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // The first call for an id walks the item's view tree, and later calls for the same id
            // read the cache.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public Context getContext() {
        return mContext;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setSpannedText(int viewId, Spanned text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** 用云信账号显示头像 */
    public ViewHolder setHeadViewImage(int viewId, String account) {
        // The id must resolve to a HeadImageView, which loads the avatar for the given account
        // itself.
        HeadImageView view = getView(viewId);
        view.loadBuddyAvatar(account);
        return this;
    }

    /** 显示网络头像（云信账号的头像） */
    public ViewHolder setHeadImageFromWeb(int viewId, String account) {
        // Delegates to setHeadViewImage with no change.
        return setHeadViewImage(viewId, account);
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // Turns the resource id into a color value through the holder's context before applying
        // it. Pass a resource id here and a plain color value to setTextColor.
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    public ViewHolder setCompoundDrawablesWithIntrinsicBounds(int viewId, int left, int top, int right, int bottom) {
        TextView view = getView(viewId);
        // The four arguments are drawable resource ids for left, top, right and bottom, with 0
        // meaning no drawable on that side.
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    /** visible 为 false 时为 INVISIBLE（仍占位） */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** visible 为 false 时为 GONE（不占位） */
    public ViewHolder setVisibleOrGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        // The child is cast to the Checkable interface, so any view implementing it works here,
        // for example a CheckBox.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
