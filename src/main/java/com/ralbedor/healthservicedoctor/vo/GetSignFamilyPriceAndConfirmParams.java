/*
 * Serializable bean that collects request values for a family sign-up. These are the QYXY, XYBH,
 * SJJGDM and SJJGMC codes, GRDAID, JTDAID, the doctor and team fields, QYSJ, YXYXRQ, a sign image
 * string and a list of members. Each MemebersBean repeats GRDAID, JTDAID and the doctor and team
 * fields, and adds its own ServiceBagIds, so every member carries a separate list of bag ids. No
 * getter in either class supplies a default, so unset strings and lists read as null.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;
import java.util.List;

public class GetSignFamilyPriceAndConfirmParams implements Serializable {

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


    public String getGRDAID() {
        return GRDAID;
    }

    public void setGRDAID(String GRDAID) {
        this.GRDAID = GRDAID;
    }

    private String GRDAID;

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

    public String getQYTDBH() {
        return QYTDBH;
    }

    public void setQYTDBH(String QYTDBH) {
        this.QYTDBH = QYTDBH;
    }

    public String getQYTDMC() {
        return QYTDMC;
    }

    public void setQYTDMC(String QYTDMC) {
        this.QYTDMC = QYTDMC;
    }

    /**
     * These doctor and team fields sit at family level. Each member entry has its own copies, and
     * nothing in this class copies values between the two or checks that they agree.
     */
    private String QYYSBM;
    private String QYYSXM;
    private String QYTDBH;
    private String QYTDMC;

    /**
     * QYSJ and YXYXRQ are plain strings. No format is checked here, so callers must pass whatever
     * form the receiver expects.
     */
    private String QYSJ;

    public String getQYSJ() {
        return QYSJ;
    }

    public void setQYSJ(String QYSJ) {
        this.QYSJ = QYSJ;
    }

    public String getJTDAID() {
        return JTDAID;
    }

    public void setJTDAID(String JTDAID) {
        this.JTDAID = JTDAID;
    }

    public String getYXYXRQ() {
        return YXYXRQ;
    }

    public void setYXYXRQ(String YXYXRQ) {
        this.YXYXRQ = YXYXRQ;
    }

    private String JTDAID;

    private String YXYXRQ;

    /**
     * Stays null until setMemebers is called. The spelling Memebers is used for the field, its
     * accessors and the nested type.
     */
    private List<MemebersBean> Memebers;
    private String SignImg;

    public String getSignImg() {
        return SignImg;
    }

    public void setSignImg(String SignImg) {
        this.SignImg = SignImg;
    }

    public List<MemebersBean> getMemebers() {
        return Memebers;
    }

    public void setMemebers(List<MemebersBean> Memebers) {
        this.Memebers = Memebers;
    }

    /**
     * Static nested, so an instance needs no outer object. It implements Serializable, which lets
     * a Memebers list go through Java serialization along with the outer bean.
     */
    public static class MemebersBean implements Serializable {
        private String GRDAID;
        private String QYYSBM;
        private String QYYSXM;
        private String QYTDBH;
        private String QYTDMC;
        /**
         * Per-member bag ids. A member whose list was never set reads back null, not an empty
         * list.
         */
        private List<String> ServiceBagIds;
        public String getGRDAID() {
            return GRDAID;
        }

        public void setGRDAID(String GRDAID) {
            this.GRDAID = GRDAID;
        }

        public String getJTDAID() {
            return JTDAID;
        }

        public void setJTDAID(String JTDAID) {
            this.JTDAID = JTDAID;
        }

        /**
         * Declared after its accessors, but it is an ordinary instance field like the rest, with
         * the same null default.
         */
        private String JTDAID;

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

        public String getQYTDBH() {
            return QYTDBH;
        }

        public void setQYTDBH(String QYTDBH) {
            this.QYTDBH = QYTDBH;
        }

        public String getQYTDMC() {
            return QYTDMC;
        }

        public void setQYTDMC(String QYTDMC) {
            this.QYTDMC = QYTDMC;
        }

        public List<String> getServiceBagIds() {
            return ServiceBagIds;
        }

        public void setServiceBagIds(List<String> ServiceBagIds) {
            this.ServiceBagIds = ServiceBagIds;
        }
    }
}
