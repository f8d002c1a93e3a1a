/*
 * Plain holder of seven strings: HospitalId, HospitalName, commmitteeCode, commmitteeName,
 * IdentityNo, Name and Zjlx. Each getter returns its field as stored, so any value that was never
 * set reads as null. Unlike several beans in this package, the class does not implement
 * Serializable.
 */
package com.ralbedor.healthservicedoctor.vo;

public class GetPaggingWaitSignCitizenParams {
    private String HospitalId;
    private String HospitalName;
    /**
     * commmitteeCode and commmitteeName start lower-case, while the other fields start upper-case.
     * The getter and setter names follow the field spelling exactly.
     */
    private String commmitteeCode;
    private String commmitteeName;
    private String IdentityNo;
    private String Name;

    private String Zjlx;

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

    public String getCommmitteeCode() {
        return commmitteeCode;
    }

    public void setCommmitteeCode(String commmitteeCode) {
        this.commmitteeCode = commmitteeCode;
    }

    public String getCommmitteeName() {
        return commmitteeName;
    }

    public void setCommmitteeName(String commmitteeName) {
        this.commmitteeName = commmitteeName;
    }

    public String getIdentityNo() {
        return IdentityNo;
    }

    public void setIdentityNo(String IdentityNo) {
        this.IdentityNo = IdentityNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getZjlx() {
        return Zjlx;
    }

    public void setZjlx(String zjlx) {
        Zjlx = zjlx;
    }
}
