/*
 * Flattens a list of service packages into one list of ListView rows, where each package becomes a
 * header row followed directly by its own service items. The constructor builds this flat list
 * first and then a parallel array of display texts. getCount, getItemViewType and getView all
 * index both structures by the same position. Header rows draw a title with old and new yearly
 * prices, and item rows draw a title above a collapsible description whose expanded state is kept
 * per position.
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
import com.ralbedor.healthservicedoctor.vo.ServiceItems;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class DoctorSignServiceAdapter extends BaseAdapter {


    Context mContext;
    LayoutInflater inflater;
    /**
     * Flat row list built by processingData, with headers and items interleaved in package order;
     * each index matches the same index in sampleStrings.
     */
    private List<ServiceItems.ItemsBean> serviceItemses = new ArrayList<>();      //所有服务项的数据源
    /**
     * Shared by the ExpandableTextView of every item row, so each position keeps its own collapsed
     * state when rows are recycled.
     */
    private final SparseBooleanArray mCollapsedStatus;
    /**
     * Text shown for each row: the name for header rows and the brief for item rows.
     */
    private final String[] sampleStrings;
    /**
     * When true, item rows inflate signservice_item3 instead of signservice_item2, and header rows
     * hide their checkbox; when false, the reverse applies.
     */
    private boolean isNeedCheckButton = false;
    private ArrayList<String> checkItems = new ArrayList<>();

    /**
     * View type for header rows (isServiceType true), while TYPE_2 is for item rows. The two
     * values must stay 0 and 1 to fit within getViewTypeCount.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    public DoctorSignServiceAdapter(Context mContext, ArrayList<ServiceItems> datas, boolean isNeedCheckButton) {
        super();
        // Must run before sampleStrings is sized, because the array length is taken from the list
        // this call fills. For example, packages with 3 and 2 items give 7 rows: two headers and
        // five items.
        processingData(datas);
        this.mContext = mContext;
        this.isNeedCheckButton=isNeedCheckButton;
        inflater = LayoutInflater.from(mContext);
        mCollapsedStatus = new SparseBooleanArray();
        sampleStrings = new String[serviceItemses.size()];

        for (int i = 0; i < serviceItemses.size(); i++) {
            if(serviceItemses.get(i).isServiceType()){
                sampleStrings[i] =serviceItemses.get(i).getName();
            }else {
                sampleStrings[i] =serviceItemses.get(i).getBrief();
            }

        }
    }


    @Override
    public int getCount() {
        // Matches the flat row count, since sampleStrings has one entry per row.
        return sampleStrings.length;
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
        // The type decides both which layout is inflated and which holder class the recycled
        // view's tag is cast to. The list only hands back a convertView from the same type pool,
        // so the cast matches.
        int type = getItemViewType(position);
//如果convertView为空，则初始化ConvertView
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        if (convertView == null) {
            //初始化ViewHolder
            if (type == TYPE_1) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.signservice_item1, null);
                viewHolder1 = new ViewHolder1();
                viewHolder1.textViewTitle = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder1.checkBoxSignService = (CheckBox) convertView.findViewById(R.id.cb_signService);
                viewHolder1.textViewOldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
                viewHolder1.textViewNewPrice = (TextView) convertView.findViewById(R.id.tv_new_price);
                viewHolder1.ll_linear = (LinearLayout) convertView.findViewById(R.id.ll_linear);
                convertView.setTag(viewHolder1);
            } else if (type == TYPE_2) {
                viewHolder2 = new ViewHolder2();
                if(!isNeedCheckButton){
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.signservice_item2, null);
                }else {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.signservice_item3, null);
                }
                viewHolder2.expandableTextView = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
                viewHolder2.ll_linear = (LinearLayout) convertView.findViewById(R.id.ll_linear);
                viewHolder2.textViewTitle = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder2.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                convertView.setTag(viewHolder2);
            }
        } else {
            //否则直接从tag中获取
            if (type == TYPE_1) {
                viewHolder1 = (ViewHolder1) convertView.getTag();
            } else if (type == TYPE_2) {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }
        }

        if (type == TYPE_1) {
            viewHolder1.textViewTitle.setText(sampleStrings[position]);
            // Prices are printed with two decimals inside a per-year label, so 120.5 becomes
            // 120.50. The old price is then struck through.
            viewHolder1.textViewOldPrice.setText("原价" + String.format("%.2f", serviceItemses.get(position).getPrice()) + "元/年 ");
            viewHolder1.textViewNewPrice.setText("现价：" + String.format("%.2f", serviceItemses.get(position).getCurrentPrice()) + "元/年");
            viewHolder1.textViewOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if(!isNeedCheckButton){
                viewHolder1.checkBoxSignService.setVisibility(View.VISIBLE);
            }else {
                viewHolder1.checkBoxSignService.setVisibility(View.GONE);
            }
        }
        if (type == TYPE_2) {
            //设置内容
            viewHolder2.expandableTextView.setText(sampleStrings[position], mCollapsedStatus, position);
            viewHolder2.textViewTitle.setText(serviceItemses.get(position).getName());
        }

        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        // One recycling pool for header rows and one for item rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers built by processingData are flagged as service type, while item rows keep
        // whatever flag they arrived with.
        return serviceItemses.get(position).isServiceType() ? TYPE_1 : TYPE_2;
    }

    /**
     * Views of a header row, looked up once and kept in the row's tag.
     */
    class ViewHolder1 {
        TextView textViewTitle;
        TextView textViewOldPrice;
        TextView textViewNewPrice;
        CheckBox checkBoxSignService;
        LinearLayout ll_linear;
    }

    /**
     * Views of an item row; the same ids are looked up whichever of the two item layouts was
     * inflated.
     */
    class ViewHolder2 {
        LinearLayout ll_linear;
        ExpandableTextView expandableTextView;
        ImageView iv_check;
        TextView textViewTitle;
    }


    /**
     * 构造数据源
     */
    private void processingData(ArrayList<ServiceItems> datas) {
        // Clearing first makes the flat list reflect only the packages passed in.
        serviceItemses.clear();
        for (int i = 0; i < datas.size(); i++) {
            // ItemsBean is an inner class, so a fresh ServiceItems instance is needed as its outer
            // object. The header copies the package's prices and uses the package name as both its
            // type and its name.
            ServiceItems.ItemsBean serviceItem = new ServiceItems().new ItemsBean() ;

            serviceItem.setCheck(false);
            serviceItem.setServiceType(true);
            serviceItem.setPrice(datas.get(i).getPrice());
            serviceItem.setCurrentPrice(datas.get(i).getCurrentPrice());
            serviceItem.setType(datas.get(i).getName());
            serviceItem.setName(datas.get(i).getName());
            serviceItemses.add(serviceItem);

            // The package's own items follow its header directly, which keeps them grouped under
            // it.
            serviceItemses.addAll(datas.get(i).getItems());
        }

    }

}
