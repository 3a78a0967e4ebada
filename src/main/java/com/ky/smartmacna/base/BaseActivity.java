/*
 * Base for the app's screens that registers each activity in the application's activity list on
 * create and removes it on destroy, applies the saved locale, and styles the status and navigation
 * bars. onCreate runs these steps in order: registration, locale, notch handling, then bar
 * styling, which picks a KitKat path or a newer path by API level. It also supplies shared helpers
 * for runtime permission requests, hiding the keyboard, toasts, a loading dialog with its matching
 * close call, and dp to pixel conversion. Each time an activity starts, every notification the app
 * has posted is cancelled.
 */
package com.ky.smartmacna.base;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.ky.smartmacna.R;
import com.ky.smartmacna.tools.I18NUtils;
import com.ky.smartmacna.tools.StatusBarUtils;
import com.ky.smartmacna.tools.SystemBarTintManager;
import com.ky.smartmacna.tools.judgeNotchUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    public NotificationManager manager;
    public static String charaNotifyUUIDStr = "0000ae02-0000-1000-8000-00805f9b34fb";
    public static String charaWriteUUIDStr = "0000ae01-0000-1000-8000-00805f9b34fb";
    public static String serviceWriteUUIDStr = "0000ae00-0000-1000-8000-00805f9b34fb";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering first lets the application finish this activity from its list; onDestroy
        // removes it again.
        BaseApplication.getInstance().addActivity(this);
        setLocale();
        // Only notched screens get the status bar forced visible with light mode; other screens go
        // straight to bar styling.
        if (judgeNotchUtils.hasNotchScreen(this)) {
            //显示状态栏
            showStatusBar();
            //设置刘海区域的字体为黑色
            StatusBarUtils.StatusBarLightMode(this);
        }

        setBarTouMing19();
    }

    /**
     * 设置 Locale 为保存的语言设置。
     */
    private void setLocale() {
        // The locale is only reset when the current language differs from the saved one.
        if (!I18NUtils.isSameLanguage(this)) {
            I18NUtils.setLocale(this);
        }
    }

    public void setBarTouMing19() {
        // The tint manager path runs only on API 19 and 20; every other level, including those
        // below 19, falls through to setBarTouMing21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        } else {
            setBarTouMing21();
        }
    }

    private boolean isTabletDevice(Context context) {
        // screenLayout packs several fields, so the mask isolates the size; the size constants are
        // ordered, so both LARGE and XLARGE count as a tablet.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    //显示状态栏，Android11兼容
    public void showStatusBar() {
        // Before API 30 visibility is forced through window flags; from API 30 on it goes through
        // the decor view's system UI visibility.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 使状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(Boolean on) {
        // 透明状态栏
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent status bit, leaving the other window flags
        // unchanged, then writes the attributes back to the window.
        if (on == true) {
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
        } else {
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void setBarTouMing21() {
        Window window = getWindow();
        // Net effect of these three calls: below API 23 the translucent status flag ends up set,
        // and from API 23 on it ends up cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // 清除透明导航栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // The layout flags let content extend under the status bar while keeping stable insets;
        // the immersive flags are set alongside them.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // On API 21 and up both bars are painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            window.setNavigationBarColor(Color.BLACK);
        }

        // The first child of the content frame is the activity's root layout; turning off its
        // fitsSystemWindows stops it padding itself for the bars, and the null check covers the
        // case where no content view has been set yet.
        ViewGroup mContentView = this.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }
    }

    /**
     * Overloads the framework requestPermissions(String[], int): on API 23 and up it collects only
     * the location and Bluetooth permissions not yet granted and requests them under requestCode,
     * while below API 23, or when all are granted, nothing is requested. The answer comes back
     * through onRequestPermissionsResult with the same code.
     */
    public void requestPermissions(int requestCode) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> permissionList = new ArrayList<>();
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (checkSelfPermission(Manifest.permission.BLUETOOTH) != PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.BLUETOOTH);
                }
                if (checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) != PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
                }
                if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
                }
                if (checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) != PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                }
                if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
                }
                // 如果权限列表不为空，则请求权限
                if (permissionList.size() >= 1) {
                    // Example: if only ACCESS_FINE_LOCATION and BLUETOOTH_CONNECT are missing, the
                    // array holds those two in the order they were checked.
                    String[] permissions = new String[permissionList.size()];
                    // 将权限列表转换为权限数组
                    for (int i = 0; i < permissionList.size(); i++) {
                        permissions[i] = permissionList.get(i);
                    }
                    // 请求权限并设置请求码
                    requestPermissions(permissions, requestCode);
                }
            }
        } catch (Exception e) {
            // Any exception while checking or requesting is printed and swallowed, so callers get
            // no failure signal.
            e.printStackTrace();
        }
    }

    /**
     * 检查权限完回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PERMISSION_GRANTED) {

            }
        }
    }


    /**
     * 隐藏键盘
     *
     * @param v
     */
    public void hideKeyboard(View v) {
        // v only supplies a context and a window token, so any view attached to the window will
        // do.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetched once and cached; cancelAll then clears every notification the app has posted
        // each time an activity starts.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        manager.cancelAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, from both application lists, so neither keeps this
        // activity.
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 显示toast
     *
     * @param content
     */
    public void showShortToast(String content) {
        Toast.makeText(BaseActivity.this, content, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(String content) {
        Toast.makeText(BaseActivity.this, content, Toast.LENGTH_LONG).show();
    }


    /**
     * 创建一个加载框并设置提示文本
     *
     * @param context 应用程序上下文
     * @param message 加载框提示文本
     * @return 加载框
     */
    public static Dialog createLoadingDialog(Context context, String message) {
        // 加载布局实例化
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        // 找到LinearLayout 布局
        LinearLayout linearLayout = view.findViewById(R.id.dialog_loading_view);
        // 找到TextView
        TextView tipTextView = view.findViewById(R.id.tipTextView);
        // 设置加载信息
        tipTextView.setText(message);
        // Static, so any context can use it; the dialog is already showing when returned, and the
        // caller keeps it to pass to closeDialog.
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        //要是不想外部关闭,这里设置为false
        loadingDialog.setCancelable(true);
        // A back press can cancel the dialog, but a touch outside it cannot.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(linearLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));// 设置布局
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, height wrapping the content, centred on screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 关闭加载框
     *
     * @param loadingDialog
     */
    public static void closeDialog(Dialog loadingDialog) {
        // Accepts null and an already dismissed dialog, so it can be called more than once.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected int dpTopx(Context context, float dip) {
        // 获取屏幕密度
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5 px, where a plain cast of 4.5 would give 4.
        return (int) (dip * scale + 0.5f);
    }

}
