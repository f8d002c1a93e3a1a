/*
 * Holds one booking record: ids, hospital, department, doctor, patient and card, dates, fee and
 * two status flags. By the class comment, Latitude and Longitude are not part of the server data;
 * they stay 0.0 until the client copies them from the matching hospital. By their comments, Id and
 * SerialNo match CenterRecordId and RegCacheID in CancleAppiontmentParams.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

import java.io.Serializable;

/**
 * 预约挂号记录；经纬度由客户端按医院补上
 */
public class AppointmentRecord implements Serializable {
    private String Id;// 中心记录号
    private String SerialNo;// 挂号单号
    private String HospitalName;
    private String DepartmentName;
    private String DoctorName;
    private String PatientName;
    private String CardNo;// 就诊卡号
    /**
     * The date is in zero-padded yyyy-MM-dd form, so string order matches date order. For example,
     * the 5th sorts before the 12th of the same month because 0 precedes 1 in the first differing
     * position.
     */
    private String BookDate;// 就诊日期 yyyy-MM-dd
    private String CreationTimeX;// 下单时间
    private String PlanName;// 就诊时间段
    private String RegisterType;// 号别
    private String Remark;
    /**
     * The amount is a string, so it must be parsed before any arithmetic.
     */
    private String PayMoney;// 金额
    /**
     * Cancelled and Successed are separate flags that both default to false, and nothing in this
     * class ties one to the other.
     */
    private boolean Cancelled;// 已取消
    private boolean Successed;// 预约成功
    private double Latitude;
    private double Longitude;

    public String getId() {
        return Id;
    }

    /**
     * The parameter has the same name as the field, so this. is needed. Without it, the assignment
     * would write the parameter to itself and the field would stay null; the same holds for every
     * setter here.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String SerialNo) {
        this.SerialNo = SerialNo;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String HospitalName) {
        this.HospitalName = HospitalName;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String DoctorName) {
        this.DoctorName = DoctorName;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String PatientName) {
        this.PatientName = PatientName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }

    public String getBookDate() {
        return BookDate;
    }

    public void setBookDate(String BookDate) {
        this.BookDate = BookDate;
    }

    public String getCreationTimeX() {
        return CreationTimeX;
    }

    public void setCreationTimeX(String CreationTimeX) {
        this.CreationTimeX = CreationTimeX;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String PlanName) {
        this.PlanName = PlanName;
    }

    public String getRegisterType() {
        return RegisterType;
    }

    public void setRegisterType(String RegisterType) {
        this.RegisterType = RegisterType;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getPayMoney() {
        return PayMoney;
    }

    public void setPayMoney(String PayMoney) {
        this.PayMoney = PayMoney;
    }

    public boolean isCancelled() {
        return Cancelled;
    }

    public void setCancelled(boolean Cancelled) {
        this.Cancelled = Cancelled;
    }

    public boolean isSuccessed() {
        return Successed;
    }

    public void setSuccessed(boolean Successed) {
        this.Successed = Successed;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }
}
