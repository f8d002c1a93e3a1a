/*
 * Hosts a SignaturePadView for a handwritten signature. Clear wipes the pad. Confirm, when the pad
 * is not empty, stores the signature's base64 text in the DataHolder singleton and returns
 * RESULT_OK with no intent data, so the caller must read DataHolder after it gets the result.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.utils.DataHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.widget.SignaturePadView;

/**
 * 电子签名板：签约医生手写签名，确认后签名图片的 base64 放入 DataHolder，以 RESULT_OK 返回
 */
public class SignaturePadActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.signature_pad)
    SignaturePadView signaturePad;

    /**
     * The caller matches this requestCode in onActivityResult and then reads the signature from
     * DataHolder.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, SignaturePadActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_pad);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("电子签名");
    }

    @OnClick({R.id.btn_clear, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                signaturePad.clear();
                break;
            case R.id.btn_confirm:
                // An empty pad returns early, so no result is set and the screen stays open.
                if (signaturePad.isEmpty()) {
                    ToastUtil.showShortToast("请先签名");
                    return;
                }
                // The image goes through DataHolder instead of an intent extra; the caller reads
                // it from there.
                DataHolder.getInstance().setData(signaturePad.getSignatureBase64());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
