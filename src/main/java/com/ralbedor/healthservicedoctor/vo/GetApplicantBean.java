/*
 * Holds one signing application: serial number, signing type, applicant name and document details,
 * team name, agreement start and end dates, and address. All nine fields are strings stored as
 * given.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 待医生审核的签约申请
 */
public class GetApplicantBean implements Serializable {

    private String LSH;//签约流水号
    /**
     * The type is kept as a string, so it is compared as text, for example "1".equals(getQYLX()),
     * not as a number.
     */
    private String QYLX;//签约类型 1个人签约 2家庭签约
    private String XM;//姓名
    private String ZJHM;//证件号码
    private String ZJLX;//证件类型
    private String QYTDMC;//签约团队名称
    /**
     * Both agreement dates are raw strings with no parsing here, so their format is whatever was
     * set.
     */
    private String XYKSRQ;//协议开始日期
    private String XYJSRQ;//协议结束日期
    private String ZD;//住址

    public String getLSH() {
        return LSH;
    }

    public void setLSH(String LSH) {
        this.LSH = LSH;
    }

    public String getQYLX() {
        return QYLX;
    }

    public void setQYLX(String QYLX) {
        this.QYLX = QYLX;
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

    public String getZJLX() {
        return ZJLX;
    }

    public void setZJLX(String ZJLX) {
        this.ZJLX = ZJLX;
    }

    public String getQYTDMC() {
        return QYTDMC;
    }

    public void setQYTDMC(String QYTDMC) {
        this.QYTDMC = QYTDMC;
    }

    public String getXYKSRQ() {
        return XYKSRQ;
    }

    public void setXYKSRQ(String XYKSRQ) {
        this.XYKSRQ = XYKSRQ;
    }

    public String getXYJSRQ() {
        return XYJSRQ;
    }

    public void setXYJSRQ(String XYJSRQ) {
        this.XYJSRQ = XYJSRQ;
    }

    public String getZD() {
        return ZD;
    }

    public void setZD(String ZD) {
        this.ZD = ZD;
    }
}
