/*
 * Places a strip the height of the system status bar at the top of the activity's decor view. The
 * strip stays hidden until setStatusBarTintEnabled(true), and its colour or image comes from
 * setStatusBarTintResource.
 */
package com.ky.smartmacna.tools;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏（Android 4.4）下，在状态栏位置放一块着色的 View
 */
public class SystemBarTintManager {
    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform status_bar_height dimension is not found, the strip gets height 0 and
        // shows nothing even when it is enabled.
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        // The strip is added as the last child of the decor view, so it draws over the window
        // content.
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }
}
