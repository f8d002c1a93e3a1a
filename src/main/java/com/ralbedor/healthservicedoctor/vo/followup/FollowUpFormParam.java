/*
 * Collects what the follow-up form page needs into one bean. It holds the resident's archive id,
 * name, sex and credentials; the doctor's identity, institution, login name and token; how the
 * visit is done; and whether a new or an existing form is opened. It also holds the ids of the
 * service, form prototype, filler, registrant and plan, and the resident's crowd tags. Every field
 * except Tags is a string that stays null until set, and nothing here checks any value.
 */
package com.ralbedor.healthservicedoctor.vo.followup;

import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;

import java.util.ArrayList;

/**
 * 随访表单页面所需参数，以 json 交给表单页面
 */
public class FollowUpFormParam {
    private String DocumentId;// 个人档案id
    private String UserName;// 居民姓名
    private String UserSex;// 居民性别
    /**
     * The credential type and number are separate strings, and nothing here checks that both are
     * set.
     */
    private String CredentialsType;// 证件类型
    private String CredentialsNo;// 证件号码
    private String DoctorId;
    private String DoctorName;
    private String DocOrgId;
    private String DocOrgName;
    /**
     * The field is spelled DocorLoginName, and its accessors keep that spelling, so a search for
     * DoctorLoginName will not find it.
     */
    private String DocorLoginName;
    private String DoctorToken;
    private String FollowType;// 随访方式
    /**
     * Kept as the string 1 or 2, so compare it with equals. Per the two comments, ServiceId names
     * the existing form that the 2 case opens.
     */
    private String Action;// 1：新建，2：打开已有表单
    private String ServiceId;// 已有表单id
    private String ServiceItemId;// 服务项目id
    private String PrototypeId;// 表单原型id
    private String ServicePersonId;// 填表人id
    private String RegisteredPersonId;// 登记人id
    private String PlanId;// 随访计划id
    /**
     * Starts as an empty list, so getTags is non-null for a new object unless setTags is given
     * null. Tags added through getTags change this object's list.
     */
    private ArrayList<CrowdCategory> Tags = new ArrayList<>();// 人群标签

    public String getDocumentId() {
        return DocumentId;
    }

    /**
     * Every setter here assigns through this. because its parameter has the same name as the
     * field.
     */
    public void setDocumentId(String DocumentId) {
        this.DocumentId = DocumentId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserSex() {
        return UserSex;
    }

    public void setUserSex(String UserSex) {
        this.UserSex = UserSex;
    }

    public String getCredentialsType() {
        return CredentialsType;
    }

    public void setCredentialsType(String CredentialsType) {
        this.CredentialsType = CredentialsType;
    }

    public String getCredentialsNo() {
        return CredentialsNo;
    }

    public void setCredentialsNo(String CredentialsNo) {
        this.CredentialsNo = CredentialsNo;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String DoctorId) {
        this.DoctorId = DoctorId;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String DoctorName) {
        this.DoctorName = DoctorName;
    }

    public String getDocOrgId() {
        return DocOrgId;
    }

    public void setDocOrgId(String DocOrgId) {
        this.DocOrgId = DocOrgId;
    }

    public String getDocOrgName() {
        return DocOrgName;
    }

    public void setDocOrgName(String DocOrgName) {
        this.DocOrgName = DocOrgName;
    }

    public String getDocorLoginName() {
        return DocorLoginName;
    }

    public void setDocorLoginName(String DocorLoginName) {
        this.DocorLoginName = DocorLoginName;
    }

    public String getDoctorToken() {
        return DoctorToken;
    }

    public void setDoctorToken(String DoctorToken) {
        this.DoctorToken = DoctorToken;
    }

    public String getFollowType() {
        return FollowType;
    }

    public void setFollowType(String FollowType) {
        this.FollowType = FollowType;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public String getServiceId() {
        return ServiceId;
    }

    public void setServiceId(String ServiceId) {
        this.ServiceId = ServiceId;
    }

    public String getServiceItemId() {
        return ServiceItemId;
    }

    public void setServiceItemId(String ServiceItemId) {
        this.ServiceItemId = ServiceItemId;
    }

    public String getPrototypeId() {
        return PrototypeId;
    }

    public void setPrototypeId(String PrototypeId) {
        this.PrototypeId = PrototypeId;
    }

    public String getServicePersonId() {
        return ServicePersonId;
    }

    public void setServicePersonId(String ServicePersonId) {
        this.ServicePersonId = ServicePersonId;
    }

    public String getRegisteredPersonId() {
        return RegisteredPersonId;
    }

    public void setRegisteredPersonId(String RegisteredPersonId) {
        this.RegisteredPersonId = RegisteredPersonId;
    }

    public String getPlanId() {
        return PlanId;
    }

    public void setPlanId(String PlanId) {
        this.PlanId = PlanId;
    }

    public ArrayList<CrowdCategory> getTags() {
        return Tags;
    }

    /**
     * Stores the given list reference rather than copying its elements, so later changes to the
     * caller's list show up here.
     */
    public void setTags(ArrayList<CrowdCategory> Tags) {
        this.Tags = Tags;
    }
}
