/*
 * Carries one query for services already done for a personal record: which record, which hospital
 * and doctor are asking, and a date window. Unlike the item beans, it is not Serializable. Every
 * value, the two dates included, is a string passed through unchanged.
 */
package com.ralbedor.healthservicedoctor.vo.followup;

/**
 * 查询已做服务的请求：日期为 yyyy-MM-dd，含首尾两天
 */
public class ServiceDoneParam {
    private String GrdaId;// 个人档案id
    /**
     * HospitalId and HospitalName travel together, but nothing here keeps them consistent.
     */
    private String HospitalId;
    private String HospitalName;
    private String UserId;// 医生id
    private String UserName;// 医生姓名
    /**
     * Both bounds are inclusive days, so a single-day query sets BeginTime and EndTime to the same
     * date. No format check is made here.
     */
    private String BeginTime;
    private String EndTime;

    public String getGrdaId() {
        return GrdaId;
    }

    public void setGrdaId(String GrdaId) {
        this.GrdaId = GrdaId;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String HospitalId) {
        this.HospitalId = HospitalId;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String HospitalName) {
        this.HospitalName = HospitalName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }
}
