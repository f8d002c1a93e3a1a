/*
 * Shows a drop-down list of strings under an anchor view and reports which entry was tapped. Each
 * showPopupWindow call builds a new PopupWindow and stores it in pop. pop is cleared to null when
 * an item is tapped or dismiss() closes the window. The registered interface gets show() just
 * before the window appears and dismiss() when it closes, and listItemClick() receives the
 * position and the same list the window displays.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.widget.ListViewAdaptWidth;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：科室选择popwindow
 */
public class HospitalsPopWindow {

    private View viewTop;
    private Context context;
    private PopupWindow pop = null;
    private PopupwindowHospitalsInterface popupwindowHospitalsInterface;
    /**
     * The constructor replaces this list with the caller's list reference, so the caller's later
     * changes show up the next time the window is shown.
     */
    private List<String> listhospitals = new ArrayList<>();


    public HospitalsPopWindow(Context context, View viewTop,List<String> listhospitals) {
        this.context = context;
        this.viewTop = viewTop;
        this.listhospitals=listhospitals;


    }

    public void showPopupWindow() {

        View rootView = View.inflate(context, R.layout.popupwindow_hospitals, null);

        ListViewAdaptWidth mAdapterWidthListView = (ListViewAdaptWidth) rootView.findViewById(R.id.id_hospitalListView);
        ImageView imageViewSanJiao= (ImageView) rootView.findViewById(R.id.iv_sanjiao);

        // With no entries, the pointer arrow is made invisible but still takes up space.
        if(listhospitals.size()==0){
            imageViewSanJiao.setVisibility(View.INVISIBLE);
        }

        HospitalsAdapter hospitalsAdapter = new HospitalsAdapter(listhospitals);
        mAdapterWidthListView.setAdapter(hospitalsAdapter);
        mAdapterWidthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupwindowHospitalsInterface != null) {
                    popupwindowHospitalsInterface.listItemClick(position, listhospitals);
                }
                // pop.dismiss() here fires the dismiss listener, so the interface gets
                // listItemClick first and then dismiss. Clearing pop afterwards makes isShow() and
                // dismiss() treat the window as gone.
                if (pop != null) {
                    pop.dismiss();
                    pop = null;
                }
            }
        });

        pop = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // An empty background drawable, together with outside-touchable, lets a tap outside the
        // window close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        // show() is only reported if setInterface ran before this call; later clicks and
        // dismissals use whichever interface is current at that time.
        if (popupwindowHospitalsInterface != null) {
            popupwindowHospitalsInterface.show();
        }
        // Drops the window down from the anchor, shifted up by 4dp converted to pixels so it
        // slightly overlaps the anchor.
        pop.showAsDropDown(viewTop,0, DensityUtil.dip2px(context,-4));
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupwindowHospitalsInterface != null) {
                    popupwindowHospitalsInterface.dismiss();
                }
            }
        });
    }


    /**
     * While the window is showing, the listener's dismiss() runs once, from here.
     */
    public void dismiss() {
        if (pop != null && pop.isShowing()) {
            // The listener is removed first so that pop.dismiss() does not also invoke the
            // interface. This method does nothing when no window is showing.
            pop.setOnDismissListener(null);
            pop.dismiss();
            pop = null;
            if (popupwindowHospitalsInterface != null) {
                popupwindowHospitalsInterface.dismiss();
            }
        }
    }

    public boolean isShow() {
        // false both before the first show and after the window has been closed by an item tap or
        // dismiss().
        if (pop != null) {
            return pop.isShowing();
        }
        return false;
    }

    public void setInterface(PopupwindowHospitalsInterface interfa) {
        this.popupwindowHospitalsInterface = interfa;
    }


    // 适配器
    private class HospitalsAdapter extends BaseAdapter {
        private List<String> items;

        public HospitalsAdapter(List<String> items) {
            super();
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.popupwindow_hospitals_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvHospital = ((TextView) convertView.findViewById(R.id.id_textViewHospital));
                viewHolder.viewLine=convertView.findViewById(R.id.view_divider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvHospital.setText(items.get(position));
            // Only the last row hides its divider. Recycled rows get the visibility set every
            // time, so a former last row shows its divider again.
            if(position==getCount()-1){
                viewHolder.viewLine.setVisibility(View.GONE);
            }else{
                viewHolder.viewLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    // 内部类，项容器
    public static class ViewHolder {
        TextView tvHospital;
        View viewLine;
    }

    // 接口
    public interface PopupwindowHospitalsInterface {
        void listItemClick(int position, List<String> items);

        void dismiss();

        void show();
    }
}
