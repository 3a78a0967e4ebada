/*
 * Adds the light-status-bar flag to the decor view's current flags, which gives the status bar
 * dark icons and text; on API levels below 23 it changes nothing.
 */
package com.ky.smartmacna.tools;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /**
     * 状态栏浅色模式：状态栏文字、图标为黑色（Android 6.0 及以上）
     */
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
