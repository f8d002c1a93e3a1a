/*
 * Describes a device and an app: OS type and version, device model, device token, and app name and
 * version. All six are strings set by the caller; the class reads nothing from the device itself.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 设备登记（SIGNIN）的请求
 */
public class InitData implements Serializable {
    /**
     * A plain string with no enum or check, so whatever code the caller sets is passed on
     * unchanged.
     */
    private String OsType;// 系统类型，a 为安卓
    private String OsVersion;// 系统版本
    private String Model;// 机型
    private String DeviceToken;// 设备标识
    private String AppName;// 应用名
    private String AppVersion;// 应用版本

    public String getOsType() {
        return OsType;
    }

    public void setOsType(String osType) {
        this.OsType = osType;
    }

    public String getOsVersion() {
        return OsVersion;
    }

    public void setOsVersion(String osVersion) {
        this.OsVersion = osVersion;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        this.Model = model;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.DeviceToken = deviceToken;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        this.AppName = appName;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        this.AppVersion = appVersion;
    }
}
