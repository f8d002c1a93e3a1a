/*
 * Carries a patient id, a serial number and a doctor group name as plain strings. It has the same
 * two fields as AidInfo plus DoctorGroup, and it does no checking.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 胸痛急救页面（胸痛中心）使用的参数：患者、流水号与医生所在群组
 */
public class DoctorAidCPCParam implements Serializable {
    private String PatientId;// 患者id
    private String SerialNo;// 急救流水号
    private String DoctorGroup;// 医生群组（群名）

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

    public String getDoctorGroup() {
        return DoctorGroup;
    }

    public void setDoctorGroup(String doctorGroup) {
        this.DoctorGroup = doctorGroup;
    }
}
