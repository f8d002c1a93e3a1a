/*
 * Collects the values for one registration request. It has setters only: no getters, no
 * constructor logic and no checks. Every field stays null, or false for ByProxy, until its setter
 * is called. The field set matches what OrderUserInfo holds for a booking: hospital, department,
 * doctor, registration type, date, time segment, plan and period ids, card, patient name, user,
 * identity and mobile. Nothing in this class reads the fields back. The field names themselves,
 * mixed capitalisation included, are therefore all that a field-based reader sees, so renaming one
 * changes that output.
 */
package com.ralbedor.healthservicedoctor.vo.appointment.peoplehospital;

/**
 * 预约挂号领用号参数实体类
 */
public class AppointmentApplayParams {
    private String HospitalId;
    private String HospitalName;
    private String DepartmentId;
    private String deptName;
    /**
     * Being a primitive, it holds false rather than null when setByProxy is never called.
     */
    private boolean ByProxy;
    private String ProxyId;
    private String DoctorId;
    private String DoctorName;
    /**
     * Stored exactly as passed; unlike the date setters in NormalTimePeriodParams, no format
     * conversion happens here.
     */
    private String regDate;
    private String RegTypeStr;
    private String RegType;
    private String timeSeg;
    private String periodId;
    private String timeSegStr;
    private String planId;
    private String periodTime;
    private String medicalCardNO;
    private String Name;
    private String UserId;
    private String Identity;
    private String mobile;

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPeriodTime(String periodTime) {
        this.periodTime = periodTime;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setMedicalCardNO(String medicalCardNO) {
        this.medicalCardNO = medicalCardNO;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setByProxy(boolean byProxy) {
        ByProxy = byProxy;
    }

    public void setProxyId(String proxyId) {
        ProxyId = proxyId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public void setDepartmentId(String departmentId) {
        DepartmentId = departmentId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public void setRegTypeStr(String regTypeStr) {
        RegTypeStr = regTypeStr;
    }

    public void setRegType(String regType) {
        RegType = regType;
    }

    public void setTimeSeg(String timeSeg) {
        this.timeSeg = timeSeg;
    }

    public void setTimeSegStr(String timeSegStr) {
        this.timeSegStr = timeSegStr;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setIdentity(String identity) {
        Identity = identity;
    }
}
