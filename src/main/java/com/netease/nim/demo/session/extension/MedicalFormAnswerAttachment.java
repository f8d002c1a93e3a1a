/*
 * Custom chat attachment holding a string map, with its type tag set to MedicalForm_Answer when
 * constructed.
 */
package com.netease.nim.demo.session.extension;

import java.util.Map;

/**
 * 问诊单的回答（居民发来）：text 为问诊单名称，params 中 Id 为问诊单 id，用来取填写结果页面
 */
public class MedicalFormAnswerAttachment extends MyCustomAttachment<Map<String, String>> {
    public MedicalFormAnswerAttachment() {
        super();
        setType("MedicalForm_Answer");
    }
}
