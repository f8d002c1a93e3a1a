/*
 * Shows a popup list of strings in which each tap toggles a tick on a row, and a save button that
 * reports the ticked strings. initView inflates the layout, labels the save view and dims the
 * host; initAdapter then works out the initial ticks from mDataSelect and binds the list. The tick
 * state lives in a Boolean array local to initAdapter, indexed like mDatas and shared by the row
 * binder, the click handler and the save handler. Saving passes the selection to WindowInterface,
 * if one is set, and then dismisses.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选弹出框
 */

public class MultiselectWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private RecyclerView mRecyclerView;
    private TextView textViewSave;
    /**
     * Held by reference, not copied; its size is read once in initAdapter to size the tick array,
     * so positions must stay in step with it while the popup is open.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    private ImageView imageView;
    /**
     * May be null; initAdapter treats null as nothing selected.
     */
    private String[] mDataSelect=null;
    private WindowInterface windowInterface;
    private CommonAdapter adapter;

    public MultiselectWindow(Activity mContext, ArrayList<String> mDatas,String[] mDataSelect) {
        this.mContext=mContext;
        this.mDatas=mDatas;
        this.mDataSelect=mDataSelect;
        // initView must run first, because initAdapter uses mRecyclerView and textViewSave, which
        // initView looks up.
        initView();
        initAdapter();
    }

    private void initView() {
        LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMainView=inflater.inflate(R.layout.multiselect_window,null);
        mRecyclerView=mMainView.findViewById(R.id.recyclerview);
        textViewSave = (TextView)mMainView.findViewById(R.id.tv_items);
        textViewSave.setTextColor(mContext.getResources().getColor(R.color.color_green_15cc82));
        textViewSave.setText("保存");
        // The save header reuses the ids of a list row, and its tick is INVISIBLE rather than GONE
        // so it keeps its space and lines up with the rows.
        imageView=(ImageView)mMainView.findViewById(R.id.iv_gouxuan);
        imageView.setVisibility(View.INVISIBLE);

//        设置弹出窗口的View
        setContentView(mMainView);
//        设置弹出窗口的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
//        设置弹出窗口的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
//        设置弹出窗口可点击
        setFocusable(true);
//        实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
//        设置弹出窗口的背景
        this.setBackgroundDrawable(dw);
//        设置背景半透明
        backgroundAlpha(0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    private void initAdapter() {
        // Ticks each item that equals any entry of mDataSelect; mDatas [A, B, C] with mDataSelect
        // [C, X] give [false, false, true], and X is ignored.
        final Boolean[] isCheck = new Boolean[mDatas.size()];
        if (mDataSelect==null){
            mDataSelect=new String[0];
        }
        for (int i=0;i<mDatas.size();i++){
            isCheck[i]=false;
            for (int j=0;j<mDataSelect.length;j++){
                if (mDatas.get(i).equals(mDataSelect[j])){
                    isCheck[i]=true;
                }
            }
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, DividerItemDecoration.VERTICAL));
        adapter = new CommonAdapter<String>(mContext, R.layout.listitem_multiselect,mDatas) {
            @Override
            protected void convert(ViewHolder holder, String bean, int position) {
                holder.setText(R.id.tv_items,bean);
                // Both branches are needed because rows are recycled and would otherwise keep an
                // earlier row's tick.
                if (isCheck[position]) {
                    holder.setVisible(R.id.iv_gouxuan, true);
                }else{
                    holder.setVisible(R.id.iv_gouxuan, false);
                }
            }
        };
//        点击数据项切换选中状态
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Flips one flag and rebinds the whole list to show the change.
                isCheck[position] = !isCheck[position];
                adapter.notifyDataSetChanged();
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mRecyclerView.setAdapter(adapter);
        textViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects ticked items in mDatas order, not tap order; with [A, B, C] and ticks
                // [false, true, true] the result is [B, C], and with nothing ticked it is an empty
                // list.
                List<String> selectDatas = new ArrayList<>();
                for (int i=0;i<isCheck.length;i++){
                    if (isCheck[i]){
                        selectDatas.add(mDatas.get(i));
                    }
                }
                if (windowInterface != null) {
                    windowInterface.textViewSaveClick(selectDatas);
                }
                // Dismissal happens even when no WindowInterface is set, and the dismiss listener
                // restores the host window.
                dismiss();
            }
        });

    }

//    接口
    public interface WindowInterface{
        public void textViewSaveClick(List<String> selectDatas);
    }

    public void setWindowInterface(WindowInterface windowInterface){
        this.windowInterface=windowInterface;
    }


    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        // Acts on the host activity window: exactly 1 clears FLAG_DIM_BEHIND, and any other alpha
        // adds it, so 0.5f gives a half-transparent dimmed host.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }
}
