/*
 * Lists nearby Bluetooth devices whose MACs are not already stored in the local database, lets the
 * user pick one, connects to it and then passes the connected addresses on to product selection.
 * Startup picks a permission set by SDK level, requests it, makes sure Bluetooth is on and then
 * starts a scan. Scan results and EventBus connection events are routed into the main-thread
 * handler, whose message codes 1 to 4 restart the scan, refresh the list, show the connected state
 * and start a connection. Entries in mNewList carry a connection status of 0 (found), 1 (selected)
 * or 2 (connected), which the click, connect and event methods read and change. A system receiver
 * cancels scanning when Bluetooth goes off and rescans when it comes back on.
 */
package com.ky.smartmacna.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.ky.smartmacna.R;
import com.ky.smartmacna.adapter.ConnectDeviceAdapter;
import com.ky.smartmacna.base.BaseActivity;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.bean.DaoSession;
import com.ky.smartmacna.bean.DeviceBean;
import com.ky.smartmacna.bus.ConnectBus;
import com.ky.smartmacna.setting.AccessoriesActivity;
import com.ky.smartmacna.setting.SettingActivity;
import com.ky.smartmacna.setting.SupportActivity;
import com.ky.smartmacna.setting.UserGuideActivity;
import com.ky.smartmacna.tools.BluetoothManage;
import com.ky.smartmacna.tools.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 *  设备连接列表
 *  蓝牙扫描用BleManager框架扫描。
 *  连接设备用我们自定义的蓝牙管理类
 * */
public class ConnectDeviceActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks,
        View.OnClickListener,
        ConnectDeviceAdapter.OnItemClickListener{
    private static final String TAG = "ConnectDeviceActivity";
    private static final int RC_BLE_LOCATION_PERM = 124;
    /**
     * Request code for the system enable-Bluetooth screen, matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 125;
    private RecyclerView recycler;
    private ConnectDeviceAdapter mAdapter;
    Context mContext;

    LinearLayout llConnect,llNext,llConnectMore;
    ImageView ivBack;
    ImageView ivMenu;
    private DrawerLayout drawerLayout;
    private RelativeLayout rlMenuLayoutLeft;
    LinearLayout llSettings,llSetupNewProduct,llUserGuide,llAccessories,llSupport;
    /**
     * 0 means the drawer is treated as closed and 1 as open. It is re-read from the drawer itself
     * on each menu click.
     */
    int menuState = 0;
    /**
     * Devices already saved in the database, loaded in initData. Scan results whose MAC matches
     * one of these are not offered again.
     */
    private List<DeviceBean> mList = new ArrayList<>();
    /**
     * Devices found by scanning and shown in the list. Each entry's connection status is 0 when
     * found, 1 when selected for connection and 2 once connected.
     */
    public List<DeviceBean> mNewList = new ArrayList<>();
    boolean isAddNewDev = false;
    private DaoSession daoSession;
    Dialog mDailog;
    BleDevice curBleDevice;

    //android12权限支持
    private String[] requestPermissionsStr; //对应的蓝牙权限
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://重新启动扫描
                    // Throughout this class, scan state code 1 is treated as "scanning".
                    Log.i(TAG,"搜索页面扫描状态："+
                            (BleManager.getInstance().getScanSate().getCode()==1?"正在扫描":"停止扫描")+
                            BleManager.getInstance().getScanSate().getCode());
                    //延时1秒再判断(postDelayed,不阻塞主线程)
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If a scan is still running, it is cancelled first and the new scan
                            // starts one more second later, so a restart takes about two seconds.
                            // Otherwise the scan starts after the first one-second delay.
                            if(BleManager.getInstance().getScanSate().getCode()==1){
                                BleManager.getInstance().cancelScan();
                                //停止扫描1秒后重新扫描
                                postDelayed(ConnectDeviceActivity.this::scanBle, 1000);
                            }else{
                                scanBle();
                            }
                        }
                    }, 1000);

                    break;
                case 2://刷新设备列表
                    // Sent for every named device the scan reports, even when that device was not
                    // added, so the list is refreshed on each such report.
                    mAdapter.setData(mNewList);
                    break;
                case 3://连接成功，刷新界面
                    mAdapter.notifyDataSetChanged();
                    // Swaps the Connect button for Next; Next only proceeds while isConnected is
                    // true.
                    llConnect.setVisibility(View.GONE);
                    llNext.setVisibility(View.VISIBLE);
                    llConnectMore.setVisibility(View.INVISIBLE);
                    showShortToast(getResources().getString(R.string.device_connected));
                    break;
                case 4://连接设备
                    connect();
                    break;
            }
        }
    };
    /**
     * Set only by connection events: true on state 2, false on states 0 and 3. While it is true,
     * list taps are ignored.
     */
    Boolean isConnected = false;
    /**
     * Position of the selected list row, or -1 when nothing is selected. A second tap on the same
     * row resets it to -1.
     */
    int curSelectPosition = -1;
    private BleBroadcastReceiver mReceiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BaseApplication.getInstance().addDevActivity(this);
        setContentView(R.layout.activity_connect_device);
        mContext = this;
        // Database session that initData uses to load the saved devices.
        daoSession = ((BaseApplication)getApplication()).getDaoInstant();

        //注意蓝牙权限是动态申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later, API 31 and 32, and older levels each get their own permission set.
            // Both hasBlePermissions and the request read the chosen array, so it must be set
            // before initData runs.
            requestPermissionsStr = PermissionUtils.BLE_LOCATION_ANDROID13;
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            requestPermissionsStr = PermissionUtils.BLE_LOCATION_ANDROID12;
        else
            requestPermissionsStr = PermissionUtils.BLE_LOCATION;
        // The views and adapter must exist before any handler message is processed, because
        // messages 2 and 3 touch them.
        initView();
        initBroadCastReceiver();
        initData();
    }

    public void initView() {
        //初始化recycle，设备列表
        mAdapter = new ConnectDeviceAdapter(mContext,mList);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The activity itself implements the item-click interface, so the context can be cast to
        // it.
        mAdapter.setOnItemClickListener((ConnectDeviceAdapter.OnItemClickListener)mContext);
        recycler.setAdapter(mAdapter);
        recycler.setItemAnimator(new DefaultItemAnimator());

        llConnect = findViewById(R.id.llConnect);
        llConnect.setOnClickListener(this);

        llNext = findViewById(R.id.llNext);
        llNext.setOnClickListener(this);

        llConnectMore = findViewById(R.id.llConnectMore);
        llConnectMore.setOnClickListener(this);

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        ivMenu = findViewById(R.id.ivMenu);
        ivMenu.setOnClickListener(this);

        drawerLayout = findViewById(R.id.drawerLayout);
        rlMenuLayoutLeft = findViewById(R.id.rlMenuLayoutLeft);

        llSettings = findViewById(R.id.llSettings);
        llSettings.setOnClickListener(this);

        llSetupNewProduct = findViewById(R.id.llSetupNewProduct);
        llSetupNewProduct.setOnClickListener(this);

        llUserGuide = findViewById(R.id.llUserGuide);
        llUserGuide.setOnClickListener(this);

        llAccessories  = findViewById(R.id.llAccessories);
        llAccessories.setOnClickListener(this);

        llSupport = findViewById(R.id.llSupport);
        llSupport.setOnClickListener(this);
    }

    public void initData(){
        // Replaces the list with all saved DeviceBean rows. This runs before the permission
        // request, so any scan that follows can filter against it.
        mList = daoSession.queryBuilder(DeviceBean.class).list();
        isAddNewDev = false;
        //对蓝牙权限进行申请
        applayBlePermissions();
    }

    public void reConnect(){
        // Asks for a scan restart through message 1 rather than scanning directly, so the
        // handler's delays always apply.
        isAddNewDev = false;
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * 扫描设备
     */
    private void scanBle(){
        BluetoothManage.getInstance().scanConfig();
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.i(TAG,"添加设备开始扫描");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                //扫描到蓝牙设备
                Log.i(TAG,"扫描到设备");
                // Each reported device becomes a DeviceBean with status 0. Unnamed devices are
                // dropped before they reach the list or trigger a refresh.
                if(bleDevice!=null){
                    DeviceBean bean = new DeviceBean();
                    bean.setDeviceMac(bleDevice.getMac());
                    bean.setDeviceName(bleDevice.getName());
                    bean.setConnectionStatu(0);

                    if (bleDevice.getName() != null) {
                        //过滤已保存的设备
                        boolean isAdd = true;
                        Log.e(TAG,"mList大小："+mList.size());
                        // Linear match by MAC against the saved devices.
                        for (DeviceBean deviceBean : mList) {
                            if (deviceBean.getDeviceMac().equals(bleDevice.getMac())) {
                                isAdd = false;
                            }
                        }

                        // A device is added only if it is neither saved nor already in mNewList.
                        // For example, a MAC reported twice in one scan, or again after a restart,
                        // is added only the first time, since mNewList is not cleared here.
                        if(isAdd && getMyDevice(bleDevice.getMac()) == null){//重新扫描时已列出的设备不再添加
                            Log.e(TAG,"新设备跳转list");
                            mNewList.add(bean);
                        }

                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                //一轮扫描结束（初始化的时候设置的扫描时间）
                Log.i(TAG,"扫描完成");
            }
        });
    }

    @Override
    public void onItemClick(View v, int curSelectPosition) {
        //选中
        if(v.getId()==R.id.rlDevice){
            // Selection is frozen while a device is connected.
            if(this.isConnected)
                return;
            // MAC of the tapped row; this is the address handed to disConnect in both branches
            // below.
            String address = mNewList.get(curSelectPosition).getDeviceMac();
            // 点击后所有的改为未连接
            for(DeviceBean deviceBean:mNewList){
                deviceBean.setConnectionStatu(0);
            }
            // Tapping the selected row again clears the selection and leaves every entry at 0.
            // Tapping another row moves the selection there and marks that entry 1.
            if(this.curSelectPosition==curSelectPosition){//重复点击取消连接
                mAdapter.setSelectedPosition(-1);
                this.curSelectPosition = -1;
                if(BluetoothManage.getInstance().isConnect){
                    BluetoothManage.getInstance().disConnect(address);
                }
            }else{
                mAdapter.setSelectedPosition(curSelectPosition);
                this.curSelectPosition = curSelectPosition;
                mNewList.get(curSelectPosition).setConnectionStatu(1);
                if(BluetoothManage.getInstance().isConnect){
                    BluetoothManage.getInstance().disConnect(address);
                }
            }
            // Pushes the changed statuses to the list view.
            mAdapter.setData(mNewList);
        }
    }

    /**
     * Returns the first scanned entry with this MAC, or null if there is none. Used to keep
     * duplicates out of mNewList.
     */
    public DeviceBean getMyDevice(String mac){
        for(DeviceBean deviceBean:mNewList){
            if(deviceBean.getDeviceMac().equals(mac))
                return deviceBean;
        }
        return null;
    }

    /**
     * Snapshot of the entries at status 1, taken when Connect is pressed. It stays null until
     * then; connect, upReadyConnectDevice and the Next click all read it.
     */
    List<DeviceBean> readyConnectList = null;
    /**
     * Sets status 2 on each entry of readyConnectList whose MAC matches; the filter runs only for
     * that side effect. The snapshot holds the same objects as mNewList, so the list sees the
     * change too.
     */
    public void upReadyConnectDevice(String mac){
          StreamSupport.stream(readyConnectList)
                .filter((deviceBean)->{
                   if(deviceBean.getDeviceMac().equals(mac)){
                       deviceBean.setConnectionStatu(2);
                       return true;
                   }else{
                       return false;
                   }
                }).collect(Collectors.toList());
    }

    //收到的消息在这里处理，这里主要处理的是蓝牙连接信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectBle(ConnectBus result) {
        // Only states 2 and 3 send this message. State 0 updates the views directly, and any other
        // state does nothing.
        Message message = new Message();
        switch (result.getState()){
            case 0:
                this.isConnected = false;
                if(mDailog != null){//未点连接时(如后台重连失败)没有加载框
                    mDailog.cancel();
                }
                // Clears the row highlight in the adapter.
                mAdapter.setSelectedPosition(-1);
                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                this.isConnected = true;
                mDailog.cancel();
                BleDevice bleDevice = result.getBleDevice();
                BaseApplication.getInstance().addMyBleDeviceList(bleDevice);
                // Marks the connected MAC as status 2 so that Next can find it. Message 3 then
                // switches the buttons.
                upReadyConnectDevice(bleDevice.getMac());
                message.what = 3;
                handler.sendMessage(message);
                break;
            case 3:
                this.isConnected = false;
                // Keeps the event's device and asks the handler to restart the scan.
                this.curBleDevice = result.getBleDevice();
                message.what = 1;
                handler.sendMessage(message);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.llNext://点击下一步，携带已连接设备的地址跳转到选择产品页
                if(isConnected){
                    // Only entries at status 2 are passed on. For example, with one connected
                    // device the "addsStr" extra is a one-element array holding its MAC.
                    List<DeviceBean> list = StreamSupport.stream(readyConnectList)
                            .filter((p)->p.getConnectionStatu()==2)
                            .collect(Collectors.toList());
                    String [] addsStr = new String[list.size()];
                    for(int i = 0;i<list.size();i++){
                        addsStr[i] = list.get(i).getDeviceMac();
                    }
                    Intent  intent = new Intent(this, SelectProductActivity.class);
                    intent.putExtra("addsStr",addsStr);
                    startActivity(intent);
                }
                break;
            case R.id.llConnect://连接设备
                Log.i(TAG,"点击连接设备");
                // Snapshot of the selected entries. Because onItemClick leaves at most one entry
                // at 1, this holds zero or one device.
                readyConnectList = StreamSupport.stream(mNewList).filter((p)->{
                    //1-选中待连接设备
                    return p.getConnectionStatu()==1;
                }).collect(Collectors.toList());
                if(readyConnectList.size()==0){
                    showShortToast(getResources().getString(R.string.tip_select_device));
                    return;
                }else{
                    // The dialog is kept in mDailog so connection events can cancel it. If
                    // creating it fails, the error is only logged and the connection still starts.
                    try{
                        Log.i(TAG,"跳转到设备主页");
                        mDailog = createLoadingDialog(mContext,getString(R.string.connecting));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Message message = new Message();
                    message.what = 4;
                    // The connection starts from the handler, after this click has returned.
                    handler.sendMessage(message);
                }
                break;
            case R.id.llConnectMore:

                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivMenu:
                menuState = drawerLayout.isDrawerVisible(rlMenuLayoutLeft) ? 1 : 0; //抽屉也可滑动或点外部关闭
                if(menuState==0){
                    drawerLayout.openDrawer(Gravity.END);
                    menuState = 1;
                }else{
                    drawerLayout.closeDrawer(rlMenuLayoutLeft);
                    menuState = 0;
                }
                break;
            case R.id.llSettings:
                // Each drawer entry finishes this screen before opening its target, so pressing
                // back from there does not return here.
                finish();
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.llSetupNewProduct:
                finish();
                startActivity(new Intent(this,AddDeviceActivity.class));
                break;
            case R.id.llUserGuide:
                finish();
                startActivity(new Intent(this,UserGuideActivity.class));
                break;
            case R.id.llAccessories:
                finish();
                startActivity(new Intent(this,AccessoriesActivity.class));
                break;
            case R.id.llSupport:
                finish();
                startActivity(new Intent(this,SupportActivity.class));
                break;
        }
    }

    //连接第一个选中的待连接设备

    private void connect(){
        // Connects only the first entry at status 1, then stops.
        for (DeviceBean deviceBean : readyConnectList) {
            if(deviceBean.getConnectionStatu()==1){
                BluetoothManage.getInstance().connectBle(deviceBean.getDeviceMac(),1);
                break;
            }
        }
    }

    private void initBroadCastReceiver(){
        // Listens only for adapter state changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mReceiver = new BleBroadcastReceiver();
        // Registered on the activity context; onDestroy unregisters it.
        mContext.registerReceiver(mReceiver,filter);
    }

    private class BleBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
                // ERROR is the default when the extra is missing; it matches no case and is
                // ignored.
                int paraValue = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (paraValue) {
                    case BluetoothAdapter.STATE_OFF:// 蓝牙关闭
                        Log.i(TAG,"STATE_OFF 手机蓝牙关闭");
                        // A running scan is cancelled as soon as Bluetooth starts turning off, and
                        // again on the final off state if it is still running.
                        if(BleManager.getInstance().getScanSate().getCode() == 1){
                            BleManager.getInstance().cancelScan();
                        }
                        break;
                    case BluetoothAdapter.STATE_ON:// 蓝牙开启
                        Log.i(TAG,"STATE_ON 手机蓝牙开启");
                        // Bluetooth turning on, whether through enableBluetooth or by the user,
                        // restarts the scan.
                        reConnect();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.i(TAG,"STATE_TURNING_OFF 手机蓝牙正在关闭");
                        if(BleManager.getInstance().getScanSate().getCode() == 1){
                            BleManager.getInstance().cancelScan();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.i(TAG,"STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Stops a running scan before the screen goes away.
        if(BleManager.getInstance().getScanSate().getCode() == 1){
            BleManager.getInstance().cancelScan();
        }
        mContext.unregisterReceiver(mReceiver);
        handler.removeCallbacksAndMessages(null);//页面关闭后不再重新扫描或申请权限
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Returning from the app settings page opened by AppSettingsDialog.
        if(requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            if(hasBlePermissions()){
                //跳转设置返回
                mainBleEnable();
            }else{
                showLongToast(mContext.getResources().getString(R.string.returned_from_app_settings_failed));
            }
            // The permission check runs again after either outcome, so a denial is asked again.
            applayBlePermissions();
        } else if (requestCode == REQUEST_ENABLE_BT) {//申请打开蓝牙开关
            if(!BleManager.getInstance().isBlueEnable()){
                showShortToast(mContext.getResources().getString(R.string.ble_dont_ask_tip));
            }
            Log.i(TAG,"操作回调");

        }
        // The check repeats two seconds later only if Bluetooth is now on. A refusal shows the tip
        // once and is not asked again.
        if(requestCode == REQUEST_ENABLE_BT && BleManager.getInstance().isBlueEnable()){//拒绝开启蓝牙时不再反复弹出
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applayBlePermissions();
                }
            },2000);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     *申请蓝牙权限
     * */
    @AfterPermissionGranted(RC_BLE_LOCATION_PERM)
    public void applayBlePermissions() {
        // When everything is granted, this goes on to the Bluetooth check. Otherwise the library
        // asks, showing the rationale first where needed, and re-enters this method once the
        // permissions are granted.
        if (hasBlePermissions()) {
            mainBleEnable();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RC_BLE_LOCATION_PERM, requestPermissionsStr)
                            .setRationale( mContext.getResources().getString(R.string.ble_dont_ask_tip))
                            .setPositiveButtonText(R.string.ok)
                            .setNegativeButtonText(R.string.cancel)
                            .setTheme(R.style.Dialog_Alert)
                            .build());
        }
    }
    /**
     * 判断对应权限是否全部授予。
     */
    private boolean hasBlePermissions() {
        // True only when every permission in the chosen array is granted.
        return EasyPermissions.hasPermissions(this, requestPermissionsStr);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // 用户选择了"不再询问"时，引导到应用设置页开启权限
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setThemeResId(R.style.Dialog_Alert).build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.d(TAG, "onRationaleAccepted:" + requestCode);

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.d(TAG, "onRationaleDenied:" + requestCode);

        // A declined rationale re-asks after two seconds, so the request keeps returning until the
        // user accepts it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applayBlePermissions();
            }
        },2000);
    }

    /**
     * 判断蓝牙是否开启，未开启则请求开启，已开启则重新扫描
     */
    public void mainBleEnable(){
        // If Bluetooth is off, this asks for it to be enabled; if it is on, the scan restarts.
        if(!BleManager.getInstance().isBlueEnable()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33, the user is asked through the system enable screen, whose answer
                // comes back to onActivityResult. Launching it needs BLUETOOTH_CONNECT, and
                // without that permission nothing happens.
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivityForResult(intent, REQUEST_ENABLE_BT);
                return;
            }else{
                // On older levels, Bluetooth is turned on directly, and the STATE_ON broadcast
                // then starts the scan.
                BleManager.getInstance().enableBluetooth();
            }
        }else{
            reConnect();
        }
    }



}
