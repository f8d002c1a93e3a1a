/*
 * An index strip that draws the 26 letters and # in equal rows and maps a vertical touch position
 * to one of them. Touch handling and drawing share the choose index. dispatchTouchEvent sets it
 * while a finger is down and resets it to -1 on up or cancel, and onDraw highlights the letter at
 * that index. A new letter is reported once per change, both to the listener and to the optional
 * hint TextView.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：A-Z 与 #，按住或滑过某个字母时回调该字母，并在提示框中放大显示它
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means nothing is pressed, so no row matches it in onDraw.
     */
    private int choose = -1;// 当前按住的字母下标
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        // 11sp is converted to pixels for the current display, so the letters follow the user's
        // font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /**
     * 按住字母时放大显示该字母的提示框
     */
    public void setTextView(TextView mTextDialog) {
        // This may stay unset, because every use checks it for null.
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal slice. For example, a height of 540 gives 20 per letter.
        float singleHeight = (float) height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#4285F5") : Color.parseColor("#666666"));
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Half the text width is subtracted so that each letter is centred horizontally.
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Subtracting half of descent plus ascent centres the glyph vertically in its slice,
            // because ascent is negative.
            float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // 按住的位置占整条高度的比例乘以字母数，即按住的字母下标
        final int c = getHeight() > 0 ? (int) (y / getHeight() * LETTERS.length) : -1;

        // With a height of 540, a touch at y 100 gives 100 / 540 × 27 = 5, the letter F. A touch
        // at or below the bottom edge gives 27 or more and is skipped. A touch just above the top
        // truncates toward zero and still maps to A.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel clears the highlight, the shaded background and the hint, without
                // calling the listener.
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Any other action, down or move, shades the strip, and the shade is set again on
                // every move.
                setBackgroundColor(Color.parseColor("#22000000"));
                // The listener is called only when the index changes, so moving within one letter
                // does not repeat the callback.
                if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Always returning true keeps the whole gesture with the strip, so the up or cancel still
        // arrives here after the finger slides off. onTouchEvent and any touch listener are never
        // called.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * Receives one of the strings in LETTERS.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
