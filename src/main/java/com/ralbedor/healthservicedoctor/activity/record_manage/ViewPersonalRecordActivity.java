/*
 * Shows a personal record received through the intent and drives a three-button bar whose labels
 * double as the screen's mode: in view mode the buttons start editing, open the family record and
 * start family-doctor signing, and in edit mode they cancel or save. Each click handler compares
 * the current button text to decide what to do, so the labels set in setButtonText and the strings
 * compared in the handlers must match exactly. While alive, the activity is registered with the
 * RecordDataManage singleton and takes over any updated record that carries the same grdaid.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ralbedor.healthservicedoctor.utils.RecordDataManage;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;

public class ViewPersonalRecordActivity extends BasePersonalRecordActivity implements RecordDataManage.RecordDataCallback {

    public static void startActivity(Context context, PersonalRecord bean){
        // The record travels as the "data" extra that parseIntent reads back.
        // FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the stack instead of
        // creating a second one.
        Intent intent = new Intent(context, ViewPersonalRecordActivity.class);
        intent.putExtra("data", bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here and removing in onDestroy keeps the singleton from calling back into
        // this activity after it has been destroyed.
        RecordDataManage.getInstance().addRecordDataCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RecordDataManage.getInstance().removeRecordDataCallback(this);
    }

    @Override
    public void updatePersonalRecordBack(PersonalRecord personalRecord) {
        if(personalRecord == null){
            return;
        }

        // Updates for other residents are ignored; only a record with the displayed grdaid
        // replaces the current one and is redrawn.
        if(personalRecord.getGrdaid().equals(this.personalRecord.getGrdaid())){
            this.personalRecord = personalRecord;
            updateData();
        }
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        if (intent != null){
            personalRecord = (PersonalRecord)intent.getSerializableExtra("data");
        }
    }

    @Override
    protected void setButtonText(boolean isEdit) {
        // Edit mode sets only the left and right labels and hides the middle button, so the middle
        // button's view-mode text is still in place when it reappears.
        if(isEdit){
            tvLeftButton.setText("取消编辑");
            tvRightButton.setText("更新档案");
        }else{
            tvLeftButton.setText("编辑档案");
            tvMiddleButton.setText("家庭档案");
            tvRightButton.setText("家医签约");
        }

        tvMiddleButton.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);

        setIsEditState(isEdit);
    }

    @Override
    protected void initView() {
        super.initView();

        setButtonText(false);
    }

    @Override
    protected void processLeftBtnClick() {
        if(tvLeftButton.getText().toString().equals("编辑档案")){
            // Editing is refused while qyzt is "1" or "3"; any other value, including an empty
            // one, allows it.
            if(personalRecord.getQyzt().equals("1") || personalRecord.getQyzt().equals("3")){
                ToastUtil.showLongToast("居民已签约，不允许编辑档案。");
            }else{
                setButtonText(true);
            }
        }else if(tvLeftButton.getText().toString().equals("取消编辑")){
            // Cancelling returns to view mode and calls updateData with personalRecord unchanged,
            // since nothing has been saved.
            setButtonText(false);
            updateData();
        }
    }

    @Override
    protected void processMiddleBtnClick() {
        // An empty or null jtdaid means there is no family record, so a dialog offers to create
        // one; otherwise the family record is opened by grdaid.
        if(TextUtils.isEmpty(personalRecord.getJtdaid())){
            showNoticeDialog();
        }else {
            ViewFamilyRecordFromPersonalRecordActivity.startActivity(this, personalRecord.getGrdaid());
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
    }

    private void showNoticeDialog() {
        String content = "用户 " + personalRecord.getXm() + " 不存在家庭档案，是否为其建立家庭档案？";
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.setTitleVisible(false);
        dialog.setNoticeContent(content);
        dialog.setCancelButtonText("取消");
        dialog.setSubmitButtonText("确认");
        dialog.setSubmitListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The signing check is repeated on confirm, so a signed resident can open the
                // dialog but cannot go on to create a family. The dialog is dismissed in both
                // branches.
                if(personalRecord.getQyzt().equals("1") || personalRecord.getQyzt().equals("3")){
                    ToastUtil.showLongToast("居民已签约，不允许组建家庭。");
                }else {
                    CreateFamilyRecordActivity.startActivity(ViewPersonalRecordActivity.this, personalRecord);
                }

                dialog.dismiss();
            }
        });
        dialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
