/*
 * Lets the user choose labels for one signed family member from a dictionary list, in a popup
 * titled with the member's name and relationship. Labels the member already has are pre-checked by
 * matching names, and each tap toggles an entry's check flag. getCheckMemberTypes turns the
 * checked entries into update records that carry the member's id. Submit only notifies the
 * listener, which reads the result through getCheckMemberTypes; the popup stays open, while cancel
 * closes it. The host window is dimmed from construction until dismissal.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.ListUserLabelDict;
import com.ralbedor.healthservicedoctor.vo.SignFamilyMember;
import com.ralbedor.healthservicedoctor.vo.UpdateSignedUserLable;

import java.util.ArrayList;
import java.util.List;

public class SignFamilyMemberTypeWindow extends PopupWindow {

    /**
     * The constructor replaces this with the caller's list by reference. Check flags are set on
     * those same objects, so the caller sees every toggle, including ones made before cancel.
     */
    private List<ListUserLabelDict> listUserLabelDict = new ArrayList<>();
    private Activity mContext;
    private View mMainView;
    private RecyclerView mRecyclerView;
    private CommonAdapter adapter;

    private SignFamilyMember signFamilyMember;

    private OnButtonClickListener onButtonClickListener;

    private Button btn_submit, btn_cancel;

    private TextView textViewTitle;

    /**
     * The order of steps matters. initView reads signFamilyMember for the title, the pre-check
     * loop must set flags before the adapter first binds, and initAdapter needs the RecyclerView
     * that initView found.
     */
    public SignFamilyMemberTypeWindow(Activity context, List<ListUserLabelDict> list, SignFamilyMember signFamilyMember) {
        super(context);
        this.mContext = context;
        this.listUserLabelDict = list;
        this.signFamilyMember = signFamilyMember;
        initView();
        // Pre-checking only ever sets flags to true and never clears them, so an entry already
        // checked on the passed objects stays checked. For example, member labels [A] with
        // dictionary [A, B] checks A and leaves B as it was. A label with no matching name is
        // skipped, and a duplicate label just sets true again.
        if (signFamilyMember.getUserLables() != null) {
            for (int i = 0; i < signFamilyMember.getUserLables().size(); i++) {
                for (ListUserLabelDict bean : listUserLabelDict) {
                    if (bean.getDictName().equals(signFamilyMember.getUserLables().get(i))) {
                        bean.setCheck(true);
                    }
                }
            }
        }
        initAdapter();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMainView = mInflater.inflate(R.layout.sign_family_member_type, null);
        btn_submit = mMainView.findViewById(R.id.submit);
        btn_cancel = mMainView.findViewById(R.id.cancel);
        textViewTitle = mMainView.findViewById(R.id.tv_title);
        mRecyclerView = mMainView.findViewById(R.id.recyclerview);

        setContentView(mMainView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        backgroundAlpha(0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });


        textViewTitle.setText(signFamilyMember.getName()+"("+signFamilyMember.getRelationship()+")");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only notifies. The popup stays open until the listener or the cancel button
                // dismisses it.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onSubmitButtonClick();
                }
            }
        });

    }

    private void initAdapter() {
        adapter = new CommonAdapter<ListUserLabelDict>(mContext, R.layout.item_sign_family_member_type, listUserLabelDict) {
            @Override
            protected void convert(ViewHolder holder, final ListUserLabelDict listUserLabelDict, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_signMemType);
                textView.setText(listUserLabelDict.getDictName());
                View viewLinear = holder.getView(R.id.view_linear);
                // A checked entry shows the underline view and green text. An unchecked one hides
                // the underline with INVISIBLE, which keeps its space, and uses gray text.
                if (listUserLabelDict.isCheck()) {
                    viewLinear.setVisibility(View.VISIBLE);
                    textView.setTextColor(mContext.getResources().getColor(R.color.green_item));
                } else {
                    viewLinear.setVisibility(View.INVISIBLE);
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray_item));
                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Every entry toggles on tap, because these entries have no enabled state to
                // check.
                ListUserLabelDict bean = listUserLabelDict.get(position);
                bean.setCheck(!bean.isCheck());
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @SuppressWarnings("all")
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Builds one record per checked entry, in list order, each holding the entry's name, its code
     * and the member's id. For example, with A and C checked out of [A, B, C] it returns two
     * records, A first. With nothing checked it returns an empty list, not null.
     */
    public List<UpdateSignedUserLable> getCheckMemberTypes() {
        List<UpdateSignedUserLable> list = new ArrayList<>();
        for (int i = 0; i < listUserLabelDict.size(); i++) {
            if (listUserLabelDict.get(i).isCheck()) {
                UpdateSignedUserLable bean = new UpdateSignedUserLable();
                bean.setLabelName(listUserLabelDict.get(i).getDictName());
                bean.setLableCode(listUserLabelDict.get(i).getDictCode());
                bean.setSignMemberId(signFamilyMember.getSignMemberId());
                list.add(bean);
            }
        }
        return list;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onSubmitButtonClick();
    }
}
