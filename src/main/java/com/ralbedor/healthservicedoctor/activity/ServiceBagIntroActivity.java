/*
 * Shows a service bag passed as a Serializable intent extra. The screen lists its name, prices and
 * introduction, then one row per included service item and one per sub-bag. Rows are inflated into
 * a container that is emptied first, and the contents heading is hidden when no row is added.
 * Without the extra, the views stay as the layout defines them.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.ServiceBagBean;
import com.ralbedor.healthservicedoctor.vo.ServiceItemBean;

/**
 * 服务包介绍：名称、价格、简介，以及包含的服务项和子服务包
 */
public class ServiceBagIntroActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_bag_name)
    TextView tvBagName;
    @BindView(R.id.tv_bag_price)
    TextView tvBagPrice;
    @BindView(R.id.tv_bag_intro)
    TextView tvBagIntro;
    @BindView(R.id.ll_bag_contents)
    LinearLayout llBagContents;
    @BindView(R.id.tv_bag_contents_title)
    TextView tvBagContentsTitle;

    private ServiceBagBean serviceBagBean;

    public static void startActivity(Context context, ServiceBagBean serviceBagBean) {
        Intent intent = new Intent(context, ServiceBagIntroActivity.class);
        intent.putExtra("data", serviceBagBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_bag_intro);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("服务包介绍");
        serviceBagBean = (ServiceBagBean) getIntent().getSerializableExtra("data");
        if (serviceBagBean != null) {
            updateView();
        }
    }

    private void updateView() {
        tvBagName.setText(serviceBagBean.getName());
        // Both prices are shown; for example, 200 and 150 give 整包价格：200元  现价：150元.
        tvBagPrice.setText("整包价格：" + serviceBagBean.getTotalPrice() + "元" + "  " + "现价：" + serviceBagBean.getDiscountAmount() + "元");
        tvBagIntro.setText(TextUtils.isEmpty(serviceBagBean.getIntro()) ? "暂无介绍" : serviceBagBean.getIntro());

        // Clearing first stops rows from doubling if updateView runs more than once.
        llBagContents.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (ServiceItemBean itemBean : serviceBagBean.getItems()) {
            // Entries without an item are skipped, so they add no row and do not count toward
            // showing the heading.
            if (itemBean.getItem() == null) {
                continue;
            }
            String name = itemBean.getItem().getName();
            // A service count, when present, is appended; for example, the name Checkup with count
            // 4 becomes Checkup（4次）.
            if (!TextUtils.isEmpty(itemBean.getServiceCount())) {
                name = name + "（" + itemBean.getServiceCount() + "次）";
            }
            addContentRow(inflater, name, "价格：" + itemBean.getItem().getPrice() + "元", itemBean.getItem().getIntro());
        }
        for (ServiceBagBean subBag : serviceBagBean.getSubBags()) {
            // Sub-bags show a fixed note in place of a price because they are charged within the
            // parent bag.
            addContentRow(inflater, subBag.getName(), "价格已包含在父服务包中", subBag.getIntro());
        }
        // For example, a bag whose entries all lack an item and that has no sub-bags adds zero
        // rows, so the heading is hidden.
        tvBagContentsTitle.setVisibility(llBagContents.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private void addContentRow(LayoutInflater inflater, String name, String price, String intro) {
        // Inflating with attachToRoot set to false applies the container's layout params; the row
        // is then added explicitly at the end.
        View row = inflater.inflate(R.layout.item_service_bag_intro, llBagContents, false);
        ((TextView) row.findViewById(R.id.tv_item_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_item_price)).setText(price);
        TextView tvIntro = (TextView) row.findViewById(R.id.tv_item_intro);
        tvIntro.setText(intro);
        // An empty introduction hides its text view, so the row has no blank line.
        tvIntro.setVisibility(TextUtils.isEmpty(intro) ? View.GONE : View.VISIBLE);
        llBagContents.addView(row);
    }
}
