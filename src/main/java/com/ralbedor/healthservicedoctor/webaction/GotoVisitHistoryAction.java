/*
 * A web action that ignores the contact, reports RESULT_OK and closes the page, returning to the
 * screen that opened it.
 */
package com.ralbedor.healthservicedoctor.webaction;

import android.app.Activity;

import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 表单页返回随访历史：关闭网页并回报 RESULT_OK，随访历史列表据此刷新
 */
public class GotoVisitHistoryAction extends WebAction {
    @Override
    public void execute(Activity activity, ContactData contactData) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
