/*
 * Shows the time periods of one plan date as list rows, one per period bean. getView inflates a
 * row or reuses a recycled one through the ViewHolder kept in its tag, sets the timeline segments
 * by position, and fills in the time, fees and number counts. It then styles the row green with 预约
 * or grey with 不可预约, depending on the bean's isCanOrder for the current plan date. setmPlanDate
 * only swaps the date that later getView calls use.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.appointment.peoplehospital.ProficientOrNormalTimePeriod;

import java.util.ArrayList;
import java.util.List;

public class OrderSelectTimeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so a null list passed to the constructor gives a count of 0 instead of a
     * NullPointerException in getCount.
     */
    private List<ProficientOrNormalTimePeriod.PeriodVOListBean> mArrayList = new ArrayList<>();
    private String mPlanDate;

    public OrderSelectTimeAdapter(Context context, List<ProficientOrNormalTimePeriod.PeriodVOListBean> arrayList, String planDate) {
        mContext = context;
        mPlanDate = planDate;
        if (arrayList != null) {
            // The caller's list is kept by reference, not copied, so later changes to it show up
            // here, though the list view still has to be told through notifyDataSetChanged before
            // it redraws.
            mArrayList = arrayList;
        }
    }

    /**
     * Nothing here triggers a redraw, so rows already on screen keep the green or grey state of
     * the previous date until the list is refreshed.
     */
    public void setmPlanDate(String mPlanDate) {
        this.mPlanDate = mPlanDate;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, and getItemId returns 0, so anything handling clicks
        // has to index the list it passed in.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_selecttime, null);
            viewHolder = new ViewHolder();
            viewHolder.lineTop = view.findViewById(R.id.line_top);
            viewHolder.ivDian = (ImageView) view.findViewById(R.id.iv_dian);
            viewHolder.lineBottom = view.findViewById(R.id.line_bottom);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tvClinicFee = (TextView) view.findViewById(R.id.tv_clinicFee);
            viewHolder.tvRegisterFee = (TextView) view.findViewById(R.id.tv_registerFee);
            viewHolder.tvTotalNumber = (TextView) view.findViewById(R.id.tv_totalNumber);
            viewHolder.tvRemainingNumber = (TextView) view.findViewById(R.id.tv_remainingNumber);
            viewHolder.tvOrder = (TextView) view.findViewById(R.id.tv_order);
            viewHolder.lineDivide = view.findViewById(R.id.line_divide);
            // Storing the holder in the tag lets a recycled view skip the findViewById lookups in
            // the else branch.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // All three lines are set in every branch because a recycled row keeps whatever visibility
        // it had before. With 3 rows, row 0 hides only its top segment, row 1 shows everything,
        // and row 2 hides its bottom segment and divider. A single row takes the position 0
        // branch, so its bottom segment and divider stay visible.
        if (position == 0) {
            viewHolder.lineTop.setVisibility(View.INVISIBLE);
            viewHolder.lineBottom.setVisibility(View.VISIBLE);
            viewHolder.lineDivide.setVisibility(View.VISIBLE);
        } else if (position == mArrayList.size() - 1) {
            viewHolder.lineTop.setVisibility(View.VISIBLE);
            viewHolder.lineBottom.setVisibility(View.INVISIBLE);
            viewHolder.lineDivide.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineTop.setVisibility(View.VISIBLE);
            viewHolder.lineBottom.setVisibility(View.VISIBLE);
            viewHolder.lineDivide.setVisibility(View.VISIBLE);
        }
        viewHolder.tvTime.setText(mArrayList.get(position).getPeriodTime());
        viewHolder.tvClinicFee.setText("诊疗费 " + mArrayList.get(position).getClinicFee() + "元");
        viewHolder.tvRegisterFee.setText("挂号费 " + mArrayList.get(position).getRegisterFee() + "元");
        viewHolder.tvTotalNumber.setText("总号数 " + mArrayList.get(position).getNumCount());
        viewHolder.tvRemainingNumber.setText("剩余号数 " + mArrayList.get(position).getAppointNum());
        // Both branches set every color, icon, background and label, so a recycled row never keeps
        // styling from the other state.
        if (mArrayList.get(position).isCanOrder(mPlanDate)) {
            viewHolder.ivDian.setImageResource(R.drawable.greendian);
            viewHolder.tvTime.setTextColor(Color.parseColor("#00c46d"));
            viewHolder.tvClinicFee.setTextColor(Color.parseColor("#000000"));
            viewHolder.tvRegisterFee.setTextColor(Color.parseColor("#000000"));
            viewHolder.tvTotalNumber.setTextColor(Color.parseColor("#000000"));
            viewHolder.tvRemainingNumber.setTextColor(Color.parseColor("#000000"));
            viewHolder.tvOrder.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.tvOrder.setBackgroundResource(R.drawable.shape_tv_bg_green);
            viewHolder.tvOrder.setText("预约");
        } else {
            viewHolder.ivDian.setImageResource(R.drawable.garydian);
            viewHolder.tvTime.setTextColor(Color.parseColor("#b0b0b0"));
            viewHolder.tvClinicFee.setTextColor(Color.parseColor("#b0b0b0"));
            viewHolder.tvRegisterFee.setTextColor(Color.parseColor("#b0b0b0"));
            viewHolder.tvTotalNumber.setTextColor(Color.parseColor("#b0b0b0"));
            viewHolder.tvRemainingNumber.setTextColor(Color.parseColor("#b0b0b0"));
            viewHolder.tvOrder.setTextColor(Color.parseColor("#b0b0b0"));
            viewHolder.tvOrder.setBackgroundResource(R.drawable.shape_bg_whitesolid);
            viewHolder.tvOrder.setText("不可预约");
        }
        return view;
    }

    static class ViewHolder {
        View lineTop;
        ImageView ivDian;
        View lineBottom;
        TextView tvTime;
        TextView tvClinicFee;
        TextView tvRegisterFee;
        TextView tvTotalNumber;
        TextView tvRemainingNumber;
        TextView tvOrder;
        View lineDivide;
    }
}
