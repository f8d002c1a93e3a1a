/*
 * Gson-mapped value object for one reading, filled from JSON keys such as "Id", "TestTime", "BS"
 * and "SubmitTime". It is Serializable, so Java serialization can write it whole. Apart from the
 * rank getter's null default, it only holds data.
 */
package com.ralbedor.healthservicedoctor.vo.healthdata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BSData implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("TestTime")
    private String testTime;
    /**
     * A primitive double, so a JSON object without "BS" leaves it at 0.0, which looks the same as
     * a real zero.
     */
    @SerializedName("BS")
    private double bs;
    @SerializedName("Source")
    private String source;
    @SerializedName("TestSpan")
    public String testSpan;
    @SerializedName("SubmitTime")
    public String submitTime;//提交时间
    /**
     * Has no SerializedName, so Gson reads and writes it under the key "BSRank" itself.
     */
    public String BSRank;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public double getBs() {
        return bs;
    }

    public void setBs(double bs) {
        this.bs = bs;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTestSpan() {
        return testSpan;
    }

    public void setTestSpan(String testSpan) {
        this.testSpan = testSpan;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getBSRank() {

        // Replaces a null rank with "0" and stores that in the field. After the first call the
        // object itself holds "0", so a later serialization writes "0" instead of leaving the key
        // out.
        if(BSRank==null){
            BSRank="0";
        }
        return BSRank;
    }

    public void setBSRank(String BSRank) {
        this.BSRank = BSRank;
    }
}
