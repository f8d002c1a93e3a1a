/*
 * Stand-in for the NetEase IM UI kit's pull-to-refresh base (the UI kit was never published).
 * A vertical container around one scrolling view: dragging down while the view is at its start
 * calls OnRefreshListener2.onPullDownToRefresh, dragging up while it is at its end calls
 * onPullUpToRefresh, as far as the Mode allows; onRefreshComplete ends the refreshing state.
 */
package com.netease.nim.uikit.common.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called when a pull from the start (refresh) or from the end (load more) is released. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** States shown by the start and end indicators. */
    protected static final int STATE_RESET = 0;
    protected static final int STATE_PULLING = 1;
    protected static final int STATE_RELEASE_TO_REFRESH = 2;
    protected static final int STATE_REFRESHING = 3;

    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing = false;

    private final int mTouchSlop;
    /** A drag longer than this (px) starts the refresh when released. */
    private final int mRefreshDistance;
    private float mInitialY;
    private boolean mIsBeingDragged = false;
    /** true while dragging from the start, false while dragging from the end */
    private boolean mPullingFromStart = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Creates the scrolling view this container wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** true when the wrapped view shows its first row at the top. */
    protected abstract boolean isReadyForPullStart();

    /** true when the wrapped view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    /** Shows the state of a pull from the start. */
    protected abstract void showStartState(int state);

    /** Shows the state of a pull from the end. */
    protected abstract void showEndState(int state);

    protected T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends the refreshing state started by a pull. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        showStartState(STATE_RESET);
        showEndState(STATE_RESET);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mIsBeingDragged = true;
                    mPullingFromStart = true;
                } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mIsBeingDragged = true;
                    mPullingFromStart = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    float distance = Math.abs(event.getY() - mInitialY);
                    int state = distance > mRefreshDistance ? STATE_RELEASE_TO_REFRESH : STATE_PULLING;
                    if (mPullingFromStart) {
                        showStartState(state);
                    } else {
                        showEndState(state);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    float distance = Math.abs(event.getY() - mInitialY);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && distance > mRefreshDistance) {
                        startRefresh(mPullingFromStart);
                    } else {
                        showStartState(STATE_RESET);
                        showEndState(STATE_RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        if (fromStart) {
            showStartState(STATE_REFRESHING);
        } else {
            showEndState(STATE_REFRESHING);
        }
        if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
