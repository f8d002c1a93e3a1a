/*
 * Holds one family file as Gson maps it to and from JSON keys such as "JTDAID" and "JTCY", and is
 * Serializable for Java serialization. Most string getters turn null into "", so callers can
 * concatenate or compare without null checks; getJtdaid and getJdrq return the raw value instead.
 * The nested FamilyMember holds each entry of the "JTCY" list. Both classes build a display
 * address by joining their region-name fields from the largest unit to the smallest.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyRecord implements Serializable{

    /**
     * Its getter, unlike most in this class, returns null when the key was absent, so check it
     * before using it as an identifier.
     */
    @SerializedName("JTDAID")
    private String jtdaid;//家庭档案id
    @SerializedName("JDRQ")
    private String jdrq;//建档日期
    @SerializedName("JTDH")
    private String jtdh;//家庭电话
    @SerializedName("ZJLX")
    private String zjlx;//证件类型
    @SerializedName("ZJHM")
    private String zjhm;//证件号码
    @SerializedName("XM")
    private String xm;//姓名
    @SerializedName("JTXZQH")
    private String jtxzqh;//家庭辖区
    /**
     * Each region level is kept as a code field (ending in bm) plus a name field. Only the name
     * fields feed getFamilyAddress, so codes can change without changing the displayed address.
     */
    @SerializedName("JTSHEBM")
    private String jtshebm;//地级市编码
    @SerializedName("JTSHE")
    private String jtshe;//地级市
    @SerializedName("JTSHIBM")
    private String jtshibm;//县市编码
    @SerializedName("JTSHI")
    private String jtshi;//县市
    @SerializedName("JTXIABM")
    private String jtxiabm;//乡镇编码
    @SerializedName("JTXIA")
    private String jtxia;//乡镇
    @SerializedName("JTXNGBM")
    private String jtxngbm;//村编码
    @SerializedName("JTXNG")
    private String jtxng;//村
    @SerializedName("JTJWBM")
    private String jtjwbm;//居委编码
    @SerializedName("JTJW")
    private String jtjw;//居委
    /**
     * jtcun, jtnong, jtlh, jtmph and jtxxdz are stored and exposed, but getFamilyAddress leaves
     * them out, so the joined address stops at the jtjw level.
     */
    @SerializedName("JTCUN")
    private String jtcun;//组
    @SerializedName("JTNONG")
    private String jtnong;//弄
    @SerializedName("JTLH")
    private String jtlh;//栋
    @SerializedName("JTMPH")
    private String jtmph;//门牌号
    @SerializedName("JTXXDZ")
    private String jtxxdz;//家庭详细地址
    @SerializedName("YZBM")
    private String yzbm;//邮政编码
    @SerializedName("JTDAZT")
    private String jtdazt;//家庭档案状态
    @SerializedName("ZRYSBM")
    private String zrysbm;//责任医生编码
    @SerializedName("ZRYSXM")
    private String zrysxm;//责任医生姓名
    @SerializedName("QYZT")
    private String qyzt;//是否启用
    @SerializedName("JTQYID")
    private String jtqyid;//家庭签约id
    /**
     * YLE, YLS and YLY have no getters or setters in this class. Gson reads and writes them by
     * reflection, so they pass through a JSON round trip through this class unchanged.
     */
    @SerializedName("YLE")
    private String yle;
    @SerializedName("YLS")
    private String yls;
    @SerializedName("YLY")
    private String yly;

    /**
     * Returning "" for null means a record whose JSON lacked "ZJLX" looks the same as one that
     * sent an empty string. The same holds for every getter written this way below.
     */
    public String getZjlx() {
        return zjlx==null?"":zjlx;
    }

    public void setZjlx(String zjlx) {
        this.zjlx = zjlx;
    }

    public String getZjhm() {
        return zjhm==null?"":zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getXm() {
        return xm==null?"":xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getJtdh() {
        return jtdh==null?"":jtdh;
    }

    public void setJtdh(String jtdh) {
        this.jtdh = jtdh;
    }

    public String getJtxzqh() {
        return jtxzqh==null?"":jtxzqh;
    }

    public void setJtxzqh(String jtxzqh) {
        this.jtxzqh = jtxzqh;
    }

    public String getJtshebm() {
        return jtshebm==null?"":jtshebm;
    }

    public void setJtshebm(String jtshebm) {
        this.jtshebm = jtshebm;
    }

    public String getJtshe() {
        return jtshe==null?"":jtshe;
    }

    public void setJtshe(String jtshe) {
        this.jtshe = jtshe;
    }

    public String getJtshibm() {
        return jtshibm==null?"":jtshibm;
    }

    public void setJtshibm(String jtshibm) {
        this.jtshibm = jtshibm;
    }

    public String getJtshi() {
        return jtshi==null?"":jtshi;
    }

    public void setJtshi(String jtshi) {
        this.jtshi = jtshi;
    }

    public String getJtxiabm() {
        return jtxiabm==null?"":jtxiabm;
    }

    public void setJtxiabm(String jtxiabm) {
        this.jtxiabm = jtxiabm;
    }

    public String getJtxia() {
        return jtxia==null?"":jtxia;
    }

    public void setJtxia(String jtxia) {
        this.jtxia = jtxia;
    }

    public String getJtxngbm() {
        return jtxngbm==null?"":jtxngbm;
    }

    public void setJtxngbm(String jtxngbm) {
        this.jtxngbm = jtxngbm;
    }

    public String getJtxng() {
        return jtxng==null?"":jtxng;
    }

    public void setJtxng(String jtxng) {
        this.jtxng = jtxng;
    }

    public String getJtjwbm() {
        return jtjwbm==null?"":jtjwbm;
    }

    public void setJtjwbm(String jtjwbm) {
        this.jtjwbm = jtjwbm;
    }

    public String getJtjw() {
        return jtjw==null?"":jtjw;
    }

    public void setJtjw(String jtjw) {
        this.jtjw = jtjw;
    }

    public String getJtcun() {
        return jtcun==null?"":jtcun;
    }

    public void setJtcun(String jtcun) {
        this.jtcun = jtcun;
    }

    public String getJtnong() {
        return jtnong==null?"":jtnong;
    }

    public void setJtnong(String jtnong) {
        this.jtnong = jtnong;
    }

    public String getJtlh() {
        return jtlh==null?"":jtlh;
    }

    public void setJtlh(String jtlh) {
        this.jtlh = jtlh;
    }

    public String getJtmph() {
        return jtmph==null?"":jtmph;
    }

    public void setJtmph(String jtmph) {
        this.jtmph = jtmph;
    }

    public String getJtxxdz() {
        return jtxxdz==null?"":jtxxdz;
    }

    public void setJtxxdz(String jtxxdz) {
        this.jtxxdz = jtxxdz;
    }

    public String getYzbm() {
        return yzbm==null?"":yzbm;
    }

    public void setYzbm(String yzbm) {
        this.yzbm = yzbm;
    }

    public String getJtdazt() {
        return jtdazt==null?"":jtdazt;
    }

    public void setJtdazt(String jtdazt) {
        this.jtdazt = jtdazt;
    }

    public String getZrysbm() {
        return zrysbm==null?"":zrysbm;
    }

    public void setZrysbm(String zrysbm) {
        this.zrysbm = zrysbm;
    }

    public String getZrysxm() {
        return zrysxm==null?"":zrysxm;
    }

    public void setZrysxm(String zrysxm) {
        this.zrysxm = zrysxm;
    }

    /**
     * Returns the raw field, so a record built without "JTDAID" yields null here rather than "".
     */
    public String getJtdaid() {
        return jtdaid;
    }

    public void setJtdaid(String jtdaid) {
        this.jtdaid = jtdaid;
    }
    /**
     * Declared in the middle of the class, but Gson binds by field, not by position, so where it
     * sits has no effect on mapping.
     */
    @SerializedName("JTCY")
    private List<FamilyMember> familyMemberList;

    /**
     * On the first call with a null field, creates and stores an empty ArrayList, so members a
     * caller adds to the returned list are kept. After that call, serializing writes "JTCY" as an
     * empty array instead of leaving it out.
     */
    public List<FamilyMember> getFamilyMemberList() {
        if(familyMemberList==null){
            familyMemberList=new ArrayList<>();
        }
        return familyMemberList;
    }

    public void setFamilyMemberList(List<FamilyMember> familyMemberList) {
        this.familyMemberList = familyMemberList;
    }

    public String getQyzt() {
        return qyzt==null?"":qyzt;
    }

    public void setQyzt(String qyzt) {
        this.qyzt = qyzt;
    }

    public String getJtqyid() {
        return jtqyid==null?"":jtqyid;
    }

    public void setJtqyid(String jtqyid) {
        this.jtqyid = jtqyid;
    }

    /**
     * Joins jtshe, jtshi, jtxia, jtxng and jtjw in that order with no separator, skips any that
     * are null or empty, and returns "" when all are. It reads the fields directly rather than
     * through the getters and relies on TextUtils.isEmpty for null. The local named jtdh shadows
     * the phone field, so this method never reads or changes the phone.
     */
    public String getFamilyAddress() {
        String jtdh = "";
        if (!TextUtils.isEmpty(this.jtshe)) {
            jtdh += this.jtshe;
        }

        // 直辖市的县市与地级市同名，不重复拼接
        if (!TextUtils.isEmpty(this.jtshi) && !TextUtils.isEmpty(this.jtshe) && !this.jtshe.contains("重庆市") && !this.jtshe.contains("北京市") && !this.jtshe.contains("上海市") && !this.jtshe.contains("天津市")) {
            // Reached only when jtshe is also non-empty and contains none of the four listed
            // names. Because the test uses contains, any jtshe that merely includes one of them
            // also drops jtshi, and a jtshi with an empty jtshe is dropped too. Example: jtshe
            // "A市", jtshi "B区", jtxia "C镇" gives "A市B区C镇"; with jtshe "北京市" the result is "北京市"
            // plus only the later fields.
            jtdh += this.jtshi;
        }

        if (!TextUtils.isEmpty(this.jtxia)) {
            jtdh += this.jtxia;
        }

        if (!TextUtils.isEmpty(this.jtxng)) {
            jtdh += this.jtxng;
        }
        if (!TextUtils.isEmpty(this.jtjw)) {
            jtdh += this.jtjw;
        }

        return jtdh;
    }


    /**
     * Like getJtdaid, returns the raw value, which may be null.
     */
    public String getJdrq() {
        return jdrq;
    }

    public void setJdrq(String jdrq) {
        this.jdrq = jdrq;
    }

    /**
     * One entry of the "JTCY" list, Serializable like its owner so a FamilyRecord with members
     * serializes whole. Only its first ten fields carry SerializedName. The jzd… fields and
     * ServiceBagIds map to JSON keys equal to their Java names, so renaming those fields changes
     * the wire format.
     */
    public static class FamilyMember implements Serializable{
        @SerializedName("DHHM")
        private String dhhm;

        @SerializedName("ZJLX")
        private String zjlx;//证件类型
        @SerializedName("ZJHM")
        private String zjhm;//证件号码
        @SerializedName("XM")
        private String xm;//姓名
        @SerializedName("HZBS")
        private String hzbs;//是否户主
        @SerializedName("YHZGXDM")
        private String yhzgxdm;//户主关系代码
        @SerializedName("YHZGXMC")
        private String yhzgxmc;//户主关系名称
        @SerializedName("GRDAID")
        private String grdaid;//个人档案id
        @SerializedName("JZDZ")
        private String jzdz;//居住地址
        @SerializedName("QYZT")
        private String qyzt;//是否为签约
        private List<String> ServiceBagIds;

        private String jzdShebm;//地级市编码
        private String jzdShe;//地级市
        private String jzdShibm;//县市编码
        private String jzdShi;//县市
        private String jzdXiabm;//乡镇编码
        private String jzdXia;//乡镇
        private String jzdXngbm;//村编码
        private String jzdXng;//村
        private String jzdJwbm;//居委编码
        private String jzdJw;//居委
        private String jzdCun;//组
        private String jzdLh;//栋
        private String jzdMph;//门牌号


        public String getZjlx() {
            return zjlx==null?"":zjlx;
        }

        public void setZjlx(String zjlx) {
            this.zjlx = zjlx;
        }

        public String getZjhm() {
            return zjhm==null?"":zjhm;
        }

        public void setZjhm(String zjhm) {
            this.zjhm = zjhm;
        }

        public String getXm() {
            return xm==null?"":xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

        public String getHzbs() {
            return hzbs==null?"":hzbs;
        }

        public void setHzbs(String hzbs) {
            this.hzbs = hzbs;
        }

        public String getYhzgxdm() {
            return yhzgxdm==null?"":yhzgxdm;
        }

        public void setYhzgxdm(String yhzgxdm) {
            this.yhzgxdm = yhzgxdm;
        }

        public String getYhzgxmc() {
            return yhzgxmc==null?"":yhzgxmc;
        }

        public void setYhzgxmc(String yhzgxmc) {
            this.yhzgxmc = yhzgxmc;
        }

        /**
         * The plain field getters from here on return the raw value, so unset fields come back
         * null rather than the "" defaults above.
         */
        public String getGrdaid() {
            return grdaid;
        }

        public void setGrdaid(String grdaid) {
            this.grdaid = grdaid;
        }

        public String getDhhm() {
            return dhhm;
        }

        public void setDhhm(String dhhm) {
            this.dhhm = dhhm;
        }

        public String getJzdz() {
            return jzdz;
        }

        public void setJzdz(String jzdz) {
            this.jzdz = jzdz;
        }

        public String getQyzt() {
            return qyzt;
        }

        public void setQyzt(String qyzt) {
            this.qyzt = qyzt;
        }

        /**
         * Replaces null with a stored empty list, so additions through the returned list persist
         * and a later serialization writes an empty array.
         */
        public List<String> getServiceBagIds() {
            if (ServiceBagIds==null){
                ServiceBagIds=new ArrayList<>();
            }
            return ServiceBagIds;
        }

        public void setServiceBagIds(List<String> serviceBagIds) {
            ServiceBagIds = serviceBagIds;
        }

        public String getJzdShebm() {
            return jzdShebm;
        }

        public void setJzdShebm(String jzdShebm) {
            this.jzdShebm = jzdShebm;
        }

        public String getJzdShe() {
            return jzdShe;
        }

        public void setJzdShe(String jzdShe) {
            this.jzdShe = jzdShe;
        }

        public String getJzdShibm() {
            return jzdShibm;
        }

        public void setJzdShibm(String jzdShibm) {
            this.jzdShibm = jzdShibm;
        }

        public String getJzdShi() {
            return jzdShi;
        }

        public void setJzdShi(String jzdShi) {
            this.jzdShi = jzdShi;
        }

        public String getJzdXiabm() {
            return jzdXiabm;
        }

        public void setJzdXiabm(String jzdXiabm) {
            this.jzdXiabm = jzdXiabm;
        }

        public String getJzdXia() {
            return jzdXia;
        }

        public void setJzdXia(String jzdXia) {
            this.jzdXia = jzdXia;
        }

        public String getJzdXngbm() {
            return jzdXngbm;
        }

        public void setJzdXngbm(String jzdXngbm) {
            this.jzdXngbm = jzdXngbm;
        }

        public String getJzdXng() {
            return jzdXng;
        }

        public void setJzdXng(String jzdXng) {
            this.jzdXng = jzdXng;
        }

        public String getJzdJwbm() {
            return jzdJwbm;
        }

        public void setJzdJwbm(String jzdJwbm) {
            this.jzdJwbm = jzdJwbm;
        }

        public String getJzdJw() {
            return jzdJw;
        }

        public void setJzdJw(String jzdJw) {
            this.jzdJw = jzdJw;
        }

        public String getJzdCun() {
            return jzdCun;
        }

        public void setJzdCun(String jzdCun) {
            this.jzdCun = jzdCun;
        }

        public String getJzdLh() {
            return jzdLh;
        }

        public void setJzdLh(String jzdLh) {
            this.jzdLh = jzdLh;
        }

        public String getJzdMph() {
            return jzdMph;
        }

        public void setJzdMph(String jzdMph) {
            this.jzdMph = jzdMph;
        }

        /**
         * Applies the same rule as getFamilyAddress to jzdShe, jzdShi, jzdXia, jzdXng and jzdJw,
         * joined without separators; jzdShi is added only alongside a jzdShe that contains none of
         * the four listed names. It builds the text from these split fields and never reads the
         * jzdz string received under "JZDZ", so the two can differ. jzdCun, jzdLh and jzdMph are
         * left out.
         */
        public String getResidentialAddress() {
            String jzdz = "";
            if (!TextUtils.isEmpty(this.jzdShe)) {
                jzdz += this.jzdShe;
            }

            // 直辖市的县市与地级市同名，不重复拼接
            if (!TextUtils.isEmpty(this.jzdShi) && !TextUtils.isEmpty(this.jzdShe) && !this.jzdShe.contains("重庆市") && !this.jzdShe.contains("北京市") && !this.jzdShe.contains("上海市") && !this.jzdShe.contains("天津市")) {
                jzdz += this.jzdShi;
            }

            if (!TextUtils.isEmpty(this.jzdXia)) {
                jzdz += this.jzdXia;
            }

            if (!TextUtils.isEmpty(this.jzdXng)) {
                jzdz += this.jzdXng;
            }
            if (!TextUtils.isEmpty(this.jzdJw)) {
                jzdz += this.jzdJw;
            }

            return jzdz;
        }

    }
}
