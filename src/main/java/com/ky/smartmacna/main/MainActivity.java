/*
 * Runs the home screen that lists saved Bluetooth LE heating devices, groups them into rows and
 * sends them control frames. On resume it checks permissions and Bluetooth, loads DeviceBean
 * records from the DAO session in sortId order, matches them by MAC to the BleDevice list held by
 * BaseApplication, rebuilds the grouped row list with getMyList and starts BleService. Connection
 * events arrive through EventBus as ConnectBus, and device reports arrive through BLE notify
 * callbacks into analyticalData. Both feed a Handler that subscribes and queries a device,
 * rebuilds the rows, or switches heating for all devices. The static myDeviceList, the row list
 * myList and the adapter hold the same DeviceBean objects, so a setter on a device shows on screen
 * once mAdapter.setData runs again. Taps on rows and on the bottom bar edit that shared state,
 * persist changes through daoSession, and write 7-byte frames whose last byte is filled in by
 * ByteUtils.byteXOR.
 */
package com.ky.smartmacna.main;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.ky.smartmacna.R;
import com.ky.smartmacna.adapter.DeviceAdapter;
import com.ky.smartmacna.base.BaseActivity;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.bean.DaoSession;
import com.ky.smartmacna.bean.DeviceBean;
import com.ky.smartmacna.bean.DeviceBeanDao;
import com.ky.smartmacna.bean.GroupDeviceBean;
import com.ky.smartmacna.bus.ConnectBus;
import com.ky.smartmacna.bus.DataBus;
import com.ky.smartmacna.inter.startDragListener;
import com.ky.smartmacna.service.BleService;
import com.ky.smartmacna.service.firebaseMessagingService;
import com.ky.smartmacna.setting.AccessoriesActivity;
import com.ky.smartmacna.setting.SettingActivity;
import com.ky.smartmacna.setting.SupportActivity;
import com.ky.smartmacna.setting.UserGuideActivity;
import com.ky.smartmacna.tools.AlarmDialog;
import com.ky.smartmacna.tools.BluetoothManage;
import com.ky.smartmacna.tools.ByteUtils;
import com.ky.smartmacna.tools.CommonUtil;
import com.ky.smartmacna.tools.ConnectedSound;
import com.ky.smartmacna.tools.DividerItemDecoration;
import com.ky.smartmacna.tools.PermissionUtils;
import com.ky.smartmacna.tools.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks, View.OnClickListener, DeviceAdapter.OnItemClickListener, startDragListener {
    /**
     * Created anew in showAlarmDialog each time an in-app low-battery alarm is shown; it is
     * static, so the latest instance is reachable from outside this activity.
     */
    public static ConnectedSound connectedSound;
    /**
     * Replaced in initData by a fresh DAO query sorted by sortId. Its DeviceBean objects are the
     * same ones placed into the rows by getMyList, so changing a device here also changes what the
     * adapter draws.
     */
    public static List<DeviceBean> myDeviceList = new ArrayList<>();
    /**
     * Replaced in initData by the list kept in BaseApplication; its entries are matched to saved
     * devices by MAC address.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    /**
     * Used both to create the notification channel on Android 8.0+ and in the NotificationCompat
     * builder, so the two must stay equal.
     */
    private static final String PUSH_CHANNEL_ID = "PUSH_MACNA_CHID";
    private static final String PUSH_CHANNEL_NAME = "PUSH_MACNA_CHNAME";
    private String TAG = "MainActivity";
    //蓝牙检查
    private static final int RC_BLE_LOCATION_PERM = 124;
    /**
     * Request code for the system enable-Bluetooth screen; onActivityResult matches it to retry
     * the permission and Bluetooth check.
     */
    private static final int REQUEST_ENABLE_BT = 125;
    /**
     * Chosen once in onCreate by SDK level and used both to check and to request permissions, so
     * it must be set before onResume calls applayBlePermissions.
     */
    private String[] requestPermissionsStr;
    private BluetoothAdapter bluetoothAdapter;
    private BleBroadcastReceiver mReceiver;
    private Context mContext;
    private RecyclerView recycler;
    private DeviceAdapter mAdapter;
    private AlarmDialog alarmDialog;
    private SoundPool soundPool;
    List<DeviceBean> devicesBeanList;
    //组建
    private TextView tvGroup;
    //菜单相关
    private RelativeLayout rlMenuLayoutLeft;
    private DrawerLayout drawerLayout;
    /**
     * Kept in step with the drawer by onClick, onResume, onPause, onBackPressed and the
     * orientation item; ivMenu re-reads the real drawer state first because the drawer can also be
     * closed by swiping.
     */
    int menuState = 0;//0未打开，1打开

    ImageView ivBack, ivMenu, ivStatu, ivOnOff, ivTimer;

    LinearLayout llOrientation, llSettings, llSetupNewProduct, llUserGuide, llAccessories, llSupport, llNewDev;
    TextView tvOrientation;

    private boolean isScan = false;
    public boolean isConnecting = false;
    /**
     * Rows shown by the adapter, rebuilt by getMyList; each row wraps one ungrouped device or
     * every device that shares a positive groupId.
     */
    private List<GroupDeviceBean> myList = new ArrayList<>();
    private boolean isAppBackstage = false;
    /**
     * Both read from shared preferences in initData with a default of 1.
     */
    int soundFlag = 1, vibrateFlag = 1;
    int orientation = 0;
    /**
     * Filled by connect with the saved devices whose connection status is 0.
     */
    List<DeviceBean> readyConnectDev = new ArrayList<>();
    private DaoSession daoSession;

    /**
     * Set true in onStart and false in onStop.
     */
    static boolean isActive;

    Vibrator mVibrator;
    /**
     * Static counter that grows by one per notification, used as both the PendingIntent request
     * code and part of the notification id.
     */
    private static int mNitfCount = 0;
    ItemTouchHelper itemTouchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = MainActivity.this;
        // The DAO session comes from the application object and is used for every query, update
        // and delete of DeviceBean records in this activity.
        daoSession = ((BaseApplication) getApplication()).getDaoInstant();
        //通知权限，蓝牙权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {//33
            // Android 13 and later, 12, and older versions each get their own permission set from
            // PermissionUtils; the middle check is written as a range, though the first branch
            // already covers 33 and above.
            requestPermissionsStr = PermissionUtils.BLE_LOCATION_ANDROID13;
        } else if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU)) {//31~33
            requestPermissionsStr = PermissionUtils.BLE_LOCATION_ANDROID12;
        } else {//31以下
            requestPermissionsStr = PermissionUtils.BLE_LOCATION;
        }
        // The preference is read back as an Object and parsed through its string form, with 0 as
        // the default when nothing is stored.
        orientation = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "orientation", 0).toString());
        // The Bluetooth state receiver is registered here once per activity instance and
        // unregistered in onDestroy.
        initBroadCastReceiver();
        // Only shows a toast when the phone has no Bluetooth adapter or lacks BLE support; startup
        // continues either way.
        checkLowBle();
        initView();
    }

    /**
     * Binds the views and sets up the list; the adapter starts with the current myList and gets
     * real rows later from initData.
     */
    public void initView() {
        //组建
        tvGroup = findViewById(R.id.tvGroup);
        tvGroup.setOnClickListener(this);
        // The adapter is built on the myList object here; initData and the handler later pass
        // rebuilt lists through setData.
        mAdapter = new DeviceAdapter(mContext, myList);
        mAdapter.setDraglistener(this);
        recycler = findViewById(R.id.recycler);
        //创建线性布局
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        //设置方向
        int color;
        // Landscape lays the rows out side by side and portrait stacks them; both add a 5-unit
        // divider in the colour black4, with the divider orientation crossed against the list
        // orientation.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            color = getApplication().getResources().getColor(R.color.black4);
            recycler.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, 5, color));
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            color = getApplication().getResources().getColor(R.color.black4);
            recycler.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL, 5, color));
        }

        //设置布局
        recycler.setLayoutManager(manager);
        // The cast works because mContext was set to this activity, which implements
        // DeviceAdapter.OnItemClickListener.
        mAdapter.setOnItemClickListener((DeviceAdapter.OnItemClickListener) mContext);
        recycler.setAdapter(mAdapter);
        recycler.setItemAnimator(new DefaultItemAnimator());//设置默认动画效果

        //拖动排序
        itemTouchHelper = new ItemTouchHelper(callback);
        // Long-press dragging is turned off in the callback, so a drag starts only when the
        // adapter calls startDragItem through the listener set above.
        itemTouchHelper.attachToRecyclerView(recycler);
        //后退
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivMenu = findViewById(R.id.ivMenu);
        ivMenu.setOnClickListener(this);
        //菜单
        drawerLayout = findViewById(R.id.drawerLayout);
        rlMenuLayoutLeft = findViewById(R.id.rlMenuLayoutLeft);

        llOrientation = findViewById(R.id.llOrientation);
        llOrientation.setOnClickListener(this);
        tvOrientation = findViewById(R.id.tvOrientation);
        llSettings = findViewById(R.id.llSettings);
        llSettings.setOnClickListener(this);
        llSetupNewProduct = findViewById(R.id.llSetupNewProduct);
        llSetupNewProduct.setOnClickListener(this);
        llUserGuide = findViewById(R.id.llUserGuide);
        llUserGuide.setOnClickListener(this);
        llAccessories = findViewById(R.id.llAccessories);
        llAccessories.setOnClickListener(this);
        llSupport = findViewById(R.id.llSupport);
        llSupport.setOnClickListener(this);

        llNewDev = findViewById(R.id.llNewDev);
        llNewDev.setOnClickListener(this);
        //底部
        ivOnOff = findViewById(R.id.ivOnOff);
        ivOnOff.setOnClickListener(this);
        ivTimer = findViewById(R.id.ivTimer);
        ivTimer.setOnClickListener(this);
        ivStatu = findViewById(R.id.ivStatu);
        ivStatu.setOnClickListener(this);
        // The orientation label names the mode the menu item switches to, so landscape shows
        // PORTRAIT; the add-device shortcut is hidden in landscape.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llNewDev.setVisibility(View.GONE);
            tvOrientation.setText("PORTRAIT");
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            llNewDev.setVisibility(View.VISIBLE);
            tvOrientation.setText("LANDSCAPE");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isAppBackstage = false;
        applayBlePermissions();
        if (menuState == 1) {
            drawerLayout.closeDrawer(rlMenuLayoutLeft);
            menuState = 0;
        }
        initData();
    }

    /**
     * Reloads state from preferences, the application and the database each time the screen
     * resumes, then starts BleService.
     */
    protected void initData() {
        // onResume runs many times, so the check keeps EventBus from getting a second registration
        // for this activity.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        soundFlag = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Sound", 1).toString());
        vibrateFlag = Integer.parseInt(SharedPreferencesUtils.getParam(mContext, "Vibrate", 1).toString());

        // While any BLE device is known, the bottom buttons are first shown disabled through
        // switchDevice(0); a later status report from analyticalData switches them to the enabled
        // or all-off look.
        myBleDeviceList = BaseApplication.getInstance().getMyBleDeviceList();
        if (myBleDeviceList.size() > 0) {
            switchDevice(0);
        }
        // The list is queried fresh on each resume, so DeviceBean objects from a previous resume
        // are dropped along with any connection status held only in memory.
        myDeviceList = daoSession.queryBuilder(DeviceBean.class).orderAsc(DeviceBeanDao.Properties.SortId).list();
        // getDevData runs inside both loops, so it posts one message per BLE device for every
        // saved device; with 3 saved devices and 2 BLE devices, 6 subscribe-and-query messages go
        // to the handler.
        for (DeviceBean dObj : myDeviceList) {
            for (BleDevice myBleDevice : myBleDeviceList) {
                getDevData(myBleDevice);
                // Links the saved record to its live BleDevice by MAC, so later writes for this
                // device reach the right connection.
                if (dObj.getDeviceMac().equals(myBleDevice.getMac())) {
                    dObj.setMyBleDevice(myBleDevice);
                }
            }
        }
        // myList is cleared and refilled inside getMyList, so this assignment keeps the same list
        // object and hands it to the adapter.
        myList = getMyList(myDeviceList);
        mAdapter.setData(myList);

        // From Android 8.0, starting a service from the background needs startForegroundService;
        // older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0及以上
            Intent bleService = new Intent(mContext, BleService.class);
            BaseApplication.getContext().startForegroundService(bleService);
        } else {
            Intent bleService = new Intent(mContext, BleService.class);
            BaseApplication.getContext().startService(bleService);
        }
    }

    /**
     * Turns the flat device list into display rows: each group with groupId above 0 becomes one
     * row, and each device with groupId 0 or below becomes its own row. Row ids run 1, 2, 3 in the
     * order rows are built, and the rows are then sorted by sortId. For example, devices A(group
     * 0, sort 2), B(group 1, sort 5) and C(group 1, sort 1) give a row for A with sortId 2 and a
     * row for B and C with sortId 1, and the B/C row ends up first.
     */
    public List<GroupDeviceBean> getMyList(List<DeviceBean> keBeanList) {
        // The same myList object is emptied and refilled, so any caller holding it, including the
        // adapter, sees the new rows.
        myList.clear();
        Long sId = 0L;
        // Devices are bucketed by groupId; the map's iteration order decides the temporary row
        // ids, and those ids are what the selection list dId refers to until the next rebuild.
        Set entrySet = StreamSupport.stream(keBeanList).collect(Collectors.groupingBy(DeviceBean::getGroupId)).entrySet();
        Iterator it = entrySet.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Long dKey = (Long) entry.getKey();
            List<DeviceBean> dList = (List<DeviceBean>) entry.getValue();
            // A positive key means a real group; zero is the key used for ungrouped devices.
            if (dKey > 0) {
                GroupDeviceBean groupDeviceBean = new GroupDeviceBean();
                groupDeviceBean.setGroupId(dKey);
                //分组里从小到大排序
                Collections.sort(dList, new Comparator<DeviceBean>() {
                    @Override
                    public int compare(DeviceBean o1, DeviceBean o2) {
                        // Sorted in ascending sortId order, so the group row takes its sortId and
                        // view state from its lowest-sorted member.
                        return (o1.getSortId() - o2.getSortId());
                    }
                });
                groupDeviceBean.setGroupDevList(dList);
                groupDeviceBean.setSortId(dList.get(0).getSortId());
                int dCount = dList.size();
                //只要有一个连接就等于连接
                List<DeviceBean> onList = StreamSupport.stream(dList).filter(obj -> (obj.getConnectionStatu() == 2)).collect(Collectors.toList());
                if (onList.size() > 0) {
                    groupDeviceBean.setConnectionStatu(2);
                } else {
                    groupDeviceBean.setConnectionStatu(0);
                }
                groupDeviceBean.setViewState(dList.get(0).getViewState());
                // Ids only number the rows of this rebuild and are not stored.
                sId++;
                groupDeviceBean.setId(sId);
                myList.add(groupDeviceBean);
            } else {
                for (DeviceBean dObj : dList) {
                    List<DeviceBean> dList1 = new ArrayList<>();
                    dList1.add(dObj);
                    GroupDeviceBean groupDeviceBean = new GroupDeviceBean();
                    groupDeviceBean.setGroupId(dKey);
                    groupDeviceBean.setGroupDevList(dList1);
                    groupDeviceBean.setSortId(dObj.getSortId());
                    groupDeviceBean.setConnectionStatu(dObj.getConnectionStatu());
                    groupDeviceBean.setViewState(dObj.getViewState());
                    sId++;
                    groupDeviceBean.setId(sId);
                    myList.add(groupDeviceBean);
                }
            }
        }

        // Orders the rows by sortId so grouped and single rows mix in saved order; with equal
        // sortIds the sort keeps their build order.
        Collections.sort(myList, new Comparator<GroupDeviceBean>() {
            @Override
            public int compare(GroupDeviceBean o1, GroupDeviceBean o2) {
                return (o1.getSortId() - o2.getSortId());
            }
        });
        return myList;
    }

    /**
     * Picks the saved devices with connection status 0 and asks BluetoothManage to connect only
     * the first of them, after a 500 ms pause on the calling thread; the method returns after that
     * single attempt.
     */
    private void connect() {
        readyConnectDev = StreamSupport.stream(myDeviceList).filter(item -> (item.getConnectionStatu() == 0)).collect(Collectors.toList());
        for (DeviceBean dObj : readyConnectDev) {
            if (dObj.getConnectionStatu() != 0) {
                continue;
            }
            Log.i(TAG, "连接蓝牙:" + dObj.getDeviceName() + ":" + dObj.getDeviceMac());
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BluetoothManage.getInstance().connectBle(dObj.getDeviceMac(), 1);
            return;
        }
    }

    /**
     * Posts message 1 so the subscribe-and-query step runs through the handler instead of directly
     * inside the caller.
     */
    public void getDevData(BleDevice myBleDevice) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = myBleDevice;
        handler.sendMessage(msg);
    }

    /**
     * Message codes: 1 subscribes to notifications and queries one device, 3 rebuilds the rows, 4
     * rebuilds the rows and then posts 1 for the given device, 6 turns heating off for all devices
     * and 7 turns it back on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BleDevice myBleDevice = null;
            switch (msg.what) {
                case 1:
                    //订阅通知后读取设备状态
                    myBleDevice = (BleDevice) msg.obj;
                    // The notify subscription is set up first so that the reply to the query below
                    // reaches analyticalData; the 300 ms pause that follows blocks the handler's
                    // thread.
                    subscriptionData(myBleDevice);
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                    }
                    byte[] bytes1 = new byte[]{
                            (byte) 0xAA, (byte) 0x55, (byte) 0x01, (byte) 0x02, (byte) 0x02, (byte) 0x01, '\0'
                    };
                    // The last byte starts as zero and is replaced by the value ByteUtils.byteXOR
                    // computes over the frame; every frame in this class fills its seventh byte
                    // this way.
                    bytes1[6] = ByteUtils.byteXOR(bytes1);
                    readToBle(myBleDevice, bytes1);
                    break;
                case 3:
                    // Sent after a disconnect so the row shows the status 0 already set on the
                    // device.
                    myList = getMyList(myDeviceList);
                    mAdapter.setData(myList);
                    break;
                case 4:
                    myList = getMyList(myDeviceList);
                    mAdapter.setData(myList);
                    // Sent after a successful connection: the rebuilt rows show status 2 first,
                    // then the device is subscribed and queried.
                    myBleDevice = (BleDevice) msg.obj;
                    getDevData(myBleDevice);
                    break;
                // Posted by analyticalData when a device reports its switch as 0; it mirrors the
                // off branch of switchAllDevice but pauses 200 ms between writes.
                case 6:
                    Log.i(TAG, "关闭所有加热");
                    statuFlag = false;
                    ivStatu.setImageResource(R.mipmap.home_tab_paused_pressed);
                    for (DeviceBean dObj : myDeviceList) {
                        // Devices of type 8 are skipped both when turning off and when turning on,
                        // so their gear is never written.
                        if (dObj.getDeviceType() == 8) {    //充电箱无加热档位
                            continue;
                        }
                        // The current gear is saved in lastHeatGear before being zeroed, so
                        // message 7 can restore it.
                        dObj.setLastHeatGear(dObj.getHeatGear());
                        dObj.setHeatGear(0);
                        byte[] bytes = new byte[]{
                                (byte) 0xAA, (byte) 0x55, (byte) 0x01, (byte) 0x02, (byte) 0x03,
                                (byte) dObj.getHeatGear(), '\0'
                        };
                        bytes[6] = ByteUtils.byteXOR(bytes);
                        writeToBle(dObj.getMyBleDevice(), bytes);
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter is refreshed with myList as it stands, since the changed devices
                    // already sit inside its rows.
                    mAdapter.setData(myList);
                    break;
                case 7://开启
                    Log.i(TAG, "开启所有加热");
                    statuFlag = true;
                    ivStatu.setImageResource(R.mipmap.home_tab_paused_def);
                    for (DeviceBean dObj : myDeviceList) {
                        if (dObj.getDeviceType() == 8) {    //充电箱无加热档位
                            continue;
                        }
                        // Restores the saved gear, or uses gear 1 when none above 0 was saved; a
                        // device whose lastHeatGear is 3 is sent gear 3.
                        if (dObj.getLastHeatGear() > 0) {
                            dObj.setHeatGear(dObj.getLastHeatGear());
                        } else {
                            dObj.setHeatGear(1);
                        }
                        byte[] bytes = new byte[]{
                                (byte) 0xAA, (byte) 0x55, (byte) 0x01, (byte) 0x02, (byte) 0x03,
                                (byte) dObj.getHeatGear(), '\0'
                        };
                        bytes[6] = ByteUtils.byteXOR(bytes);
                        writeToBle(dObj.getMyBleDevice(), bytes);
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mAdapter.setData(myList);
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus connectBle) {
        this.connectBle = connectBle;
        bleState = connectBle.getState();
        BleDevice myBleDevice = connectBle.getBleDevice();
        switch (bleState) {
            case 1://正在连接
                Log.i(TAG, "正在连接1");
                isConnecting = true;
                break;
            case 2://连接成功
                Log.i(TAG, "连接成功2");
                isConnecting = false;
                DeviceBean dObj = getMyDevice(myBleDevice.getMac());
                // A connected device not yet in myDeviceList is left alone; the adding screen
                // handles it.
                if (dObj == null) {//尚未保存的设备(正在添加)
                    break;
                }
                dObj.setMyBleDevice(myBleDevice);
                dObj.setConnectionStatu(2);
                // On connect, timing and gear are reset to 0 in memory until the device's own
                // status report fills them in.
                dObj.setTimingTime(0);
                dObj.setHeatGear(0);
                // The rebuild and query go through message 4, which then posts message 1, so the
                // subscription is made after the connection is recorded.
                Message msg = new Message();
                msg.what = 4;
                msg.obj = myBleDevice;
                handler.sendMessage(msg);
                break;
            case 0://连接失败
                Log.i(TAG, "连接失败0");
                // A failed connection marks the saved device as status 0 without rebuilding the
                // rows.
                isConnecting = true;
                if (getMyDevice(myBleDevice.getMac()) != null) {
                    getMyDevice(myBleDevice.getMac()).setConnectionStatu(0);
                }
                break;
            case 3://断开连接
                Log.i(TAG, "断开连接3");
                isConnecting = false;
                if (getMyDevice(myBleDevice.getMac()) != null) {
                    getMyDevice(myBleDevice.getMac()).setConnectionStatu(0);
                }
                // Message 3 rebuilds the rows so the disconnected device shows status 0.
                Message msg1 = new Message();
                msg1.what = 3;
                handler.sendMessage(msg1);
                break;
        }
    }

    public ConnectBus connectBle;
    private int bleState;

    /**
     * Temporary ids of the rows picked for merging; they match the ids from the last getMyList run
     * and are cleared whenever editing starts, stops or ends.
     */
    List<Long> dId = new ArrayList<>();
    /**
     * Group id that the next merge will assign; reset to 0 each time edit mode is toggled by the
     * arrange buttons.
     */
    Long groupId = 0L;

    @Override
    public void onItemClick(View view, int position) {
        GroupDeviceBean gObj = myList.get(position);
        Long id = gObj.getId();
        Long groupId = gObj.getGroupId();
        switch (view.getId()) {
            case R.id.chkSelect:
            case R.id.chkGC1Select:
                // Tapping a picked row again removes its id from the selection.
                if (dId.contains(id)) {
                    dId.remove(id);
                } else {
                    //已分组，同一组选
                    if (groupId > 0) {
                        this.groupId = groupId;
                    } else {
                        List<GroupDeviceBean> groupList = StreamSupport.stream(myList).filter(obj -> (obj.getGroupId() > 0)).collect(Collectors.toList());
                        int count = groupList.size();
                        if (this.groupId == 0) {
                            this.groupId = count + 1L;
                        }
                    }
                    dId.add(id);
                    mAdapter.setIDS(dId);
                }
                break;
            case R.id.ivArrange:
            case R.id.ivGC1Arrange:
                // Entering or leaving edit mode always starts from an empty selection, so leftover
                // ids or a group id from a previous round cannot leak into the next merge.
                dId.clear();
                this.groupId = 0L;//每次整理重新选组,避免沿用上一组的Id
                mAdapter.clearIDS();
                if (mAdapter.getOpenEdit() == true) {//取消分组整理
                    tvGroup.setVisibility(View.GONE);
                    ivMenu.setVisibility(View.VISIBLE);
                    mAdapter.setOpenEdit(false);
                } else {//开启分组整理
                    tvGroup.setVisibility(View.VISIBLE);
                    ivMenu.setVisibility(View.GONE);
                    mAdapter.setOpenEdit(true);
                }
                break;
            case R.id.ivC2Close:
            case R.id.ivGC2Close:
                // Sets view state 4 on the row and its devices, then rebuilds the rows from
                // myDeviceList so group rows take the state from their devices.
                gObj.setViewState(4);
                if (groupId == 0) {
                    DeviceBean dObj = gObj.getGroupDevList().get(0);
                    dObj.setViewState(4);
                } else {
                    // The filter runs only for its side effect on each member; the collect call
                    // forces the stream to walk the list.
                    StreamSupport.stream(gObj.getGroupDevList()).filter(obj -> {
                        obj.setViewState(4);
                        return true;
                    }).collect(Collectors.toList());
                }
                myList = getMyList(myDeviceList);
                mAdapter.setData(myList);
                break;
            case R.id.ivC2OnOff:
            case R.id.ivGC2OnOff:
                // Switches the row to view state 1, sets gear 0, and sends each device a frame
                // with command byte 0x05 and a zero value.
                gObj.setViewState(1);
                if (groupId == 0) {
                    DeviceBean dObj = gObj.getGroupDevList().get(0);
                    dObj.setViewState(1);
                    dObj.setHeatGear(0);
                    byte[] bytes2 = new byte[]{
                            (byte) 0xAA, (byte) 0x55, (byte) 0x01, (byte) 0x02, (byte) 0x05, '\0', '\0'
                    };
                    bytes2[6] = ByteUtils.byteXOR(bytes2);
                    writeToBle(dObj.getMyBleDevice(), bytes2);
                } else {
                    StreamSupport.stream(gObj.getGroupDevList()).filter(obj -> {
                        byte[] bytes2 = new byte[]{
                                (byte) 0xAA, (byte) 0x55, (byte) 0x01, (byte) 0x02,
                                (byte) 0x05, '\0', '\0'
                        };
                        bytes2[6] = ByteUtils.byteXOR(bytes2);
                        writeToBle(obj.getMyBleDevice(), bytes2);
                        obj.setViewState(1);
                        obj.setHeatGear(0);
                        return true;
                    }).collect(Collectors.toList());
                }
                mAdapter.setData(myList);
                break;
            case R.id.ivC2Timer:
            case R.id.ivGC2Timer:
                // Sets view state 3 on the row and its devices without rebuilding rows.
                gObj.setViewState(3);
                if (groupId == 0) {
                    DeviceBean dObj = gObj.getGroupDevList().get(0);
                    dObj.setViewState(3);
                } else {
                    StreamSupport.stream(gObj.getGroupDevList()).filter(obj -> {
                        obj.setViewState(3);
                        return true;
                    }).collect(Collectors.toList());
                }
                mAdapter.setData(myList);
                break;
            case R.id.llGC1More:
            case R.id.llC0More:
            case R.id.llMore:
                // Sets view state 2; for a group it also sets it on every saved device with the
                // same groupId, in addition to the row's own members.
                gObj.setViewState(2);
                if (groupId == 0) {
                    DeviceBean dObj = gObj.getGroupDevList().get(0);
                    dObj.setViewState(2);
                } else {
                    StreamSupport.stream(gObj.getGroupDevList()).filter(obj -> {
                        obj.setViewState(2);
                        return true;
                    }).collect(Collectors.toList());
                    StreamSupport.stream(myDeviceList).filter(obj -> {
                        if (obj.getGroupId() == groupId) {
                            obj.setViewState(2);
                            return true;
                        } else {
                            return false;
                        }
                    }).collect(Collectors.toList());
                }
                mAdapter.setData(myList);
                break;
            case R.id.ivHeat:
            case R.id.ivGC1Heat:
            case R.id.mpvTimingTime:
                // A row whose first device is type 8 toggles heating for all devices instead of
                // sending a gear to that device.
                if (gObj.getGroupDevList().get(0).getDeviceType() == 8) {
                    switchAllDevice();
                    return;
                }
                // Sends the gear already stored on the device (the adapter is expected to have set
                // it) using command byte 0x03. In a group, every member gets the first member's
                // gear, one frame each.
                if (groupId == 0) {//正常
                    byte[] bytes = new byte[]{
                            (byte) 0xAA, (byte) 0x55, (byte) 0x01, (byte) 0x02, (byte) 0x03,
                            (byte) gObj.getGroupDevList().get(0).getHeatGear(), '\0'
                    };
                    bytes[6] = ByteUtils.byteXOR(bytes);
                    Log.i(TAG, "发送数据：" + ByteUtils.byteArrayTo16String(bytes));
                    writeToBle(gObj.getGroupDevList().get(0).getMyBleDevice(), bytes);
                } else {//分组
                    for (int i = 0; i < gObj.getGroupDevList().size(); i++) {
                        byte[] bytes = new byte[]{
                                (byte) 0xAA, (byte) 0x55, (byte) 0x01, (byte) 0x02, (byte) 0x03,
                                (byte) gObj.getGroupDevList().get(0).getHeatGear(), '\0'
                        };
                        bytes[6] = ByteUtils.byteXOR(bytes);
                        Log.i(TAG, "发送命令设备" + gObj.getGroupDevList().get(i).getDeviceName() + ":" + gObj.getGroupDevList().get(i).getDeviceMac() + ByteUtils.byteArrayTo16String(bytes));
                        writeToBle(gObj.getGroupDevList().get(i).getMyBleDevice(), bytes);
                    }
                }
                break;
            case R.id.llC2Back:
            case R.id.llGC2Back:
                gObj.setViewState(1);
                if (groupId == 0) {
                    DeviceBean dObj = gObj.getGroupDevList().get(0);
                    dObj.setViewState(1);
                } else {
                    StreamSupport.stream(gObj.getGroupDevList()).filter(obj -> {
                        obj.setViewState(1);
                        return true;
                    }).collect(Collectors.toList());
                }
                mAdapter.setData(myList);
                break;
            case R.id.llC3Back:
            case R.id.llGC3Back:
                gObj.setViewState(2);
                if (groupId == 0) {
                    DeviceBean dObj = gObj.getGroupDevList().get(0);
                    dObj.setViewState(2);
                } else {
                    StreamSupport.stream(gObj.getGroupDevList()).filter(obj -> {
                        obj.setViewState(2);
                        return true;
                    }).collect(Collectors.toList());
                }
                mAdapter.setData(myList);
                break;
            case R.id.llC4Back:
            case R.id.llGC4Back:
                gObj.setViewState(2);
                if (groupId == 0) {
                    DeviceBean dObj = gObj.getGroupDevList().get(0);
                    dObj.setViewState(2);
                } else {
                    StreamSupport.stream(gObj.getGroupDevList()).filter(obj -> {
                        obj.setViewState(2);
                        return true;
                    }).collect(Collectors.toList());
                }
                mAdapter.setData(myList);
                break;
            case R.id.tvC4No:
            case R.id.tvGC4No:
                gObj.setViewState(2);
                if (groupId == 0) {
                    DeviceBean dObj = gObj.getGroupDevList().get(0);
                    dObj.setViewState(2);
                } else {
                    StreamSupport.stream(gObj.getGroupDevList()).filter(obj -> {
                        obj.setViewState(2);
                        return true;
                    }).collect(Collectors.toList());
                    StreamSupport.stream(myDeviceList).filter(obj -> {
                        if (obj.getGroupId() == groupId) {
                            obj.setViewState(2);
                            return true;
                        } else {
                            return false;
                        }
                    }).collect(Collectors.toList());
                }
                mAdapter.setData(myList);
                break;
            case R.id.tvC4Yes:
            case R.id.tvGC4Yes:
                // Confirming on a single row deletes the device; on a group row it only breaks up
                // the group, with each member keeping its record.
                gObj.setViewState(1);
                //删除
                if (groupId == 0) {
                    DeviceBean dObj = gObj.getGroupDevList().get(0);
                    dObj.setViewState(1);
                    // Order matters: the link is dropped and the BLE device removed from the
                    // application list before the record leaves myDeviceList, the database and
                    // myList.
                    BluetoothManage.getInstance().disConnect(dObj.getDeviceMac());
                    BaseApplication.getInstance().removeMyBleDevice(dObj.getDeviceMac());
                    myDeviceList.remove(gObj.getGroupDevList().get(0));
                    daoSession.delete(dObj);
                    myList.remove(gObj);//集合删除
                } else {
                    // Each member gets groupId 0 and is saved, so the rebuild below lists them as
                    // separate rows.
                    gObj.setGroupId(0L);
                    StreamSupport.stream(gObj.getGroupDevList()).filter(obj -> {
                        obj.setViewState(1);
                        obj.setGroupId(0L);
                        daoSession.update(obj);
                        return true;
                    }).collect(Collectors.toList());
                }
                // A DataBus event with state 1 is posted to other EventBus subscribers after a
                // delete or ungroup.
                DataBus dataBus = new DataBus();
                dataBus.setState(1);
                EventBus.getDefault().post(dataBus);
                myList = getMyList(myDeviceList);
                mAdapter.setData(myList);
                break;
        }
    }

    /**
     * Flips statuFlag and sends every non-type-8 device either its restored gear or gear 0. The on
     * path pauses 200 ms between writes and the off path does not; in both, the gear before
     * switching off is kept in lastHeatGear.
     */
    private void switchAllDevice() {
        if (!statuFlag) {//开启所有
            Log.i(TAG, "开启所有加热");
            statuFlag = true;
            ivStatu.setImageResource(R.mipmap.home_tab_paused_def);
            for (DeviceBean dObj : myDeviceList) {
                if (dObj.getDeviceType() == 8) {    //充电箱无加热档位
                    continue;
                }
                // The same rule as handler message 7: a saved gear above 0 is reused, else gear 1
                // is sent.
                if (dObj.getLastHeatGear() > 0) {
                    dObj.setHeatGear(dObj.getLastHeatGear());
                } else {
                    dObj.setHeatGear(1);
                }
                byte[] bytes = new byte[]{
                        (byte) 0xAA, (byte) 0x55, (byte) 0x01, (byte) 0x02, (byte) 0x03,
                        (byte) dObj.getHeatGear(), '\0'
                };
                bytes[6] = ByteUtils.byteXOR(bytes);

                writeToBle(dObj.getMyBleDevice(), bytes);
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mAdapter.setData(myList);
        } else {//关闭所有
            Log.i(TAG, "关闭所有加热");
            statuFlag = false;
            ivStatu.setImageResource(R.mipmap.home_tab_paused_pressed);
            for (DeviceBean dObj : myDeviceList) {
                if (dObj.getDeviceType() == 8) {    //充电箱无加热档位
                    continue;
                }
                dObj.setLastHeatGear(dObj.getHeatGear());
                dObj.setHeatGear(0);
                byte[] bytes = new byte[]{
                        (byte) 0xAA, (byte) 0x55, (byte) 0x01, (byte) 0x02,
                        (byte) 0x03, (byte) dObj.getHeatGear(), '\0'
                };
                bytes[6] = ByteUtils.byteXOR(bytes);
                writeToBle(dObj.getMyBleDevice(), bytes);
            }
            mAdapter.setData(myList);
        }
    }

    /**
     * onOffFlag and timerFlag are set true by switchDevice(1); statuFlag records whether heating
     * was last switched on for all devices.
     */
    boolean onOffFlag = false, statuFlag = false, timerFlag = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                if (menuState == 1) {
                    drawerLayout.closeDrawer(rlMenuLayoutLeft);
                    menuState = 0;
                }
                // Leaving edit mode with back clears the selection and rebuilds the rows without
                // saving any group.
                if (mAdapter.openEdit == true) {//开启合并，返回按钮关闭该功能
                    tvGroup.setVisibility(View.GONE);
                    ivMenu.setVisibility(View.VISIBLE);
                    dId.clear();
                    mAdapter.setOpenEdit(false);
                    mAdapter.clearIDS();
                    myList = getMyList(myDeviceList);
                    mAdapter.setData(myList);
                }
                break;
            case R.id.ivMenu:
                // The drawer may have been closed by a swipe or an outside tap, so the flag is
                // refreshed from the drawer before deciding to open or close.
                menuState = drawerLayout.isDrawerVisible(rlMenuLayoutLeft) ? 1 : 0; //抽屉也可滑动或点外部关闭
                if (menuState == 0) {
                    drawerLayout.openDrawer(Gravity.END);
                    menuState = 1;//盖上标记
                } else {
                    drawerLayout.closeDrawer(rlMenuLayoutLeft);
                    menuState = 0;//盖上标记
                }
                break;
            case R.id.tvGroup:
                tvGroup.setVisibility(View.GONE);
                ivMenu.setVisibility(View.VISIBLE);
                // A merge needs at least two picked rows; with fewer, edit mode ends, the
                // selection is cleared and a toast asks for more.
                if (dId.size() < 2) {
                    showShortToast(getResources().getString(R.string.choose_multiple_merge));
                    dId.clear();
                    mAdapter.setOpenEdit(false);
                    mAdapter.clearIDS();
                    myList = getMyList(myDeviceList);
                    mAdapter.setData(myList);
                    return;
                }
                //设置组Id
                List<DeviceBean> dList = new ArrayList<>();
                // Each picked row id is mapped back to its row, and only the first device of that
                // row is taken, so picking a group row adds its lowest-sorted member.
                for (Long dId1 : dId) {
                    for (GroupDeviceBean gObj : myList) {
                        if (gObj.getId() == dId1) {
                            dList.add(gObj.getGroupDevList().get(0));
                        }
                    }
                }
                //整组
                for (DeviceBean dObj : dList) {
                    for (DeviceBean devObj : myDeviceList) {
                        if (devObj.getId() == dObj.getId()) {
                            devObj.setGroupId(groupId);
                            daoSession.update(devObj);
                        }
                    }
                }
                dId.clear();
                mAdapter.clearIDS();
                mAdapter.setOpenEdit(false);
                myList = getMyList(myDeviceList);
                mAdapter.setData(myList);
                break;
            case R.id.llSetupNewProduct:
                startActivity(new Intent(this, AddDeviceActivity.class));
                break;
            case R.id.llSettings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.llSupport:
                startActivity(new Intent(this, SupportActivity.class));
                break;
            case R.id.llUserGuide:
                startActivity(new Intent(this, UserGuideActivity.class));
                break;
            case R.id.llAccessories:
                startActivity(new Intent(this, AccessoriesActivity.class));
                break;
            // Requests the opposite sensor-driven orientation and updates the label to name the
            // mode the next tap will switch to.
            case R.id.llOrientation:
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    tvOrientation.setText("LANDSCAPE");
                } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    tvOrientation.setText("PORTRAIT");
                }
                if (menuState == 1) {
                    drawerLayout.closeDrawer(rlMenuLayoutLeft);
                    menuState = 0;
                }
                break;
            case R.id.llNewDev:
                Intent mIntent = new Intent(this, AddDeviceActivity.class);
                // The extra tells AddDeviceActivity that it was opened from the home screen.
                mIntent.putExtra("fromAct", "home");
                startActivity(mIntent);
                break;
            case R.id.ivOnOff:
                // Acts only while onOffFlag is true, which switchDevice(1) sets when a device
                // reports a gear above 0; it then disables the bottom bar, marks each device as
                // status 0 and sends each one the 0x05 frame.
                if (onOffFlag) {//关闭
                    Log.i(TAG, "关闭设备电源");
                    onOffFlag = false;
                    switchDevice(0);
                    //发送关机命令
                    for (DeviceBean dObj : myDeviceList) {
                        dObj.setLastHeatGear(dObj.getHeatGear());
                        dObj.setConnectionStatu(0);
                        byte[] bytes2 = new byte[]{
                                (byte) 0xAA, (byte) 0x55, (byte) 0x01, (byte) 0x02, (byte) 0x05,
                                '\0', '\0'
                        };
                        bytes2[6] = ByteUtils.byteXOR(bytes2);
                        writeToBle(dObj.getMyBleDevice(), bytes2);
                    }
                    myList = getMyList(myDeviceList);
                    mAdapter.setData(myList);
                }
                break;
            case R.id.ivStatu:
                switchAllDevice();
                break;
            case R.id.ivTimer:
                Log.i(TAG, "定时");
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    return;//横屏不开放定时快捷按钮
                // Shortcut that alternates all devices between view states 3 and 1; it is ignored
                // in landscape.
                if (timerFlag) {
                    Log.i(TAG, "定时");
                    timerFlag = false;
                    ivTimer.setImageResource(R.mipmap.home_tab_heat_dis);
                    for (DeviceBean dObj : myDeviceList) {
                        dObj.setViewState(3);
                    }
                    myList = getMyList(myDeviceList);
                    mAdapter.setData(myList);
                } else {
                    Log.i(TAG, "定时");
                    timerFlag = true;
                    ivTimer.setImageResource(R.mipmap.home_tab_heat_def);
                    for (DeviceBean dObj : myDeviceList) {
                        dObj.setViewState(1);
                    }
                    mAdapter.setData(myList);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.i("linc", "onSaveInstanceState(Bundle)");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = newConfig.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "-------------横屏-------------");
        } else {
            Log.i(TAG, "-------------竖屏-------------");
        }
        Log.i(TAG, "onConfigurationChanged: " + ori);
    }

    boolean isVibratoring;

    /**
     * Sets the bottom bar look: 1 enables all three buttons with heating shown on, 2 keeps power
     * and pause enabled with the timer disabled and pause shown as all off, and 0 disables all
     * three. Any other value changes nothing.
     */
    public void switchDevice(int upDownLine) {
        if (upDownLine == 1) {
            onOffFlag = true;
            timerFlag = true;
            ivOnOff.setImageResource(R.mipmap.home_tab_off_def);
            ivOnOff.setEnabled(true);
            ivStatu.setImageResource(R.mipmap.home_tab_paused_def);
            ivStatu.setEnabled(true);
            ivTimer.setImageResource(R.mipmap.home_tab_heat_def);
            ivTimer.setEnabled(true);
        } else if (upDownLine == 2) {
            ivOnOff.setImageResource(R.mipmap.home_tab_off_def);
            ivOnOff.setEnabled(true);
            ivStatu.setImageResource(R.mipmap.home_tab_paused_pressed);//全关
            ivStatu.setEnabled(true);
            ivTimer.setImageResource(R.mipmap.home_tab_heat_dis);
            ivTimer.setEnabled(false);
        } else if (upDownLine == 0) {
            ivOnOff.setImageResource(R.mipmap.home_tab_off_dis);
            ivOnOff.setEnabled(false);
            ivStatu.setImageResource(R.mipmap.home_tab_paused_dis);
            ivStatu.setEnabled(false);
            ivTimer.setImageResource(R.mipmap.home_tab_heat_dis);
            ivTimer.setEnabled(false);
        }
    }

    /**
     * Linear search of myDeviceList by MAC that returns the first match, or null when no saved
     * device has that address.
     */
    public DeviceBean getMyDevice(String myMac) {
        for (DeviceBean dObj : myDeviceList) {
            if (dObj.getDeviceMac().equals(myMac)) {
                return dObj;
            }
        }
        return null;
    }

    public void subscriptionData(BleDevice myBleDevice) {
        // Subscribes to notifications on the device's notify characteristic; each change is passed
        // to analyticalData with the MAC captured when the subscription was made.
        BleManager.getInstance().notify(
                myBleDevice,
                serviceWriteUUIDStr,
                charaNotifyUUIDStr,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        Log.i(TAG, "订阅Notify已成功");
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        Log.i(TAG, "订阅Notify失败");
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Log.i(TAG, "设备接收数据上报");
                        analyticalData(myBleDevice.getMac(), data);
                    }
                });
    }

    /**
     * Sends a frame exactly as writeToBle does, on the same write characteristic; the name and
     * logs only mark it as the status query sent by handler message 1.
     */
    public void readToBle(BleDevice myBleDevice, byte[] byteDta) {
        BleManager.getInstance().write(
                myBleDevice,
                serviceWriteUUIDStr,
                charaWriteUUIDStr,
                byteDta,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.i(TAG, "读取成功");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Log.i(TAG, "读取失败");
                    }
                });
    }

    /**
     * Writes one frame through BleManager; success and failure are only logged, with no retry and
     * no state rollback.
     */
    public void writeToBle(BleDevice myBleDevice, byte[] byteDta) {
        BleManager.getInstance().write(
                myBleDevice,
                serviceWriteUUIDStr,
                charaWriteUUIDStr,
                byteDta,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.i(TAG, "发送成功");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Log.i(TAG, "发送失败");
                    }
                });
    }

    /**
     * Parses a notify frame. When bytes 0 and 1 match the frame start and byte 4 is 0x02, it is a
     * status report: byte 5 is battery level, byte 6 the gear, and bytes 7 to 8 a big-endian time,
     * so 0x01 and 0x2C give 1*256+44 = 300. When byte 4 is 0x06, byte 5 says whether all heating
     * goes off or on.
     */
    public void analyticalData(String macStr, byte[] data) {
        try {
            Log.i(TAG, macStr + "设备上报数据：" + ByteUtils.byteArrayTo16String(data));
            if (data != null) {
                if (((data[0] & 0xFF) == 0xAA) && ((data[1] & 0xFF) == 0x55) && ((data[4] & 0xFF) == 0x02)) {
                    // The device is looked up by the MAC the subscription was made with; a MAC
                    // missing from myDeviceList leads to an exception here that the catch below
                    // only prints.
                    DeviceBean dObj = getMyDevice(macStr);
                    int devEl = (data[5] & 0xFF);
                    // Type 8 devices report only a battery level; all others also report gear and
                    // time.
                    if (dObj.getDeviceType() == 8) {//充电箱
                        dObj.setElectricQuantity(devEl);
                    } else {//加热设备
                        int devGear = (data[6] & 0xFF);
                        int devTiming = ((data[7] & 0xFF) * 256 + (data[8] & 0xFF));
                        dObj.setElectricQuantity(devEl);
                        dObj.setHeatGear(devGear);
                        dObj.setTimingTime(devTiming);
                        final int[] count = {0};
                        //只要有一个设备加热着就开启，全为0关闭
                        StreamSupport.stream(myDeviceList).filter(obj -> {
                            if (obj.getHeatGear() > 0) {
                                switchDevice(1);
                                return true;
                            } else {
                                if (obj.getHeatGear() == 0) {
                                    count[0]++;
                                }
                                return false;
                            }
                        }).collect(Collectors.toList());
                        if (count[0] == myDeviceList.size()) {
                            switchDevice(2);
                        }
                    }
                    // The report is saved to the database for both device kinds before the alarm
                    // check.
                    daoSession.update(dObj);
                    // A battery of 20 or lower raises the alarm only while the device's alarm flag
                    // is 1; confirming the dialog sets that flag to 0, which stops further alarms
                    // for the device.
                    if (dObj.getAlarmFlag() == 1 && devEl <= 20) {
                        showAlarmDialog(dObj, dObj.getDeviceName(), mContext.getResources().getString(R.string.low_battery));
                    }
                    mAdapter.setData(myList);
                }
                if (((data[0] & 0xFF) == 0xAA) && ((data[1] & 0xFF) == 0x55) && ((data[4] & 0xFF) == 0x06)) {
                    int devSwitch = (data[5] & 0xFF);
                    // Goes through the handler as message 6 or 7 so the all-devices switch runs as
                    // a separate message on the handler's thread.
                    if (devSwitch == 0) {//收到关闭上报，关闭所有加热
                        Message msg = new Message();
                        msg.what = 6;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a low-battery alert for one device: a system notification when the app is in the
     * background, otherwise a sound and a dialog. Any earlier dialog is closed first so only one
     * is visible.
     */
    private void showAlarmDialog(DeviceBean devObj, String title, String content) {
        if (alarmDialog != null) {
            alarmDialog.dismiss();
            alarmDialog.cancel();
        }
        if (CommonUtil.isBackground(mContext)) {
            lowAlarmNotification(mContext, title, content);
        } else {
            // The sound is created and started anew for every in-app alarm.
            connectedSound = new ConnectedSound(mContext, "Connected", 2000, 1000);
            connectedSound.start();
            alarmDialog = new AlarmDialog(mContext, title, content, new AlarmDialog.OnAlarmDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming turns off this device's alarm flag and saves it, so later low
                    // readings stay silent.
                    devObj.setAlarmFlag(0);
                    daoSession.update(devObj);
                    Log.i(TAG, "停止报警");
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Drag-to-reorder for the rows: only up and down drags, no swipes, and drags start from
     * startDragItem.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        //此方法用于返回希望启用的移动方向（或滑动）
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            //在这个方法中设置拖动方向
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;  //上下拖动
            final int swipeFlags = 0; //不支持滑动
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //在这个方法中交换拖动项目的位置
            mAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            Log.i(TAG, "Start:" + viewHolder.getAdapterPosition());
            Log.i(TAG, "End:" + target.getAdapterPosition());
            GroupDeviceBean s = myList.get(viewHolder.getAdapterPosition());
            GroupDeviceBean t = myList.get(target.getAdapterPosition());
            s.setSortId(target.getAdapterPosition());
            t.setSortId(viewHolder.getAdapterPosition());
            // The filter updates and saves each matching device; collect forces the stream to run
            // over the whole list.
            StreamSupport.stream(myDeviceList).filter(dObj ->
            {
                for (DeviceBean dObj1 : s.getGroupDevList()) {
                    if (dObj.getId() == dObj1.getId()) {
                        dObj.setSortId(target.getAdapterPosition());
                        daoSession.update(dObj);
                        return true;
                    }
                }
                for (DeviceBean dObj2 : t.getGroupDevList()) {
                    if (dObj.getId() == dObj2.getId()) {
                        dObj.setSortId(viewHolder.getAdapterPosition());
                        daoSession.update(dObj);
                        return true;
                    }
                }
                return false;
            }).collect(Collectors.toList());
            Collections.swap(myList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        //是否启用iteam长按移动事件（默认为true）
        @Override
        public boolean isLongPressDragEnabled() {
            // Turned off so that only the handle the adapter wires to startDragItem can start a
            // drag.
            return false;
        }

        @Override
        public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Posting waits until RecyclerView is out of its layout pass before rebinding every
            // row with its new position.
            recyclerView.post(mAdapter::notifyDataSetChanged); //拖动结束后重新绑定各行位置(可能在布局中结束,故post)
        }
    };

    /**
     * Posts a low-battery notification that reopens MainActivity when tapped; on Android 8.0+ the
     * channel is created first, which does nothing if it already exists.
     */
    public static void lowAlarmNotification(Context context, String title, String content) {
        // Post-increment gives 0 to the first notification, 1 to the next, and so on for the life
        // of the process.
        int notification_id = mNitfCount++;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
        //设置notify的小图标
        builder.setSmallIcon(R.mipmap.ic_launcher);
        //设置标题
        builder.setContentTitle(title);
        //设置内容
        builder.setContentText(content);
        //设置自动消失
        builder.setAutoCancel(true);
        //这里是用来设置消息未读数
        builder.setNumber(1);
        // Priority applies on versions before 8.0; from 8.0 on, the channel's default importance
        // decides.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setOnlyAlertOnce(true);
        // A different request code per call keeps each notification's PendingIntent separate;
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        builder.setContentIntent(PendingIntent.getActivity(context, notification_id, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE));
        Notification notification = builder.build();
        // The id adds the counter to the truncated millisecond clock, so two alarms raised at the
        // same moment still get different ids and neither replaces the other.
        notificationManager.notify((int) System.currentTimeMillis() + notification_id, notification);//同一秒内的多条提醒各自保留
    }

    /**
     * 广播接收，监听蓝牙开关
     */
    private class BleBroadcastReceiver extends BroadcastReceiver {
        /**
         * Only logs the adapter state changes; no device or screen state changes here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 蓝牙的状态
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the default when the extra is missing, and it matches none of the
                // cases.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        // 手机蓝牙关闭
                        Log.i(TAG, "STATE_OFF 手机蓝牙关闭");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.i(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // 手机蓝牙开启
                        Log.i(TAG, "STATE_ON 手机蓝牙开启");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        // 手机蓝牙正在开启
                        Log.i(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                }
            }
        }
    }

    /**
     * Listens for Bluetooth adapter state changes for as long as the activity exists; onDestroy
     * unregisters it.
     */
    private void initBroadCastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // 注册广播
        mReceiver = new BleBroadcastReceiver();
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Warns once at creation if the phone has no Bluetooth adapter or no BLE feature.
     */
    private void checkLowBle() {
        //获取手机本地的蓝牙适配器
        final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // 检查设备上是否支持蓝牙
        if (bluetoothAdapter == null) {
            showShortToast(getString(R.string.no_support_ble));
            return;
        }
        //检查当前手机是否支持ble 蓝牙,不支持则提示
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showShortToast(getString(R.string.no_support_ble));
        }
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * never exits.
     */
    long startTime;

    @Override
    public void startDragItem(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter through startDragListener to start a manual drag on the given row.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - startTime < 3000) {
            BaseApplication.getInstance().exit();
            finish();
        } else {
            if (menuState == 1) {
                drawerLayout.closeDrawer(rlMenuLayoutLeft);
                menuState = 0;
            } else {
                showShortToast(getString(R.string.exit_app));
                startTime = System.currentTimeMillis();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause进入后台");
        isAppBackstage = true;
        if (menuState == 1) {
            drawerLayout.closeDrawer(rlMenuLayoutLeft);
            menuState = 0;
        }

    }

    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(mReceiver);
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
        }
        Intent bleService = new Intent(mContext, BleService.class);
        // Setting the package makes the intent explicit to this app when stopping the service.
        bleService.setPackage(getPackageName());
        stopService(bleService);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared when the activity is no longer visible; onStart sets it again.
        isActive = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
        // The vibrator service is fetched once and reused on later starts.
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the app settings screen opened after a permanent denial: Bluetooth is
        // enabled if permissions are now granted, or a toast says they were not; then the full
        // check runs again.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (hasBlePermissions()) {
                mainBleEnable();
            } else {
                showLongToast(mContext.getResources().getString(R.string.returned_from_app_settings_failed));
            }
            applayBlePermissions();
        } else if (requestCode == REQUEST_ENABLE_BT) {
            if (!BleManager.getInstance().isBlueEnable()) {
                //判断蓝牙是否开启
                showShortToast(mContext.getResources().getString(R.string.ble_dont_ask_tip));
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    applayBlePermissions();
                }
            }, 2000);
            Log.i(TAG, "操作回调");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @AfterPermissionGranted(RC_BLE_LOCATION_PERM)
    public void applayBlePermissions() {
        if (hasBlePermissions()) {
            mainBleEnable();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RC_BLE_LOCATION_PERM, requestPermissionsStr)
                            .setRationale(mContext.getResources().getString(R.string.ble_dont_ask_tip))
                            .setPositiveButtonText(R.string.ok)
                            .setNegativeButtonText(R.string.cancel)
                            .setTheme(R.style.Dialog_Alert)
                            .build());
        }
    }

    private boolean hasBlePermissions() {
        // True only when every permission in the chosen set is granted.
        return EasyPermissions.hasPermissions(this, requestPermissionsStr);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which calls the callbacks below and the
        // method marked with AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // When the user chose not to be asked again, only the app settings screen can grant the
        // permission; its result comes back to onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setThemeResId(R.style.Dialog_Alert)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.d(TAG, "onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.d(TAG, "onRationaleDenied:" + requestCode);
        // Declining the rationale schedules another request after 2000 ms, so the prompt returns
        // until permissions are granted or permanently denied.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applayBlePermissions();
            }
        }, 2000);
    }

    /**
     * Asks to turn Bluetooth on if it is off, then fetches the push token. On Android 13 and later
     * the system enable screen needs BLUETOOTH_CONNECT; without it the method returns early and
     * the push token is not requested.
     */
    public void mainBleEnable() {
        if (!BleManager.getInstance().isBlueEnable()) {
            //判断蓝牙是否开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                // Below Android 13, BleManager tries to turn the adapter on directly instead of
                // showing the system screen.
                BleManager.getInstance().enableBluetooth();
            }
        }
        //谷歌FCM
        firebaseMessagingService.getPushToken();
    }
}
