/*
 * Holds one crowd-classification label, plus two flags that the client uses when showing the
 * labels as a checkable list.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import java.io.Serializable;

/**
 * 人群分类标签
 */
public class CrowdCategory implements Serializable {
    private String LabelCode;// 标签编码
    private String Name;// 标签名
    /**
     * Defaults to false, so a newly built or deserialized label starts unchecked.
     */
    private boolean Check;// 是否选中，客户端
    /**
     * Starts true, so every label can be selected until the client disables it.
     */
    private boolean Enable = true;// 是否可选，客户端

    public String getLabelCode() {
        return LabelCode;
    }

    public void setLabelCode(String labelCode) {
        this.LabelCode = labelCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean check) {
        this.Check = check;
    }

    public boolean isEnable() {
        return Enable;
    }

    public void setEnable(boolean enable) {
        this.Enable = enable;
    }
}
