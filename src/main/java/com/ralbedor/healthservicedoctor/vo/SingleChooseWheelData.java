/*
 * Holds one entry of a single-choice wheel as a code in No and a display name in Name, both plain
 * strings that stay null until set.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 单选滚轮的一项
 */
public class SingleChooseWheelData implements Serializable {
    private String No; // 编码
    private String Name; // 名称

    public String getNo() {
        return No;
    }

    public void setNo(String no) {
        this.No = no;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
