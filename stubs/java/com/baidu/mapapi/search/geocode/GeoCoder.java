/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by Maven Central; the real
 * GeoCoder asks Baidu's servers). This one answers reverse geocoding from a setting, no network:
 * the system property "healthservice.places", a list of known places written
 * "latitude,longitude,address;latitude,longitude,address;..." in BD-09 coordinates. The answer
 * is the address of the nearest place within PLACE_RADIUS_METERS of the point, else
 * RESULT_NOT_FOUND. Answers reach the listener on the main thread, after the call returns.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    /** 已知地点的设置："纬度,经度,地址;纬度,经度,地址"（百度坐标） */
    public static final String PROPERTY_PLACES = "healthservice.places";
    /** 离已知地点多远以内算作该地点 */
    public static final double PLACE_RADIUS_METERS = 1000;
    private static final double EARTH_RADIUS_METERS = 6371000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed = false;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.getLocation() == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng point = option.getLocation();
        result.setLocation(point);
        String address = nearestPlace(point);
        if (address != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.setAddress(address);
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static String nearestPlace(LatLng point) {
        String setting = System.getProperty(PROPERTY_PLACES);
        if (setting == null) {
            return null;
        }
        String best = null;
        double bestDistance = PLACE_RADIUS_METERS;
        for (String entry : setting.split(";")) {
            String[] parts = entry.split(",", 3);
            if (parts.length < 3 || parts[2].trim().isEmpty()) {
                continue;
            }
            double lat;
            double lon;
            try {
                lat = Double.parseDouble(parts[0].trim());
                lon = Double.parseDouble(parts[1].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            double distance = distanceMeters(point.latitude, point.longitude, lat, lon);
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = parts[2].trim();
            }
        }
        return best;
    }

    /** 球面上两点的距离（米） */
    private static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
