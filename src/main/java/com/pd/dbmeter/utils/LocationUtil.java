/*
 * Gives a latitude,longitude string from the location the system already has cached; no new fix is
 * requested.
 */
package com.pd.dbmeter.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * 定位工具类
 */
public class LocationUtil {

    /**
     * 最近一次定位（先 GPS 后网络）的经纬度，如 "39.90,116.40"；没有定位权限或没有定位结果时返回 ""
     */
    public static String getLocationStr(Context context) {
        // Either fine or coarse permission is enough to go on; it returns early only when both are
        // missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is read first; the network provider is read only when GPS gives nothing or throws.
        Location location = getLastKnownLocation(locationManager, LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = getLastKnownLocation(locationManager, LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return "";
        }
        // Locale.US keeps a dot as the decimal separator whatever the device locale, and %.2f
        // rounds, so 39.9042 becomes 39.90.
        return String.format(Locale.US, "%.2f,%.2f", location.getLatitude(), location.getLongitude());
    }

    /**
     * 只有粗略定位权限时读取 GPS 会抛出 SecurityException，此时按没有结果处理
     */
    @SuppressLint("MissingPermission")
    private static Location getLastKnownLocation(LocationManager locationManager, String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
