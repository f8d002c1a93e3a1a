/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by Maven Central): one
 * location fix as LocationClient delivers it.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one location fix in plain fields; locType starts as TypeServerError, and setPoiList keeps
 * its own copy of the list, or null.
 */
public class BDLocation {
    /** 卫星定位结果 */
    public static final int TypeGpsLocation = 61;
    /** 定位失败（定位依据不足，如未开权限或无网络） */
    public static final int TypeCriteriaException = 62;
    /** 定位失败（网络异常） */
    public static final int TypeNetWorkException = 63;
    /** 网络定位结果 */
    public static final int TypeNetWorkLocation = 161;
    /** 定位失败（服务端错误） */
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double latitude;
    private double longitude;
    private String addrStr;
    private long time;
    private List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** 周边地点；未要求地点或定位失败时为 null */
    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList == null ? null : new ArrayList<>(poiList);
    }
}
