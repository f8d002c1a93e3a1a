/*
 * Lets the user edit either a contact's name or ID card number, chosen by the "type" extra, and
 * sends the change to the server. Both values arrive by intent, and the request always carries
 * both, with the field that is not being edited passed along unchanged. The fields are overwritten
 * with the new values only after the server accepts them. The screen then finishes with result
 * code 101 and the current name and ID card number as extras. Pressing back returns the same
 * result with the values unchanged.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.Validator;
import com.ralbedor.healthservicedoctor.vo.RegisterData;

import okhttp3.Call;

public class ChangeNameAndIDActivity extends BaseCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.et_name_id)
    EditText et_name_id;
    @BindView(R.id.btn_Modify)
    Button btn_Modify;

    /**
     * 0 means edit name and 1 means edit ID card number. initData replaces the -1 with the intent
     * value, which defaults to 0, so a missing extra selects name editing.
     */
    private int type = -1;
    /**
     * name and pin hold the last values the server confirmed. They are sent back to the caller in
     * ReturnCallBack.
     */
    private String name = "";
    private String pin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name_and_id);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);

        initData();
    }

    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
        pin = getIntent().getStringExtra("idcard");
        // Any type other than 0 or 1 leaves the title and hint unset, and processModify then does
        // nothing.
        switch (type) {
            case 0:
                toolbarTitle.setText("修改姓名");
                et_name_id.setHint("请输入姓名");
                et_name_id.setText(name);
                break;
            case 1:
                toolbarTitle.setText("修改身份证");
                et_name_id.setHint("请输入身份证号");
                et_name_id.setText(pin);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_Modify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Modify:
                processModify();
                break;
            default:
                break;
        }
    }

    private void processModify() {
        // Each branch trims the input and rejects an empty string. The ID card branch also
        // requires Validator.isIDCard to pass before sending.
        switch (type) {
            case 0:
                String newName = et_name_id.getText().toString().trim();
                if (newName.equals("")) {
                    ToastUtil.showLongToast("姓名不能为空");
                    return;
                }
                makeChangeNameAndID(newName, pin);
                break;
            case 1:
                String newPin = et_name_id.getText().toString().trim();
                if (newPin.equals("")) {
                    ToastUtil.showLongToast("身份证号不能为空");
                    return;
                }
                boolean isIDCard = Validator.isIDCard(newPin);
                if (!isIDCard) {
                    ToastUtil.showLongToast("身份证格式不正确");
                    return;
                }
                makeChangeNameAndID(name, newPin);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a RegisterData with both fields and posts it to the ChangeName endpoint. The final
     * parameters are captured by the callback so they can be stored once the server answers.
     */
    private void makeChangeNameAndID(final String name, final String id) {
        showProgressDialog("处理中", null, null);
        RegisterData registerData = new RegisterData();
        registerData.setName(name);
        registerData.setPin(id);

        RequestEntity<RegisterData> entity = new RequestEntity<>();
        entity.setReqData(registerData);
        OkHttpUtils.postString().url(Contants.APIURL.ChangeName.getUrl()).headers(entity.getHeader()).content(entity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // The fields are updated only on success, so a failed request leaves the
                        // earlier values to be returned to the caller.
                        if (data.isOK()) {
                            ChangeNameAndIDActivity.this.name = name;
                            ChangeNameAndIDActivity.this.pin = id;
                            ReturnCallBack();
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Always reports result code 101 with the stored values, so the caller receives the unchanged
     * values after a cancel or failure.
     */
    private void ReturnCallBack() {
        Intent mIntent = new Intent();
        mIntent.putExtra("name", name);
        mIntent.putExtra("idcard", pin);
        //第一个参数表示 resultCode
        setResult(101, mIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        ReturnCallBack();
    }
}
