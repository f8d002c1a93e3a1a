/*
 * Gson-mapped search result pairing a type string under "DAType" with a family record under
 * "jTDAQueryOutModel" and a personal record under "hPrInfoEntity". getDaType maps a missing type
 * to "". The two record getters return null when their key was absent, so check the one you use
 * before reading it.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import com.google.gson.annotations.SerializedName;

public class RecordSearchInfo {
    /**
     * DAType :
     * jTDAQueryOutModel : {}
     * hPrInfoEntity : {}
     */

    @SerializedName("DAType")
    private String daType;
    @SerializedName("jTDAQueryOutModel")
    private FamilyRecord familyRecord;
    @SerializedName("hPrInfoEntity")
    private PersonalRecord personalRecord;

    public String getDaType() {
        return daType==null?"":daType;
    }

    public void setDaType(String daType) {
        this.daType = daType;
    }

    public PersonalRecord getPersonalRecord() {
        return personalRecord;
    }

    public void setPersonalRecord(PersonalRecord personalRecord) {
        this.personalRecord = personalRecord;
    }

    public FamilyRecord getFamilyRecord() {
        return familyRecord;
    }

    public void setFamilyRecord(FamilyRecord familyRecord) {
        this.familyRecord = familyRecord;
    }


}
