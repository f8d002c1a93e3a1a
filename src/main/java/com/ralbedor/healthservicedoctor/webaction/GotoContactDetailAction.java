/*
 * A web action that leaves a form page for a contact's detail screen. It prefers the contact it
 * carries over the one the page was opened with, then closes the page.
 */
package com.ralbedor.healthservicedoctor.webaction;

import android.app.Activity;
import android.content.Intent;

import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 表单页返回联系人详情：回到该联系人（本动作所带的，否则网页的）详情页（栈中已有时关闭其上的界面），并关闭网页
 */
public class GotoContactDetailAction extends WebAction {
    private ContactData contactData;

    public ContactData getContactData() {
        return contactData;
    }

    public void setContactData(ContactData contactData) {
        this.contactData = contactData;
    }

    @Override
    public void execute(Activity activity, ContactData pageContactData) {
        // If both contacts are null, no screen is started, but the page still closes with
        // RESULT_OK.
        ContactData contact = contactData != null ? contactData : pageContactData;
        if (contact != null) {
            Intent intent = new Intent(activity, ContactDetailDataActivity.class);
            intent.putExtra("extra_contactdata", contact);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing detail screen in the task and
            // hands it the intent, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
        // The result is set before finish so that it reaches the screen that opened the page.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
