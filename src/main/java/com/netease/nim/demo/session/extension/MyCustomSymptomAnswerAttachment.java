/*
 * Custom chat attachment holding a string map of the filled-in fields, with its type tag set to
 * Symptom_Answer when constructed.
 */
package com.netease.nim.demo.session.extension;

import java.util.Map;

/**
 * 症状表单的回答（居民发来）：params 为所填内容，Id（症状表单 id）、Symptom（主要症状）、Duration（持续时间）、Description（症状描述）
 */
public class MyCustomSymptomAnswerAttachment extends MyCustomAttachment<Map<String, String>> {
    public MyCustomSymptomAnswerAttachment() {
        super();
        setType("Symptom_Answer");
    }
}
