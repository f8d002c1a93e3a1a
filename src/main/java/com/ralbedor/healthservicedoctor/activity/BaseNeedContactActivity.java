/*
 * Abstract base for screens tied to a single contact; subclasses supply that contact's data.
 */
package com.ralbedor.healthservicedoctor.activity;

import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 针对某一联系人的界面：子类给出当前联系人
 */
public abstract class BaseNeedContactActivity extends BaseCompatActivity {

    protected abstract ContactData getCurrContactData();
}
