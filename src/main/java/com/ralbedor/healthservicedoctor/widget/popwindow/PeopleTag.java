/*
 * Shows one contact's card in a full-width popup over an Activity, with an avatar, name, gender
 * and a wrapping row of tag chips. All of it comes from the ContactData passed to the constructor
 * and is bound once there, so later changes to that object do not show. The host Activity window
 * is faded as soon as the popup is built. It returns to full opacity when the popup is dismissed
 * or its content is tapped.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.android.flexbox.FlexboxLayout;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.List;

public class PeopleTag extends PopupWindow {

    private View mMainView;
    private Activity mContext;
    private HeadImageView headImageView;
    private TextView tv_name;
    private TextView tv_sex;
    private FlexboxLayout rlty_tag_group;

    private ContactData contactData;

    /**
     * The data is stored before initView runs because initView reads it to fill every view and to
     * build the tags.
     */
    public PeopleTag(Activity context, ContactData contactData) {
        super(context);
        mContext = context;
        this.contactData = contactData;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMainView = mInflater.inflate(R.layout.popwindow_people_tag, null);

        headImageView = mMainView.findViewById(R.id.iv_head);
        tv_name = mMainView.findViewById(R.id.tv_name);
        tv_sex = mMainView.findViewById(R.id.tv_sex);
        rlty_tag_group = mMainView.findViewById(R.id.rlty_tag_group);

        headImageView.loadBuddyAvatar(contactData.getIm_guid());
        tv_name.setText(contactData.getName());
        tv_sex.setText(contactData.getGender());
        showTags();

        setContentView(mMainView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A fully transparent background drawable means only the inflated layout's own drawing is
        // visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // The fade is applied here, at construction, not when the popup is shown. The dismiss
        // listener below is what undoes it.
        backgroundAlpha(0.4f);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // 点击弹窗内容区域即关闭
        mMainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restores the host window first. dismiss() then fires the dismiss listener, which
                // sets 1 again, and the repeat leaves the same state.
                backgroundAlpha(1f);
                dismiss();
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Only an exact 1 counts as restored and clears FLAG_DIM_BEHIND. Any other value, such as
        // 0.4, becomes the window alpha and adds the flag. The changes take effect only when the
        // attributes are passed back through setAttributes.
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
     * 添加标签
     */
    private void showTags() {
        List<String> tags = contactData.getTags();
        // With a null or empty tag list the method returns before removeAllViews, so any children
        // the layout file put in the group remain.
        if (tags == null || tags.size() == 0) {
            return;
        }
        rlty_tag_group.removeAllViews();
        // 10dp is converted to pixels and given to each chip as its left and top margin, so chips
        // are spaced both along a row and between wrapped rows.
        int tagSpace = DensityUtil.dip2px(mContext, 10);
        for (String tag : tags) {
            // The chip is inflated with a null parent, so the params built on the next lines are
            // the ones the flex group uses.
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.text_flag, null);
            tv.setText(tag);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(tagSpace, tagSpace, 0, 0);
            tv.setLayoutParams(params);
            rlty_tag_group.addView(tv);
        }
    }


}
