/*
 * Holds one member's signing record: serial number, personal record id, name and signing status,
 * all plain strings with getters and setters and no checks.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 家庭签约提交后，每个签约成员的签约记录
 */
public class SignFamilyBean implements Serializable {

    private String LSH;//签约流水号
    private String GRDAID;//成员个人档案Id
    private String XM;//成员姓名
    private String QYZT;//签约状态

    public String getLSH() {
        return LSH;
    }

    public void setLSH(String LSH) {
        this.LSH = LSH;
    }

    public String getGRDAID() {
        return GRDAID;
    }

    public void setGRDAID(String GRDAID) {
        this.GRDAID = GRDAID;
    }

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    public String getQYZT() {
        return QYZT;
    }

    public void setQYZT(String QYZT) {
        this.QYZT = QYZT;
    }
}
