/*
 * Custom chat attachment holding a string map, with its type tag set to ApplyRegistration_Answer
 * when constructed.
 */
package com.netease.nim.demo.session.extension;

import java.util.Map;

/**
 * 挂号申请的结果：text 为显示的文字
 */
public class ApplyRegistrationAnswerAttachment extends MyCustomAttachment<Map<String, String>> {
    public ApplyRegistrationAnswerAttachment() {
        super();
        setType("ApplyRegistration_Answer");
    }
}
