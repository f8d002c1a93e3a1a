/*
 * Mutable record for one follow-up plan: the plan id, citizen, follow type, plan date, group,
 * doctor, IM, and three boolean flags (auto-created, noticed, performed) with their times. Every
 * field has a plain getter and setter with no checks. Unlike FollowUpMembersListBean, the dates
 * and RelationId are Strings here, and only ManagePlanId stays typed Object.
 */
package com.ralbedor.healthservicedoctor.bean;

public class FollowUpPlanBean {

    private String Id; //标示随访计划
    private String CitizenId;
    private String FollowType;
    /**
     * The plan date is a free string; nothing here parses it or checks its format.
     */
    private String PlanDate;
    /**
     * A boolean left unset reads as false, and its getter is isIsAutoCreate.
     */
    private boolean IsAutoCreate;
    private String RelationId;
    private String GroupId;
    private String DoctorId;
    /**
     * Noticed and NoticeTime are separate fields, so a caller must keep them consistent itself.
     */
    private boolean Noticed;
    private String NoticeTime;
    /**
     * Performed and PerformTime work the same way: changing the flag leaves the time as it was.
     */
    private boolean Performed;
    private String PerformTime;
    /**
     * This is the only Object field, so a caller must check the stored value's type before casting
     * it.
     */
    private Object ManagePlanId;
    private String IM;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCitizenId() {
        return CitizenId;
    }

    public void setCitizenId(String CitizenId) {
        this.CitizenId = CitizenId;
    }

    public String getFollowType() {
        return FollowType;
    }

    public void setFollowType(String FollowType) {
        this.FollowType = FollowType;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String PlanDate) {
        this.PlanDate = PlanDate;
    }

    public boolean isIsAutoCreate() {
        return IsAutoCreate;
    }

    public void setIsAutoCreate(boolean IsAutoCreate) {
        this.IsAutoCreate = IsAutoCreate;
    }

    public String getRelationId() {
        return RelationId;
    }

    public void setRelationId(String RelationId) {
        this.RelationId = RelationId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String DoctorId) {
        this.DoctorId = DoctorId;
    }

    public boolean isNoticed() {
        return Noticed;
    }

    public void setNoticed(boolean Noticed) {
        this.Noticed = Noticed;
    }

    public String getNoticeTime() {
        return NoticeTime;
    }

    public void setNoticeTime(String NoticeTime) {
        this.NoticeTime = NoticeTime;
    }

    public boolean isPerformed() {
        return Performed;
    }

    public void setPerformed(boolean Performed) {
        this.Performed = Performed;
    }

    public String getPerformTime() {
        return PerformTime;
    }

    public void setPerformTime(String PerformTime) {
        this.PerformTime = PerformTime;
    }

    public Object getManagePlanId() {
        return ManagePlanId;
    }

    public void setManagePlanId(Object ManagePlanId) {
        this.ManagePlanId = ManagePlanId;
    }

    public String getIM() {
        return IM;
    }

    public void setIM(String IM) {
        this.IM = IM;
    }
}
