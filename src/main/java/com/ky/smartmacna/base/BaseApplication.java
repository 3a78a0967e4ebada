/*
 * Holds app-wide state: a list of live activities, a separate group of activities that can be
 * finished together, and two in-memory device lists keyed by MAC address. onCreate stores the
 * application context, applies the saved language, starts crash reporting and the BLE manager,
 * opens the local database into a shared DAO session, runs the initData hook and requests the push
 * token, in that order. BaseActivity adds and removes each screen here, and exit and
 * finishAllActivity use that list to finish them all.
 */
package com.ky.smartmacna.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.ky.smartmacna.bean.DaoMaster;
import com.ky.smartmacna.bean.DaoSession;
import com.ky.smartmacna.bean.DeviceBean;
import com.ky.smartmacna.bean.MyOpenHelper;
import com.ky.smartmacna.service.firebaseMessagingService;
import com.ky.smartmacna.tools.I18NUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {

    private List<Activity> activityList;
    private List<DeviceBean> deviceList;
    private List<Activity> addActivityList;

    private List<BleDevice> myBleDeviceList;


    private static BaseApplication instance;

    public BaseApplication() {
        activityList = new LinkedList<>();
        deviceList = new LinkedList<>();
        addActivityList = new LinkedList<>();
        myBleDeviceList = new ArrayList<>();
    }

    /**
     * Creates an instance on the first call if none is stored and returns that same object
     * afterwards; the lists are built in the constructor, so they exist even before onCreate.
     */
    public static BaseApplication getInstance() {
        if (null == instance)
            instance = new BaseApplication();
        return instance;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public List<BleDevice> getMyBleDeviceList() {
        return myBleDeviceList;
    }

    //判断是mac重后才添加
    public void addMyBleDeviceList(BleDevice bleDevice) {
        // Unlike addDevice, an existing entry with the same MAC is kept and the new device is
        // dropped.
        boolean isContains = false;
        for (BleDevice device : myBleDeviceList) {
            if (device.getMac().equals(bleDevice.getMac())) {
                isContains = true;
            }
        }
        if (!isContains) {
            myBleDeviceList.add(bleDevice);
        }
    }

    public void removeMyBleDevice(String deviceMac) {
        // Removing through the iterator avoids ConcurrentModificationException and drops every
        // entry with this MAC, not just the first.
        for (Iterator<BleDevice> it = myBleDeviceList.iterator(); it.hasNext(); ) {
            BleDevice bleDevice = it.next();
            if (bleDevice.getMac().equals(deviceMac)) {
                it.remove();
            }
        }
    }

    public void addDevice(DeviceBean deviceBean) {
        //判断是mac重后才添加
        for (Iterator<DeviceBean> it = deviceList.iterator(); it.hasNext(); ) {
            DeviceBean deviceBeans = it.next();
            // An existing entry with the same MAC is replaced and the new bean goes to the end; a
            // bean with a null MAC matches nothing, so it is always appended.
            if (deviceBean.getDeviceMac() != null && deviceBean.getDeviceMac().equals(deviceBeans.getDeviceMac())) {
                it.remove();
            }
        }
        //添加
        deviceList.add(deviceBean);
    }

    public void removeDevice(String deviceMac) {
        for (Iterator<DeviceBean> it = deviceList.iterator(); it.hasNext(); ) {
            DeviceBean deviceBean = it.next();
            // deviceMac is the receiver of equals, so it must be non-null; entries whose MAC is
            // null are skipped.
            if (deviceMac.equals(deviceBean.getDeviceMac())) {
                it.remove();
            }
        }
    }

    // 遍历所有Activity并finish
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
        // Uses the static context set in onCreate. After finishing every tracked activity it kills
        // the other processes the system lists as running and finally its own, so nothing after
        // this call runs.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> applist = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo app : applist) {
            if (app.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(app.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void finishAllActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getContext and exit can reach it from static code.
        context = getApplicationContext();
        // 进入应用首先强制同步本地目前保存的语言
        I18NUtils.setLocale(this);


        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //初始化蓝牙
        BleManager.getInstance().init(this);

        setupDatabase();

        initData();

        // 获取FCM的推送 token
        firebaseMessagingService.getPushToken();

    }

    public static Context getContext() {
        return context;
    }

    /**
     * Empty hook, called once from onCreate after the database is open.
     */
    public void initData() {
    }

    private void setupDatabase() {
        //创建数据库smart_macna.db
        MyOpenHelper helper = new MyOpenHelper(this, "smart_macna.db", null);
        //获取可写数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        //获取数据库对象
        DaoMaster daoMaster = new DaoMaster(db);
        //获取Dao对象管理者
        daoSession = daoMaster.newSession();
    }

    /**
     * Static and assigned only by setupDatabase, so getDaoInstant returns null until onCreate has
     * run.
     */
    private static DaoSession daoSession;

    public DaoSession getDaoInstant() {
        return daoSession;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
        // Removes the activity from both lists, so neither keeps a destroyed activity.
        addActivityList.remove(activity);
    }

    /**
     * 判断activity是否存在队列中
     *
     * @param activity
     * @return
     */
    public boolean existAct(Activity activity) {
        if (activityList.contains(activity)) {
            return true;
        } else {
            return false;
        }
    }

    public void addDevActivity(Activity activity) {
        addActivityList.add(activity);
    }

    public void clearAddDevActivity() {
        // The group is cleared after finishing, so a second call finishes nothing.
        for (Activity activity : addActivityList) {
            activity.finish();
        }
        addActivityList.clear();
    }


}
