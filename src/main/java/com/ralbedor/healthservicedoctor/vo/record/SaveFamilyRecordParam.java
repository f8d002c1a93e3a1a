/*
 * Groups a FamilyRecord under "JTModel" with a member list under "Memeber". Each member is a
 * MemeberBean whose only content is a CYGXBean under "CYGX". The member list sits beside the
 * record rather than inside it, so a caller fills both. If the record's own "JTCY" list is set, it
 * is serialized too.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SaveFamilyRecordParam {

    @SerializedName("JTModel")
    private FamilyRecord familyRecord;

    public FamilyRecord getFamilyRecord() {
        return familyRecord;
    }

    public void setFamilyRecord(FamilyRecord familyRecord) {
        this.familyRecord = familyRecord;
    }

    /**
     * The key is spelled "Memeber" and must match the JSON exactly; correcting the spelling here
     * changes the wire key.
     */
    @SerializedName("Memeber")
    private List<MemeberBean> memeberList;

    /**
     * Creates and stores an empty list when none is set, so callers can add MemeberBean entries to
     * the returned list directly. A param serialized after this call sends an empty array rather
     * than leaving the key out.
     */
    public List<MemeberBean> getMemeberList() {
        if(memeberList==null){
            memeberList=new ArrayList<>();
        }
        return memeberList;
    }

    public void setMemeberList(List<MemeberBean> Memeber) {
        this.memeberList = Memeber;
    }

    public static class MemeberBean {
        /**
         * Has no SerializedName, so the JSON key is the field name "CYGX".
         */
        private CYGXBean CYGX;

        public CYGXBean getCYGX() {
            return CYGX;
        }

        public void setCYGX(CYGXBean CYGX) {
            this.CYGX = CYGX;
        }

        /**
         * Carries the same keys as FamilyRecord.FamilyMember's annotated fields ZJLX, ZJHM, XM,
         * HZBS, YHZGXDM, YHZGXMC and GRDAID. It adds "JTDAID" to tie the member to a family, and
         * "YLY", "YLE" and "YLS" as in FamilyRecord. Unlike those classes, every getter here
         * returns the raw value, so unset fields come back null, and Gson's default serialization
         * leaves them out.
         */
        public static class CYGXBean {

            @SerializedName("JTDAID")
            private String jtdaid;
            @SerializedName("GRDAID")
            private String grdaid;
            @SerializedName("ZJLX")
            private String zjlx;
            @SerializedName("ZJHM")
            private String zjhm;
            @SerializedName("XM")
            private String xm;
            @SerializedName("HZBS")
            private String hzbs;
            @SerializedName("YHZGXDM")
            private String yhzgxdm;
            @SerializedName("YHZGXMC")
            private String yhzgxmc;
            @SerializedName("YLY")
            private String yly;
            @SerializedName("YLE")
            private String yle;
            @SerializedName("YLS")
            private String yls;

            public String getGrdaid() {
                return grdaid;
            }

            public void setGrdaid(String grdaid) {
                this.grdaid = grdaid;
            }

            public String getJtdaid() {
                return jtdaid;
            }

            public void setJtdaid(String jtdaid) {
                this.jtdaid = jtdaid;
            }

            public String getZjlx() {
                return zjlx;
            }

            public void setZjlx(String zjlx) {
                this.zjlx = zjlx;
            }

            public String getZjhm() {
                return zjhm;
            }

            public void setZjhm(String zjhm) {
                this.zjhm = zjhm;
            }

            public String getXm() {
                return xm;
            }

            public void setXm(String xm) {
                this.xm = xm;
            }

            public String getHzbs() {
                return hzbs;
            }

            public void setHzbs(String hzbs) {
                this.hzbs = hzbs;
            }

            public String getYhzgxdm() {
                return yhzgxdm;
            }

            public void setYhzgxdm(String yhzgxdm) {
                this.yhzgxdm = yhzgxdm;
            }

            public String getYhzgxmc() {
                return yhzgxmc;
            }

            public void setYhzgxmc(String yhzgxmc) {
                this.yhzgxmc = yhzgxmc;
            }

            public String getYly() {
                return yly;
            }

            public void setYly(String yly) {
                this.yly = yly;
            }

            public String getYle() {
                return yle;
            }

            public void setYle(String yle) {
                this.yle = yle;
            }

            public String getYls() {
                return yls;
            }

            public void setYls(String yls) {
                this.yls = yls;
            }
        }
    }
}
