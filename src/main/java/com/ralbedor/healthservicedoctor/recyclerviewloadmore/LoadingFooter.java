/*
 * A full-width horizontal row, 44dp high, holding a small progress spinner and gray text. setState
 * switches it between hidden, loading, end-of-list and error displays. The children are built in
 * code, and the view starts in Normal, so a new footer stays hidden until a visible state is set.
 */
package com.ralbedor.healthservicedoctor.recyclerviewloadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;

/**
 * 分页列表的底部：正在加载、没有更多、加载失败（点击重试）；Normal 时不显示
 */
public class LoadingFooter extends LinearLayout {

    /**
     * Only Loading shows the spinner. TheEnd and NetWorkError show text alone, and Normal hides
     * the whole footer.
     */
    public enum State {
        /** 正常，不显示 */
        Normal,
        /** 已加载全部 */
        TheEnd,
        /** 正在加载 */
        Loading,
        /** 网络错误 */
        NetWorkError
    }

    private State mState = State.Normal;
    private ProgressBar progressBar;
    private TextView textView;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The footer's own layout params give RecyclerView a size when it adds the view. For
        // example, 44dp is 132px at density 3.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(dp(20), dp(20)));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(context.getResources().getColor(R.color.color_gray_979797));
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        addView(textView, textParams);
        // Goes through setState so the visibility matches mState from the start.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    /** 设置状态并显示对应的内容 */
    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                textView.setText(R.string.loading_footer_loading);
                break;
            case TheEnd:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                textView.setText(R.string.loading_footer_end);
                break;
            case NetWorkError:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                textView.setText(R.string.loading_footer_error);
                break;
            case Normal:
            default:
                // GONE hides the footer without touching the text or spinner, and the next visible
                // state sets both again.
                setVisibility(GONE);
                break;
        }
    }

    private int dp(int value) {
        // Example: 20dp is 40px at density 2. The cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
