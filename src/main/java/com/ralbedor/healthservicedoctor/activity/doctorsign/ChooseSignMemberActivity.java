/*
 * Shows the members of one family record and returns the member the user picks as a new
 * PersonalRecord. The family arrives as the "data" extra and must be present, because the list
 * setup reads it without a check. A header above the member rows shows the family phone, the
 * address and the name of the member whose hzbs is "1". Each member row shows that member's fields
 * and a choose button. Tapping the button copies the fields into a PersonalRecord, returns it
 * under "personalRecord" with RESULT_OK and closes the screen.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.List;

public class ChooseSignMemberActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private FamilyRecord familyRecord;

    /**
     * Use with startForResult so the picked PersonalRecord reaches the caller's onActivityResult
     * under requestCode.
     */
    public static void startForResult(Activity activity, FamilyRecord familyRecord, int requestCode) {
        Intent intent = new Intent(activity, ChooseSignMemberActivity.class);
        intent.putExtra("data", familyRecord);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sign_member);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("选择签约居民");
        Intent intent = getIntent();
        if (intent != null) {
            familyRecord = (FamilyRecord) intent.getSerializableExtra("data");
        }
        // Relies on familyRecord having been set just above.
        initAdapterAndRecyleView();
    }

    private void initAdapterAndRecyleView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by 6 dp gaps in light gray, converted to pixels for this screen's
        // density.
        recyclerview.addItemDecoration(new RecycleViewDivider(
                LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 6), getResources().getColor(R.color.color_gray_eeeeee)));
        final List<FamilyRecord.FamilyMember> familyMembers = familyRecord.getFamilyMemberList();
        CommonAdapter adapter = new CommonAdapter<FamilyRecord.FamilyMember>(this, R.layout.listitem_sign_family_member, familyMembers) {
            @Override
            protected void convert(ViewHolder holder, final FamilyRecord.FamilyMember familyMember, int position) {
                holder.setText(R.id.tv_name, familyMember.getXm());
                // The displayed ID number passes through checkTemporaryIDCard first, while the raw
                // zjhm is what a pick returns.
                holder.setText(R.id.tv_idcard, IdcardUtils.checkTemporaryIDCard(familyMember.getZjhm()));
                holder.setText(R.id.tv_mobile, familyMember.getDhhm());
                holder.setText(R.id.tv_address1, familyMember.getJzdz());
                // zjlx is a code, which getNameByNO turns into its display name through
                // idCardTypeDataList.
                String idcardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().idCardTypeDataList, familyMember.getZjlx());
                holder.setText(R.id.tv_idcard_type, idcardType);
                holder.setText(R.id.tv_relationship, familyMember.getYhzgxmc());
                LinearLayout ll_chooseMember = holder.getView(R.id.ll_chooseMember);
                // Set visible on every bind so each row offers the choose button.
                ll_chooseMember.setVisibility(View.VISIBLE);

                ll_chooseMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only xm, zjlx, zjhm, jzdz, dhhm and grdaid are copied; every other field
                        // stays as new PersonalRecord() leaves it.
                        PersonalRecord personalRecord = new PersonalRecord();
                        personalRecord.setXm(familyMember.getXm());
                        personalRecord.setZjlx(familyMember.getZjlx());
                        personalRecord.setZjhm(familyMember.getZjhm());
                        personalRecord.setJzdz(familyMember.getJzdz());
                        personalRecord.setDhhm(familyMember.getDhhm());
                        personalRecord.setGrdaid(familyMember.getGrdaid());
                        Intent intent = new Intent();
                        intent.putExtra("personalRecord", personalRecord);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        // Row clicks do nothing, so picking happens only through the choose button. Long clicks
        // return false and are not consumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Wrapping the adapter lets one header view be added ahead of the member rows.
        HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter); //addHeader
        // Inflated against the recycler so it gets the recycler's layout params, but not attached
        // to it; the wrapper adds it instead.
        LinearLayout head_addView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.choose_sign_member_headview, recyclerview, false);
        TextView tv_name = (TextView) head_addView.findViewById(R.id.tv_name);
        TextView tv_family_mobile = (TextView) head_addView.findViewById(R.id.tv_family_mobile);
        TextView tv_address1 = (TextView) head_addView.findViewById(R.id.tv_address1);
        tv_family_mobile.setText(familyRecord.getJtdh());
        tv_address1.setText(familyRecord.getFamilyAddress());
        // Scans every member. If several have hzbs "1", the last one's name is shown; if none has
        // it, the header name keeps its layout text.
        for (FamilyRecord.FamilyMember member:familyRecord.getFamilyMemberList()) {
            if(member.getHzbs().equals("1")){
                tv_name.setText(member.getXm());
            }
        }
        mHeaderAndFooterWrapper.addHeaderView(head_addView);
        recyclerview.setAdapter(mHeaderAndFooterWrapper);
    }
}
