/*
 * Builds a full-width popup with a title, a description and a QR code image, and closes it on a
 * tap on the content view. The constructor fills the two texts, but the image stays empty until
 * GenerateQRcode is called with the text to encode. GenerateQRcode can be called before or after
 * the window is shown, because it only sets the bitmap on the image view. Like the other popups
 * here, it dims the host activity when constructed and undoes the dim in its dismiss listener.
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

/**
 * 下载二维码：标题、说明与应用下载地址的二维码
 */
public class GenerateDownQRCodeWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private TextView tv_title, tv_content;
    private ImageView iv_QRcode;
    /**
     * Kept only so initView can put them into the two text views during construction.
     */
    private String title, content;

    /**
     * 构造时即把界面调暗，关闭后恢复
     */
    public GenerateDownQRCodeWindow(Activity context, String title, String content) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.content = content;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_down_qrcode, null);
        tv_title = mMainView.findViewById(R.id.tv_title);
        tv_content = mMainView.findViewById(R.id.tv_content);
        iv_QRcode = mMainView.findViewById(R.id.iv_QRcode);

        tv_title.setText(title);
        tv_content.setText(content);
//      设置弹出窗口的View
        setContentView(mMainView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
//      设置背景半透明
        backgroundAlpha(0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // 点击弹窗任意处关闭
        mMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

//   生成下载地址的二维码
    public void GenerateQRcode(String url) {
        try {
            // The requested size is dp2px of 200, so the bitmap size follows the screen density,
            // and the bitmap is built before this call returns.
            Bitmap qrCode = QRCodeEncoder.syncEncodeQRCode(url, BGAQRCodeUtil.dp2px(mContext, 200));
            iv_QRcode.setImageBitmap(qrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // The exact comparison matches the 1f passed on dismiss; 0.5f and any other value add
        // FLAG_DIM_BEHIND.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }
}
