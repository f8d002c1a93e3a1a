/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by Maven Central; the real
 * client reads the device's satellites, cells and Wi-Fi). This one takes the position from a
 * setting instead of a device:
 *   - the system property "healthservice.location", if set, else
 *   - the app's string resource "standin_location",
 * each written "latitude,longitude,place name" (the place name is optional). Without a usable
 * setting every fix comes back as TypeServerError. Fixes are delivered on the main thread: one
 * after start(), then one every scan span while started when the span is 1000 ms or more.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationClient {
    /** 运行时可用此系统属性改写位置："纬度,经度,地点名" */
    public static final String PROPERTY_LOCATION = "healthservice.location";
    /** 位置设置所在的字符串资源名 */
    public static final String RESOURCE_LOCATION = "standin_location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : new LocationClientOption(option);
    }

    public LocationClientOption getLocOption() {
        return new LocationClientOption(option);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    /** 已启动时立即再定位一次 */
    public int requestLocation() {
        if (!started) {
            return 6;
        }
        handler.post(deliver);
        return 0;
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.setTime(System.currentTimeMillis());
        String setting = System.getProperty(PROPERTY_LOCATION);
        if (setting == null || setting.trim().isEmpty()) {
            int id = context.getResources().getIdentifier(RESOURCE_LOCATION, "string", context.getPackageName());
            setting = id != 0 ? context.getString(id) : null;
        }
        if (setting == null || setting.trim().isEmpty()) {
            return location;
        }
        String[] parts = setting.split(",", 3);
        if (parts.length < 2) {
            return location;
        }
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return location;
        }
        String place = parts.length > 2 ? parts[2].trim() : "";
        location.setLocType(option.isOpenGps() ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        if (option.isNeedAddress() && !place.isEmpty()) {
            location.setAddrStr(place);
        }
        if (option.isNeedLocationPoiList()) {
            location.setPoiList(place.isEmpty() ? Collections.<Poi>emptyList()
                    : Collections.singletonList(new Poi("0", place, 1.0)));
        }
        return location;
    }
}
