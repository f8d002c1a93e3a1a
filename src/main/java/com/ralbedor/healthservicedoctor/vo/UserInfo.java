/*
 * Holds the logged-in doctor's profile: identifiers, login and display names, the institution, the
 * IM_ID and IM_Token pair, a group of FD_ fields, and the teams the doctor belongs to. Every field
 * has a plain getter and setter with no checks, so each reads null until set. Serializing it also
 * serializes the Groups list and its UserGroupInfo entries, which are Serializable as well.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 登录医生的信息
 */
public class UserInfo implements Serializable {
    private String Id;// 医生用户 Id
    private String DoctorId;// 医生编码
    private String LoginName;
    private String Name;
    private String OrgId;// 医疗机构 Id
    private String OrgName;// 医疗机构名称
    private String IM_ID;// 云信账号
    private String IM_Token;// 云信令牌
    /**
     * The six FD_ fields here share their names with fields in CreateAppiontmentParams, which also
     * has an FD_Name that this class lacks.
     */
    private String FD_Area;
    private String FD_CertifiedNo;
    private String FD_Community;
    private String FD_IdNum;
    private String FD_PhoneNo;
    private String FD_PracticeId;
    /**
     * The first element is the default team only when the list is non-empty, so callers must check
     * for null and for empty before reading index 0.
     */
    private List<UserGroupInfo> Groups;// 所在团队，第一个为默认团队

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        this.DoctorId = doctorId;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        this.LoginName = loginName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        this.OrgId = orgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        this.OrgName = orgName;
    }

    public String getIM_ID() {
        return IM_ID;
    }

    public void setIM_ID(String iM_ID) {
        this.IM_ID = iM_ID;
    }

    public String getIM_Token() {
        return IM_Token;
    }

    public void setIM_Token(String iM_Token) {
        this.IM_Token = iM_Token;
    }

    public String getFD_Area() {
        return FD_Area;
    }

    public void setFD_Area(String fD_Area) {
        this.FD_Area = fD_Area;
    }

    public String getFD_CertifiedNo() {
        return FD_CertifiedNo;
    }

    public void setFD_CertifiedNo(String fD_CertifiedNo) {
        this.FD_CertifiedNo = fD_CertifiedNo;
    }

    public String getFD_Community() {
        return FD_Community;
    }

    public void setFD_Community(String fD_Community) {
        this.FD_Community = fD_Community;
    }

    public String getFD_IdNum() {
        return FD_IdNum;
    }

    public void setFD_IdNum(String fD_IdNum) {
        this.FD_IdNum = fD_IdNum;
    }

    public String getFD_PhoneNo() {
        return FD_PhoneNo;
    }

    public void setFD_PhoneNo(String fD_PhoneNo) {
        this.FD_PhoneNo = fD_PhoneNo;
    }

    public String getFD_PracticeId() {
        return FD_PracticeId;
    }

    public void setFD_PracticeId(String fD_PracticeId) {
        this.FD_PracticeId = fD_PracticeId;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list change this
     * object's teams.
     */
    public List<UserGroupInfo> getGroups() {
        return Groups;
    }

    public void setGroups(List<UserGroupInfo> groups) {
        this.Groups = groups;
    }
}
