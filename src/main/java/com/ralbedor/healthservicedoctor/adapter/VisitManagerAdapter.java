/*
 * Shows records as cards in a RecyclerView, each with name, phone number, ID type and number, and
 * address, plus two footer buttons whose taps are passed to an optional listener.
 * onCreateViewHolder inflates one layout, and MyViewHolder looks up its labelled sub-rows once.
 * onBindViewHolder then fills those rows for items that are PersonalRecord instances. The footer
 * texts come from the layout unless non-empty strings are given to the four-argument constructor.
 * The listener may be set or replaced at any time, because each tap reads it at that moment.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * T is left open, but binding only recognises PersonalRecord, so an element of any other type gets
 * an inflated row with nothing set on it.
 */
public class VisitManagerAdapter<T> extends RecyclerView.Adapter<VisitManagerAdapter.MyViewHolder> {
    private Activity context;
    private List<T> dataList;
    /**
     * Empty by default, and onBindViewHolder reads an empty value as "keep the layout's own footer
     * text".
     */
    private String leftButtonText = "";
    private String rightButtonText = "";

    public VisitManagerAdapter(Activity context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public VisitManagerAdapter(Activity context, ArrayList<T> dataList, String leftButonText, String rightButtonText) {
        this(context, dataList);
        this.leftButtonText = leftButonText;
        this.rightButtonText = rightButtonText;
    }

    /**
     * Null until setiVisitManagerInterface is called, and taps made before that are ignored.
     */
    private IVisitManagerInterface iVisitManagerInterface;

    public void setiVisitManagerInterface(IVisitManagerInterface iVisitManagerInterface) {
        this.iVisitManagerInterface = iVisitManagerInterface;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout's params resolve against the
        // RecyclerView while leaving the attaching to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_visit_manage, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // bean is final so the two click listeners below capture this bind's item, and each rebind
        // installs new listeners in place of those for the holder's previous item.
        final T bean = dataList.get(position);
        if (bean instanceof PersonalRecord) {
            // Only non-empty texts override, so with the two-argument constructor the footers keep
            // the labels from the layout.
            if (!TextUtils.isEmpty(rightButtonText)) {
                holder.tvServiceDone.setText(rightButtonText);
            }
            if (!TextUtils.isEmpty(leftButtonText)) {
                holder.tvServiceAvailable.setText(leftButtonText);
            }

            holder.tvName.setText(((PersonalRecord) bean).getXm());
            holder.tvMobile.setText(((PersonalRecord) bean).getDhhm());
            // The code from getZjlx is turned into a display name through ItemChooseUtil's
            // idCardTypeDataList, and that name is the ID row's title instead of a fixed label.
            String idCardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().idCardTypeDataList, ((PersonalRecord) bean).getZjlx());
            holder.tvCardType.setText(idCardType);
            // The number goes through IdcardUtils.checkTemporaryIDCard before it is shown, not
            // straight from getZjhm.
            holder.tvIdcard.setText(IdcardUtils.checkTemporaryIDCard(((PersonalRecord) bean).getZjhm()));
            holder.tvAddress.setText(((PersonalRecord) bean).getJzdz());

            // The left footer (tv_foot_left) maps to serviceAvailableClick and the right one
            // (tv_foot) maps to serviceDoneClick.
            holder.tvServiceAvailable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iVisitManagerInterface != null) {
                        iVisitManagerInterface.serviceAvailableClick(((PersonalRecord) bean));
                    }
                }
            });
            holder.tvServiceDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iVisitManagerInterface != null) {
                        iVisitManagerInterface.serviceDoneClick(((PersonalRecord) bean));
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up each row once, at creation: the name, phone and address rows get fixed titles here,
     * while the ID row's title view is kept so binding can fill it with the card type.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private View name_layout;
        private View mobile_layout;
        private View idcard_layout;
        private View address_layout;
        private TextView tvName;
        private TextView tvMobile;
        private TextView tvCardType;
        private TextView tvIdcard;
        private TextView tvAddress;
        private TextView tvServiceDone;
        private TextView tvServiceAvailable;

        MyViewHolder(View itemView) {
            super(itemView);
            name_layout = itemView.findViewById(R.id.name_layout);
            ((TextView) name_layout.findViewById(R.id.item_title)).setText("姓名");
            tvName = name_layout.findViewById(R.id.item_detail);
            mobile_layout = itemView.findViewById(R.id.mobile_layout);
            ((TextView) mobile_layout.findViewById(R.id.item_title)).setText("电话号码");
            tvMobile = mobile_layout.findViewById(R.id.item_detail);

            idcard_layout = itemView.findViewById(R.id.idcard_layout);
            tvCardType = idcard_layout.findViewById(R.id.item_title);
            tvIdcard = idcard_layout.findViewById(R.id.item_detail);

            address_layout = itemView.findViewById(R.id.address_layout);
            ((TextView) address_layout.findViewById(R.id.item_title)).setText("地址");
            tvAddress = address_layout.findViewById(R.id.item_detail);

            tvServiceDone = itemView.findViewById(R.id.tv_foot);
            tvServiceAvailable = itemView.findViewById(R.id.tv_foot_left);
        }
    }

    /**
     * Receives the PersonalRecord of the row whose footer was tapped, called from the view's click
     * handler on the UI thread.
     */
    public interface IVisitManagerInterface {
        public void serviceAvailableClick(PersonalRecord bean);

        void serviceDoneClick(PersonalRecord bean);
    }
}
