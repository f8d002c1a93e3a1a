/*
 * Stand-in for the NetEase IM UI kit's PullToRefreshListView (the UI kit was never published).
 * A ListView inside PullToRefreshBase. Like the kit's list it carries one header row (the pull
 * indicator), so item positions handed to an OnItemClickListener count that header as position 0;
 * a footer row shows the load-more indicator.
 */
package com.netease.nim.uikit.common.ui.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps a ListView whose header and footer rows are grey text labels, hidden until a pull changes
 * their state; the pull-to-refresh library this imitates uses loading layouts with icons and moves
 * the content as the user pulls.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private TextView mHeaderText;
    private TextView mFooterText;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(View.generateViewId());
        mHeaderText = makeIndicator(context);
        mFooterText = makeIndicator(context);
        FrameLayout header = new FrameLayout(context);
        header.addView(mHeaderText);
        FrameLayout footer = new FrameLayout(context);
        footer.addView(mFooterText);
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footer, null, false);
        return listView;
    }

    private TextView makeIndicator(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.GRAY);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setVisibility(View.GONE);
        return textView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int count = listView.getCount();
        if (listView.getChildCount() == 0) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return listView.getLastVisiblePosition() >= count - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    @Override
    protected void showStartState(int state) {
        // The labels are fixed Chinese strings here, whereas the pull-to-refresh library reads its
        // labels from string resources, so its labels follow the device's language.
        showState(mHeaderText, state, "下拉刷新", "松开刷新", "正在刷新…");
    }

    @Override
    protected void showEndState(int state) {
        showState(mFooterText, state, "上拉加载更多", "松开加载更多", "正在加载…");
    }

    private void showState(TextView indicator, int state, String pulling, String release, String refreshing) {
        switch (state) {
            case STATE_PULLING:
                indicator.setText(pulling);
                indicator.setVisibility(View.VISIBLE);
                break;
            case STATE_RELEASE_TO_REFRESH:
                indicator.setText(release);
                indicator.setVisibility(View.VISIBLE);
                break;
            case STATE_REFRESHING:
                indicator.setText(refreshing);
                indicator.setVisibility(View.VISIBLE);
                break;
            default:
                indicator.setVisibility(View.GONE);
                break;
        }
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
