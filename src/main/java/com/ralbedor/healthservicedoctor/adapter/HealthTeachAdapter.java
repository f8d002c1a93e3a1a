/*
 * Renders a mixed list of DataBean rows in five layouts: a time tip, two title-with-image styles,
 * and two notification styles, the last of which adds a subtitle with an icon. getItemViewType
 * reads each bean's item type, and getView switches on it to inflate or reuse the matching layout
 * and fill it from the bean. The adapter keeps the list object passed to its constructor rather
 * than making a copy.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.bean.DataBean;

import java.util.List;

public class HealthTeachAdapter extends BaseAdapter {

    private List<DataBean> myList;
    private LayoutInflater mInflater;
    /**
     * Item type codes that a DataBean may carry. They double as view type ids, so they must stay
     * between 0 and getViewTypeCount() - 1.
     */
    public static final int VALUE_TIME_TIP = 0;
    public static final int VALUE_FIRST = 1;
    public static final int VALUE_SECOND = 2;
    public static final int VALUE_THIRD = 3;
    public static final int VALUE_FOUR = 4;

    public HealthTeachAdapter(Context context, List<DataBean> myList) {
        this.myList = myList;
        // Inflater taken from the context's system service and used for every row.
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int i) {
        return myList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // One recycling pool per layout, matching the five VALUE_ codes.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Fetching the bean before the switch lets each case fill its views from it.
        final DataBean msgBean = myList.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case VALUE_TIME_TIP:
                ViewHolderTime holderTime = null;
                // A new view gets its holder stored in the tag. A recycled view comes from the
                // same type's pool, so the tag cast matches.
                if (convertView == null) {
                    holderTime = new ViewHolderTime();
                    convertView = mInflater.inflate(R.layout.listitem_healthteach_time_tip, null);
                    holderTime.tv_TimeTip = (TextView) convertView.findViewById(R.id.tv_time_tip);
                    convertView.setTag(holderTime);
                } else {
                    holderTime = (ViewHolderTime) convertView.getTag();
                }
                // Time tip rows show only text.
                holderTime.tv_TimeTip.setText(msgBean.getTimeTip());
                break;
            case VALUE_FIRST:
                ViewHolderFirst holderFirst = null;
                if (convertView == null) {
                    holderFirst = new ViewHolderFirst();
                    convertView = mInflater.inflate(R.layout.listitem_healthteach_first, null);
                    holderFirst.iv_title = (ImageView) convertView.findViewById(R.id.iv_healthteach_listitem_logo_first);
                    holderFirst.tv_title = (TextView) convertView.findViewById(R.id.tv_healthteach_listitem_title_first);
                    convertView.setTag(holderFirst);
                } else {
                    holderFirst = (ViewHolderFirst) convertView.getTag();
                }
                // getTitleImageId is used as a drawable resource id.
                holderFirst.iv_title.setImageResource(msgBean.getTitleImageId());
                holderFirst.tv_title.setText(msgBean.getTxtTitle());
                break;
            case VALUE_SECOND:
                ViewHolderSecond holderSecond = null;
                if (convertView == null) {
                    holderSecond = new ViewHolderSecond();
                    convertView = mInflater.inflate(R.layout.listitem_healthteach_second, null);
                    holderSecond.iv_title = (ImageView) convertView.findViewById(R.id.iv_healthteach_listitem_logo_second);
                    holderSecond.tv_title = (TextView) convertView.findViewById(R.id.tv_healthteach_listitem_title_second);
                    convertView.setTag(holderSecond);
                } else {
                    holderSecond = (ViewHolderSecond) convertView.getTag();
                }
                holderSecond.iv_title.setImageResource(msgBean.getTitleImageId());
                holderSecond.tv_title.setText(msgBean.getTxtTitle());
                break;
            case VALUE_THIRD:
                ViewHolderThird holderThird = null;
                if (convertView == null) {
                    holderThird = new ViewHolderThird();
                    // The third and fourth types use notification layouts that share the view ids
                    // iv_head and tv_msg.
                    convertView = mInflater.inflate(R.layout.listitem_notification_nor, null);
                    holderThird.iv_title = (ImageView) convertView.findViewById(R.id.iv_head);
                    holderThird.tv_title = (TextView) convertView.findViewById(R.id.tv_msg);
                    convertView.setTag(holderThird);
                } else {
                    holderThird = (ViewHolderThird) convertView.getTag();
                }
                holderThird.iv_title.setImageResource(msgBean.getTitleImageId());
                holderThird.tv_title.setText(msgBean.getTxtTitle());
                break;
            case VALUE_FOUR:
                ViewHolderFour holderFour = null;
                if (convertView == null) {
                    holderFour = new ViewHolderFour();
                    convertView = mInflater.inflate(R.layout.listitem_notification_guahao, null);
                    holderFour.iv_title = (ImageView) convertView.findViewById(R.id.iv_head);
                    holderFour.tv_title = (TextView) convertView.findViewById(R.id.tv_msg);
                    holderFour.tv_subTitle = (TextView) convertView.findViewById(R.id.tv_type);
                    convertView.setTag(holderFour);
                } else {
                    holderFour = (ViewHolderFour) convertView.getTag();
                }
                holderFour.iv_title.setImageResource(msgBean.getTitleImageId());
                holderFour.tv_title.setText(msgBean.getTxtTitle());
                // The subtitle icon goes on the left side, and the zeros leave the other sides
                // without a drawable.
                holderFour.tv_subTitle.setCompoundDrawablesWithIntrinsicBounds(msgBean.getSubtTitleImageId(), 0, 0, 0);
                holderFour.tv_subTitle.setText(msgBean.getTxtSubTitle());
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own item type becomes the view type directly, with no mapping in between.
        DataBean msgBean = myList.get(position);
        int type = msgBean.getItemType();
        // Every call logs the type at error level.
        Log.e("TYPE:", "" + type);
        return type;
    }

    /**
     * Holders cache view lookups per layout; the first, second and third holders each keep the
     * same pair of views.
     */
    class ViewHolderFirst {
        private TextView tv_title;
        private ImageView iv_title;
    }

    class ViewHolderSecond {
        private TextView tv_title;
        private ImageView iv_title;
    }

    class ViewHolderThird {
        private TextView tv_title;
        private ImageView iv_title;
    }

    class ViewHolderFour {
        private TextView tv_title;
        private TextView tv_subTitle;
        private ImageView iv_title;
    }

    /**
     * Holder for time tip rows, which have a single text view.
     */
    class ViewHolderTime {
        private TextView tv_TimeTip;
    }

}
