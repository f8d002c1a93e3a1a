/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by Maven Central): the
 * settings a LocationClient runs with.
 */
package com.baidu.location;

/**
 * Holds the settings a LocationClient reads in plain fields, zero or false by default; the copy
 * constructor copies all four.
 */
public class LocationClientOption {
    private int scanSpan = 0;
    private boolean openGps = false;
    private boolean needAddress = false;
    private boolean needPoiList = false;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        this.scanSpan = other.scanSpan;
        this.openGps = other.openGps;
        this.needAddress = other.needAddress;
        this.needPoiList = other.needPoiList;
    }

    /** 连续定位的间隔（毫秒）；小于 1000 时只定位一次 */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    public boolean isNeedLocationPoiList() {
        return needPoiList;
    }
}
