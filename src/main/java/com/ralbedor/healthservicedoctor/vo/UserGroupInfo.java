/*
 * Describes one family doctor team that a doctor belongs to: its id and name, the owning
 * institution, the leader's name and two sign-up counts. UserInfo keeps a list of these. It
 * implements Serializable without a serialVersionUID, so the runtime derives one from the class
 * shape, and adding or removing fields changes it.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 医生所在的家庭医生团队
 */
public class UserGroupInfo implements Serializable {
    private String Id; // 团队 Id
    private String Name; // 团队名称
    private String HospitalId; // 所属机构 Id
    private String HospitalName; // 所属机构名称
    private String LeaderName; // 队长
    /**
     * Primitive counters default to 0, so a count that was never set reads as zero rather than
     * null.
     */
    private int SignedCount; // 个人签约数
    private int FamilySignCount; // 家庭签约数

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.HospitalId = hospitalId;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.HospitalName = hospitalName;
    }

    public String getLeaderName() {
        return LeaderName;
    }

    public void setLeaderName(String leaderName) {
        this.LeaderName = leaderName;
    }

    public int getSignedCount() {
        return SignedCount;
    }

    public void setSignedCount(int signedCount) {
        this.SignedCount = signedCount;
    }

    public int getFamilySignCount() {
        return FamilySignCount;
    }

    public void setFamilySignCount(int familySignCount) {
        this.FamilySignCount = familySignCount;
    }
}
