/*
 * Carries a cancel request: both record numbers of the booking, the reason and the hospital, all
 * as strings with no checks.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

/**
 * 取消预约参数
 */
public class CancleAppiontmentParams {
    /**
     * Per the comments, the registration number here and the center record number below match
     * SerialNo and Id in AppointmentRecord.
     */
    private String RegCacheID;// 挂号单号
    private String CenterRecordId;// 中心记录号
    private String Remark;// 取消原因
    private String HospitalCode;// 医院

    public String getRegCacheID() {
        return RegCacheID;
    }

    public void setRegCacheID(String RegCacheID) {
        this.RegCacheID = RegCacheID;
    }

    public String getCenterRecordId() {
        return CenterRecordId;
    }

    public void setCenterRecordId(String CenterRecordId) {
        this.CenterRecordId = CenterRecordId;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getHospitalCode() {
        return HospitalCode;
    }

    public void setHospitalCode(String HospitalCode) {
        this.HospitalCode = HospitalCode;
    }
}
