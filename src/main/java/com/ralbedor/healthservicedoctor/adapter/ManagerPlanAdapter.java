/*
 * Binds management plan entries to RecyclerView rows built on RemoveRecyclerViewHolder. Each row
 * shows a plan-type icon, the plan name, a colored execution state, the plan date, the target and
 * the push content. removeItem drops an entry from the shared list and refreshes the whole view.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.bean.ManagePlanListBean;
import com.ralbedor.healthservicedoctor.widget.removerecycler.RemoveRecyclerViewHolder;

import java.util.ArrayList;

public class ManagerPlanAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The caller's list, used directly; removeItem changes it, so the caller sees removals too.
     */
    private ArrayList<ManagePlanListBean> mList;
    private LayoutInflater mInflater;

    public ManagerPlanAdapter(Context context, ArrayList<ManagePlanListBean> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RemoveRecyclerViewHolder(mInflater.inflate(R.layout.recyclerview_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RemoveRecyclerViewHolder mViewHolder = (RemoveRecyclerViewHolder) holder;
        LinearLayout layout = mViewHolder.layout;
        // The row's views are looked up through the holder's layout on every bind rather than
        // cached in the holder.
        ImageView imageView_plan = (ImageView) layout.findViewById(R.id.iv_plan);
        TextView textView_planName = (TextView) layout.findViewById(R.id.tv_planName);
        TextView textView_state = (TextView) layout.findViewById(R.id.tv_state);
        TextView textView_state1 = (TextView) layout.findViewById(R.id.tv_state1);
        TextView textView_state2 = (TextView) layout.findViewById(R.id.tv_state2);
        TextView textView_planTime = (TextView) layout.findViewById(R.id.tv_planTime);
        TextView textView_people = (TextView) layout.findViewById(R.id.tv_people);
        TextView textView_planMode = (TextView) layout.findViewById(R.id.tv_planMode);

        ManagePlanListBean gotoPlanBean = mList.get(position);
        //随访计划专用
        if (gotoPlanBean.getManageType().equals("随访计划")) {
            imageView_plan.setImageResource(R.drawable.suifangjihua);
        } else {
            imageView_plan.setImageResource(R.drawable.zidingyijiahua);
        }

        textView_planName.setText(gotoPlanBean.getManageName());
        textView_state.setText(gotoPlanBean.getState());
        // Only the exact state "已执行" is shown in green; every other state, including an empty one,
        // is shown in red.
        if (gotoPlanBean.getState().equals("已执行")) {
            textView_state.setTextColor(mContext.getResources().getColor(R.color.color_green_15cc82));
        } else {
            textView_state.setTextColor(mContext.getResources().getColor(R.color.color_red_e64240));
        }

        textView_state1.setText("触发:");
        textView_state2.setText("提醒对象:");

        textView_planTime.setText(gotoPlanBean.getPlanDate());
        textView_people.setText(gotoPlanBean.getTargetType());
        textView_planMode.setText(gotoPlanBean.getPushContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data exists.
        return mList != null ? mList.size() : 0;
    }

    /**
     * The position must be within 0 to size minus 1, or ArrayList.remove throws
     * IndexOutOfBoundsException. notifyDataSetChanged then rebinds every row instead of animating
     * the single removal.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }
}
