/*
 * Shows a service history as one flat ListView, where every service bag becomes a header row
 * followed by its item history rows. When there are no rows at all, a single empty-state row is
 * shown instead. processingData builds the flat list and stamps each child with its bag's id, and
 * the constructor then takes one brief per row. getCount detects the empty case and sets
 * isShowEmpty, which getView and getItemViewType read only after calling getCount themselves. All
 * real rows share one layout: headers show prices and a green marker and hide their brief when no
 * child carries their bag id, while item rows hide prices and show a check image.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.ListSignServicePriceItems;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class DoctorSignServiceHistoryAdapter extends BaseAdapter {


    Context mContext;
    LayoutInflater inflater;
    /**
     * Flat rows in source order: each bag's header, then that bag's item histories.
     */
    private List<ListSignServicePriceItems.HSEServicebagshistoryListBean.HSEServiceItemHistoryListBean> ListSignServicePriceItemses = new ArrayList<>();      //所有服务项的数据源
    /**
     * Shared collapse state for the ExpandableTextView at each position.
     */
    private final SparseBooleanArray mCollapsedStatus;
    /**
     * Brief text for each row, at the same index as in the flat list; when this is empty, the
     * empty-state row is shown.
     */
    private final String[] sampleStrings;

    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    /**
     * Set by getCount when there are no rows. Because sampleStrings is final, the flag stays
     * correct for the life of this adapter once set.
     */
    private boolean isShowEmpty=false;
    public DoctorSignServiceHistoryAdapter(Context mContext, List<ListSignServicePriceItems> datas) {
        super();
        // Must run before sampleStrings is sized, because its length comes from the list this call
        // fills.
        processingData(datas);
        this.mContext = mContext;

        inflater = LayoutInflater.from(mContext);
        mCollapsedStatus = new SparseBooleanArray();
        sampleStrings = new String[ListSignServicePriceItemses.size()];

        for (int i = 0; i < ListSignServicePriceItemses.size(); i++) {
            sampleStrings[i] =ListSignServicePriceItemses.get(i).getBRIEF();
        }
    }


    @Override
    public int getCount() {
        // With no rows, the list still gets one position, which holds the empty-state message;
        // otherwise the count equals the row count.
        int size=1;
        if(sampleStrings.length==0){
            isShowEmpty=true;
        }else {
            size=sampleStrings.length;
        }
        return size;
    }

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
        // getCount is evaluated first, so isShowEmpty has already been set by the time it is read
        // here.
        if (getCount() == 1 &&isShowEmpty) {
            // The empty-state view is inflated anew on every call and is given no holder tag.
            convertView = View.inflate(mContext, R.layout.empty_layout, null);
            convertView.setVisibility(View.VISIBLE);
            TextView textView = (TextView) convertView.findViewById(R.id.empty_view);
            textView.setText("没有查询到签约服务项");
        }else {
            ViewHolder1 viewHolder1 = null;

//如果convertView为空，则初始化ConvertView
            ListSignServicePriceItems.HSEServicebagshistoryListBean.HSEServiceItemHistoryListBean bean = ListSignServicePriceItemses.get(position);
            // Only real rows reach this branch, so position always indexes into the flat list.
            int type = getItemViewType(position);
            if (convertView == null) {
                //初始化ViewHolder
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_signservice_items, null);
                viewHolder1 = new ViewHolder1();
                viewHolder1.textViewTitle = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder1.checkBoxSignService = (CheckBox) convertView.findViewById(R.id.cb_signService);
                viewHolder1.textViewOldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
                viewHolder1.textViewNewPrice = (TextView) convertView.findViewById(R.id.tv_new_price);
                viewHolder1.ll_linear = (LinearLayout) convertView.findViewById(R.id.ll_linear);
                viewHolder1.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
                viewHolder1.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                viewHolder1.expandableTextView = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
                viewHolder1.view_green = convertView.findViewById(R.id.view_green);
                convertView.setTag(viewHolder1);
            } else {
                //否则直接从tag中获取
                viewHolder1 = (ViewHolder1) convertView.getTag();
            }

            // The checkbox is never shown in history rows.
            viewHolder1.checkBoxSignService.setVisibility(View.GONE);
            //设置内容
            viewHolder1.expandableTextView.setText(sampleStrings[position], mCollapsedStatus, position);
            viewHolder1.textViewTitle.setText(ListSignServicePriceItemses.get(position).getNAME());
            viewHolder1.textViewOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Prices appear with two decimals in per-year labels, so 99 becomes 99.00, and the old
            // price is struck through.
            viewHolder1.textViewOldPrice.setText("原价" + String.format("%.2f", bean.getPRICE()) + "元/年 ");
            viewHolder1.textViewNewPrice.setText("现价：" + String.format("%.2f", bean.getCURRENT_PRICE()) + "元/年");

            if (type == TYPE_1) {
                // A header's brief is shown only if some non-header row carries the same bag id.
                // For example, a bag with two item histories shows it, and a bag with none hides
                // it. A header with no bag id always shows it.
                boolean isHasChildItem = false;
                if (bean.getSERVICE_BAG_ID() != null) {
                    for (ListSignServicePriceItems.HSEServicebagshistoryListBean.HSEServiceItemHistoryListBean childBean : ListSignServicePriceItemses) {
                        if (!childBean.isServiceType()) {
                            try {
                                if (bean.getSERVICE_BAG_ID().equals(childBean.getSERVICE_BAG_ID())) {
                                    isHasChildItem = true;
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    isHasChildItem = true;
                }

                if (isHasChildItem) {
                    viewHolder1.expandableTextView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder1.expandableTextView.setVisibility(View.GONE);
                }

                viewHolder1.iv_check.setVisibility(View.GONE);
                viewHolder1.view_green.setVisibility(View.VISIBLE);
            } else {
                // Item rows hide the price row and the green marker, and show the check image
                // instead.
                viewHolder1.ll_price.setVisibility(View.GONE);
                viewHolder1.iv_check.setVisibility(View.VISIBLE);
                viewHolder1.view_green.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        // One recycling pool for headers and one for item histories.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // In the empty case the list is never touched, because it has no element at position 0.
        // Otherwise, headers are TYPE_1 and item histories are TYPE_2.
        return (getCount()==1&&isShowEmpty)?TYPE_1:(ListSignServicePriceItemses.get(position).isServiceType()?TYPE_1:TYPE_2);
    }

    /**
     * Holds every view of the shared row layout, looked up once for each inflated row.
     */
    class ViewHolder1 {
        TextView textViewTitle;
        TextView textViewOldPrice;
        TextView textViewNewPrice;
        CheckBox checkBoxSignService;
        LinearLayout ll_linear;
        ExpandableTextView expandableTextView;
        LinearLayout ll_price;
        ImageView iv_check;
        View view_green;
    }


    /**
     * 构造数据源
     */
    private void processingData(List<ListSignServicePriceItems> datas) {
        // Clearing first makes the flat list reflect only the data passed in.
        ListSignServicePriceItemses.clear();
        for (int z = 0; z < datas.size(); z++) {
            List<ListSignServicePriceItems.HSEServicebagshistoryListBean> listBeans1 = datas.get(z).getHSEServicebagshistoryList();
            for (int j = 0; j < listBeans1.size(); j++) {
                // Both enclosing classes are inner classes, so outer instances are created just to
                // build the header bean. The header takes the bag's brief, prices, name and id,
                // and that id is what the child scan in getView matches against.
                ListSignServicePriceItems.HSEServicebagshistoryListBean.HSEServiceItemHistoryListBean serviceItem = new ListSignServicePriceItems().new HSEServicebagshistoryListBean().new HSEServiceItemHistoryListBean();

                serviceItem.setServiceType(true);
                serviceItem.setBRIEF(listBeans1.get(j).getBREIF());
                serviceItem.setPRICE(listBeans1.get(j).getPRICE());
                serviceItem.setCURRENT_PRICE(listBeans1.get(j).getCURRENT_PRICE());
                serviceItem.setNAME(listBeans1.get(j).getNAME());
                serviceItem.setSERVICE_BAG_ID(listBeans1.get(j).getSERVICE_BAG_ID());
                ListSignServicePriceItemses.add(serviceItem);

                List<ListSignServicePriceItems.HSEServicebagshistoryListBean.HSEServiceItemHistoryListBean> listBeans2 = listBeans1.get(j).getHSEServiceItemHistoryList();
                for (ListSignServicePriceItems.HSEServicebagshistoryListBean.HSEServiceItemHistoryListBean childBean : listBeans2) {
                    // Each child history row in the source data is given its bag's id here, which
                    // is how getView links a header to its children.
                    childBean.setSERVICE_BAG_ID(listBeans1.get(j).getSERVICE_BAG_ID());
                }
                // Children are appended directly after their header, and their isServiceType value
                // comes from the data as it arrived.
                ListSignServicePriceItemses.addAll(listBeans2);
            }
        }

    }

}
