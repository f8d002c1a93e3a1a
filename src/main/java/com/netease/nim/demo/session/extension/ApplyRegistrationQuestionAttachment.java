/*
 * Custom chat attachment holding a string map, with its type tag set to ApplyRegistration when
 * constructed.
 */
package com.netease.nim.demo.session.extension;

import java.util.Map;

/**
 * 挂号申请：text 为显示的文字
 */
public class ApplyRegistrationQuestionAttachment extends MyCustomAttachment<Map<String, String>> {
    public ApplyRegistrationQuestionAttachment() {
        super();
        setType("ApplyRegistration");
    }
}
