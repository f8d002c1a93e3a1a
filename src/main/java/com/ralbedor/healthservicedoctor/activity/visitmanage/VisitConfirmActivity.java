/*
 * Visit confirmation screen: it binds a visit info label, a content field and two buttons under a
 * toolbar titled "随访". Pressing either button only shows a short toast with that button's label;
 * nothing is read from the views or sent anywhere.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;

public class VisitConfirmActivity extends BaseCompatActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_visit_info)
    TextView tv_visit_info;

    @BindView(R.id.et_visit_content)
    EditText et_visit_content;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.btn_not_yet_seen)
    Button btn_not_yet_seen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_confirm);
        ButterKnife.bind(this);

        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("随访");
    }


    /**
     * One handler serves both buttons and picks the branch by view id; any other id does nothing.
     */
    @OnClick({R.id.btn_confirm, R.id.btn_not_yet_seen})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:

                ToastUtil.showToast("确认", Toast.LENGTH_SHORT);
                break;
            case R.id.btn_not_yet_seen:
                ToastUtil.showToast("未见", Toast.LENGTH_SHORT);
                break;
        }
    }
}
