/*
 * Renders a chest-pain message as a centred card showing the message time and the patient name,
 * sex, age and incident location from the attachment's params map. bindContentView fills the views
 * and also builds aidInfo and doctorAidCPCParam from the same patientId and serialNo. On tap,
 * processRquest posts aidInfo to get a first-aid page URL. On success it adds the chat's team name
 * to doctorAidCPCParam and opens WebViewChestActivity with both. The request is only sent when the
 * user is logged in and the network is connected.
 */
package com.netease.nim.demo.session.viewholder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.WebViewChestActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.AidInfo;
import com.ralbedor.healthservicedoctor.vo.DoctorAidCPCParam;
import com.netease.nim.demo.session.extension.ChestPainAttachment;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

import okhttp3.Call;

public class MsgViewHolderChestPain extends MsgViewHolderBase {

    private TextView tvTime;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvAddress;

    /**
     * Request data for the URL lookup, rebuilt on each bind so it matches the message last bound;
     * null until a bind with a non-null attachment.
     */
    private AidInfo aidInfo = null;
    /**
     * Passed to the chest web page; its doctorGroup is only set inside the success callback, just
     * before the page opens.
     */
    private DoctorAidCPCParam doctorAidCPCParam = null;


    @Override
    protected int getContentResId() {
        return R.layout.chest_pain_item_avchat;
    }

    @Override
    protected void inflateContentView() {
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvSex = (TextView) view.findViewById(R.id.tv_sex);
        tvAge = (TextView) view.findViewById(R.id.tv_age);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
    }

    @Override
    protected void bindContentView() {

        // Without an attachment the views and both request objects keep whatever values they held
        // before.
        if(message.getAttachment() == null)
            return;

        ChestPainAttachment cpAttachment = (ChestPainAttachment) message.getAttachment();

        // Formatted down to the minute, as year-month-day then hour:minute.
        tvTime.setText(TimeUtil.getDateTimeString(message.getTime(), "yyyy-MM-dd HH:mm"));

        // Missing or empty values become "" so the span ranges below are built on a real string;
        // age gets its unit suffix only when present, for example "45" becomes "45周岁" while a
        // missing age stays "".
        String name = TextUtils.isEmpty(cpAttachment.getParams().get("name")) ? "" : cpAttachment.getParams().get("name");
        String sex = TextUtils.isEmpty(cpAttachment.getParams().get("sex")) ? "" : cpAttachment.getParams().get("sex");
        String age = TextUtils.isEmpty(cpAttachment.getParams().get("age")) ? "" : cpAttachment.getParams().get("age") + "周岁";
        String address = TextUtils.isEmpty(cpAttachment.getParams().get("poi")) ? "" : cpAttachment.getParams().get("poi");

        // Size and colour spans cover only the value (0 to its length), before the label is added.
        SpannableStringBuilder spannableStringName = new SpannableStringBuilder(name);
        spannableStringName.setSpan(new AbsoluteSizeSpan(16, true), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_black_434343)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spannableStringSex = new SpannableStringBuilder(sex);
        spannableStringSex.setSpan(new AbsoluteSizeSpan(16, true), 0, sex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringSex.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_black_434343)), 0, sex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spannableStringAge = new SpannableStringBuilder(age);
        spannableStringAge.setSpan(new AbsoluteSizeSpan(16, true), 0, age.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringAge.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_black_434343)), 0, age.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spannableStringAddr = new SpannableStringBuilder(address);
        spannableStringAddr.setSpan(new AbsoluteSizeSpan(16, true), 0, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringAddr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_black_434343)), 0, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Inserting the label at index 0 shifts the exclusive spans to the right, so the label
        // line keeps the default style and only the value on the second line is 16sp and dark
        // grey.
        spannableStringName.insert(0, "患者\n");
        spannableStringSex.insert(0,"性别\n");
        spannableStringAge.insert(0,"年龄\n");
        spannableStringAddr.insert(0,"事发地\n");

        tvName.setText(spannableStringName);
        tvSex.setText(spannableStringSex);
        tvAge.setText(spannableStringAge);
        tvAddress.setText(spannableStringAddr);

        // Both objects get the same patientId and serialNo, so the URL request and the page it
        // opens refer to the same case.
        aidInfo = new AidInfo();
        aidInfo.setPatientId(cpAttachment.getParams().get("patientId"));
        aidInfo.setSerialNo(cpAttachment.getParams().get("serialNo"));

        doctorAidCPCParam = new DoctorAidCPCParam();
        doctorAidCPCParam.setPatientId(cpAttachment.getParams().get("patientId"));
        doctorAidCPCParam.setSerialNo(cpAttachment.getParams().get("serialNo"));

    }


    @Override
    protected void onItemClick() {
        processRquest();
    }


    /**
     * Shown as a middle item without a head image, with the same background on both sides.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.app_message_item_symptom_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.app_message_item_symptom_bg;
    }

    private void processRquest()
    {
        // Checks run in order: login, then connectivity; only when both pass is a request sent,
        // otherwise a single toast explains why.
        if (!UserSession.getInstance().isLogin())
        {
            ToastUtil.showLongToast("你尚未登录");
        }else if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
        } else {

            // The progress dialog is dismissed in both the error and the response callback.
            DialogMaker.showProgressDialog(context, "处理中", false);
            RequestEntity<AidInfo> reqData = new RequestEntity<AidInfo>();
            reqData.setReqData(aidInfo);
            // aidInfo is wrapped in a RequestEntity that supplies both the headers and the string
            // body of the POST.
            String url = Contants.APIURL.POST_DOCTORAID_GETFIRSTAIDURL.getUrl();
            PostStringBuilder requestBuilder = OkHttpUtils.postString().url(url);
            requestBuilder.headers(reqData.getHeader())
                    .content(reqData.getBody()).build().execute(new JsonCallBack<ResponseEntity<String>>() {
                        @Override
                        public void onError(Call call, Exception e, RequestCall requestCall) {
                            DialogMaker.dismissProgressDialog();
                            ToastUtil.showLongToast("网络异常，请稍后尝试");
                        }

                        @Override
                        public void onResponse(ResponseEntity<String>data, RequestCall requestCall) {

                            DialogMaker.dismissProgressDialog();
                            if(data.isOK())
                            {
                                // On success the response data is the page URL to load.
                                String url = data.getRstData();


                                // The team name is looked up when the response arrives, from this
                                // message's session id, so the page receives the group of the chat
                                // where the card was tapped.
                                String teamName = TeamDataCache.getInstance().getTeamName(message.getSessionId());
                                doctorAidCPCParam.setDoctorGroup(teamName);

                                WebViewChestActivity.start(context, url, doctorAidCPCParam);
                            }
                            else
                            {
                                // A non-OK response shows a fixed message rather than the server's
                                // error text.
                                ToastUtil.showLongToast("数据异常，请稍后尝试");
                            }

                        }
                    });

        }
    }
}
