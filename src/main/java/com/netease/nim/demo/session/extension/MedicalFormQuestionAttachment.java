package com.netease.nim.demo.session.extension;

import java.util.Map;

/**
 * 问诊单（医生发出）：text 为问诊单名称，params 中 Id 为服务器给出的问诊单 id
 */
public class MedicalFormQuestionAttachment extends MyCustomAttachment<Map<String, String>> {
    public MedicalFormQuestionAttachment() {
        super();
        setType("MedicalForm");
    }
}
