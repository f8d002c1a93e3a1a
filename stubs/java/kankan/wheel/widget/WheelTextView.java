/*
 * Stand-in for the wheel row text view of the project's vendored copy of the kankan android-wheel
 * library (not served by Maven Central). Own code, called members only: a TextView with one colour
 * for ordinary rows and one for the wheel's current row; WheelView tells it which it is.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class WheelTextView extends TextView {
    private int defaultColor = Color.parseColor("#FFCCCCCC");
    private int currentColor = Color.parseColor("#FF111111");
    private boolean current = false;

    public WheelTextView(Context context) {
        this(context, null);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColor();
    }

    /** 普通行的文字颜色 */
    public void setDefaultColor(int color) {
        defaultColor = color;
        applyColor();
    }

    /** 当前行的文字颜色 */
    public void setCurrentColor(int color) {
        currentColor = color;
        applyColor();
    }

    /** 是否是滚轮的当前行 */
    public void setCurrent(boolean current) {
        this.current = current;
        applyColor();
    }

    public boolean isCurrent() {
        return current;
    }

    private void applyColor() {
        setTextColor(current ? currentColor : defaultColor);
    }
}
