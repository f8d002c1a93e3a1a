/*
 * Holds ten String values under upper-case field names. Each has a plain getter and setter that
 * store and return the value unchanged, with no validation or defaults, so every field is null
 * until it is set. Having only String fields, the class can be written whole by Java
 * serialization.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

public class SignUserBeanPerson implements Serializable {
    /**
     * A serializer that maps by field name would use these exact names as keys, so renaming a
     * field changes its key.
     */
    private String ZJHM;
    private String ZJLX;
    private String QYYSBM;
    private String QYTDBH;
    private String XYYXRQ;
    private String XM;
    private String QYYSXM;
    private String QYTDMC;
    private String SJJGDM;
    private String SJJGMC;

    public String getZJHM() {
        return ZJHM;
    }

    /**
     * The parameter shares the field's name, so the this qualifier is what makes the assignment
     * reach the field.
     */
    public void setZJHM(String ZJHM) {
        this.ZJHM = ZJHM;
    }

    public String getZJLX() {
        return ZJLX;
    }

    public void setZJLX(String ZJLX) {
        this.ZJLX = ZJLX;
    }

    public String getQYYSBM() {
        return QYYSBM;
    }

    public void setQYYSBM(String QYYSBM) {
        this.QYYSBM = QYYSBM;
    }

    public String getQYTDBH() {
        return QYTDBH;
    }

    public void setQYTDBH(String QYTDBH) {
        this.QYTDBH = QYTDBH;
    }

    public String getXYYXRQ() {
        return XYYXRQ;
    }

    public void setXYYXRQ(String XYYXRQ) {
        this.XYYXRQ = XYYXRQ;
    }

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    public String getQYYSXM() {
        return QYYSXM;
    }

    public void setQYYSXM(String QYYSXM) {
        this.QYYSXM = QYYSXM;
    }

    public String getQYTDMC() {
        return QYTDMC;
    }

    public void setQYTDMC(String QYTDMC) {
        this.QYTDMC = QYTDMC;
    }

    public String getSJJGDM() {
        return SJJGDM;
    }

    public void setSJJGDM(String SJJGDM) {
        this.SJJGDM = SJJGDM;
    }

    public String getSJJGMC() {
        return SJJGMC;
    }

    public void setSJJGMC(String SJJGMC) {
        this.SJJGMC = SJJGMC;
    }
}
