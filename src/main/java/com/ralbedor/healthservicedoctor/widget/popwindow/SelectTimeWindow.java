/*
 * A full-screen popup listing dates from DateUtil, where each row offers a morning and an
 * afternoon choice. The current selection is kept as a two-element array of date and half-day
 * code. The constructor stores the caller's array, so the caller's array is the one that gets
 * updated. Tapping a choice saves it, reports it through PopInterface and dismisses. Tapping the
 * outer layout dismisses with no report. The selected date's chosen half is drawn green and other
 * dates are gray.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类描述：选择时间段窗口
 */
public class SelectTimeWindow extends PopupWindow {

    public interface PopInterface {
        /**
         * @param data 更新后的选择数据（日期、上下午）
         */
        void updateStateData(String[] data);
    }

    /**
     * Index 0 is a date string as produced by DateUtil.getSomeDays. Index 1 is "0" for morning,
     * "1" for afternoon, or "2" when a whole row is tapped. The constructor replaces this default
     * array.
     */
    private String[] lastSelect = new String[]{"", ""};

    private PopInterface popInterface;

    public void setPopInterface(PopInterface popInterface) {
        this.popInterface = popInterface;
    }

    private Activity context;
    private Calendar mCalendar;


    private int curApm = -1;

    private List<String> listTime = new ArrayList<>();

    /**
     * @param startDate 上次选择的日期和上下午，为空时自动选择
     * @param addDay    起始日期相对今天的天数
     */
    public SelectTimeWindow(Activity context, String[] startDate, int addDay) {
        super(context);
        this.context = context;
        // Keeps the caller's array by reference. startDate must be non-null, with at least two
        // elements and a non-null element 0, or the check below throws.
        this.lastSelect = startDate;
        //获取当前上下午状态
        long time = System.currentTimeMillis();
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        // AM_PM is 0 before noon and 1 after, matching the "0"/"1" codes used for the morning and
        // afternoon views.
        curApm = mCalendar.get(Calendar.AM_PM);

        //初始化
        if (lastSelect[0].equals("")) {
            // With no previous date, the first entry of getSomeDays(addDay, 7 - addDay) and the
            // current half-day become the selection. For example, addDay 1 calls getSomeDays(1, 6)
            // and takes element 0.
            lastSelect[0] = DateUtil.getSomeDays(addDay, 7 - addDay).get(0);
            lastSelect[1] = curApm + "";
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.popupwindow_select_time, null);

        final PopAdapter popAdapter = new PopAdapter();
        ListView listView = (ListView) contentView.findViewById(R.id.listViewSelectTime);
        listView.setAdapter(popAdapter);
        listView.setEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A whole-row tap stores code 2. getView treats any code other than "0" as
                // afternoon, so that row later highlights its afternoon view.
                processCheckTime(position, 2, (String) popAdapter.getItem(position));
            }
        });


        LinearLayout linearLayout1 = (LinearLayout) contentView.findViewById(R.id.id_linear1);

        // The outer layout closes the window without saving or reporting anything.
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);


        listTime.clear();
        // The list is filled only for addDay up to 7; above that it stays empty and no rows are
        // shown.
        if (addDay <= 7) {
            listTime.addAll(DateUtil.getSomeDays(addDay, 7 - addDay));
        }

    }

    private void processCheckTime(int position, int apm, String data) {
        // The state is saved before notifying, so the callback receives the updated array, which
        // is also the caller's own array; only then does the window close.
        saveSelectState(data, apm + "");
        if (popInterface != null) {
            popInterface.updateStateData(lastSelect);
        }
        dismiss();
    }

    //保存上次选择状态
    private void saveSelectState(String date, String amOrPm) {
        lastSelect[0] = date;
        lastSelect[1] = amOrPm;
    }

    //更新UI[上次选择上绿色]
    private void updateUi(TextView textView, ImageView imageView) {
        // Marks a chosen half-day with the green background and light green text.
        textView.setBackgroundResource(R.drawable.rect_green2);
        textView.setTextColor(context.getResources().getColor(R.color.lightgreen));

    }

    //更新UI[未选择上灰色]
    private void updateUiGray(TextView textView, ImageView imageView) {
        // Resets a half-day view to the gray background and gray text.
        textView.setBackgroundResource(R.drawable.rect_gray);
        textView.setTextColor(context.getResources().getColor(R.color.color_gray_979797));
    }

    /**
     * Binds listTime to rows; both the highlight state and the click targets come from lastSelect
     * and the row position.
     */
    private class PopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listTime.size();
        }

        @Override
        public Object getItem(int position) {
            return listTime.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            if (convertView == null) {

                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_select_time, null);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tvMorning = (TextView) convertView.findViewById(R.id.tv_morning);
                viewHolder.tvAfternoon = (TextView) convertView.findViewById(R.id.tv_afternoon);
                viewHolder.ivPoint = (ImageView) convertView.findViewById(R.id.iv_point);
                viewHolder.llAMPM = (LinearLayout) convertView.findViewById(R.id.ll_AMPM);
                viewHolder.llMain = (LinearLayout) convertView.findViewById(R.id.ll_main);


                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            // These resets run on every bind because row views are recycled.
            viewHolder.llAMPM.setVisibility(View.VISIBLE);
            viewHolder.ivPoint.setVisibility(View.INVISIBLE);
            viewHolder.tvTime.setText(listTime.get(position));

            //上次选择的日期高亮对应的上下午，其余灰显
            if (lastSelect[0].equals(listTime.get(position))) {
                // On the selected date's row, only the chosen half is styled: "0" styles morning,
                // and any other code styles afternoon.
                updateUi(lastSelect[1].equals("0") ? viewHolder.tvMorning : viewHolder.tvAfternoon,
                        viewHolder.ivPoint);
            } else {
                updateUiGray(viewHolder.tvMorning, viewHolder.ivPoint);
                updateUiGray(viewHolder.tvAfternoon, viewHolder.ivPoint);
            }

            // The listeners are rebound on each bind so they capture this row's position and not a
            // recycled row's earlier one.
            viewHolder.tvMorning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processCheckTime(position, 0, listTime.get(position));
                }
            });
            viewHolder.tvAfternoon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processCheckTime(position, 1, listTime.get(position));
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so a recycled row skips findViewById.
         */
        class ViewHolder {
            private TextView tvTime;
            private TextView tvMorning;
            private TextView tvAfternoon;
            private ImageView ivPoint;
            private LinearLayout llAMPM;
            private LinearLayout llMain;
        }
    }
}
