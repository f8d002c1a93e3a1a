package com.ralbedor.healthservicedoctor.webaction;

import android.app.Activity;

import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.io.Serializable;

/**
 * 网页动作：网页中的"返回"链接（地址含动作标记，如 "?act=goback"）被点击时，由打开网页的界面执行。
 * 随 Intent 传递，故可序列化。
 */
public abstract class WebAction implements Serializable {
    /**
     * @param activity    显示网页的界面
     * @param contactData 打开网页时给出的联系人，可为 null
     */
    public abstract void execute(Activity activity, ContactData contactData);
}
