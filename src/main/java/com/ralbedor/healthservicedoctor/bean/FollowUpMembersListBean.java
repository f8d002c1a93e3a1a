/*
 * Mutable record for one follow-up member entry: ids, follow type, group, doctor, IM, and three
 * boolean flags (auto-created, noticed, performed) with related values. PlanDate, RelationId,
 * NoticeTime, PerformTime and ManagePlanId are typed Object, so a caller gets back whatever value
 * was stored and must check its type before using it. It has the same fields as FollowUpPlanBean,
 * which types every one of those except ManagePlanId as String.
 */
package com.ralbedor.healthservicedoctor.bean;

public class FollowUpMembersListBean {

    private String Id;
    private String CitizenId;
    private String FollowType;
    /**
     * Being Object, a plan date could come back as a String, a number or null, and this class does
     * not convert it.
     */
    private Object PlanDate;
    /**
     * All three booleans default to false, so a new instance counts as not auto-created, not
     * noticed and not performed.
     */
    private boolean IsAutoCreate;
    private Object RelationId;
    private String GroupId;
    private String DoctorId;
    /**
     * Noticed and NoticeTime are set separately; setting one does not clear or fill the other.
     */
    private boolean Noticed;
    private Object NoticeTime;
    /**
     * Performed and PerformTime also change independently, so a true flag can sit next to a null
     * time.
     */
    private boolean Performed;
    private Object PerformTime;
    private Object ManagePlanId;
    /**
     * The accessors for IM are getIM and setIM, following the field name as it stands.
     */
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

    public Object getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(Object PlanDate) {
        this.PlanDate = PlanDate;
    }

    public boolean isIsAutoCreate() {
        return IsAutoCreate;
    }

    public void setIsAutoCreate(boolean IsAutoCreate) {
        this.IsAutoCreate = IsAutoCreate;
    }

    public Object getRelationId() {
        return RelationId;
    }

    public void setRelationId(Object RelationId) {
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

    public Object getNoticeTime() {
        return NoticeTime;
    }

    public void setNoticeTime(Object NoticeTime) {
        this.NoticeTime = NoticeTime;
    }

    public boolean isPerformed() {
        return Performed;
    }

    public void setPerformed(boolean Performed) {
        this.Performed = Performed;
    }

    public Object getPerformTime() {
        return PerformTime;
    }

    public void setPerformTime(Object PerformTime) {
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
