/*
 * Decides whether the app is in the background by scanning the running processes for one named
 * after this package.
 */
package com.ky.smartmacna.tools;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 应用是否在后台：本进程不是前台重要性即为后台
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process named exactly like the package counts, so other processes of the
                // app are skipped.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null process list or no matching process counts as background.
        return true;
    }
}
