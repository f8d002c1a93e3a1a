/*
 * Draws a contact row for ContactData entries without a group tag name: an avatar from getIm_guid,
 * the name, the address, and up to two tag chips added to a LinearLayout. Tapping the right arrow
 * opens a PeopleTag popup centred on the tapped view, but only when the item has tags and the
 * holder's context is an Activity. The chip container is cleared on every bind, so a recycled row
 * never shows chips from its previous item.
 */
package com.ralbedor.healthservicedoctor.adapter.contact;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.popwindow.PeopleTag;

import java.util.List;

public class ContactItemDelagate implements ItemViewDelegate<ContactData> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_contacts_with_tag;
    }

    @Override
    public boolean isForViewType(ContactData item, int position) {
        // True for a null or empty group tag name, the complement of ContactGroupItemDelagate's
        // test.
        return TextUtils.isEmpty(item.getGroupTagName());
    }

    @Override
    public void convert(final ViewHolder holder, final ContactData bean, int position) {

        holder.setHeadViewImage(R.id.iv_head, bean.getIm_guid());
        holder.setText(R.id.tv_name, bean.getName());
        holder.setText(R.id.tv_address, bean.getJzdz());
        holder.setOnClickListener(R.id.iv_right_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> tags = bean.getTags();
                // The tags are read when the arrow is tapped, not when the row is bound; a null or
                // empty list means no popup.
                if (tags == null || tags.size() == 0) {
                    return;
                }
                // PeopleTag takes an Activity, so with any other context the tap does nothing.
                if (holder.getContext() instanceof Activity) {
                    PeopleTag popupWindow = new PeopleTag(
                            (Activity) holder.getContext(), bean);
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                }
            }
        });

        List<String> tags = bean.getTags();
        LinearLayout llty_name = holder.getView(R.id.llyt_name);
        //先移除子控件保证更新时不显示之前数据
        llty_name.removeAllViews();
        // Null or empty tags leave the just-cleared container empty.
        if (tags != null && tags.size() != 0) {
            //标签的左边距和上下边距
            int leftmargin = DensityUtil.dip2px(holder.getContext(), 10);
            int topmargin = DensityUtil.dip2px(holder.getContext(), 3);
            //最多显示2个标签
            int size = tags.size();
            // For example, five tags show the first two, and one tag shows just that one.
            if (tags.size() > 2)
                size = 2;

            for (int i = 0; i < size; i++) {
                // Inflated with a null parent, so no layout params come from the XML root; the
                // params built next supply wrap-content size and the margins.
                TextView tv = (TextView) LayoutInflater.from(holder.getContext()).inflate(R.layout.text_flag, null);
                tv.setText(tags.get(i));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = leftmargin;
                params.topMargin = topmargin;
                params.bottomMargin = topmargin;
                tv.setLayoutParams(params);
                //添加到已有的Linearlayout中
                llty_name.addView(tv);
            }
        }
    }

}
