/*
 * Binds contract applications awaiting review to RecyclerView rows. Each row shows the applicant's
 * name, ID document type and number, address, signing team, contract type and agreement period. A
 * tap on a row's details view hands that row's GetApplicantBean to the
 * IContractToBeAuditedInterface registered through setiContractToBeAuditedInterface. If no
 * callback is set, the tap does nothing.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.vo.GetApplicantBean;

import java.util.List;

public class ContractToBeAuditedAdapter extends RecyclerView.Adapter<ContractToBeAuditedAdapter.MyViewHolder> {

    private Activity context;
    /**
     * The caller's list, read directly by getItemCount and binding, so the caller must notify the
     * adapter after changing it.
     */
    private List<GetApplicantBean> dataList;
    private IContractToBeAuditedInterface iContractToBeAuditedInterface;

    public ContractToBeAuditedAdapter(Activity context, List<GetApplicantBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, while leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_contract_audit, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final GetApplicantBean bean = dataList.get(position);
        holder.tvName.setText(bean.getXM());
        // The stored ID type is a code, which is turned into a display name by looking it up in
        // ItemChooseUtil's idCardTypeDataList.
        String idCardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().idCardTypeDataList, bean.getZJLX());
        holder.tvPassportShow.setText(idCardType);
        // The stored ID number is passed through IdcardUtils.checkTemporaryIDCard and its result
        // is displayed, rather than the stored value itself.
        holder.tvPassport.setText(IdcardUtils.checkTemporaryIDCard(bean.getZJHM()));
        holder.tvAddress1.setText(bean.getZD());
        holder.tvSigningteam.setText(bean.getQYTDMC());
        // Contract type code "1" shows as individual signing and "2" as family signing; any other
        // code sets no text on this bind.
        if (bean.getQYLX().equals("1")) {
            holder.tvContracttype.setText("个人签约");
        } else if (bean.getQYLX().equals("2")) {
            holder.tvContracttype.setText("家庭签约");
        }
        // Start and end dates are joined with a hyphen, so a start S and an end E display as
        // "S-E".
        holder.tvAgreementdate.setText(bean.getXYKSRQ() + "-" + bean.getXYJSRQ());

        // The listener is set on every bind so that it captures this position's bean; a reused
        // holder would otherwise report the row it showed earlier.
        holder.tvViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets rows be bound and tapped before any callback is registered.
                if (iContractToBeAuditedInterface != null) {
                    iContractToBeAuditedInterface.tvViewDetailsClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvPassport, tvPassportShow, tvAddress1, tvSigningteam, tvContracttype, tvAgreementdate, tvViewDetails;

        MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPassport = (TextView) itemView.findViewById(R.id.tv_passport);
            tvPassportShow = (TextView) itemView.findViewById(R.id.tv_passport_show);
            tvAddress1 = (TextView) itemView.findViewById(R.id.tv_address1);
            tvSigningteam = (TextView) itemView.findViewById(R.id.tv_signingteam);
            tvContracttype = (TextView) itemView.findViewById(R.id.tv_contracttype);
            tvAgreementdate = (TextView) itemView.findViewById(R.id.tv_agreementdate);
            tvViewDetails = (TextView) itemView.findViewById(R.id.tv_view_details);
        }
    }

    public interface IContractToBeAuditedInterface {
        void tvViewDetailsClick(GetApplicantBean bean);
    }

    public void setiContractToBeAuditedInterface(IContractToBeAuditedInterface iContractToBeAuditedInterface) {
        this.iContractToBeAuditedInterface = iContractToBeAuditedInterface;
    }
}
