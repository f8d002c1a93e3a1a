/*
 * Custom chat attachment whose payload is a Long, with its type tag set to Symptom when
 * constructed.
 */
package com.netease.nim.demo.session.extension;

/**
 * 症状表单（医生发出）：params 为服务器给出的症状表单 id
 */
public class MyCustomSymptomAttachment extends MyCustomAttachment<Long> {
    public MyCustomSymptomAttachment() {
        super();
        setType("Symptom");
    }
}
