/*
 * Gson-mapped object carrying "LSCardNo" and "Grdaid". Both getters turn a missing or null value
 * into "", so an absent id shows up as an empty string rather than null.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import com.google.gson.annotations.SerializedName;

public class SavePersonalRecordResult {
    @SerializedName("LSCardNo")
    private String lsCardNo;
    @SerializedName("Grdaid")
    private String grdaid;

    public String getGrdaid() {
        return grdaid==null?"":grdaid;
    }

    public void setGrdaid(String grdaid) {
        this.grdaid = grdaid;
    }

    public String getLsCardNo() {
        return lsCardNo==null?"":lsCardNo;
    }

    public void setLsCardNo(String lsCardNo) {
        this.lsCardNo = lsCardNo;
    }
}
