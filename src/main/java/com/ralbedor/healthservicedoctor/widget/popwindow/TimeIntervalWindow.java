/*
 * Lists the time periods of one schedule in a popup, titled with the given text, and lets the user
 * pick a period that still has places. The inner adapter colours each row from currentItem and the
 * period's remaining count. The click handler updates currentItem, redraws the list and reports
 * the chosen TimePeriod to the listener. Choosing does not close the window, so the caller reacts
 * in the listener or reads getCurrentItem and dismisses it. The host activity is dimmed as soon as
 * the window is built and brought back only by the dismiss listener.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.appointment.TimePeriod;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约时段选择：列出一个排班的各时段（时间、挂号费、剩余号数），已选中的时段高亮，约满的时段不能选
 */
public class TimeIntervalWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    /**
     * The empty default stays in place when the constructor gets null, so getCount returns 0
     * instead of failing.
     */
    private List<TimePeriod> list_timePeriod = new ArrayList<>();
    /**
     * 选中的时段位置，-1 为未选
     */
    private int currentItem;
    /**
     * Shown as-is as the title text.
     */
    private String date_Week_Noon;
    private OnItemClickListener onItemClickListener;

    /**
     * currentItem is taken as given; a value matching no row, such as -1, simply highlights
     * nothing.
     */
    public TimeIntervalWindow(Activity context, List<TimePeriod> timePeriods, int currentItem, String date_Week_Noon) {
        super(context);
        this.mContext = context;
        if (timePeriods != null) {
            this.list_timePeriod = timePeriods;
        }
        // The list passed in is kept by reference, so the adapter and the click handler read the
        // caller's own list.
        this.currentItem = currentItem;
        this.date_Week_Noon = date_Week_Noon;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_time_interval, null);
        TextView tvTitle = (TextView) mMainView.findViewById(R.id.tv_title);
        ListView listView = (ListView) mMainView.findViewById(R.id.lv_time_interval);
        TextView tvCancel = (TextView) mMainView.findViewById(R.id.tv_cancel);
        tvTitle.setText(date_Week_Noon);
        final TimePeriodAdapter adapter = new TimePeriodAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TimePeriod timePeriod = list_timePeriod.get(position);
                // Periods with a remaining count of zero or less are ignored, so neither
                // currentItem nor the listener ever gets a full period from a tap.
                if (timePeriod.getRemainCount() <= 0) {
                    return;
                }
                currentItem = position;
                // The redraw moves the green highlight from the old row to the new one, because
                // getView picks colours from currentItem.
                adapter.notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // The window stays open after reporting the choice.
                    onItemClickListener.onItemClick(timePeriod);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
//      设置弹出窗口的View
        this.setContentView(mMainView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
//      设置背景半透明
        backgroundAlpha(0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1, as passed on dismiss, removes the dim flag; every other value adds it.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Gives the last position picked here, or the constructor's value if nothing has been picked
     * yet.
     */
    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TimePeriod timePeriod);
    }

    private class TimePeriodAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list_timePeriod.size();
        }

        @Override
        public Object getItem(int position) {
            return list_timePeriod.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because periods carry no id that this adapter uses.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated only when none is offered, and every text and
            // colour below is set on each call so a reused row never keeps another period's
            // values.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_time_interval, parent, false);
            }
            TextView tvPeriod = (TextView) convertView.findViewById(R.id.tv_period);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            TextView tvRemain = (TextView) convertView.findViewById(R.id.tv_remain);
            TimePeriod timePeriod = list_timePeriod.get(position);
            String time = timePeriod.getPeriodName();
            // "yyyy-MM-dd HH:mm-HH:mm" 只显示时间部分
            if (time != null && time.contains("-") && time.contains(" ")) {
                // Only text with both a dash and a space is cut, keeping everything after the
                // first space; a value in the pattern above keeps just its HH:mm-HH:mm part, while
                // a name with no space is shown whole.
                time = time.substring(time.indexOf(" ") + 1);
            }
            tvPeriod.setText(time);
            // The price returned by getSC_Price is turned into text with the 元 suffix appended.
            tvPrice.setText(timePeriod.getSC_Price() + "元");
            boolean full = timePeriod.getRemainCount() <= 0;
            // A remaining count of 3 reads "剩余 3"; zero or a negative count reads "约满".
            tvRemain.setText(full ? "约满" : "剩余 " + timePeriod.getRemainCount());
            int color;
            // Full takes priority over selection, so a full period passed in as currentItem is
            // shown gray, not green; all other rows use the dark text colour.
            if (full) {
                color = mContext.getResources().getColor(R.color.gray_item);
            } else if (position == currentItem) {
                color = mContext.getResources().getColor(R.color.green_item);
            } else {
                color = mContext.getResources().getColor(R.color.color_black_434343);
            }
            tvPeriod.setTextColor(color);
            tvPrice.setTextColor(color);
            tvRemain.setTextColor(color);
            return convertView;
        }
    }
}
