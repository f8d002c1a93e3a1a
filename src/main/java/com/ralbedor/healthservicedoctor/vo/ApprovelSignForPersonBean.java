/*
 * Holds the five strings sent when a doctor approves a one-person signing request: the signing
 * serial number, the doctor's code and name, and the resident's name and document number. The
 * setters store values as given, with no checks, so any field left unset stays null.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 医生审核通过个人签约申请的请求参数
 */
public class ApprovelSignForPersonBean implements Serializable {

    private String LSH;//签约流水号
    private String QYYSBM;//签约医生编码
    private String QYYSXM;//签约医生姓名
    private String XM;//居民姓名
    private String ZJHM;//居民证件号码

    public String getLSH() {
        return LSH;
    }

    public void setLSH(String LSH) {
        this.LSH = LSH;
    }

    public String getQYYSBM() {
        return QYYSBM;
    }

    public void setQYYSBM(String QYYSBM) {
        this.QYYSBM = QYYSBM;
    }

    public String getQYYSXM() {
        return QYYSXM;
    }

    public void setQYYSXM(String QYYSXM) {
        this.QYYSXM = QYYSXM;
    }

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    public String getZJHM() {
        return ZJHM;
    }

    public void setZJHM(String ZJHM) {
        this.ZJHM = ZJHM;
    }
}
