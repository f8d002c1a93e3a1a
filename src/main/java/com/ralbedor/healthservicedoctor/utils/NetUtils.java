/*
 * Reports whether the device has an active, connected network through ConnectivityManager;
 * checkNet simply delegates to isNetworkAvailable.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public static boolean checkNet(Context context) {
        return isNetworkAvailable(context);
    }


    public static boolean isNetworkAvailable(Context ctx) {
        boolean available = false;

        try {
            // Any exception here, such as one from a null context, is caught, and the method
            // returns false.
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService("connectivity");
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ((info != null) && (info.isConnected())) {
                available = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return available;
    }

}
