/*
 * Serializable holder for one manage-plan list entry, with thirteen fields (twelve Strings and the
 * boolean IsGroupPlan) behind plain getters and setters. It carries the same fields as
 * CreateManagePlanParam, and only the order of the accessors differs.
 */
package com.ralbedor.healthservicedoctor.bean;

import java.io.Serializable;

/**
 * Every field is a String or a boolean, so the whole object can go through Java serialization
 * without extra handling.
 */
public class ManagePlanListBean implements Serializable{

    private String CreateTime;
    private String State;
    /**
     * The flag reads false until set, and its getter is isIsGroupPlan.
     */
    private boolean IsGroupPlan;
    private String ManagePlanId;
    private String ManageType;
    private String ManageName;
    /**
     * PlanDate, CreateTime and CurrentTime are kept as raw strings and never parsed here.
     */
    private String PlanDate;
    private String TargetType;
    private String CurrentTime;
    private String DoctorId;
    private String PushContent;
    private String UserID;
    private String Tag;

    public String getManagePlanId() {
        return ManagePlanId;
    }

    public void setManagePlanId(String ManagePlanId) {
        this.ManagePlanId = ManagePlanId;
    }

    public String getManageType() {
        return ManageType;
    }

    public void setManageType(String ManageType) {
        this.ManageType = ManageType;
    }

    public String getManageName() {
        return ManageName;
    }

    public void setManageName(String ManageName) {
        this.ManageName = ManageName;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String PlanDate) {
        this.PlanDate = PlanDate;
    }

    public String getTargetType() {
        return TargetType;
    }

    public void setTargetType(String TargetType) {
        this.TargetType = TargetType;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public boolean isIsGroupPlan() {
        return IsGroupPlan;
    }

    public void setIsGroupPlan(boolean IsGroupPlan) {
        this.IsGroupPlan = IsGroupPlan;
    }

    public String getCurrentTime() {
        return CurrentTime;
    }

    public void setCurrentTime(String CurrentTime) {
        this.CurrentTime = CurrentTime;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String DoctorId) {
        this.DoctorId = DoctorId;
    }

    public String getPushContent() {
        return PushContent;
    }

    public void setPushContent(String PushContent) {
        this.PushContent = PushContent;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }
}
