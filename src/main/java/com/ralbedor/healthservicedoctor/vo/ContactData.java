/*
 * Describes one resident contact. It holds identity, contact and record fields, plus display
 * state: tags, sort letters, a checked flag, and a group name and count. getNoPrefixPhone is the
 * only member with logic; every other member just stores or returns a field.
 */
package com.ralbedor.healthservicedoctor.vo;

import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人（居民）
 */
public class ContactData implements Serializable {
    private String Uid;// 居民 Id
    private String Im_guid;// 云信账号
    private String Name;
    private String Gender;
    private String Mobile;
    private String IdCard;// 身份证号
    private String Zjhm;// 证件号码
    private String Zjlx;// 证件类型
    private String Grdaid;// 个人档案 Id
    private String LSH;// 签约流水号
    private String Jzdz;// 居住地址
    private String Dzyjdz;// 电子邮件
    private String Hyzk;// 婚姻状况
    private String Jdjgmc;// 建档机构
    /**
     * Labels has no default, so getLabels returns null until a value is set, and callers that
     * iterate it must check.
     */
    private ArrayList<CrowdCategory> Labels;// 人群分类
    /**
     * Tags starts as an empty list, so getTags is non-null unless setTags(null) is called. The
     * list itself is returned, so callers add tags in place.
     */
    private List<String> Tags = new ArrayList<>();// 所属标签，客户端填充
    /**
     * Stays null until set, so any comparator or grouping that reads it must handle null.
     */
    private String sortLetters;// 拼音首字母，客户端
    /**
     * Defaults to false and changes only through setChecked.
     */
    private boolean checked;// 是否选中，客户端
    private String groupTagName;// 分组标签名，客户端
    private int tagChildNum;// 分组人数，客户端

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        this.Uid = uid;
    }

    public String getIm_guid() {
        return Im_guid;
    }

    public void setIm_guid(String im_guid) {
        this.Im_guid = im_guid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        this.Gender = gender;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        this.IdCard = idCard;
    }

    public String getZjhm() {
        return Zjhm;
    }

    public void setZjhm(String zjhm) {
        this.Zjhm = zjhm;
    }

    public String getZjlx() {
        return Zjlx;
    }

    public void setZjlx(String zjlx) {
        this.Zjlx = zjlx;
    }

    public String getGrdaid() {
        return Grdaid;
    }

    public void setGrdaid(String grdaid) {
        this.Grdaid = grdaid;
    }

    public String getLSH() {
        return LSH;
    }

    public void setLSH(String lSH) {
        this.LSH = lSH;
    }

    public String getJzdz() {
        return Jzdz;
    }

    public void setJzdz(String jzdz) {
        this.Jzdz = jzdz;
    }

    public String getDzyjdz() {
        return Dzyjdz;
    }

    public void setDzyjdz(String dzyjdz) {
        this.Dzyjdz = dzyjdz;
    }

    public String getHyzk() {
        return Hyzk;
    }

    public void setHyzk(String hyzk) {
        this.Hyzk = hyzk;
    }

    public String getJdjgmc() {
        return Jdjgmc;
    }

    public void setJdjgmc(String jdjgmc) {
        this.Jdjgmc = jdjgmc;
    }

    public ArrayList<CrowdCategory> getLabels() {
        return Labels;
    }

    public void setLabels(ArrayList<CrowdCategory> labels) {
        this.Labels = labels;
    }

    public List<String> getTags() {
        return Tags;
    }

    public void setTags(List<String> tags) {
        this.Tags = tags;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getGroupTagName() {
        return groupTagName;
    }

    public void setGroupTagName(String groupTagName) {
        this.groupTagName = groupTagName;
    }

    public int getTagChildNum() {
        return tagChildNum;
    }

    public void setTagChildNum(int tagChildNum) {
        this.tagChildNum = tagChildNum;
    }

    /** 去掉前缀 86 或 +86 的电话 */
    public String getNoPrefixPhone() {
        // A null number yields "" rather than null, so callers can display the result directly.
        if (Mobile == null) {
            return "";
        }
        // "+86" is tested first and removes three characters: "+86123" gives "123".
        if (Mobile.startsWith("+86")) {
            return Mobile.substring(3);
        }
        // Any other value starting with "86" loses two characters, so "86123" gives "123", while
        // "123" is returned unchanged.
        return Mobile.startsWith("86") ? Mobile.substring(2) : Mobile;
    }
}
