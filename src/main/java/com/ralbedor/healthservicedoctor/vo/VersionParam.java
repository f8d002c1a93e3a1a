/*
 * Carries the request for a version check: the operating system type and version, a device id and
 * the app version, all as strings with no parsing or validation.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 版本检查请求
 */
public class VersionParam implements Serializable {
    private String OsType;
    private String OsVersion;
    private String DeviceId;
    /**
     * Held as text, so any comparison of version numbers has to be done by whoever reads it, not
     * here.
     */
    private String AppVersion;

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

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.DeviceId = deviceId;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        this.AppVersion = appVersion;
    }
}
