/*
 * A code-and-name pair used for every level of administrative division, so the same type can be
 * listed at each level.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import java.io.Serializable;

/**
 * 行政区划（省、市、区县、街道、居委会共用）
 */
public class ProvinceBean implements Serializable {
    private String Code; // 区划编码
    private String Name; // 区划名称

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
