/*
 * Carries the values of a sign-up confirmation as strings: date, bag and item counts, two prices
 * and a group name. It also holds a family flag and a member name. Only isFamilySign and
 * memberName have defaults (false and ""). Every other field stays null until it is set.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

public class ConfirmSignParam implements Serializable {

    private String signDate;//签约日期		是非空	yyyy-MM-dd
    private String signBagCount;//服务包数量		是非空
    private String groupName;
    private String signItemCount;//服务项目数量		是非空
    private String CurrentPrice;//实际价格		是非空	（各个服务包的总价格的总和）
    private String OriginalPrice;//优惠价格		是非空
    /**
     * Defaults to an individual sign-up. setFamilySign(true) marks it as a family one. The
     * accessors drop the "is" prefix in the setter name.
     */
    private boolean isFamilySign=false;//是否家庭签约
    /**
     * Starts as "" rather than null, so getMemberName returns "" unless a caller explicitly sets
     * null.
     */
    private String memberName="";

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getSignBagCount() {
        return signBagCount;
    }

    public void setSignBagCount(String signBagCount) {
        this.signBagCount = signBagCount;
    }

    public String getSignItemCount() {
        return signItemCount;
    }

    public void setSignItemCount(String signItemCount) {
        this.signItemCount = signItemCount;
    }

    public String getCurrentPrice() {
        return CurrentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        CurrentPrice = currentPrice;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }

    public boolean isFamilySign() {
        return isFamilySign;
    }

    public void setFamilySign(boolean familySign) {
        isFamilySign = familySign;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
