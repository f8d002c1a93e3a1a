/*
 * Wraps one Baidu LocationClient behind a small API. Callers register listeners, optionally swap
 * options, then call start and stop. The client is created in the constructor with the one-shot
 * default options. Start and stop are serialized on objLock, and each checks isStarted, so
 * repeated calls are harmless.
 */
package com.ralbedor.healthservicedoctor.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度定位客户端，全应用共用一个（MyApplication.getLocationService）
 */
public class LocationService {
    /**
     * Guards creation, start and stop. registerListener and setLocationOption do not take this
     * lock.
     */
    private final Object objLock = new Object();
    private LocationClient client = null;
    private LocationClientOption mOption;
    private LocationClientOption DIYoption;

    public LocationService(Context locationContext) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(locationContext);
                // The single-fix default options apply until setLocationOption installs others.
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    /**
     * 注册定位监听
     */
    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        // A null listener is ignored and reported as false, so callers can tell nothing was
        // registered.
        if (listener != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 注销定位监听
     */
    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数；定位中时先停止
     */
    public boolean setLocationOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // The client is stopped but not restarted here, so a caller that changes options while
            // locating must call start() again.
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 自定义参数：连续定位（3 秒一次），打开 GPS，要地址和周边地点
     */
    public LocationClientOption getOption() {
        // Built once and cached. Every call returns the same object, so changes a caller makes to
        // it show up for later callers.
        if (DIYoption == null) {
            DIYoption = new LocationClientOption();
            // 3000 ms between fixes gives continuous updates, unlike the default's 0.
            DIYoption.setScanSpan(3000);
            DIYoption.setOpenGps(true);
            DIYoption.setIsNeedAddress(true);
            DIYoption.setIsNeedLocationPoiList(true);
        }
        return DIYoption;
    }

    /**
     * 默认参数：只定位一次，打开 GPS，要地址和周边地点
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            // A scan span of 0 requests a single fix per start.
            mOption.setScanSpan(0);
            mOption.setOpenGps(true);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationPoiList(true);
        }
        return mOption;
    }

    public void start() {
        synchronized (objLock) {
            // The null check and isStarted keep a second start from reaching the client while it
            // is already running.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
