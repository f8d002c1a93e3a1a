/*
 * Fills a ListView with appointment history rows showing hospital, booking date, department,
 * amount paid, patient name and a booking state. getView inflates a row layout only when no
 * recycled view is passed in. It caches the row's TextViews in a ViewHolder stored as the view's
 * tag, then rebinds every field from the record at that position.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.appointment.AppointmentRecord;

import java.util.ArrayList;
import java.util.List;

public class AppointmentHistoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this initial list with its argument, so the adapter works on the
     * caller's own list; rows added or removed there appear after notifyDataSetChanged.
     */
    private List<AppointmentRecord> arrayList = new ArrayList<>();
    private AdapterInterface adapterInterface;

    public AppointmentHistoryAdapter(Context context, List<AppointmentRecord> mArrayList) {
        mContext = context;
        arrayList = mArrayList;
    }

    public void setAdapterInterface(AdapterInterface adapterInterface) {
        this.adapterInterface = adapterInterface;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    /**
     * This always returns null and getItemId always returns 0, so callers must read records from
     * the list they supplied rather than through these methods.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AppointmentRecord bean = arrayList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appointment_history_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_people = (TextView) convertView.findViewById(R.id.tv_people);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_FZYY = (TextView) convertView.findViewById(R.id.tv_FZYY);
            // Storing the holder as the tag lets the recycled-view branch skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_group_name.setText(bean.getHospitalName());
        viewHolder.tv_date.setText(bean.getBookDate());
        viewHolder.tv_department.setText(bean.getDepartmentName());
        // The amount is shown with the yuan unit appended, so a value that prints as 20 is
        // displayed as "20元".
        viewHolder.tv_price.setText(bean.getPayMoney() + "元");
        viewHolder.tv_people.setText(bean.getPatientName());

        // This view is hidden on every bind, so it never shows, whichever row the view was
        // recycled from.
        viewHolder.tv_FZYY.setVisibility(View.GONE);

        // State text and color are set only for successful bookings; other rows show no state.
        // Cancelled ones show in gray, the rest in green.
        if (bean.isSuccessed()) {
            if (bean.isCancelled()) {
                viewHolder.tv_state.setText("已取消");
                viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray_item));
            } else {
                viewHolder.tv_state.setText("已预约");
                viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.green_item));
            }
        } else {
            // Clearing the text is needed because views are reused; without it an unsuccessful row
            // could show the state left by an earlier row.
            viewHolder.tv_state.setText("");
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_group_name;
        TextView tv_date;
        TextView tv_department;
        TextView tv_price;
        TextView tv_people;
        TextView tv_state;
        TextView tv_FZYY;
    }

    /**
     * Callback for a tap on the tv_FZYY view, taking the row position; it is stored through
     * setAdapterInterface.
     */
    public interface AdapterInterface {
        void tv_FZYYOnClick(int position);
    }
}
