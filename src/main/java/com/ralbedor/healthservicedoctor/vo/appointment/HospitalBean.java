/*
 * Lists one hospital open for booking with its name, booking flag, coordinates, address, grade and
 * booking rules. The name is the value that other request beans take as the hospital code.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

import java.io.Serializable;

/**
 * 可预约医院：名称即院区编号（HospitalCode），经纬度为 0 表示未知
 */
public class HospitalBean implements Serializable {
    private String Name;// 医院名称
    /**
     * Defaults to false, so a hospital read without this value counts as not bookable.
     */
    private boolean CanBook;// 是否可预约
    /**
     * Coordinates default to 0.0, which the class comment treats as unknown, so a hospital that
     * really lies at 0,0 cannot be told apart from one without a location.
     */
    private double Latitude;
    private double Longitude;
    private String Address;// 地址
    private String GradeDesc;// 医院等级
    private String OrderDetial;// 预约规则

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public boolean isCanBook() {
        return CanBook;
    }

    public void setCanBook(boolean CanBook) {
        this.CanBook = CanBook;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getGradeDesc() {
        return GradeDesc;
    }

    public void setGradeDesc(String GradeDesc) {
        this.GradeDesc = GradeDesc;
    }

    public String getOrderDetial() {
        return OrderDetial;
    }

    public void setOrderDetial(String OrderDetial) {
        this.OrderDetial = OrderDetial;
    }
}
