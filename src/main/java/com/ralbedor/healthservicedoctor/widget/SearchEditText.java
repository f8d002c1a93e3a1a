/*
 * A single-line search field that forwards its events to one optional OnSearchClickListener: each
 * stage of a text change, taps on the field, and the keyboard's search key or Enter. The
 * constructor fixes the input setup and installs a TextWatcher and an editor-action listener. Both
 * read the listener field on every event, so events that arrive before setOnSearchClickListener,
 * or after it is set to null, are dropped. setDefault empties the text, which itself goes through
 * the text callbacks, and then drops focus.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 搜索输入框：把输入变化、点按输入框与键盘上的搜索键交给 OnSearchClickListener；
 * setDefault 恢复默认状态（清空内容并失去焦点）
 */
public class SearchEditText extends AppCompatEditText {
    private OnSearchClickListener onSearchClickListener;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT);
        // Asks the keyboard for a search action, which the editor-action listener below receives
        // as IME_ACTION_SEARCH.
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onSearchClickListener != null) {
                    // Each callback receives a String copy of the text, not the live CharSequence.
                    // In beforeTextChanged that copy is still the old text.
                    onSearchClickListener.beforeTextChanged(s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onSearchClickListener != null) {
                    // Here, and in afterTextChanged, the copy is the text after the change.
                    onSearchClickListener.onTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onSearchClickListener != null) {
                    onSearchClickListener.afterTextChanged(s.toString());
                }
            }
        });
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter counts only on its key-down, so a single press does not search twice.
                // Other actions, such as Done, fall through.
                boolean isSearch = actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN);
                if (isSearch && onSearchClickListener != null) {
                    onSearchClickListener.onSearchClick(SearchEditText.this);
                    // Returning true consumes the action. With no listener, false leaves the
                    // default handling in place.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 手指在输入框上抬起即算点按。第一次点按未获得焦点的输入框时系统只给焦点、不调用 performClick，
     * 所以在这里通知；之后的点按两处都会通知，调用方对重复的通知不做第二次处理。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that ends on the field reports a tap, including the end of a drag or text
        // selection.
        if (event.getAction() == MotionEvent.ACTION_UP && onSearchClickListener != null) {
            onSearchClickListener.viewClick();
        }
        // super still runs, so focus, cursor and click handling are kept.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // This also covers clicks that arrive without a touch, such as a direct call to
        // performClick.
        if (onSearchClickListener != null) {
            onSearchClickListener.viewClick();
        }
        return super.performClick();
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    /**
     * 恢复默认状态：清空内容并失去焦点
     */
    public void setDefault() {
        // Clearing the text fires all three text callbacks with an empty string.
        setText("");
        // Focus is dropped after the text is emptied, so any focus listener already sees the empty
        // field.
        clearFocus();
    }

    /**
     * Every method must be implemented, even when a caller needs only some of the events.
     */
    public interface OnSearchClickListener {
        /** 键盘上的搜索键 */
        void onSearchClick(android.view.View view);

        void onTextChanged(String text);

        void beforeTextChanged(String text);

        void afterTextChanged(String text);

        /** 点按了输入框 */
        void viewClick();
    }
}
