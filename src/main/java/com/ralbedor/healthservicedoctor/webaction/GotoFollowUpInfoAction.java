/*
 * A web action that ignores the contact and only closes the page, reporting RESULT_OK to the
 * screen that opened it.
 */
package com.ralbedor.healthservicedoctor.webaction;

import android.app.Activity;

import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 表单页返回随访管理：关闭网页并回报 RESULT_OK，随访管理的可做/已做服务据此刷新
 */
public class GotoFollowUpInfoAction extends WebAction {
    @Override
    public void execute(Activity activity, ContactData contactData) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
