/*
 * Stand-in for the kankan android-wheel library's wheel adapter interface (the library is not
 * served by Maven Central). Own code: what WheelView needs to show its rows.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /** 行数 */
    int getItemsCount();

    /** 第 index 行的 View；convertView 是可复用的旧行，可能为 null */
    View getItem(int index, View convertView, ViewGroup parent);
}
