/*
 * Holds one flat record of string fields that Gson fills from JSON by the exact keys in each
 * @SerializedName, and that can pass through Java serialization because the class implements
 * Serializable. Every String getter turns a null field into an empty string, so callers can
 * concatenate or test with isEmpty without null checks; setters store whatever they get, null
 * included, and only the getter hides it. The labels field is the one exception: it is typed as
 * Object and returned as is. Two derived getters build an address string by joining the non-empty
 * She, Shi, Xia, Xng and Jw fields of the Jzd group or the Hjd group, in that fixed order, and
 * drop the Shi part when the She part names one of four listed cities.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class declares no constructor, so Gson and callers start from the implicit no-argument one
 * with every field null. No field is final and nothing is validated: every value stays exactly the
 * text the JSON carried, so any format rule (lengths, code lists, number or flag forms) has to be
 * enforced by whoever reads the getters.
 */
public class PersonalRecord implements Serializable {

    @SerializedName("Grdaid")
    private String grdaid;
    @SerializedName("Jkdabh")
    private String jkdabh;
    @SerializedName("Xm")
    private String xm;
    @SerializedName("Xb")
    private String xb;
    @SerializedName("Csrq")
    private String csrq;
    @SerializedName("Zjlx")
    private String zjlx;
    @SerializedName("Zjhm")
    private String zjhm;
    @SerializedName("Hj")
    private String hj;
    @SerializedName("Hzlxbm")
    private String hzlxbm;
    @SerializedName("Gj")
    private String gj;
    @SerializedName("Mzbm")
    private String mzbm;
    @SerializedName("Whcdbm")
    private String whcdbm;
    @SerializedName("Zylbbm")
    private String zylbbm;
    @SerializedName("Xxbm")
    private String xxbm;
    @SerializedName("Rhxxbm")
    private String rhxxbm;
    @SerializedName("Hyzk")
    private String hyzk;
    @SerializedName("Ylfyzfdm")
    private String ylfyzfdm;
    @SerializedName("Ylfyzfmc")
    private String ylfyzfmc;
    @SerializedName("Sbkh")
    private String sbkh;
    @SerializedName("Ybkh")
    private String ybkh;
    @SerializedName("Dzyjdz")
    private String dzyjdz;
    @SerializedName("Gzdwyb")
    private String gzdwyb;
    @SerializedName("Gzdwmc")
    private String gzdwmc;
    @SerializedName("Gzdwdz")
    private String gzdwdz;
    @SerializedName("Sjhm")
    private String sjhm;
    @SerializedName("Dhhm")
    private String dhhm;
    @SerializedName("Czlx")
    private String czlx;
    /**
     * The Jzd fields run from JzdXzqh through Jzdz. getResidentialAddress reads only jzdShe,
     * jzdShi, jzdXia, jzdXng and jzdJw, and reads them directly rather than through their getters;
     * the bm-suffixed fields beside them, and jzdCun, jzdNong, jzdLh, jzdMph and jzdz, never reach
     * that method's result.
     */
    @SerializedName("JzdXzqh")
    private String jzdXzqh;
    @SerializedName("JzdShebm")
    private String jzdShebm;
    @SerializedName("JzdShe")
    private String jzdShe;
    @SerializedName("JzdShibm")
    private String jzdShibm;
    @SerializedName("JzdShi")
    private String jzdShi;
    @SerializedName("JzdXiabm")
    private String jzdXiabm;
    @SerializedName("JzdXia")
    private String jzdXia;
    @SerializedName("JzdXngbm")
    private String jzdXngbm;
    @SerializedName("JzdXng")
    private String jzdXng;
    @SerializedName("JzdCun")
    private String jzdCun;
    @SerializedName("JzdNong")
    private String jzdNong;
    @SerializedName("JzdLh")
    private String jzdLh;
    @SerializedName("JzdMph")
    private String jzdMph;
    @SerializedName("JzdJwbm")
    private String jzdJwbm;
    @SerializedName("JzdJw")
    private String jzdJw;
    /**
     * Jzdz is its own key, separate from the parts above; getResidentialAddress does not read it,
     * so the two strings can differ for the same record.
     */
    @SerializedName("Jzdz")
    private String jzdz;
    /**
     * The Hjd fields mirror the Jzd group key for key with an Hjd prefix. getHouseholdAddress
     * reads only hjdShe, hjdShi, hjdXia, hjdXng and hjdJw. A change to one group's handling
     * usually needs the same change in the other.
     */
    @SerializedName("HjdXzqh")
    private String hjdXzqh;
    @SerializedName("HjdShebm")
    private String hjdShebm;
    @SerializedName("HjdShe")
    private String hjdShe;
    @SerializedName("HjdShibm")
    private String hjdShibm;
    @SerializedName("HjdShi")
    private String hjdShi;
    @SerializedName("HjdXiabm")
    private String hjdXiabm;
    @SerializedName("HjdXia")
    private String hjdXia;
    @SerializedName("HjdXngbm")
    private String hjdXngbm;
    @SerializedName("HjdXng")
    private String hjdXng;
    @SerializedName("HjdCun")
    private String hjdCun;
    @SerializedName("HjdNong")
    private String hjdNong;
    @SerializedName("HjdLh")
    private String hjdLh;
    @SerializedName("HjdMph")
    private String hjdMph;
    @SerializedName("HjdJwbm")
    private String hjdJwbm;
    @SerializedName("HjdJw")
    private String hjdJw;
    /**
     * Hkdz is a separate key from the Hjd parts above and is not read by getHouseholdAddress.
     */
    @SerializedName("Hkdz")
    private String hkdz;
    @SerializedName("Hkdzyb")
    private String hkdzyb;
    @SerializedName("Lxrxm")
    private String lxrxm;
    @SerializedName("Lxrgx")
    private String lxrgx;
    @SerializedName("Lxrgxmc")
    private String lxrgxmc;
    @SerializedName("Lxrdz")
    private String lxrdz;
    @SerializedName("Lxrdw")
    private String lxrdw;
    @SerializedName("Lxryb")
    private String lxryb;
    @SerializedName("Lxrdh")
    private String lxrdh;
    @SerializedName("Ywgmsbz")
    private String ywgmsbz;
    @SerializedName("Ywgmdm")
    private String ywgmdm;
    @SerializedName("Ywgmmc")
    private String ywgmmc;
    @SerializedName("Blsbz")
    private String blsbz;
    @SerializedName("Blsdm")
    private String blsdm;
    @SerializedName("Blsmc")
    private String blsmc;
    @SerializedName("Blhxp")
    private String blhxp;
    @SerializedName("Bldw")
    private String bldw;
    @SerializedName("Blsx")
    private String blsx;
    @SerializedName("Fqbsdm")
    private String fqbsdm;
    @SerializedName("Fqbsmc")
    private String fqbsmc;
    @SerializedName("Mqbsdm")
    private String mqbsdm;
    @SerializedName("Mqbsmc")
    private String mqbsmc;
    @SerializedName("Tbbsdm")
    private String tbbsdm;
    @SerializedName("Tbbsmc")
    private String tbbsmc;
    @SerializedName("Znbsdm")
    private String znbsdm;
    @SerializedName("Znbsmc")
    private String znbsmc;
    @SerializedName("Ycbs")
    private String ycbs;
    @SerializedName("Ycbm")
    private String ycbm;
    @SerializedName("Cjdm")
    private String cjdm;
    @SerializedName("Cjmc")
    private String cjmc;
    @SerializedName("Cfpfssmc")
    private String cfpfssmc;
    @SerializedName("Rllxdm")
    private String rllxdm;
    @SerializedName("Rllxmc")
    private String rllxmc;
    @SerializedName("Ysmc")
    private String ysmc;
    @SerializedName("Csmc")
    private String csmc;
    @SerializedName("Qxlmc")
    private String qxlmc;
    @SerializedName("Jbsbz")
    private String jbsbz;
    @SerializedName("Sssbz")
    private String sssbz;
    @SerializedName("Wasbz")
    private String wasbz;
    @SerializedName("Sxsbz")
    private String sxsbz;
    @SerializedName("Dawsbz")
    private String dawsbz;
    @SerializedName("Zrysbm")
    private String zrysbm;
    @SerializedName("Zrysxm")
    private String zrysxm;
    @SerializedName("Jdrq")
    private String jdrq;
    @SerializedName("Jdysbm")
    private String jdysbm;
    @SerializedName("Jdysxm")
    private String jdysxm;
    @SerializedName("Jdjgdm")
    private String jdjgdm;
    @SerializedName("Jdjgmc")
    private String jdjgmc;
    @SerializedName("Shbz")
    private String shbz;
    @SerializedName("Shrq")
    private String shrq;
    @SerializedName("Shysbm")
    private String shysbm;
    @SerializedName("Shysxm")
    private String shysxm;
    @SerializedName("Zxbz")
    private String zxbz;
    @SerializedName("Zxyy")
    private String zxyy;
    @SerializedName("Zxrq")
    private String zxrq;
    @SerializedName("Swbz")
    private String swbz;
    @SerializedName("Swrq")
    private String swrq;
    @SerializedName("Swyy")
    private String swyy;
    @SerializedName("Ywgljgdm")
    private String ywgljgdm;
    @SerializedName("Ywgljgmc")
    private String ywgljgmc;
    @SerializedName("Gxtddm")
    private String gxtddm;
    @SerializedName("Gxtdmc")
    private String gxtdmc;
    @SerializedName("Qybz")
    private String qybz;
    @SerializedName("Qytddm")
    private String qytddm;
    @SerializedName("Qytdmc")
    private String qytdmc;
    @SerializedName("Qyysbm")
    private String qyysbm;
    @SerializedName("Qyysxm")
    private String qyysxm;
    /**
     * This key is written in all capitals, unlike most keys above. Gson will not match "Qyzt" or
     * any other casing to it, so changing the string breaks parsing of this value without raising
     * an error.
     */
    @SerializedName("QYZT")
    private String qyzt;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON itself: an object becomes a
     * map, an array a list, a number a Double and a string a String. Callers must check and cast
     * what getLabels returns.
     */
    @SerializedName("Labels")
    private Object labels;
    /**
     * Like QYZT, the keys MPI, RQFL and JTDAID are upper-case and must match the JSON exactly.
     */
    @SerializedName("MPI")
    private String mpi;
    @SerializedName("RQFL")
    private String rqfl;
    @SerializedName("JTDAID")
    private String jtdaid;

    /**
     * This is the null-to-empty pattern that every String getter in the class repeats. For
     * example, if the JSON omitted "Grdaid", the field stays null and this returns "" instead, so
     * a caller's isEmpty test covers both the missing and the blank case.
     */
    public String getGrdaid() {
        return grdaid == null ? "" : grdaid;
    }

    /**
     * Setters copy the argument straight into the field with no empty-string default and no check.
     * Gson writes fields by reflection and does not call these, so they run only when app code
     * edits a record.
     */
    public void setGrdaid(String grdaid) {
        this.grdaid = grdaid;
    }

    public String getJkdabh() {
        return jkdabh == null ? "" : jkdabh;
    }

    public void setJkdabh(String jkdabh) {
        this.jkdabh = jkdabh;
    }

    public String getXm() {
        return xm == null ? "" : xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getXb() {
        return xb == null ? "" : xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    /**
     * The value comes back as raw text with no parsing. Any caller that needs it in another form
     * must parse it and handle blank input itself, since a missing value arrives here as "".
     */
    public String getCsrq() {
        return csrq == null ? "" : csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getZjlx() {
        return zjlx == null ? "" : zjlx;
    }

    public void setZjlx(String zjlx) {
        this.zjlx = zjlx;
    }

    public String getZjhm() {
        return zjhm == null ? "" : zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getHj() {
        return hj == null ? "" : hj;
    }

    public void setHj(String hj) {
        this.hj = hj;
    }

    public String getHzlxbm() {
        return hzlxbm == null ? "" : hzlxbm;
    }

    public void setHzlxbm(String hzlxbm) {
        this.hzlxbm = hzlxbm;
    }

    public String getGj() {
        return gj == null ? "" : gj;
    }

    public void setGj(String gj) {
        this.gj = gj;
    }

    public String getMzbm() {
        return mzbm == null ? "" : mzbm;
    }

    public void setMzbm(String mzbm) {
        this.mzbm = mzbm;
    }

    public String getWhcdbm() {
        return whcdbm == null ? "" : whcdbm;
    }

    public void setWhcdbm(String whcdbm) {
        this.whcdbm = whcdbm;
    }

    public String getZylbbm() {
        return zylbbm == null ? "" : zylbbm;
    }

    public void setZylbbm(String zylbbm) {
        this.zylbbm = zylbbm;
    }

    public String getXxbm() {
        return xxbm == null ? "" : xxbm;
    }

    public void setXxbm(String xxbm) {
        this.xxbm = xxbm;
    }

    public String getRhxxbm() {
        return rhxxbm == null ? "" : rhxxbm;
    }

    public void setRhxxbm(String rhxxbm) {
        this.rhxxbm = rhxxbm;
    }

    public String getHyzk() {
        return hyzk == null ? "" : hyzk;
    }

    public void setHyzk(String hyzk) {
        this.hyzk = hyzk;
    }

    public String getYlfyzfdm() {
        return ylfyzfdm == null ? "" : ylfyzfdm;
    }

    public void setYlfyzfdm(String ylfyzfdm) {
        this.ylfyzfdm = ylfyzfdm;
    }

    public String getYlfyzfmc() {
        return ylfyzfmc == null ? "" : ylfyzfmc;
    }

    public void setYlfyzfmc(String ylfyzfmc) {
        this.ylfyzfmc = ylfyzfmc;
    }

    public String getSbkh() {
        return sbkh == null ? "" : sbkh;
    }

    public void setSbkh(String sbkh) {
        this.sbkh = sbkh;
    }

    public String getYbkh() {
        return ybkh == null ? "" : ybkh;
    }

    public void setYbkh(String ybkh) {
        this.ybkh = ybkh;
    }

    public String getDzyjdz() {
        return dzyjdz == null ? "" : dzyjdz;
    }

    public void setDzyjdz(String dzyjdz) {
        this.dzyjdz = dzyjdz;
    }

    public String getGzdwyb() {
        return gzdwyb == null ? "" : gzdwyb;
    }

    public void setGzdwyb(String gzdwyb) {
        this.gzdwyb = gzdwyb;
    }

    public String getGzdwmc() {
        return gzdwmc == null ? "" : gzdwmc;
    }

    public void setGzdwmc(String gzdwmc) {
        this.gzdwmc = gzdwmc;
    }

    public String getGzdwdz() {
        return gzdwdz == null ? "" : gzdwdz;
    }

    public void setGzdwdz(String gzdwdz) {
        this.gzdwdz = gzdwdz;
    }

    public String getSjhm() {
        return sjhm == null ? "" : sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getDhhm() {
        return dhhm == null ? "" : dhhm;
    }

    public void setDhhm(String dhhm) {
        this.dhhm = dhhm;
    }

    public String getCzlx() {
        return czlx == null ? "" : czlx;
    }

    public void setCzlx(String czlx) {
        this.czlx = czlx;
    }

    /**
     * Like the other getters, this returns "" for null. The address builders further down do not
     * call getters, so changing a getter's fallback would not change the address output.
     */
    public String getJzdXzqh() {
        return jzdXzqh == null ? "" : jzdXzqh;
    }

    public void setJzdXzqh(String jzdXzqh) {
        this.jzdXzqh = jzdXzqh;
    }

    public String getJzdShebm() {
        return jzdShebm == null ? "" : jzdShebm;
    }

    public void setJzdShebm(String jzdShebm) {
        this.jzdShebm = jzdShebm;
    }

    /**
     * getResidentialAddress checks jzdShe with TextUtils.isEmpty, which is true for both null and
     * "". A null field and an empty one therefore leave the same result, matching this getter's
     * fallback.
     */
    public String getJzdShe() {
        return jzdShe == null ? "" : jzdShe;
    }

    public void setJzdShe(String jzdShe) {
        this.jzdShe = jzdShe;
    }

    public String getJzdShibm() {
        return jzdShibm == null ? "" : jzdShibm;
    }

    public void setJzdShibm(String jzdShibm) {
        this.jzdShibm = jzdShibm;
    }

    /**
     * jzdShi is appended by getResidentialAddress only when jzdShe is also non-empty and contains
     * none of the four listed city names. So a record whose jzdShe is blank loses its Shi part
     * from the address, even though this getter still returns the value.
     */
    public String getJzdShi() {
        return jzdShi == null ? "" : jzdShi;
    }

    public void setJzdShi(String jzdShi) {
        this.jzdShi = jzdShi;
    }

    public String getJzdXiabm() {
        return jzdXiabm == null ? "" : jzdXiabm;
    }

    public void setJzdXiabm(String jzdXiabm) {
        this.jzdXiabm = jzdXiabm;
    }

    public String getJzdXia() {
        return jzdXia == null ? "" : jzdXia;
    }

    public void setJzdXia(String jzdXia) {
        this.jzdXia = jzdXia;
    }

    public String getJzdXngbm() {
        return jzdXngbm == null ? "" : jzdXngbm;
    }

    public void setJzdXngbm(String jzdXngbm) {
        this.jzdXngbm = jzdXngbm;
    }

    public String getJzdXng() {
        return jzdXng == null ? "" : jzdXng;
    }

    public void setJzdXng(String jzdXng) {
        this.jzdXng = jzdXng;
    }

    public String getJzdCun() {
        return jzdCun == null ? "" : jzdCun;
    }

    public void setJzdCun(String jzdCun) {
        this.jzdCun = jzdCun;
    }

    public String getJzdNong() {
        return jzdNong == null ? "" : jzdNong;
    }

    public void setJzdNong(String jzdNong) {
        this.jzdNong = jzdNong;
    }

    public String getJzdLh() {
        return jzdLh == null ? "" : jzdLh;
    }

    public void setJzdLh(String jzdLh) {
        this.jzdLh = jzdLh;
    }

    public String getJzdMph() {
        return jzdMph == null ? "" : jzdMph;
    }

    public void setJzdMph(String jzdMph) {
        this.jzdMph = jzdMph;
    }

    public String getJzdJwbm() {
        return jzdJwbm == null ? "" : jzdJwbm;
    }

    public void setJzdJwbm(String jzdJwbm) {
        this.jzdJwbm = jzdJwbm;
    }

    public String getJzdJw() {
        return jzdJw == null ? "" : jzdJw;
    }

    public void setJzdJw(String jzdJw) {
        this.jzdJw = jzdJw;
    }

    /**
     * Returned on its own. It is not combined with the Jzd parts by getResidentialAddress.
     */
    public String getJzdz() {
        return jzdz == null ? "" : jzdz;
    }

    public void setJzdz(String jzdz) {
        this.jzdz = jzdz;
    }

    public String getHjdXzqh() {
        return hjdXzqh == null ? "" : hjdXzqh;
    }

    public void setHjdXzqh(String hjdXzqh) {
        this.hjdXzqh = hjdXzqh;
    }

    public String getHjdShebm() {
        return hjdShebm == null ? "" : hjdShebm;
    }

    public void setHjdShebm(String hjdShebm) {
        this.hjdShebm = hjdShebm;
    }

    /**
     * hjdShe plays the same role for getHouseholdAddress that jzdShe plays for
     * getResidentialAddress: it is the first part appended and the one the city-name test runs
     * against.
     */
    public String getHjdShe() {
        return hjdShe == null ? "" : hjdShe;
    }

    public void setHjdShe(String hjdShe) {
        this.hjdShe = hjdShe;
    }

    public String getHjdShibm() {
        return hjdShibm == null ? "" : hjdShibm;
    }

    public void setHjdShibm(String hjdShibm) {
        this.hjdShibm = hjdShibm;
    }

    /**
     * hjdShi reaches getHouseholdAddress only when hjdShe is non-empty and names none of the four
     * listed cities, so this getter can return text that the composed address leaves out.
     */
    public String getHjdShi() {
        return hjdShi == null ? "" : hjdShi;
    }

    public void setHjdShi(String hjdShi) {
        this.hjdShi = hjdShi;
    }

    public String getHjdXiabm() {
        return hjdXiabm == null ? "" : hjdXiabm;
    }

    public void setHjdXiabm(String hjdXiabm) {
        this.hjdXiabm = hjdXiabm;
    }

    public String getHjdXia() {
        return hjdXia == null ? "" : hjdXia;
    }

    public void setHjdXia(String hjdXia) {
        this.hjdXia = hjdXia;
    }

    public String getHjdXngbm() {
        return hjdXngbm == null ? "" : hjdXngbm;
    }

    public void setHjdXngbm(String hjdXngbm) {
        this.hjdXngbm = hjdXngbm;
    }

    public String getHjdXng() {
        return hjdXng == null ? "" : hjdXng;
    }

    public void setHjdXng(String hjdXng) {
        this.hjdXng = hjdXng;
    }

    public String getHjdCun() {
        return hjdCun == null ? "" : hjdCun;
    }

    public void setHjdCun(String hjdCun) {
        this.hjdCun = hjdCun;
    }

    public String getHjdNong() {
        return hjdNong == null ? "" : hjdNong;
    }

    public void setHjdNong(String hjdNong) {
        this.hjdNong = hjdNong;
    }

    public String getHjdLh() {
        return hjdLh == null ? "" : hjdLh;
    }

    public void setHjdLh(String hjdLh) {
        this.hjdLh = hjdLh;
    }

    public String getHjdMph() {
        return hjdMph == null ? "" : hjdMph;
    }

    public void setHjdMph(String hjdMph) {
        this.hjdMph = hjdMph;
    }

    public String getHjdJwbm() {
        return hjdJwbm == null ? "" : hjdJwbm;
    }

    public void setHjdJwbm(String hjdJwbm) {
        this.hjdJwbm = hjdJwbm;
    }

    public String getHjdJw() {
        return hjdJw == null ? "" : hjdJw;
    }

    public void setHjdJw(String hjdJw) {
        this.hjdJw = hjdJw;
    }

    /**
     * Separate from the Hjd parts, so it may disagree with what getHouseholdAddress builds.
     */
    public String getHkdz() {
        return hkdz == null ? "" : hkdz;
    }

    public void setHkdz(String hkdz) {
        this.hkdz = hkdz;
    }

    public String getHkdzyb() {
        return hkdzyb == null ? "" : hkdzyb;
    }

    public void setHkdzyb(String hkdzyb) {
        this.hkdzyb = hkdzyb;
    }

    public String getLxrxm() {
        return lxrxm == null ? "" : lxrxm;
    }

    public void setLxrxm(String lxrxm) {
        this.lxrxm = lxrxm;
    }

    public String getLxrgx() {
        return lxrgx == null ? "" : lxrgx;
    }

    public void setLxrgx(String lxrgx) {
        this.lxrgx = lxrgx;
    }

    public String getLxrgxmc() {
        return lxrgxmc == null ? "" : lxrgxmc;
    }

    public void setLxrgxmc(String lxrgxmc) {
        this.lxrgxmc = lxrgxmc;
    }

    public String getLxrdz() {
        return lxrdz == null ? "" : lxrdz;
    }

    public void setLxrdz(String lxrdz) {
        this.lxrdz = lxrdz;
    }

    public String getLxrdw() {
        return lxrdw == null ? "" : lxrdw;
    }

    public void setLxrdw(String lxrdw) {
        this.lxrdw = lxrdw;
    }

    public String getLxryb() {
        return lxryb == null ? "" : lxryb;
    }

    public void setLxryb(String lxryb) {
        this.lxryb = lxryb;
    }

    public String getLxrdh() {
        return lxrdh == null ? "" : lxrdh;
    }

    public void setLxrdh(String lxrdh) {
        this.lxrdh = lxrdh;
    }

    public String getYwgmsbz() {
        return ywgmsbz == null ? "" : ywgmsbz;
    }

    public void setYwgmsbz(String ywgmsbz) {
        this.ywgmsbz = ywgmsbz;
    }

    public String getYwgmdm() {
        return ywgmdm == null ? "" : ywgmdm;
    }

    public void setYwgmdm(String ywgmdm) {
        this.ywgmdm = ywgmdm;
    }

    public String getYwgmmc() {
        return ywgmmc == null ? "" : ywgmmc;
    }

    public void setYwgmmc(String ywgmmc) {
        this.ywgmmc = ywgmmc;
    }

    public String getBlsbz() {
        return blsbz == null ? "" : blsbz;
    }

    public void setBlsbz(String blsbz) {
        this.blsbz = blsbz;
    }

    public String getBlsdm() {
        return blsdm == null ? "" : blsdm;
    }

    public void setBlsdm(String blsdm) {
        this.blsdm = blsdm;
    }

    public String getBlsmc() {
        return blsmc == null ? "" : blsmc;
    }

    public void setBlsmc(String blsmc) {
        this.blsmc = blsmc;
    }

    public String getBlhxp() {
        return blhxp == null ? "" : blhxp;
    }

    public void setBlhxp(String blhxp) {
        this.blhxp = blhxp;
    }

    public String getBldw() {
        return bldw == null ? "" : bldw;
    }

    public void setBldw(String bldw) {
        this.bldw = bldw;
    }

    public String getBlsx() {
        return blsx == null ? "" : blsx;
    }

    public void setBlsx(String blsx) {
        this.blsx = blsx;
    }

    public String getFqbsdm() {
        return fqbsdm == null ? "" : fqbsdm;
    }

    public void setFqbsdm(String fqbsdm) {
        this.fqbsdm = fqbsdm;
    }

    public String getFqbsmc() {
        return fqbsmc == null ? "" : fqbsmc;
    }

    public void setFqbsmc(String fqbsmc) {
        this.fqbsmc = fqbsmc;
    }

    public String getMqbsdm() {
        return mqbsdm == null ? "" : mqbsdm;
    }

    public void setMqbsdm(String mqbsdm) {
        this.mqbsdm = mqbsdm;
    }

    public String getMqbsmc() {
        return mqbsmc == null ? "" : mqbsmc;
    }

    public void setMqbsmc(String mqbsmc) {
        this.mqbsmc = mqbsmc;
    }

    public String getTbbsdm() {
        return tbbsdm == null ? "" : tbbsdm;
    }

    public void setTbbsdm(String tbbsdm) {
        this.tbbsdm = tbbsdm;
    }

    public String getTbbsmc() {
        return tbbsmc == null ? "" : tbbsmc;
    }

    public void setTbbsmc(String tbbsmc) {
        this.tbbsmc = tbbsmc;
    }

    public String getZnbsdm() {
        return znbsdm == null ? "" : znbsdm;
    }

    public void setZnbsdm(String znbsdm) {
        this.znbsdm = znbsdm;
    }

    public String getZnbsmc() {
        return znbsmc == null ? "" : znbsmc;
    }

    public void setZnbsmc(String znbsmc) {
        this.znbsmc = znbsmc;
    }

    public String getYcbs() {
        return ycbs == null ? "" : ycbs;
    }

    public void setYcbs(String ycbs) {
        this.ycbs = ycbs;
    }

    public String getYcbm() {
        return ycbm == null ? "" : ycbm;
    }

    public void setYcbm(String ycbm) {
        this.ycbm = ycbm;
    }

    public String getCjdm() {
        return cjdm == null ? "" : cjdm;
    }

    public void setCjdm(String cjdm) {
        this.cjdm = cjdm;
    }

    public String getCjmc() {
        return cjmc == null ? "" : cjmc;
    }

    public void setCjmc(String cjmc) {
        this.cjmc = cjmc;
    }

    public String getCfpfssmc() {
        return cfpfssmc == null ? "" : cfpfssmc;
    }

    public void setCfpfssmc(String cfpfssmc) {
        this.cfpfssmc = cfpfssmc;
    }

    public String getRllxdm() {
        return rllxdm == null ? "" : rllxdm;
    }

    public void setRllxdm(String rllxdm) {
        this.rllxdm = rllxdm;
    }

    public String getRllxmc() {
        return rllxmc == null ? "" : rllxmc;
    }

    public void setRllxmc(String rllxmc) {
        this.rllxmc = rllxmc;
    }

    public String getYsmc() {
        return ysmc == null ? "" : ysmc;
    }

    public void setYsmc(String ysmc) {
        this.ysmc = ysmc;
    }

    public String getCsmc() {
        return csmc == null ? "" : csmc;
    }

    public void setCsmc(String csmc) {
        this.csmc = csmc;
    }

    public String getQxlmc() {
        return qxlmc == null ? "" : qxlmc;
    }

    public void setQxlmc(String qxlmc) {
        this.qxlmc = qxlmc;
    }

    public String getJbsbz() {
        return jbsbz == null ? "" : jbsbz;
    }

    public void setJbsbz(String jbsbz) {
        this.jbsbz = jbsbz;
    }

    public String getSssbz() {
        return sssbz == null ? "" : sssbz;
    }

    public void setSssbz(String sssbz) {
        this.sssbz = sssbz;
    }

    public String getWasbz() {
        return wasbz == null ? "" : wasbz;
    }

    public void setWasbz(String wasbz) {
        this.wasbz = wasbz;
    }

    public String getSxsbz() {
        return sxsbz == null ? "" : sxsbz;
    }

    public void setSxsbz(String sxsbz) {
        this.sxsbz = sxsbz;
    }

    public String getDawsbz() {
        return dawsbz == null ? "" : dawsbz;
    }

    public void setDawsbz(String dawsbz) {
        this.dawsbz = dawsbz;
    }

    public String getZrysbm() {
        return zrysbm == null ? "" : zrysbm;
    }

    public void setZrysbm(String zrysbm) {
        this.zrysbm = zrysbm;
    }

    public String getZrysxm() {
        return zrysxm == null ? "" : zrysxm;
    }

    public void setZrysxm(String zrysxm) {
        this.zrysxm = zrysxm;
    }

    public String getJdrq() {
        return jdrq == null ? "" : jdrq;
    }

    public void setJdrq(String jdrq) {
        this.jdrq = jdrq;
    }

    public String getJdysbm() {
        return jdysbm == null ? "" : jdysbm;
    }

    public void setJdysbm(String jdysbm) {
        this.jdysbm = jdysbm;
    }

    public String getJdysxm() {
        return jdysxm == null ? "" : jdysxm;
    }

    public void setJdysxm(String jdysxm) {
        this.jdysxm = jdysxm;
    }

    public String getJdjgdm() {
        return jdjgdm == null ? "" : jdjgdm;
    }

    public void setJdjgdm(String jdjgdm) {
        this.jdjgdm = jdjgdm;
    }

    public String getJdjgmc() {
        return jdjgmc == null ? "" : jdjgmc;
    }

    public void setJdjgmc(String jdjgmc) {
        this.jdjgmc = jdjgmc;
    }

    /**
     * The value is passed through as text; the class has no boolean or enum form of any flag-like
     * field.
     */
    public String getShbz() {
        return shbz == null ? "" : shbz;
    }

    public void setShbz(String shbz) {
        this.shbz = shbz;
    }

    public String getShrq() {
        return shrq == null ? "" : shrq;
    }

    public void setShrq(String shrq) {
        this.shrq = shrq;
    }

    public String getShysbm() {
        return shysbm == null ? "" : shysbm;
    }

    public void setShysbm(String shysbm) {
        this.shysbm = shysbm;
    }

    public String getShysxm() {
        return shysxm == null ? "" : shysxm;
    }

    public void setShysxm(String shysxm) {
        this.shysxm = shysxm;
    }

    public String getZxbz() {
        return zxbz == null ? "" : zxbz;
    }

    public void setZxbz(String zxbz) {
        this.zxbz = zxbz;
    }

    public String getZxyy() {
        return zxyy == null ? "" : zxyy;
    }

    public void setZxyy(String zxyy) {
        this.zxyy = zxyy;
    }

    public String getZxrq() {
        return zxrq == null ? "" : zxrq;
    }

    public void setZxrq(String zxrq) {
        this.zxrq = zxrq;
    }

    public String getSwbz() {
        return swbz == null ? "" : swbz;
    }

    public void setSwbz(String swbz) {
        this.swbz = swbz;
    }

    public String getSwrq() {
        return swrq == null ? "" : swrq;
    }

    public void setSwrq(String swrq) {
        this.swrq = swrq;
    }

    public String getSwyy() {
        return swyy == null ? "" : swyy;
    }

    public void setSwyy(String swyy) {
        this.swyy = swyy;
    }

    public String getYwgljgdm() {
        return ywgljgdm == null ? "" : ywgljgdm;
    }

    public void setYwgljgdm(String ywgljgdm) {
        this.ywgljgdm = ywgljgdm;
    }

    public String getYwgljgmc() {
        return ywgljgmc == null ? "" : ywgljgmc;
    }

    public void setYwgljgmc(String ywgljgmc) {
        this.ywgljgmc = ywgljgmc;
    }

    public String getGxtddm() {
        return gxtddm == null ? "" : gxtddm;
    }

    public void setGxtddm(String gxtddm) {
        this.gxtddm = gxtddm;
    }

    public String getGxtdmc() {
        return gxtdmc == null ? "" : gxtdmc;
    }

    public void setGxtdmc(String gxtdmc) {
        this.gxtdmc = gxtdmc;
    }

    public String getQybz() {
        return qybz == null ? "" : qybz;
    }

    public void setQybz(String qybz) {
        this.qybz = qybz;
    }

    public String getQytddm() {
        return qytddm == null ? "" : qytddm;
    }

    public void setQytddm(String qytddm) {
        this.qytddm = qytddm;
    }

    public String getQytdmc() {
        return qytdmc == null ? "" : qytdmc;
    }

    public void setQytdmc(String qytdmc) {
        this.qytdmc = qytdmc;
    }

    public String getQyysbm() {
        return qyysbm == null ? "" : qyysbm;
    }

    public void setQyysbm(String qyysbm) {
        this.qyysbm = qyysbm;
    }

    public String getQyysxm() {
        return qyysxm == null ? "" : qyysxm;
    }

    public void setQyysxm(String qyysxm) {
        this.qyysxm = qyysxm;
    }

    /**
     * Unlike every String getter, this returns the field as stored, so it is null when "Labels"
     * was missing or JSON null. Callers must null-check before casting.
     */
    public Object getLabels() {
        return labels;
    }

    /**
     * Any object can be stored here. Java serialization of the whole record then throws
     * NotSerializableException if the stored object is not Serializable.
     */
    public void setLabels(Object labels) {
        this.labels = labels;
    }

    /**
     * This getter and the three that follow serve the upper-case keys; they use the same
     * null-to-empty rule as the rest.
     */
    public String getMpi() {
        return mpi == null ? "" : mpi;
    }

    public void setMpi(String mpi) {
        this.mpi = mpi;
    }

    public String getRqfl() {
        return rqfl == null ? "" : rqfl;
    }

    public void setRqfl(String rqfl) {
        this.rqfl = rqfl;
    }

    /**
     * Placed after getRqfl rather than beside the other Qy getters, but it reads the same qyzt
     * field bound to "QYZT".
     */
    public String getQyzt() {
        return qyzt == null ? "" : qyzt;
    }

    public void setQyzt(String qyzt) {
        this.qyzt = qyzt;
    }

    /**
     * Returns "" when "JTDAID" was absent, which callers cannot tell apart from a blank value sent
     * by the server.
     */
    public String getJtdaid() {
        return jtdaid == null ? "" : jtdaid;
    }

    public void setJtdaid(String jtdaid) {
        this.jtdaid = jtdaid;
    }

    /**
     * Builds the address by appending up to five name fields, with no separators, in the order
     * She, Shi, Xia, Xng, Jw. For example, She "P", Shi "C", Xia "X", Xng empty and Jw "J" gives
     * "PCXJ"; She "上海市", Shi "C" and Xia "X" gives "上海市X", because the city test drops Shi. When
     * all five fields are null or empty, the result is "".
     */
    public String getResidentialAddress(){
        // Starts from "" rather than null, so the method never returns null, and += on a String
        // builds a new string at each step.
        String address = "";
        if (!TextUtils.isEmpty(jzdShe)){
            // TextUtils.isEmpty is true only for null or zero length, so a whitespace-only value
            // is still appended as is.
            address += jzdShe;
        }
        // The city level is skipped for the four municipalities
        if (!TextUtils.isEmpty(jzdShi)&&!TextUtils.isEmpty(jzdShe)) {
            // The check is a substring test, so a jzdShe that merely contains one of the four
            // names anywhere also drops the Shi part. Both fields must be non-empty for Shi to be
            // added at all: the outer test protects the contains calls from a null jzdShe and
            // skips Shi whenever She is blank.
            if (!jzdShe.contains("重庆市")&&!jzdShe.contains("北京市")&&!jzdShe.contains("上海市")&&!jzdShe.contains("天津市")) {
                address += jzdShi;
            }
        }
        // Xia, Xng and Jw are each tested on their own, so an empty middle part just closes up.
        // For example, She "P", Shi "C", Xia empty and Xng "N" gives "PCN" with nothing marking
        // the gap.
        if (!TextUtils.isEmpty(jzdXia)){
            address += jzdXia;
        }
        if (!TextUtils.isEmpty(jzdXng)){
            address += jzdXng;
        }
        if (!TextUtils.isEmpty(jzdJw)){
            address += jzdJw;
        }
        // The string is returned directly with no trimming or padding. Its text depends only on
        // the five fields read above, not on any getter.
        return address;
    }

    /**
     * Same steps as getResidentialAddress, applied to the Hjd fields. For example, hjdShe "P",
     * hjdShi "C", hjdXia empty, hjdXng "N" and hjdJw "J" gives "PCNJ".
     */
    public String getHouseholdAddress(){
        String address = "";
        // A null or empty hjdShe adds nothing here and also blocks the Shi part below.
        if (!TextUtils.isEmpty(hjdShe)){
            address += hjdShe;
        }
        // The city level is skipped for the four municipalities
        if (!TextUtils.isEmpty(hjdShi)&&!TextUtils.isEmpty(hjdShe)) {
            // Same substring test against the same four names as in getResidentialAddress, so an
            // hjdShe containing "北京市" yields hjdShe followed directly by hjdXia, hjdXng and hjdJw.
            if (!hjdShe.contains("重庆市")&&!hjdShe.contains("北京市")&&!hjdShe.contains("上海市")&&!hjdShe.contains("天津市")) {
                address += hjdShi;
            }
        }
        // Each of the remaining three parts is appended only when non-empty, in fixed order, with
        // no separator between them.
        if (!TextUtils.isEmpty(hjdXia)){
            address += hjdXia;
        }
        if (!TextUtils.isEmpty(hjdXng)){
            address += hjdXng;
        }
        if (!TextUtils.isEmpty(hjdJw)){
            address += hjdJw;
        }
        // The result is "" when every one of the five Hjd fields is null or empty.
        return address;
    }
}
