/*
 * Describes a hospital by id and name plus its province, city, region and street names. Every
 * field is a string with a getter and a setter, and none is checked, so any part may be null.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 上级指导医院（引导医院）
 */
public class GuidHospitalBean implements Serializable {

    private String Id;//医院Id，签约时作为SJJGDM
    private String Name;//医院名称，签约时作为SJJGMC
    /**
     * The four address parts are kept separately, so any joined address text is built by the
     * caller, which must skip nulls.
     */
    private String ProvinceName;
    private String CityName;
    private String RegionName;
    private String StreetName;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String RegionName) {
        this.RegionName = RegionName;
    }

    public String getStreetName() {
        return StreetName;
    }

    public void setStreetName(String StreetName) {
        this.StreetName = StreetName;
    }
}
