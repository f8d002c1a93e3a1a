/*
 * Carries a patient id and a serial number as two plain strings with getters and setters; nothing
 * is validated, so an unset field stays null.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 胸痛急救：取急救页面地址的请求
 */
public class AidInfo implements Serializable {
    private String PatientId;// 患者id
    private String SerialNo;// 急救流水号

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        this.PatientId = patientId;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        this.SerialNo = serialNo;
    }
}
