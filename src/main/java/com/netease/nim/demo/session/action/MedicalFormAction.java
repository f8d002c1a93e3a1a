/*
 * Lets the doctor pick a medical form from a list screen, asks the server to create that form for
 * the chat's contact, then sends it into the conversation as a custom message. Control runs from
 * onClick to the list activity, then onActivityResult, the HTTP POST in makeMedicalForm,
 * sendMedicalMessage and finally sendSingleMessage. The chosen form and the server-returned id are
 * kept in fields because sendSingleMessage is given no data and must read both from the instance.
 */
package com.netease.nim.demo.session.action;

import android.app.Activity;
import android.content.Intent;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.ChatMedicalFormListActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.MedicalFormData;
import com.netease.nim.demo.session.extension.MedicalFormQuestionAttachment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 *病例单
 */

public class MedicalFormAction extends BaseAction {

    /**
     * onClick wraps this code with makeRequestCode, but onActivityResult compares against the
     * unwrapped value, so a match depends on the result coming back with that wrapping removed.
     */
    private static final int ACTIVITY_REQUEST_CODE = 101;
    public static final String EXTRA_KEY_MEDICAL_FORM_DATA="extra_key_medical_form_data";
    /**
     * Null until a form is picked; the async callback and sendSingleMessage read this field, not
     * the local in onActivityResult.
     */
    private MedicalFormData formData = null;
    private String id = "";

    public MedicalFormAction() {
        super(R.drawable.zhengzhuangmiaoshu, R.string.input_panel_medical);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(getActivity(), ChatMedicalFormListActivity.class);
        intent.putExtra("extra_key_query_Item", true);
        getActivity().startActivityForResult(intent,makeRequestCode(ACTIVITY_REQUEST_CODE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(ACTIVITY_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK){
            MedicalFormData formData = (MedicalFormData) data.getSerializableExtra(EXTRA_KEY_MEDICAL_FORM_DATA);
            if (formData!=null){
                // Stored before the request starts so the callback can read it when it builds the
                // message.
                this.formData = formData;
                makeMedicalForm(formData);
            }
        }
    }

    private void makeMedicalForm(MedicalFormData formData){
        // Login, network and contact are checked in that order; each failure shows a toast and
        // returns before the progress dialog opens, so no dialog is left showing.
        if(!UserSession.getInstance().isLogin()){
            ToastUtil.showLongToast("你尚未登录");
            return;
        }
        if(!NetworkUtil.isNetworkConnected(MyApplication.newInstance())){
            ToastUtil.showLongToast("网络不可用");
            return;
        }
        RequestEntity<String> entity=new RequestEntity<String>();
        ContactData contactData = MyContactManager.getInstance().getContactByIm(getAccount());
        if(contactData == null){
            ToastUtil.showLongToast("联系人不可用");
            return ;
        }
        DialogMaker.showProgressDialog(getContainer().activity,"处理中");
        // The contact's uid and the chosen form's id go in the query string and the body is empty;
        // for example, uid 42 and form id 7 give "?uid=42&tid=7".
        String clientUrl= Contants.APIURL.POST_CREATE_MEDICAL_FORM.getUrl()+"?uid="+contactData.getUid()+"&tid="+formData.getId();
        OkHttpUtils.postString().url(clientUrl).content("")
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // Both callbacks dismiss the dialog first, so it closes whatever the
                        // outcome.
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                        DialogMaker.dismissProgressDialog();
                        if(data.isOK()){
                            String id = data.getRstData();
                            // A successful status with a null id is still treated as a failure,
                            // because the message cannot be built without an id.
                            if(id==null){
                                ToastUtil.showLongToast("服务器异常，请稍后尝试。");
                            }else {
                                sendMedicalMessage(MedicalFormAction.this.formData,id);
                            }

                        }else{
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    private void sendMedicalMessage(MedicalFormData formData,String id){
        this.id = id;
        // Null data and file are enough, because sendSingleMessage builds the message only from
        // the formData and id fields.
        sendMessages(null, null);
    }

    @Override
    protected void sendSingleMessage(String account, Intent data, File file) {
        // The attachment carries the server id under the key "Id" and uses the form name as its
        // text; the form name is also passed as the message content.
        MedicalFormQuestionAttachment attachment = new MedicalFormQuestionAttachment();
        Map<String,String> params = new HashMap<>();
        params.put("Id",id);
        attachment.setParams(params);
        attachment.setText(formData.getName());
        IMMessage message = MessageBuilder.createCustomMessage(account, getSessionType(), formData.getName(),attachment);
        sendMessage(message);
    }
}
