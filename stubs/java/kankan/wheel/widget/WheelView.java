/*
 * Stand-in for the kankan android-wheel library's WheelView (the library is not served by Maven
 * Central). Own code, called members only: a plain wheel, a vertical list whose middle row is the
 * current item. Tapping a row makes it current; after a scroll the row nearest the middle becomes
 * current and snaps there. Rows come from a WheelViewAdapter.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Built on ListView, so rows scroll freely and then snap to the middle once scrolling stops; the
 * library's WheelView is a plain View that lays out and draws its rows itself, and this stub
 * offers no cyclic mode.
 */
public class WheelView extends ListView {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int ROW_HEIGHT_DP = 40;

    private final int rowHeight;
    private final Paint linePaint = new Paint();
    private final RowAdapter rowAdapter = new RowAdapter();
    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        linePaint.setColor(Color.parseColor("#FFD7D7D7"));
        linePaint.setStrokeWidth(Math.max(1, rowHeight / 40));
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipToPadding(false);
        super.setAdapter(rowAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToMiddle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /** 可见的行数；滚轮高度为这么多行（布局给定高度时以布局为准） */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        int count = rowAdapter.getCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        rowAdapter.notifyDataSetChanged();
        setSelectionFromTop(currentItem, 0);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /** 设当前行并把它移到中间；越界时取最近的一行 */
    public void setCurrentItem(int index) {
        int count = rowAdapter.getCount();
        // With no rows this stub resets currentItem to 0, whereas the library's WheelView returns
        // and leaves the current item as it was.
        if (count == 0) {
            currentItem = 0;
            return;
        }
        // An out-of-range index is clamped here, so setCurrentItem(9) on five rows selects row 4;
        // the library's WheelView ignores such an index on a non-cyclic wheel and wraps it on a
        // cyclic one.
        currentItem = Math.max(0, Math.min(index, count - 1));
        rowAdapter.notifyDataSetChanged();
        setSelectionFromTop(currentItem, 0);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int wanted = rowHeight * visibleItems;
        int height;
        if (mode == MeasureSpec.EXACTLY) {
            height = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(wanted, size);
        } else {
            height = wanted;
        }
        // 上下留白各半个滚轮减半行，使第一行和最后一行也能停在中间
        int padding = Math.max(0, (height - rowHeight) / 2);
        boolean paddingChanged = getPaddingTop() != padding || getPaddingBottom() != padding;
        if (paddingChanged) {
            setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (paddingChanged && rowAdapter.getCount() > 0) {
            // 行的位置按留白计算，留白变了要重新把当前行放到中间
            setSelectionFromTop(currentItem, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 中间一行上下各画一条线，标出当前行
        float top = getPaddingTop();
        float bottom = top + rowHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    /** 把离中间最近的一行设为当前行 */
    private void snapToMiddle() {
        int middle = getPaddingTop() + rowHeight / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        if (best >= 0) {
            setCurrentItem(getFirstVisiblePosition() + best);
        }
    }

    /** 把 WheelViewAdapter 的行交给 ListView，并给当前行换色 */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = viewAdapter.getItem(position, convertView, parent);
            if (view == null) {
                view = new View(getContext());
            }
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            if (view instanceof WheelTextView) {
                ((WheelTextView) view).setCurrent(position == currentItem);
            }
            return view;
        }
    }
}
