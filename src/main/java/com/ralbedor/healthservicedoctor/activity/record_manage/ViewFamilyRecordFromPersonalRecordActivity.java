/*
 * Shows a family record looked up by the id of a personal record. startActivity passes the id as
 * the "data" extra, parseIntent stores it in grdaid, and onCreate then requests the family record
 * from the server. On success the response fills the inherited familyRecord and familyMemberList,
 * after which initFamilyData is called and both adapters are notified.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;

import okhttp3.Call;

public class ViewFamilyRecordFromPersonalRecordActivity extends BaseFamilyRecordActivity {
    /**
     * Personal record id taken from the intent and substituted into the request URL.
     */
    private String grdaid;


    /**个人档案查看家庭档案
     * @param context
     * @param grdaid
     */
    public static void startActivity(Context context, String grdaid) {
        Intent intent = new Intent(context, ViewFamilyRecordFromPersonalRecordActivity.class);
        intent.putExtra("data",grdaid);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses grdaid, so parseIntent must already have run by the time this is called.
        getFamilyInfoByGrdaid();
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            grdaid = intent.getStringExtra("data");
        }
    }

    /***
     * 根据个人档案id获取家庭档案
     */
    protected void getFamilyInfoByGrdaid(){
        showProgressDialog("处理中",null,null);
        RequestEntity<String> entity = new RequestEntity<String>();

        String url = Contants.APIURL.GET_GETFAMILYINFO_BY_GRDAID.getUrl();
        // Fills the {grdaid} placeholder in the URL template.
        url = url.replace("{grdaid}",grdaid);

        OkHttpUtils.get()
                .url(url)
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<FamilyRecord>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<FamilyRecord> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // Success needs both an OK status and a non-null record. Otherwise the
                        // response's error message is shown and the screen keeps its previous
                        // contents.
                        if (data.isOK() && data.getRstData() != null) {
                            familyRecord = data.getRstData();
                            familyMemberList.clear();
                            // Members are copied into the inherited list, which is refilled in
                            // place before the adapters are notified.
                            familyMemberList.addAll(familyRecord.getFamilyMemberList());
                            initFamilyData();

                            adapter.notifyDataSetChanged();
                            mHeaderAndFooterWrapper.notifyDataSetChanged();

                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }
}
