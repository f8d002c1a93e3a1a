/*
 * Carries a signed member id, a label code and a label name as three plain String fields.
 * LableCode and LabelName are spelled differently, and their accessors follow each spelling.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 修改签约用户的标签
 */

public class UpdateSignedUserLable {

    private String SignMemberId;
    private String LableCode;
    private String LabelName;

    public String getSignMemberId() {
        return SignMemberId;
    }

    public void setSignMemberId(String SignMemberId) {
        this.SignMemberId = SignMemberId;
    }

    public String getLabelName() {
        return LabelName;
    }

    public void setLabelName(String LabelName) {
        this.LabelName = LabelName;
    }

    public String getLableCode() {
        return LableCode;
    }

    public void setLableCode(String LableCode) {
        this.LableCode = LableCode;
    }
}
