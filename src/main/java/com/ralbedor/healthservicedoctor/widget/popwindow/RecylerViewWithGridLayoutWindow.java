/*
 * Shows a list of items as a three-column grid in a full-width popup with a title, a submit button
 * and a cancel button. For CrowdCategory items, a tap toggles the item's check flag in place when
 * the item is enabled, and the grid is redrawn from those flags. Items of any other type get no
 * bound content and are not changed by taps. Submit passes the same list object to the registered
 * callback and then closes; cancel only closes, so toggles already made stay on the caller's
 * objects. The host window is dimmed from construction until dismissal.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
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
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.MarginDecoration;

import java.util.ArrayList;
import java.util.List;

public class RecylerViewWithGridLayoutWindow<T> extends PopupWindow {

    /**
     * The constructor replaces this with its own list argument, kept by reference. The adapter,
     * the item click handler and the submit callback all work on that one list.
     */
    private List<T> dataList = new ArrayList<>();
    private Activity mContext;
    private View mMainView;
    private RecyclerView mRecyclerView;
    private CommonAdapter adapter;

    private String title;

    private IRecylerviewOperation recylerviewOperation;

    private Button btn_submit, btn_cancel;

    private TextView textViewTitle;

    /**
     * initView must run first because initAdapter uses the RecyclerView that initView looks up.
     */
    public RecylerViewWithGridLayoutWindow(Activity context, List<T> list, String title) {
        super(context);
        this.mContext = context;
        this.dataList = list;
        this.title = title;
        initView();
        initAdapter();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMainView = mInflater.inflate(R.layout.recyleview_gridlayout_popupwindow, null);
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
        // Dims the host window at construction time. The dismiss listener registered next restores
        // it, whether the popup was closed by cancel, by submit or from outside.
        backgroundAlpha(0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });


        textViewTitle.setText(title);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is optional. With none set, submit behaves like cancel and just
                // closes.
                if (recylerviewOperation != null) {
                    recylerviewOperation.onSubmitButtonClick(dataList);
                }
                dismiss();
            }
        });

    }

    private void initAdapter() {
        // Three columns per row, so for example eight items fill two full rows and two cells of a
        // third.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.addItemDecoration(new MarginDecoration(mContext, R.dimen.item_margin));
        adapter = new CommonAdapter<T>(mContext, R.layout.item_recylerview_gridlayout, dataList) {
            @Override
            protected void convert(ViewHolder holder, final T bean, int position) {
                // Only CrowdCategory elements are bound. A cell holding any other type keeps the
                // layout's default look.
                if (bean instanceof CrowdCategory) {
                    CrowdCategory crowdCategory = (CrowdCategory) bean;
                    holder.setText(R.id.tv_tagName, crowdCategory.getName());
                    // Enabled items show blue text and the check background when checked, and
                    // black text with the plain background when not. Disabled items always get
                    // black text on the gray rounded background, whatever their check flag says.
                    if (crowdCategory.isEnable()) {
                        holder.setTextColorRes(R.id.tv_tagName,
                                crowdCategory.isCheck() ? R.color.color_activity_blue_bg
                                        : R.color.color_black_434343);
                        holder.setBackgroundRes(R.id.llty_tag,
                                crowdCategory.isCheck() ? R.drawable.check
                                        : R.drawable.nocheck);
                    } else { //不可用
                        holder.setTextColorRes(R.id.tv_tagName,R.color.color_black_434343);
                        holder.setBackgroundRes(R.id.llty_tag,R.drawable.rect_solid_and_stroke_gray_corner_5dp);
                    }
                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes dataList directly. This lines up with the adapter because both
                // were given the same list.
                T bean = dataList.get(position);
                if (bean instanceof CrowdCategory) {
                    CrowdCategory crowdCategory = (CrowdCategory) bean;
                    // A disabled category keeps its flag as it is, but the whole grid is still
                    // redrawn below.
                    if (crowdCategory.isEnable()) { //可用
                        crowdCategory.setCheck(!crowdCategory.isCheck());
                    }
                }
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
        // Exact 1 clears the dim flag. For example, 0.5 sets window alpha 0.5 and adds
        // FLAG_DIM_BEHIND.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    public void setRecylerviewOperation(IRecylerviewOperation recylerviewOperation) {
        this.recylerviewOperation = recylerviewOperation;
    }

    /**
     * The callback receives the full list, checked and unchecked alike, so the receiver picks the
     * checked items by reading isCheck on each one.
     */
    public interface IRecylerviewOperation<T> {
        void onSubmitButtonClick(List<T> dataList);
    }
}
