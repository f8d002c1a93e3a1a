/*
 * An EditText that takes whatever drawable sits at its right edge as a clear icon. It shows the
 * icon only while the field has text and the icon is allowed, and clears the text when a touch
 * ends over that edge. The constructor captures the icon once. A text watcher and
 * setClearIconVisible both call updateClearIcon, which re-sets the right drawable. onTouchEvent
 * reads the right drawable currently shown to decide whether a touch counts as a hit.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：有内容时显示右侧的清除图标，点它清空内容
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;
    private boolean clearIconVisible = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable. It is kept here because updateClearIcon removes it from
        // the view while hidden. If it is null, no icon is ever shown.
        clearDrawable = getCompoundDrawables()[2];
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = clearIconVisible && clearDrawable != null && getText() != null && getText().length() > 0;
        // The left, top and bottom drawables are passed back unchanged, so only the right one
        // toggles.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is a hit only while the icon is shown and the finger lifts beyond the width minus
        // the total right padding, which includes the icon. For example, a width of 600 with a
        // right padding of 80 makes any x above 520 a hit.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing fires the text watcher, which hides the icon again.
            setText("");
            // Returning true consumes the up event, so the normal click and cursor handling does
            // not run for it.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 是否允许显示清除图标（为 false 时有内容也不显示）
     */
    public void setClearIconVisible(boolean visible) {
        clearIconVisible = visible;
        updateClearIcon();
    }
}
