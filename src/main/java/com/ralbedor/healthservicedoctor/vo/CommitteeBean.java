/*
 * Pairs a code with a name; both are plain strings with getters and setters and no checks.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 居委会
 */
public class CommitteeBean implements Serializable {
    private String Code; // 居委会编码
    private String Name; // 居委会名称

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
