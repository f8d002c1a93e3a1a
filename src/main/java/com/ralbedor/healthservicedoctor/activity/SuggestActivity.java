/*
 * Collects feedback text and hands it to an email app through a mailto ACTION_SENDTO intent, with
 * the suggest string as the subject. The screen stays open with a toast when the input is empty or
 * when no app can handle the intent. Otherwise the mail app is launched and this screen finishes.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;

/**
 * 意见反馈：写下意见，交给手机上的邮件应用发出（后台没有收意见的接口）
 */
public class SuggestActivity extends BaseCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.et_suggest)
    EditText etSuggest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.suggest);
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty.
        String content = etSuggest.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast("请输入您的意见");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.suggest));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // A null result means no installed app handles mailto, and startActivity would then throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showShortToast("没有可以发送意见的邮件应用");
            return;
        }
        startActivity(intent);
        finish();
    }
}
