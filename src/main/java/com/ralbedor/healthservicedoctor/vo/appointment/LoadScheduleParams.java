/*
 * Carries a schedule query: the hospital, the department and doctor by code and name, a half-open
 * date range, one selected day and a list of source numbers.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

import java.io.Serializable;
import java.util.List;

/**
 * 排班查询参数：医院、科室、医生、日期范围 [StartTime, EndTime)，SC_Date 为选中的某一天
 */
public class LoadScheduleParams implements Serializable {
    private String HospitalCode;// 院区编号
    private String DeptCode;
    private String DeptName;
    private String DoctorCode;
    private String DoctorName;
    private String StartTime;// yyyy-MM-dd
    /**
     * The end day is excluded. A StartTime of day D with an EndTime of day D+7 covers the seven
     * days D through D+6, and equal StartTime and EndTime cover no days.
     */
    private String EndTime;// yyyy-MM-dd，不含
    /**
     * Because all three dates are zero-padded yyyy-MM-dd text, a day can be tested against the
     * range as StartTime <= SC_Date < EndTime with plain string comparison.
     */
    private String SC_Date;// yyyy-MM-dd
    private List<String> Sources;// 预约来源编号

    public String getHospitalCode() {
        return HospitalCode;
    }

    public void setHospitalCode(String HospitalCode) {
        this.HospitalCode = HospitalCode;
    }

    public String getDeptCode() {
        return DeptCode;
    }

    public void setDeptCode(String DeptCode) {
        this.DeptCode = DeptCode;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
    }

    public String getDoctorCode() {
        return DoctorCode;
    }

    public void setDoctorCode(String DoctorCode) {
        this.DoctorCode = DoctorCode;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String DoctorName) {
        this.DoctorName = DoctorName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getSC_Date() {
        return SC_Date;
    }

    public void setSC_Date(String SC_Date) {
        this.SC_Date = SC_Date;
    }

    /**
     * Returns the stored list itself, or null before it is set, so a caller that wants to add
     * sources must set a list first.
     */
    public List<String> getSources() {
        return Sources;
    }

    public void setSources(List<String> Sources) {
        this.Sources = Sources;
    }
}
