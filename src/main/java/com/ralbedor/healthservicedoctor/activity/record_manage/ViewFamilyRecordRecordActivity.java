/*
 * Shows a family record passed directly in the intent, with no network request. startActivity puts
 * the Serializable FamilyRecord under "data", and parseIntent copies its members into the
 * inherited familyMemberList.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.Context;
import android.content.Intent;

import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;

public class ViewFamilyRecordRecordActivity extends BaseFamilyRecordActivity{

    public static void startActivity(Context context, FamilyRecord bean) {
        Intent intent = new Intent(context, ViewFamilyRecordRecordActivity.class);
        intent.putExtra("data", bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        if(intent != null){
            familyRecord = (FamilyRecord) intent.getSerializableExtra("data");
            // Without a record, the member list is left as it is.
            if(familyRecord != null){
                familyMemberList.clear();
                familyMemberList.addAll(familyRecord.getFamilyMemberList());
            }
        }
    }
}
