/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by Maven Central; it reads the
 * device's position). Receives the fixes that LocationClient delivers.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
