/*
 * Shows a full-width popup card with a person's name, address and avatar, plus an image slot that
 * GenerateQRcode fills with a QR code built from any string. The constructor stores the three
 * values, then initView inflates the layout, fills it, dims the host activity and wires the ways
 * to close it. backgroundAlpha is called at construction, by the dismiss listener and by a tap on
 * the card, so the host window stays dimmed from construction until the popup is dismissed.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.zxing.qrcode.QRCodeEncoder;
import com.ralbedor.healthservicedoctor.utils.BGAQRCodeUtil;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

/**
 * 生成二维码
 */

public class GenerateQRCodeWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private HeadImageView headImageView;
    private TextView tv_name,tv_address;
    private ImageView iv_QRcode;
    private String name,address,account;

    /**
     * The fields must be set before initView runs, because initView reads name, address and
     * account straight away.
     */
    public GenerateQRCodeWindow(Activity context,String name,String address,String account) {
        super(context);
        this.mContext=context;
        this.name=name;
        this.address=address;
        this.account=account;
        initView();
    }

    private void initView() {
        LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMainView=inflater.inflate(R.layout.popwindow_my_qrcode,null);
        headImageView=mMainView.findViewById(R.id.iv_head);
        tv_name=mMainView.findViewById(R.id.tv_name);
        tv_address=mMainView.findViewById(R.id.tv_address);
        iv_QRcode=mMainView.findViewById(R.id.iv_QRcode);

        tv_name.setText(name);
        tv_address.setText(address);
        // The avatar is looked up by the account value, not by the displayed name.
        headImageView.loadBuddyAvatar(account);
//      设置弹出窗口的View
        setContentView(mMainView);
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
//      设置背景半透明
        backgroundAlpha(0.5f);
        // Restores the host window on every dismissal path, including the outside-touch and
        // back-key dismissal that a focusable PopupWindow with a background gets.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // A tap anywhere on the card closes it; the explicit backgroundAlpha(1f) repeats what the
        // dismiss listener does, so the host is restored either way.
        mMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(1f);
                dismiss();
            }
        });
    }

//   设置生成二维码
    public void GenerateQRcode(String QRocde){
        Bitmap qrCode=null;
        try {
            // Encodes the string into a square bitmap whose side is 200 dp converted to pixels; if
            // encoding throws, the trace is printed and the image view keeps whatever it showed
            // before.
            qrCode = QRCodeEncoder.syncEncodeQRCode(QRocde, BGAQRCodeUtil.dp2px(mContext, 200));
            iv_QRcode.setImageBitmap(qrCode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        // Edits the host activity's window, not the popup: alpha sets its opacity, FLAG_DIM_BEHIND
        // is cleared only for exactly 1 and added for any other value, so 0.5f gives a
        // half-transparent dimmed host and 1f restores it; setAttributes makes the edited values
        // take effect.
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
