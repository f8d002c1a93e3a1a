/*
 * Serializable bean that holds the request values for a personal sign-up. These are ZJHM, XM and
 * Zjlx, the doctor and team fields QYYSBM, QYYSXM, QYTDBH and QYTDMC, XYYXRQ, the chosen service
 * bag ids and service items, a sign image string, and the QYXY, XYBH, SJJGDM and SJJGMC codes.
 * Five getters (QYYSBM, QYYSXM, QYTDBH, QYTDMC, XYYXRQ) turn a null field into an empty string.
 * The others, including both lists, can return null.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 个人签约请求参数
 */
public class ApplySignForPersonParams implements Serializable {

    private String ZJHM;
    public String getZJHM() {
        return ZJHM;
    }

    public void setZJHM(String ZJHM) {
        this.ZJHM = ZJHM;
    }

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    private String XM;

    private String QYYSBM;

    public String getQYYSBM() {
        // The null is replaced by "" in the field itself, so after the first read the stored value
        // is no longer null. If setQYYSBM(null) is called later, the next read turns it into ""
        // again.
        if (QYYSBM == null) {
            QYYSBM = "";
        }
        return QYYSBM;
    }

    public void setQYYSBM(String QYYSBM) {
        this.QYYSBM = QYYSBM;
    }

    public String getQYYSXM() {
        if (QYYSXM == null) {
            QYYSXM = "";
        }
        return QYYSXM;
    }

    public void setQYYSXM(String QYYSXM) {
        this.QYYSXM = QYYSXM;
    }

    public String getQYTDBH() {
        if (QYTDBH == null) {
            QYTDBH = "";
        }
        return QYTDBH;
    }

    public void setQYTDBH(String QYTDBH) {
        this.QYTDBH = QYTDBH;
    }

    private String QYYSXM;
    private String QYTDBH;

    public String getQYTDMC() {
        if (QYTDMC == null) {
            QYTDMC = "";
        }
        return QYTDMC;
    }

    public void setQYTDMC(String QYTDMC) {
        this.QYTDMC = QYTDMC;
    }

    private String QYTDMC;

    public String getXYYXRQ() {
        if (XYYXRQ == null) {
            XYYXRQ = "";
        }
        return XYYXRQ;
    }

    public void setXYYXRQ(String XYYXRQ) {
        this.XYYXRQ = XYYXRQ;
    }

    private String XYYXRQ; //协议有效日期

    /**
     * This list has no default, so getServiceBagIds returns null until a list is set. Callers must
     * check for null before iterating.
     */
    private List<String> ServiceBagIds;

    public List<String> getServiceBagIds() {
        return ServiceBagIds;
    }

    public void setServiceBagIds(List<String> ServiceBagIds) {
        this.ServiceBagIds = ServiceBagIds;
    }

    public List<ServiceItemsBean> getServiceItems() {
        return ServiceItems;
    }

    public void setServiceItems(List<ServiceItemsBean> ServiceItems) {
        this.ServiceItems = ServiceItems;
    }

    /**
     * @return 签约模板的SignBody
     */
    public String getSignImg() {
        return SignImg;
    }

    public void setSignImg(String signImg) {
        SignImg = signImg;
    }

    private String SignImg;

    /**
     * Like ServiceBagIds, this list stays null until setServiceItems is called.
     */
    private List<ServiceItemsBean> ServiceItems;

    /**
     * Unlike the five fields with an empty-string fallback, Zjlx, ZJHM, XM, SignImg and the
     * agreement and institution codes come back null when unset.
     */
    private String Zjlx;

    public String getZjlx() {
        return Zjlx;
    }

    public void setZjlx(String zjlx) {
        Zjlx = zjlx;
    }
    private String QYXY;  //签约协议代码

    public String getQYXY() {
        return QYXY;
    }

    public void setQYXY(String QYXY) {
        this.QYXY = QYXY;
    }

    private String XYBH; //签约协议编号

    public String getXYBH() {
        return XYBH;
    }

    public void setXYBH(String XYBH) {
        this.XYBH = XYBH;
    }

    private String SJJGDM; //社区加务机构代码

    public String getSJJGDM() {
        return SJJGDM;
    }

    public void setSJJGDM(String SJJGDM) {
        this.SJJGDM = SJJGDM;
    }


    private String SJJGMC; //社区加务机构名称

    public String getSJJGMC() {
        return SJJGMC;
    }

    public void setSJJGMC(String SJJGMC) {
        this.SJJGMC = SJJGMC;
    }
}
