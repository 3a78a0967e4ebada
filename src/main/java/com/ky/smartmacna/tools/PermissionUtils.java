package com.ky.smartmacna.tools;

import android.Manifest;

/**
 * 蓝牙扫描、连接所需的权限
 */
public class PermissionUtils {
    // Android 12 以下：定位权限
    public static final String[] BLE_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    // Android 12：蓝牙扫描、连接
    public static final String[] BLE_LOCATION_ANDROID12 = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    // Android 13 及以上：另加通知权限
    public static final String[] BLE_LOCATION_ANDROID13 = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.POST_NOTIFICATIONS
    };
}
