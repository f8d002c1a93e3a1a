/*
 * Shows a medical-form answer message as a title taken from the attachment text. A tap fetches the
 * form's page URL with a GET keyed by the attachment's "Id" param, then opens that URL in
 * WebViewActivity under the same title. Login and connectivity are checked first. The progress
 * dialog is closed in both callbacks. Failures show either a fixed toast or the server's own error
 * message.
 */
package com.netease.nim.demo.session.viewholder;

import android.app.Activity;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.netease.nim.demo.session.extension.MedicalFormAnswerAttachment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

import okhttp3.Call;

public class MsgViewHolderMedicalAnswer extends MsgViewHolderBase {
    private TextView medicalTitle = null;

    @Override
    protected int getContentResId() {
        return R.layout.app_message_item_medical_answer;
    }

    @Override
    protected void inflateContentView() {
        medicalTitle = (TextView) view.findViewById(R.id.medical_title_tv);

    }

    @Override
    protected void bindContentView() {
        // The cast relies on the parser mapping the "MedicalForm_Answer" type to this attachment
        // class.
        MedicalFormAnswerAttachment attachment = (MedicalFormAnswerAttachment) message.getAttachment();
        medicalTitle.setText(attachment.getText());
    }

    @Override
    protected int leftBackground() {
        return R.drawable.app_message_item_symptom_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.app_message_item_symptom_bg;
    }

    @Override
    protected void onItemClick() {
        MedicalFormAnswerAttachment attachment = (MedicalFormAnswerAttachment) message.getAttachment();
        // The attachment is read at tap time and passed on as final, so the response callback can
        // reuse its text as the page title.
        getFormUrl(attachment);
    }

    private void getFormUrl(final MedicalFormAnswerAttachment attachment)
    {
        if (!UserSession.getInstance().isLogin())
        {
            ToastUtil.showLongToast("你尚未登录");
        }else if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
        }
        else {
            // The entity carries no request data; only its headers are used for the GET.
            final RequestEntity<String> requestEntity = new RequestEntity<>();
            DialogMaker.showProgressDialog(context, "处理中");
            // The Id becomes the last path segment, e.g. base "/123"; string concatenation turns a
            // missing Id into the text "null".
            String url = Contants.APIURL.GET_MEDICAL_FORM_URL.getUrl() + "/" + attachment.getParams().get("Id");


            GetBuilder builder = OkHttpUtils.get().url(url);
            builder.headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<String>>() {
                @Override
                public void onError(Call call, Exception e, RequestCall requestCall) {
                    DialogMaker.dismissProgressDialog();
                    ToastUtil.showLongToast( "服务器繁忙，请稍后尝试。");
                }

                @Override
                public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {

                    DialogMaker.dismissProgressDialog();

                    if(data.isOK())
                    {
                        String formUrl = data.getRstData();
                        // An OK response without a URL gets its own toast instead of opening an
                        // empty page.
                        if(formUrl == null)
                        {
                            ToastUtil.showLongToast( "服务器异常，请稍后尝试。");
                        }
                        else
                        {
                            // The cast requires the holder's context to be an Activity; any other
                            // context throws ClassCastException here.
                            Activity activity = (Activity) context;
                            WebViewActivity.start(activity, attachment.getText(), formUrl, null);
                        }
                    }
                    else {
                        // Unlike the network-error case, a rejected request shows the
                        // server-supplied error text.
                        ToastUtil.showLongToast(data.getErrorMsg());
                    }
                }
            });
        }
    }

}
