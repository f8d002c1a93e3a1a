/*
 * Offers a single-choice wheel picker in a popup and hands the chosen item back through
 * OnSubmitClickListener. The constructor copies each item's name into tempList (initData), builds
 * the wheel from those names and preselects selectedText (initView), then sets the title. Because
 * tempList is filled in dataList order, a wheel position is also an index into dataList, which
 * submit uses to return the original object. The host activity is dimmed when the popup is shown
 * through showAtLocation or showAsDropDown and restored by the dismiss listener.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelTextView;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class IDCardTypeWindow<T> extends PopupWindow {
    private TextView textViewTitle;
    private Button btn_submit,btn_cancel;
    /**
     * The caller's list, kept by reference; its elements must be SingleChooseWheelData whatever T
     * is, because initData reads each one as that type.
     */
    private List<T> dataList = new ArrayList<>();;
    /**
     * Display names, index-aligned with dataList so a wheel position maps straight back to the
     * source item.
     */
    private List<String> tempList = new ArrayList<>();;
    private WheelView wheelView;
    private MyArrayAdapter arrayAdapter;
    private Activity mContext;
    private View mMainView;
    private OnSubmitClickListener mOnSubmitClickListener;
    private String selectedText = "";

    public interface OnSubmitClickListener<T> {
        void onSubmitClick(T data);
    }

    public IDCardTypeWindow(Activity context, List<T> list, String title, String selectedText) {
        super(context);
        this.mContext=context;
        dataList = list;
        this.selectedText = selectedText;
        // initData must run before initView, since the adapter is built from tempList and would
        // otherwise show an empty wheel.
        initData();
        initView();
        textViewTitle.setText(title);
    }

    private void initData() {
        // A null list leaves tempList empty, giving a wheel with no items.
        List<SingleChooseWheelData> tempList1 = (List<SingleChooseWheelData>) dataList;
        if (tempList1 != null) {
            for (SingleChooseWheelData crowdCategory : tempList1) {
                tempList.add(crowdCategory.getName());
            }
        }
    }

    private void initView() {
        LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMainView=inflater.inflate(R.layout.idcard_type_popupwindow,null);
        textViewTitle=(TextView)mMainView.findViewById(R.id.tv_title);
        btn_submit=(Button)mMainView.findViewById(R.id.submit);
        btn_cancel=(Button)mMainView.findViewById(R.id.cancel);
        wheelView = (WheelView)mMainView.findViewById(R.id.wheelView);
        wheelView.setVisibleItems(3);
        arrayAdapter = new MyArrayAdapter(mContext,tempList.toArray(new String[0]));
        wheelView.setViewAdapter(arrayAdapter);
        wheelView.setCurrentItem(0);
        // Preselects the first item whose name equals selectedText; names [A, B, C] with
        // selectedText "B" give index 1, while an empty or unknown text falls back to index 0.
        if (!TextUtils.isEmpty(selectedText) && tempList.indexOf(selectedText)!=-1){
            int index = tempList.indexOf(selectedText);
            wheelView.setCurrentItem(index);
        }else{
            wheelView.setCurrentItem(0);
        }

//      设置弹出窗口的View
        this.setContentView(mMainView);
//      设置弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
//      设置弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
//      设置弹出窗口可点击
        this.setFocusable(true);
//      实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
//      设置弹出窗口的背景
        this.setBackgroundDrawable(dw);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // Cancel closes without calling the submit listener.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(1f);
                dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check stops a submit on an empty wheel from reading dataList; the popup
                // is dismissed whether or not a callback fired, and the dismiss listener restores
                // the host window.
                if (mOnSubmitClickListener!=null && wheelView.getCurrentItem() < tempList.size()){
                    mOnSubmitClickListener.onSubmitClick(dataList.get(wheelView.getCurrentItem()));
                }
                dismiss();
            }
        });
    }

    /**
     * Wheel adapter over the name array that draws each row as a WheelTextView with size-16
     * sans-serif text, in one colour when idle and another when it is the current row.
     */
    private class MyArrayAdapter extends ArrayWheelAdapter<Object> {
        public MyArrayAdapter(Context context,String [] items) {
            super(context, items);
            setTextSize(16);
        }
        @Override
        public CharSequence getItemText(int index) {
            return super.getItemText(index);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Out-of-range positions get no view. A recycled convertView is reused as it is, so
            // colours are set only on newly created views, while text and typeface are applied on
            // every call.
            if (index >= 0 && index < getItemsCount()) {
                if (convertView == null) {
                    convertView = new WheelTextView(mContext);
                    ((WheelTextView)convertView).setDefaultColor(Color.parseColor("#FFCCCCCC"));
                    ((WheelTextView)convertView).setCurrentColor(Color.parseColor("#3f83f5"));
                }
                WheelTextView textView = (WheelTextView) convertView;
                CharSequence itemText = getItemText(index);
                if (itemText == null) {
                    itemText = "";
                }
                textView.setText(itemText);
                configureTextView(textView);
                return convertView;
            }
            return null;
        }
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        // Same host-window rule as elsewhere: an alpha of exactly 1 clears FLAG_DIM_BEHIND and any
        // other value adds it, so 0.5f dims the host to half opacity.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Dimming is done here rather than in the constructor, so the host is dimmed when the popup is
     * shown, not when it is built.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
//      设置背景半透明
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
//      设置背景半透明
        backgroundAlpha(0.5f);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * The listener receives the dataList element at the wheel's current position, not its display
     * name.
     */
    public void setmOnSubmitClickListener(OnSubmitClickListener mOnSubmitClickListener) {
        this.mOnSubmitClickListener = mOnSubmitClickListener;
    }
}
