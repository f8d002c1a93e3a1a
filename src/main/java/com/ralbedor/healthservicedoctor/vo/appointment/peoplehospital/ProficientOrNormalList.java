/*
 * Describes one schedule entry: fees, department and doctor, a total count and a used count, a
 * flag, a registration date, type and time segment, plus a clinic department and label. It is a
 * plain holder. Every getter returns the field as stored, and every setter stores its argument
 * with no checks or conversion.
 */
package com.ralbedor.healthservicedoctor.vo.appointment.peoplehospital;

public class ProficientOrNormalList {

    /**
     * Whole numbers, unlike the double fees in ProficientOrNormalTimePeriod, so a fractional
     * amount cannot be held here.
     */
    private int clinicFee;
    private String deptId;
    private String deptName;
    private String doctorId;
    private String doctorName;
    private String id;
    /**
     * numCount and numUsed are set independently. Nothing here keeps numUsed at or below numCount
     * or derives a remainder from the two.
     */
    private int numCount;
    private int numUsed;
    /**
     * A primitive, so it reads false until set.
     */
    private boolean periodFlag;
    /**
     * Kept as given, with no date-format conversion, unlike getPlanDate in
     * ProficientOrNormalTimePeriod.
     */
    private String regDate;
    private int regFee;
    private String regType;
    private String regTypeStr;
    private String timeSeg;
    private String timeSegStr;
    /**
     * clinicDeptId and clinicLabel share their names with the two non-date inputs of
     * NormalTimePeriodParams; nothing in this class links the two.
     */
    private String clinicDeptId;
    private String clinicDeptName;
    private String clinicLabel;

    public int getClinicFee() {
        return clinicFee;
    }

    public void setClinicFee(int clinicFee) {
        this.clinicFee = clinicFee;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNumCount() {
        return numCount;
    }

    public void setNumCount(int numCount) {
        this.numCount = numCount;
    }

    public int getNumUsed() {
        return numUsed;
    }

    public void setNumUsed(int numUsed) {
        this.numUsed = numUsed;
    }

    public boolean isPeriodFlag() {
        return periodFlag;
    }

    public void setPeriodFlag(boolean periodFlag) {
        this.periodFlag = periodFlag;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public int getRegFee() {
        return regFee;
    }

    public void setRegFee(int regFee) {
        this.regFee = regFee;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public String getRegTypeStr() {
        return regTypeStr;
    }

    public void setRegTypeStr(String regTypeStr) {
        this.regTypeStr = regTypeStr;
    }

    public String getTimeSeg() {
        return timeSeg;
    }

    public void setTimeSeg(String timeSeg) {
        this.timeSeg = timeSeg;
    }

    public String getTimeSegStr() {
        return timeSegStr;
    }

    public void setTimeSegStr(String timeSegStr) {
        this.timeSegStr = timeSegStr;
    }

    public String getClinicDeptId() {
        return clinicDeptId;
    }

    public void setClinicDeptId(String clinicDeptId) {
        this.clinicDeptId = clinicDeptId;
    }

    public String getClinicDeptName() {
        return clinicDeptName;
    }

    public void setClinicDeptName(String clinicDeptName) {
        this.clinicDeptName = clinicDeptName;
    }

    public String getClinicLabel() {
        return clinicLabel;
    }

    public void setClinicLabel(String clinicLabel) {
        this.clinicLabel = clinicLabel;
    }
}
