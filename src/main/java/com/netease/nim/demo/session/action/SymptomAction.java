/*
 * Sends a symptom-form request to the chat contact in one tap: it asks the server for a new
 * symptom form id tied to the contact's uid, then sends a custom message that carries that id and
 * a fixed prompt. Data flows from onClick through the POST in makeForm to its callback, then to
 * sendSyptomMessage, which stores the id in a field before calling sendMessages. sendSingleMessage
 * then reads that field, since it is given no data of its own. No picker screen is opened first.
 */
package com.netease.nim.demo.session.action;

import android.content.Intent;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.netease.nim.demo.session.extension.MyCustomSymptomAttachment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

import okhttp3.Call;

public class SymptomAction extends BaseAction {

    /**
     * Null until the first successful request; each later request overwrites it.
     */
    private Long id;

    public SymptomAction() {
        super(R.drawable.zhengzhuangmiaoshu, R.string.input_panel_zhengzhuang);
    }

    @Override
    public void onClick() {
        makeForm();
    }


    private void makeForm(){
        // Login, network and contact checks each show a toast and return before the progress
        // dialog opens, so a failed check leaves nothing to dismiss.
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
        // Only the contact's uid is sent, in the query string, with an empty body; for example,
        // uid 42 gives "?uid=42".
        String clientUrl= Contants.APIURL.GET_SYMPTOM_ID.getUrl()+"?uid="+contactData.getUid();
        OkHttpUtils.postString().url(clientUrl).content("")
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<Long>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // Both callbacks dismiss the dialog first, so it closes on error and on
                        // any response.
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<Long> data, RequestCall requestCall) {
                        DialogMaker.dismissProgressDialog();
                        if(data.isOK()){
                            Long id = data.getRstData();
                            // A successful status with a null id is still reported as a server
                            // error, and no message is sent.
                            if(id==null){
                                ToastUtil.showLongToast("服务器异常，请稍后尝试。");
                            }else {
                                sendSyptomMessage(id);
                            }

                        }else{
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    private void sendSyptomMessage(Long id){
        this.id = id;
        sendMessages(null, null);
    }

    @Override
    protected void sendSingleMessage(String account, Intent data, File file) {
        MyCustomSymptomAttachment attachment = new MyCustomSymptomAttachment();
        // The attachment holds the Long id directly. A fixed prompt is its text, and a fixed title
        // is passed as the message content.
        attachment.setParams(id);
        attachment.setText("点击填写症状表单");
        IMMessage message = MessageBuilder.createCustomMessage(account, getSessionType(), "症状表单",attachment);
        sendMessage(message);
    }
}
