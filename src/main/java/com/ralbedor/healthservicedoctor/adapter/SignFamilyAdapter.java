/*
 * Fills RecyclerView rows for family members, each with a name, a relationship and a head image
 * picked from the relationship code. Each row also shows either a strip of the member's custom
 * labels or a notice when there are none. During binding, click handlers are attached that report
 * the row position to a single OnItemClickListener. Taps on the member area go to onMemberClick,
 * and taps on the label strip, its frame or the right arrow go to onUserLabelsClick. Clicks do
 * nothing until setmOnItemClickListener has supplied a listener.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.ToolsUtils;
import com.ralbedor.healthservicedoctor.vo.SignFamilyMember;

import java.util.ArrayList;
import java.util.List;

public class SignFamilyAdapter extends RecyclerView.Adapter<SignFamilyAdapter.MyViewHolder>  {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener=null;
    /**
     * Replaced by the constructor's list, which is kept as given, so the caller's later changes
     * show after a notify call.
     */
    private List<SignFamilyMember> arrayList =new ArrayList<>();


    public SignFamilyAdapter(Context context,List<SignFamilyMember> mArrayList){
        this.mContext = context;
        this.arrayList = mArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.items_sign_family, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final SignFamilyMember signFamilyMember = arrayList.get(position);
        // 绑定数据
        holder.tv_name.setText(signFamilyMember.getName());
        holder.tv_signType.setText(signFamilyMember.getRelationship());
        // A null label list and an empty one are both treated as having no labels.
        if (signFamilyMember.getUserLables() == null || signFamilyMember.getUserLables().size() == 0) {
            //暂无自定义标签
            holder.ll_addTags.setVisibility(View.GONE);
            holder.tv_notice.setVisibility(View.VISIBLE);
        }else {
            holder.ll_addTags.setVisibility(View.VISIBLE);
            //先清空所有已经添加的子View
            holder.ll_addTags.removeAllViews();
            for (int i = 0; i < signFamilyMember.getUserLables().size(); i++) {
                // Each label gets its own inflated view from the text layout, and only its tv_flow
                // text is set.
                View view = LayoutInflater.from(mContext).inflate(R.layout.text, null);
                TextView tv_flow = (TextView) view.findViewById(R.id.tv_flow);
                tv_flow.setText((CharSequence) signFamilyMember.getUserLables().get(i));
                holder.ll_addTags.addView(view);
            }
            holder.tv_notice.setVisibility(View.GONE);
        }


        // The divider on the last row is made invisible rather than gone, so the row keeps its
        // height; every other row shows it again, since a recycled row may have been last before.
        if (position == arrayList.size() - 1)
            holder.view_linear.setVisibility(View.INVISIBLE);
        else
            holder.view_linear.setVisibility(View.VISIBLE);
        //根据家庭关系绑定头像
        holder.iv_head.setImageResource(ToolsUtils.getHeadImageByRelationship(signFamilyMember.getRelationshipDictCode()));


        // 点击时若设置了回调则通知回调
        holder.ll_member.setOnClickListener(new View.OnClickListener(){
               @Override
                public void onClick(View v) {
                   if (mOnItemClickListener != null) {
                       mOnItemClickListener.onMemberClick(position);}
                }
        } );

        // The frame, the label strip and the right arrow all lead to the same label callback, so a
        // tap anywhere in the label area is handled the same way.
        holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onUserLabelsClick(position);}
            }
        });

        holder.ll_addTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onUserLabelsClick(position);}
            }
        });

        holder.imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onUserLabelsClick(position);}
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    // 列表项点击回调接口
    public interface OnItemClickListener {
        /**
         * Receives the adapter position of a row whose member area was tapped.
         */
        void onMemberClick(int position);
        /**
         * Receives the adapter position of a row whose label area was tapped.
         */
        void onUserLabelsClick(int position);
    }

    /**
     * 设置监听
     * @param mOnItemClickListener
     */
    public void setmOnItemClickListener(SignFamilyAdapter.OnItemClickListener mOnItemClickListener) {
        // Passing null turns off both callbacks, because every click handler checks for null
        // first.
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 自定义viewholder
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        // 声明变量
        View view_linear;
        ImageView iv_head;
        TextView tv_name,tv_signType,tv_notice;
        LinearLayout ll_addTags,ll_member;
        FrameLayout frameLayout;
        ImageView imageViewRight;

        /**
         * Looks up every child view once per inflated row, so binding only sets values. Each id
         * must exist in items_sign_family or the matching field stays null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_signType = (TextView) itemView.findViewById(R.id.tv_signType);
            ll_addTags = (LinearLayout) itemView.findViewById(R.id.ll_addTags);
            view_linear = itemView.findViewById(R.id.view_linear);
            tv_notice = (TextView) itemView.findViewById(R.id.tv_notice);
            ll_member = (LinearLayout) itemView.findViewById(R.id.ll_member);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.id_frame);
            imageViewRight = (ImageView) itemView.findViewById(R.id.iv_right);
        }
    }
}
