/*
 * Shows top-level service bags in a RecyclerView, each row with a check box, prices, an intro and
 * a collapsible panel. On every bind, one child row per service item and per sub-bag is inflated
 * into that panel. Check state lives in the beans: a click on the parent box pushes its state to
 * the child boxes, and each child's change listener writes its state back to its bean, refreshes
 * the row's selected-count text and reports isCheckAll to the registered
 * ISignInfoAdapterInterface. Each bean also keeps its expanded flag, so a recycled row reopens as
 * it was. getCheckBag reads the same beans to build the price request, and checkAllOrNoItems sets
 * them all and rebinds.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.ServiceBagIntroActivity;
import com.ralbedor.healthservicedoctor.vo.GetSignPriceBean;
import com.ralbedor.healthservicedoctor.vo.ServiceBagBean;
import com.ralbedor.healthservicedoctor.vo.ServiceItemBean;
import com.ralbedor.healthservicedoctor.vo.ServiceItemsBean;
import com.ralbedor.healthservicedoctor.vo.ServiceSuperClass;

import java.util.ArrayList;
import java.util.List;

public class SignInfoAdapter extends RecyclerView.Adapter<SignInfoAdapter.MyViewHolder> {
    private Activity context;
    /**
     * Top-level bags; the adapter mutates their check and expand flags in place, so the caller's
     * list carries the selection.
     */
    private List<ServiceBagBean> dataList;//父服务包
    /**
     * Optional listener; every call site checks it for null, so leaving it unset only drops the
     * notifications.
     */
    private ISignInfoAdapterInterface iSignInfoAdapterInterface;
    /**
     * When false, every bag is shown read-only and forced checked during binding.
     */
    private boolean isCanCheck = true;
    private LayoutInflater layoutInflater;

    public SignInfoAdapter(Activity context, List<ServiceBagBean> dataList, boolean isCanCheck) {
        this.context = context;
        this.dataList = dataList;
        this.isCanCheck = isCanCheck;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        MyViewHolder holder = null;
        itemView = layoutInflater.inflate(R.layout.item_sign_info, parent, false);
        holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position is captured by the listeners below as the value it had at bind time.
        final ServiceBagBean serviceBagBean = dataList.get(position);
        holder.cbSignService.setChecked(serviceBagBean.isCheck());
        holder.tvSignBag.setText(serviceBagBean.getName());
        // Shows the whole-bag total price and the discounted amount side by side.
        String priceStr = "整包价格：" + serviceBagBean.getTotalPrice() + "元" + "  " + "现价：" + serviceBagBean.getDiscountAmount() + "元";
        holder.tvBagPrice.setText(priceStr);
        holder.tvSignContent.setText(serviceBagBean.getIntro());

        // Read-only mode also writes true into the bean, so getCheckBag and isCheckAll treat every
        // bound bag as selected.
        if (!isCanCheck) {
            holder.cbSignService.setEnabled(false);
            serviceBagBean.setCheck(true);
            holder.cbSignService.setChecked(true);
            holder.cbSignService.setButtonDrawable(null);//把checkbox 的默认样式去掉
            holder.cbSignService.setBackgroundResource(R.drawable.bg_circle_blue);//设置 CheckBox 的背景
            holder.tvCheckCount.setVisibility(View.INVISIBLE);
        }

        // The panel's expanded state comes from the bean, not the holder, because holders are
        // reused for other positions.
        if (serviceBagBean.isExpandView()) {
            setVisibility(true, holder.llSignInfo);
        } else {
            setVisibility(false, holder.llSignInfo);
        }

        //根据父服务包中的ServiceItemBean和ServiceBagBean来创建

        holder.llSignInfo.removeAllViews();
        // Items are added before sub-bags; the click handlers later tell the two kinds apart by
        // the check box tag, not by their order.
        for (final ServiceItemBean serviceItemBean : serviceBagBean.getItems()) {
            addAndHandleChildViews(serviceItemBean, holder, serviceBagBean);
        }
        for (ServiceBagBean bean : serviceBagBean.getSubBags()) {
            addAndHandleChildViews(bean, holder, serviceBagBean);
        }

        if (isCanCheck) {
            if (serviceBagBean.getSubBags().size() == 0 && serviceBagBean.getItems().size() == 0) {
                holder.tvCheckCount.setVisibility(View.INVISIBLE);
            } else {
                holder.tvCheckCount.setVisibility(View.VISIBLE);
            }
        }
        // The numerator comes from itemCheckCount, which also counts the parent bag itself.
        // Example: parent checked and 1 of 2 items checked gives "2/2".
        holder.tvCheckCount.setText("已选" + itemCheckCount(serviceBagBean) + "/" + (serviceBagBean.getSubBags().size() + serviceBagBean.getItems().size()) + "项");
        holder.tvCheckCount.setVisibility(View.INVISIBLE);
        holder.cbSignService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so its current state is the new
                // choice.
                serviceBagBean.setCheck(holder.cbSignService.isChecked());

                // With no child rows, no child change listener will fire, so the all-checked
                // status is reported here directly.
                if (holder.llSignInfo.getChildCount() == 0) {
                    if (iSignInfoAdapterInterface != null) {
                        iSignInfoAdapterInterface.isCheckAll(isCheckAll());
                    }
                }
                // Setting each child box fires that child's change listener only if its state
                // actually changes; the listener then updates the bean, the count and the
                // all-checked callback.
                for (int i = 0; i < holder.llSignInfo.getChildCount(); i++) {
                    final LinearLayout linearLayout = (LinearLayout) holder.llSignInfo.getChildAt(i);
                    CheckBox cbSignServiceItem = (CheckBox) linearLayout.findViewById(R.id.cb_signService_item);
                    cbSignServiceItem.setChecked(holder.cbSignService.isChecked());
                }
            }
        });

        // The load-more area either expands or collapses the panel locally or asks the outside to
        // load children.
        holder.ll_loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanCheck) {
                    if (!serviceBagBean.isExpandView()){
                        // In checkable mode, a collapsed bag with no items or no sub-bags is
                        // handed to loadMoreButtonClick. The expand flag is flipped only when a
                        // listener is set, and the views themselves are left unchanged here.
                        if (serviceBagBean.getItems().size()==0||serviceBagBean.getSubBags().size()==0){
                            //子项或子服务包为空时，交由外部加载数据
                            if (iSignInfoAdapterInterface != null) {
                                iSignInfoAdapterInterface.loadMoreButtonClick(position, serviceBagBean);
                                serviceBagBean.setExpandView(serviceBagBean.isExpandView() ? false : true);
                            }
                        }else {
                            isExpandLoadMoreView(position, serviceBagBean.isExpandView() ? false : true, holder, serviceBagBean);
                        }
                    }else {
                        isExpandLoadMoreView(position, serviceBagBean.isExpandView() ? false : true, holder, serviceBagBean);
                    }
                } else {
                    isExpandLoadMoreView(position, serviceBagBean.isExpandView() ? false : true, holder, serviceBagBean);
                }
            }
        });
        // Applies the bean's stored state to this holder's views, so the text, arrow and panel
        // match after every bind.
        isExpandLoadMoreView(position, serviceBagBean.isExpandView(), holder, serviceBagBean);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the views of one bag row; the child panel starts hidden until isExpandLoadMoreView
     * opens it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llSignInfo;
        private ImageView ivJiantou;
        private TextView tvSignContent;
        private TextView loadMore;
        private CheckBox cbSignService;
        private TextView tvSignBag;
        private TextView tvCheckCount;
        private TextView tvBagPrice;
        private LinearLayout ll_loadMore;

        MyViewHolder(View itemView) {
            super(itemView);
            llSignInfo = itemView.findViewById(R.id.ll_sign_info);
            llSignInfo.setVisibility(View.GONE);
            ivJiantou = itemView.findViewById(R.id.iv_jiantou);
            tvSignContent = itemView.findViewById(R.id.tv_signContent);
            loadMore = itemView.findViewById(R.id.tv_loadMore);
            cbSignService = itemView.findViewById(R.id.cb_signService);
            tvSignBag = itemView.findViewById(R.id.tv_sign_bag);
            tvCheckCount = itemView.findViewById(R.id.tv_check_count);
            tvBagPrice = itemView.findViewById(R.id.tv_bag_price);
            ll_loadMore = itemView.findViewById(R.id.ll_loadMore);
        }
    }

    /**
     * 加载每个服务包中的子项或子服务包
     *
     * @param bean           子项或子服务包
     * @param holder
     * @param serviceBagBean 父服务包
     */
    private void addAndHandleChildViews(final ServiceSuperClass bean, final MyViewHolder holder, final ServiceBagBean serviceBagBean) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied;
        // addView at the end supplies the defaults.
        final LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.item_sign_info_item, null);
        final CheckBox cbSignServiceItem = (CheckBox) linearLayout.findViewById(R.id.cb_signService_item);
        final TextView tvSignBagItem = (TextView) linearLayout.findViewById(R.id.tv_sign_bag_item);
        final TextView tvSignInfoItem = (TextView) linearLayout.findViewById(R.id.tv_sign_info_item);
        final TextView tvBagPriceItem = (TextView) linearLayout.findViewById(R.id.tv_bag_price_item);
        final TextView tvSignContentItem = (TextView) linearLayout.findViewById(R.id.tv_signContent_item);

        // The tag string records the child kind, because the click handler finds sibling boxes
        // only through the view tree.
        if (bean instanceof ServiceItemBean) {
            cbSignServiceItem.setTag("ServiceItem");
            tvSignInfoItem.setVisibility(View.GONE);
        }
        if (bean instanceof ServiceBagBean) {
            cbSignServiceItem.setTag("ServiceBag");
            tvSignInfoItem.setVisibility(View.VISIBLE);
        }
        holder.tvCheckCount.setVisibility(View.INVISIBLE);
        // Child boxes are disabled and restyled as plain circles, so their state is normally
        // driven by the parent box and by the setChecked below.
        cbSignServiceItem.setEnabled(false);
        cbSignServiceItem.setClickable(false);
        cbSignServiceItem.setButtonDrawable(null);
        cbSignServiceItem.setBackgroundResource(R.drawable.bg_circle_blue);//设置child CheckBox 的背景
        cbSignServiceItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Copies the box state into the bean. isPressed separates a change made by a press
                // from one made through setChecked, and that is what later tells isClick apart.
                bean.setCheck(cbSignServiceItem.isChecked());
                if (buttonView.isPressed()) {
                    bean.setClick(true);
                } else {
                    bean.setClick(false);
                }
                holder.tvCheckCount.setText("已选" + itemCheckCount(serviceBagBean) + "/" + (serviceBagBean.getSubBags().size() + serviceBagBean.getItems().size()) + "项");
                if (iSignInfoAdapterInterface != null) {
                    iSignInfoAdapterInterface.isCheckAll(isCheckAll());
                }
            }

        });
        cbSignServiceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the count and all-checked state, then keeps the parent box checked
                // while any count remains. That count includes the parent's own flag.
                holder.tvCheckCount.setText("已选" + itemCheckCount(serviceBagBean) + "/" + (serviceBagBean.getSubBags().size() + serviceBagBean.getItems().size()) + "项");
                if (iSignInfoAdapterInterface != null) {
                    iSignInfoAdapterInterface.isCheckAll(isCheckAll());
                }
                int checkCount = itemCheckCount(serviceBagBean);

                if (checkCount == 0) {
                    holder.cbSignService.setChecked(false);
                } else {
                    holder.cbSignService.setChecked(true);
                }

                // When a service item was unchecked by a press, every sub-bag box is cleared. The
                // parent box is then cleared too if no item box is still checked.
                if (bean instanceof ServiceItemBean && bean.isClick() && !bean.isCheck()) {
                    boolean isItemsCheck = false;
                    for (int i = 0; i < holder.llSignInfo.getChildCount(); i++) {
                        final LinearLayout linearLayout = (LinearLayout) holder.llSignInfo.getChildAt(i);
                        CheckBox cbSignServiceItem = (CheckBox) linearLayout.findViewById(R.id.cb_signService_item);
                        if (cbSignServiceItem.getTag().toString().equals("ServiceBag")) {
                            cbSignServiceItem.setChecked(false);
                        } else if (cbSignServiceItem.getTag().toString().equals("ServiceItem")) {
                            if (cbSignServiceItem.isChecked()) {
                                isItemsCheck = true;
                            }
                        }
                    }
                    if (!isItemsCheck) {
                        holder.cbSignService.setChecked(false);
                    }
                }

                // A sub-bag that was checked by a press checks every child box in the same panel,
                // both items and sub-bags.
                if (bean instanceof ServiceBagBean && bean.isClick()) {
                    if (bean.isCheck()) {
                        for (int i = 0; i < holder.llSignInfo.getChildCount(); i++) {
                            final LinearLayout linearLayout = (LinearLayout) holder.llSignInfo.getChildAt(i);
                            CheckBox cbSignServiceItem = (CheckBox) linearLayout.findViewById(R.id.cb_signService_item);
                            cbSignServiceItem.setChecked(true);
                        }
                    }
                }

            }
        });
        tvSignInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds for the rows where this text is visible, since it is hidden for
                // service items.
                ServiceBagIntroActivity.startActivity(context, (ServiceBagBean) bean);
            }
        });
        // Runs after the listener is attached, so a checked bean fires onCheckedChanged once
        // during binding and updates the count and callback.
        cbSignServiceItem.setChecked(bean.isCheck());
        if (bean instanceof ServiceItemBean) {
            // Item rows show the item's own name, price and intro; sub-bag rows say their price is
            // included in the parent bag.
            tvSignBagItem.setText(((ServiceItemBean) bean).getItem().getName());
            tvSignBagItem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            String itemPrice = "价格：" + ((ServiceItemBean) bean).getItem().getPrice() + "元" + " " + "(单独服务项没有优惠)";
            tvBagPriceItem.setText(itemPrice);
            tvSignContentItem.setText(((ServiceItemBean) bean).getItem().getIntro());
        }
        if (bean instanceof ServiceBagBean) {
            tvSignBagItem.setText(((ServiceBagBean) bean).getName());
            tvBagPriceItem.setText("价格已包含在父服务包中");
            tvSignContentItem.setText(((ServiceBagBean) bean).getIntro());
        }
        holder.llSignInfo.addView(linearLayout);
    }

    //选中的服务项数量累加
    private int itemCheckCount(ServiceBagBean serviceBagBean) {
        int checkCount = 0;
        if (serviceBagBean.isCheck()) {
            checkCount++;
        }
        for (ServiceItemBean Items : serviceBagBean.getItems()) {
            if (Items.isCheck()) {
                checkCount++;
            }
        }
        for (ServiceBagBean Items : serviceBagBean.getSubBags()) {
            if (Items.isCheck()) {
                checkCount++;
            }
        }
        return checkCount;
    }

    //设置view的显示与隐藏
    public void setVisibility(boolean isVisible, View itemView) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        if (isVisible) {
            param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            param.width = LinearLayout.LayoutParams.FILL_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.INVISIBLE);
            param.height = 0;
            param.width = 0;
        }
        itemView.setLayoutParams(param);
    }

    //获取选中的服务包
    public GetSignPriceBean getCheckBag(String ZJHM, String QYYSBM, String QYTDBH) {
        GetSignPriceBean getSignPriceBean = new GetSignPriceBean();
        List<String> ServiceBags = new ArrayList<>();
        List<ServiceItemsBean> serviceItemsBeans = new ArrayList<>();
        for (ServiceBagBean bagBean : dataList) {
            boolean isCheckParentBag = false;
            if (bagBean.isCheck()) {
                // Only one of these three branches can match; a bag with both items and sub-bags
                // skips all three and falls through to the check below.
                if (bagBean.getSubBags().size() > 0 && bagBean.getItems().size() == 0) {//服务包中有子服务包
                    boolean isCheck = false;
                    for (ServiceBagBean bagBeanItem : bagBean.getSubBags()) {
                        if (bagBeanItem.isCheck()) {
                            isCheck = true;
                            break;
                        }
                    }
                    if (isCheck) {
                        ServiceBags.add(bagBean.getID());
                        isCheckParentBag = true;
                    }
                } else if (bagBean.getSubBags().size() == 0 && bagBean.getItems().size() != 0) {//服务包中有子服务项
                    int count = 0;
                    for (ServiceItemBean bean : bagBean.getItems()) {
                        if (bean.isCheck()) {
                            count++;
                        }
                    }
                    // A bag of items counts as a whole bag only when every item is checked; a
                    // partial selection is sent item by item.
                    if (count == bagBean.getItems().size()) {
                        ServiceBags.add(bagBean.getID());
                        isCheckParentBag = true;
                    }
                } else if (bagBean.getSubBags().size() == 0 && bagBean.getItems().size() == 0) {
                    ServiceBags.add(bagBean.getID());
                    isCheckParentBag = true;
                }
                //父服务包尚未加入时：有选中的子服务包则把父服务包放到ServiceBags里，
                // 否则把选中的子项放到ServiceItems里
                if (!isCheckParentBag) {
                    boolean isCheckBag = false;
                    for (ServiceBagBean bagBeanItem : bagBean.getSubBags()) {
                        if (bagBeanItem.isCheck()) {
                            ServiceBags.add(bagBean.getID());
                            isCheckBag = true;
                            break;
                        }
                    }
                    if (!isCheckBag) {
                        for (ServiceItemBean bean : bagBean.getItems()) {
                            if (bean.isCheck()) {
                                ServiceItemsBean itemsBean = new ServiceItemsBean();
                                itemsBean.setBagId(bagBean.getID());
                                itemsBean.setItemId(bean.getItem().getId());
                                // Each item entry carries its parent bag ID along with the item ID
                                // and service count, so the request can tie it back to its bag.
                                itemsBean.setServiceCount(bean.getServiceCount());
                                serviceItemsBeans.add(itemsBean);
                            }
                        }
                    }
                }
            }
        }
        getSignPriceBean.setServiceBags(ServiceBags);
        getSignPriceBean.setServiceItems(serviceItemsBeans);
        getSignPriceBean.setQYTDBH(QYTDBH);
        getSignPriceBean.setQYYSBM(QYYSBM);
        getSignPriceBean.setZJHM(ZJHM);
        return getSignPriceBean;
    }

    //全部选中或去除
    public void checkAllOrNoItems(boolean isCheckAll) {
        for (ServiceBagBean bagBean : dataList) {
            bagBean.setCheck(isCheckAll);
            for (ServiceBagBean bagBeanItem : bagBean.getSubBags()) {
                bagBeanItem.setCheck(isCheckAll);
            }
            for (ServiceItemBean bean : bagBean.getItems()) {
                bean.setCheck(isCheckAll);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 总数=每个父服务包+其子服务包和子项的数量
     *
     * @return 全部服务包是否选中了
     */
    public boolean isCheckAll() {
        int total = 0;
        int checkCount = 0;
        for (ServiceBagBean bagBean : dataList) {
            total += (bagBean.getSubBags().size() + bagBean.getItems().size() + 1);
            checkCount += itemCheckCount(bagBean);
        }
        if (total == checkCount) {
            return true;
        }
        return false;
    }

    /**
     * Collapsed shows the intro in 2 lines, hides the child panel and turns the arrow 180 degrees;
     * expanded lifts the line limit and shows the panel. Both write the state into the bean, so a
     * later bind restores it.
     */
    private void isExpandLoadMoreView(int position, boolean isShow, MyViewHolder holder, final ServiceBagBean serviceBagBean) {
        if (!isShow) {
            holder.tvSignContent.setMaxLines(2);
            setVisibility(false, holder.llSignInfo);
            holder.loadMore.setText("展开查看详情");
            holder.ivJiantou.setRotation(180);
            serviceBagBean.setExpandView(false);
        } else {
            holder.tvSignContent.setMaxLines(Integer.MAX_VALUE);
            setVisibility(true, holder.llSignInfo);
            holder.loadMore.setText("折叠详情信息");
            holder.ivJiantou.setRotation(0);
            serviceBagBean.setExpandView(true);
        }
    }

    public void setiSignInfoAdapterInterface(ISignInfoAdapterInterface iSignInfoAdapterInterface) {
        this.iSignInfoAdapterInterface = iSignInfoAdapterInterface;
    }

    /**
     * Callbacks to the host: the overall all-checked state after a change, and a request to load a
     * bag's children when its panel opens empty.
     */
    public interface ISignInfoAdapterInterface {
        void isCheckAll(boolean isCheckAll);

        void loadMoreButtonClick(int parentPosition, ServiceBagBean serviceBagBean);
    }
}
