/*
 * Loads a personal record from the server by grdaid when it is opened from a family record, and
 * shapes its buttons and result around an operation flag: view a member, pick a resident to add,
 * or view a member for removal. The flag read in parseIntent selects the layout in setButtonText,
 * and each click handler keys its action off the current button label. Picking a resident returns
 * a FamilyMember built from the record, while going back after an edit returns the updated
 * PersonalRecord; both use the "data" extra with RESULT_OK.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;

import java.util.ArrayList;

import okhttp3.Call;

public class ViewPersonalRecordFromFamilyRecordActivity extends BasePersonalRecordActivity {

    /**
     * Extra keys shared with callers; the three flag values select the screen's mode.
     */
    public static final String DATA_GRDAID = "data_grdaid";
    public static final String DATA_FLAG = "data_flag";
    public static final String DATA_GRDAID_LIST = "data_grdaid_list";
    public static final int OPERATION_VIEW_MEMBER = 1;
    public static final int OPERATION_ADD_MEMBER = 2;
    public static final int OPERATION_REMOVE_MEMBER = 3;

    private String grdaid;
    private int operationFlag = OPERATION_VIEW_MEMBER;

    /**
     * Holds the grdaids already in the family. Only the five-argument starter fills it, so with
     * the other starter it stays empty and the duplicate check never matches.
     */
    private ArrayList<String> memberGrdaidList = new ArrayList<>();

    public static void startActivityForResult(Activity context, String grdaid, int flag, int requestCode) {
        Intent intent = new Intent(context, ViewPersonalRecordFromFamilyRecordActivity.class);
        intent.putExtra(DATA_GRDAID, grdaid);
        intent.putExtra(DATA_FLAG, flag);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity context, String grdaid, int flag, ArrayList<String> members, int requestCode) {
        Intent intent = new Intent(context, ViewPersonalRecordFromFamilyRecordActivity.class);
        intent.putExtra(DATA_GRDAID, grdaid);
        intent.putExtra(DATA_FLAG, flag);
        intent.putStringArrayListExtra(DATA_GRDAID_LIST, members);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Until this request succeeds, personalRecord is not the record for grdaid, and every
        // click handler reads it.
        getCitizenByGrdaid();
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            grdaid = intent.getStringExtra(DATA_GRDAID);
            // A missing flag falls back to plain viewing.
            operationFlag = intent.getIntExtra(DATA_FLAG, OPERATION_VIEW_MEMBER);
            ArrayList<String> tempMembers = intent.getStringArrayListExtra(DATA_GRDAID_LIST);
            if(tempMembers != null){
                // Clearing before copying keeps the list equal to the caller's list, even if
                // parseIntent runs more than once.
                memberGrdaidList.clear();
                memberGrdaidList.addAll(tempMembers);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        setButtonText(false);
    }

    @Override
    protected void setButtonText(boolean isEdit) {
        // In view mode the layout matches the plain view screen. In add mode the middle button is
        // hidden and the right one selects the resident. In remove mode, view state shows only the
        // middle edit button; pressing it calls setButtonText(true), which shows cancel on the
        // left and update on the right and hides the middle.
        switch (operationFlag){
            case OPERATION_VIEW_MEMBER:
                tvLeftButton.setText(isEdit ? "取消编辑" : "编辑档案");
                tvMiddleButton.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
                tvMiddleButton.setText("家庭档案");
                tvRightButton.setText(isEdit ? "更新档案" : "家医签约");
                break;
            case OPERATION_ADD_MEMBER:
                tvLeftButton.setText(isEdit ? "取消编辑" : "编辑档案");
                tvMiddleButton.setVisibility(View.INVISIBLE);
                tvRightButton.setText(isEdit ? "更新档案" : "选为成员");
                break;
            case OPERATION_REMOVE_MEMBER:
                tvLeftButton.setText("取消编辑");
                tvLeftButton.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
                tvMiddleButton.setText("编辑档案");
                tvMiddleButton.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
                tvRightButton.setText("更新档案");
                tvRightButton.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
                break;
        }

        // Runs even when the flag matches no case, in which case the labels are left unchanged.
        setIsEditState(isEdit);
    }

    @Override
    protected void processLeftBtnClick() {
        if(tvLeftButton.getText().toString().equals("编辑档案")){
            if(personalRecord.getQyzt().equals("1") || personalRecord.getQyzt().equals("3")){
                ToastUtil.showLongToast("居民已签约，不允许编辑档案。");
            }else{
                setButtonText(true);
            }
        }else if(tvLeftButton.getText().toString().equals("取消编辑")){
            setButtonText(false);
            updateData();
        }
    }

    @Override
    protected void processMiddleBtnClick() {
        // In view mode the middle button goes back to the calling family record just by finishing,
        // with no result set. In remove mode the same button enters editing, under the same qyzt
        // rule as the left button.
        if(tvMiddleButton.getText().toString().equals("家庭档案")){
            finish();
        }else if(tvMiddleButton.getText().toString().equals("编辑档案")){
            if(personalRecord.getQyzt().equals("1") || personalRecord.getQyzt().equals("3")){
                ToastUtil.showLongToast("居民已签约，不允许编辑档案。");
            }else{
                setButtonText(true);
            }
        }
    }

    @Override
    protected void processRightBtnClick() {
        if(tvRightButton.getText().toString().equals("家医签约")){
            if(personalRecord.getQyzt().equals("1")){ // 已签约
                ToastUtil.showLongToast("居民已签约。");
            }else if(personalRecord.getQyzt().equals("3")){ // 申请待审核
                ToastUtil.showLongToast("居民存在已申请待审核签约。");
            }else{
                processCrossHospitalSign();
            }
        }else if(tvRightButton.getText().toString().equals("更新档案")){
            preProcessSaveData();
        }
        else  if(tvRightButton.getText().toString().equals("选为成员")){
            // The checks run in order: an existing family, then signing status, then membership in
            // the caller's list. For example, a resident with no jtdaid and qyzt "0" whose grdaid
            // is already in memberGrdaidList gets the duplicate toast and stays on this screen.
            if (!TextUtils.isEmpty(personalRecord.getJtdaid())) {
                ToastUtil.showLongToast("居民已存在家庭，不允许加入家庭。");
                return;
            }

            if(personalRecord.getQyzt().equals("1") || personalRecord.getQyzt().equals("3")){
                ToastUtil.showLongToast("居民已签约，不允许加入家庭。");
                return;
            }

            if(memberGrdaidList.contains(personalRecord.getGrdaid())){
                ToastUtil.showLongToast("居民已在此家庭中，不能重复加入。");
            }else{
                // Only identity, contact, address and qyzt fields are copied into the member
                // handed back to the caller.
                FamilyRecord.FamilyMember member = new FamilyRecord.FamilyMember();
                member.setZjlx(personalRecord.getZjlx());
                member.setZjhm(personalRecord.getZjhm());
                member.setXm(personalRecord.getXm());
                member.setGrdaid(personalRecord.getGrdaid());
                member.setDhhm(personalRecord.getDhhm());
                member.setJzdz(personalRecord.getJzdz());
                member.setQyzt(personalRecord.getQyzt());

                Intent intent = new Intent();
                intent.putExtra("data", member);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void getCitizenByGrdaid() {
        showProgressDialog("处理中", null, null);

        RequestEntity<String> mEntity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_ARCHIVES_GETCITIZENBYGRDAID.getUrl();
        // The {grdaid} placeholder in the URL template is replaced with the grdaid from the
        // intent.
        url = url.replace("{grdaid}", grdaid);

        OkHttpUtils.get().url(url)
                .headers(mEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<PersonalRecord>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // The progress dialog is dismissed on both the error and the response
                        // path, so it never stays on screen after the request ends.
                        dismissProgressDialog();

                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<PersonalRecord> data, RequestCall requestCall) {
                        dismissProgressDialog();

                        if (data.isOK()) {
                            personalRecord = data.getRstData();

                            updateData();
                        } else {
                            // The server's error message is preferred; rstMsg is shown only when
                            // the error message is empty.
                            if (!data.getErrorMsg().equals("")) {
                                ToastUtil.showLongToast(data.getErrorMsg());
                            } else {
                                ToastUtil.showLongToast(data.getRstMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // In add mode, or when no edit has been made, back leaves with the default cancelled
        // result. Otherwise the edited record is returned so the caller can refresh its copy.
        if(operationFlag == OPERATION_ADD_MEMBER || !isExecutedEdit){
            super.onBackPressed();
        }else{
            Intent intent = new Intent();
            intent.putExtra("data", personalRecord);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
