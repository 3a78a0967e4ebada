/*
 * Reports whether the window has a display cutout; before API 28 the answer is always false.
 */
package com.ky.smartmacna.tools;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * 判断是否为刘海屏
 */
public class judgeNotchUtils {

    /**
     * Android 9.0 及以上：窗口有 DisplayCutout 即为刘海屏
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            // getRootWindowInsets is null until the view is attached, so an early call also
            // returns false.
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }
}
