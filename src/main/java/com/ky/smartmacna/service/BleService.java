/*
 * Keeps the saved devices reconnected over Bluetooth while running as a foreground service.
 * onStartCommand registers a receiver for adapter on/off changes and loads the device list from
 * the database, attaching any known BleDevice objects by MAC. While that list is not empty, a
 * timer fires every six seconds and posts a message to Starthandler, which picks one device whose
 * connection status is 0 and asks BluetoothManage to connect it. Results come back as sticky
 * ConnectBus events that update isConnecting, the device's status and the cId index. A DataBus
 * event with state 1 reloads the list, and the static fields are shared with other classes.
 */
package com.ky.smartmacna.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.clj.fastble.data.BleDevice;
import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.bean.DaoSession;
import com.ky.smartmacna.bean.DeviceBean;
import com.ky.smartmacna.bean.DeviceBeanDao;
import com.ky.smartmacna.bus.ConnectBus;
import com.ky.smartmacna.bus.DataBus;
import com.ky.smartmacna.main.MainActivity;
import com.ky.smartmacna.tools.BluetoothManage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleService extends Service {
    private static String TAG = BleService.class.getSimpleName();
    private Context mContext;
    /**
     * Holds the last state delivered by ConnectBus; it is public static so other classes can read
     * it without a service reference.
     */
    public static int state = 0; // 当前连接状态
    /**
     * Replaced, not cleared, by initData with the application's list, which is the source used to
     * attach BleDevice objects to saved devices.
     */
    public static List<BleDevice> myBleDeviceList = new ArrayList<>();
    public static List<DeviceBean> myDeviceList = new ArrayList<>();
    private DaoSession daoSession;
    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    private static final String CHANNEL_NAME = CHANNEL_ID+"Name";


    @Override
    public void onCreate() {
        super.onCreate();
        // daoSession must be set here, before onStartCommand runs initData, which queries through
        // it.
        daoSession = ((BaseApplication) getApplication()).getDaoInstant();
        // Registering only when not yet registered lets onCreate run without EventBus rejecting a
        // second registration of the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The channel must exist before the builder below posts to CHANNEL_ID on Android O and
        // later.
        createNotificationChannel();
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the ongoing notification opens MainActivity; FLAG_IMMUTABLE satisfies the
        // mutability flag that newer Android versions require.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Macna")
                .setContentText("The app is operating")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .build();
        // Puts the service in the foreground under the fixed id 1024, so the system is less likely
        // to stop it while reconnection runs.
        startForeground(1024, notification);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "服务进入Destroy");
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        if (startTimer != null) {
            startTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            intent.getExtras();
        }
        // mContext must be assigned before initBroadCastReceiver, which registers the receiver
        // through it.
        mContext = getApplication();

        initBroadCastReceiver();
        initData();
        return super.onStartCommand(intent, flags, startId);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            // Clearing the sound keeps this ongoing notification silent; a channel's sound cannot
            // be changed after it is first created.
            serviceChannel.setSound(null, null);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    private void initData() {
        myBleDeviceList = BaseApplication.getInstance().getMyBleDeviceList();
        // Rows come back sorted ascending by SortId, and that order is kept by the filters in
        // Starthandler, so it is also the order in which devices are tried.
        List<DeviceBean> deviceList = daoSession.queryBuilder(DeviceBean.class).orderAsc(DeviceBeanDao.Properties.SortId).list();
        myDeviceList = deviceList;
        // Attaches a live BleDevice by comparing MAC strings; for example a saved MAC equal to a
        // device's getMac() receives that device, and unmatched beans keep whatever they had.
        for (DeviceBean myDeviceBean : deviceList) {
            for (BleDevice device : myBleDeviceList) {
                if (myDeviceBean.getDeviceMac().equals(device.getMac())) {
                    myDeviceBean.setMyBleDevice(device);
                }
            }
        }
        // The retry timer runs only when at least one device is saved; any timer from an earlier
        // start is cancelled first, or in the else branch when none is saved.
        if(myDeviceList.size() > 0)
        {
            //重复连接机制
            if(startTimer != null) {
                startTimer.cancel();
            }
            startTimer =new Timer();
            task = new MyTask();
            // Delay 0 and period 6*1000 ms: the first attempt runs at once and then every 6
            // seconds on the Timer's own thread.
            startTimer.schedule(task,0,6*1000);//设置任务及频率
        }else{
            if(startTimer != null) {
                startTimer.cancel();
            }
        }
    }

    private Timer startTimer;
    private MyTask task;
    /**
     * True from the ConnectBus state-1 event until any other state arrives; while it is set, ticks
     * skip starting a new connection.
     */
    public boolean isConnecting = false;
    List<DeviceBean> readyConnectDev = new ArrayList<>();
    /**
     * Index into readyConnectDev of the next device to try; it grows after each failure and wraps
     * to 0 past the end.
     */
    int cId = 0;
    /**
     * 实现任务调度类
     */
    class MyTask extends TimerTask{
        @Override
        public void run() {
            // Runs on the Timer thread, so it only posts a message and lets Starthandler touch the
            // lists and flags.
            reConnect();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, so
     * handleMessage runs on the main thread alongside the MAIN-mode EventBus subscribers.
     */
    private Handler Starthandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1)
            {
                //① 获取未连接设备
                List<DeviceBean> starts = StreamSupport.stream(myDeviceList)
                        .filter(bean->bean.getConnectionStatu() == 0)
                        .collect(Collectors.toList());
                if(starts.size() > 0)
                {
                    if(!isConnecting)
                    {
                        Log.i(TAG,"开启定时连接蓝牙");
                        //② 获取未连接的设备列表
                        readyConnectDev = StreamSupport.stream(myDeviceList)
                                .filter(bean -> bean.getConnectionStatu() == 0)
                                .collect(Collectors.toList());
                        try {
                            // Pauses the handling thread for 500 ms before each attempt.
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //周期取循环
                        int lastIndex = readyConnectDev.size() - 1;
                        if(cId > lastIndex)
                        {
                            cId = 0;
                        }
                        Log.i(TAG,"连接下标："+cId);
                        // The connection result is not returned here; it arrives later as
                        // ConnectBus events handled by onConnectBle.
                        BluetoothManage.getInstance().connectBle(readyConnectDev.get(cId).getDeviceMac(),1);
                    }else
                    {
                        Log.i(TAG,"正在连接中，等待连接结束");
                    }
                }
            }
        }
    };

    public void reConnect()
    {
        Log.i(TAG,"开始执行连接");
        android.os.Message start = new android.os.Message();
        start.what = 1;
        Starthandler.sendMessage(start);
    }

    private class BleBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields Integer.MIN_VALUE, which falls to the default branch and
                // is ignored.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        Integer.MIN_VALUE);
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_ON: {
                        Log.i(TAG,"STATE_ON 手机蓝牙开启");
                        //刷新下所有设备的状态信息
                        isConnecting = false;
                        BluetoothManage.getInstance().state = 3;
                        for (DeviceBean myDevice:myDeviceList) {
                            myDevice.setConnectionStatu(0);
                        }
                    }
                    break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.i(TAG,"STATE_OFF 手机蓝牙关闭");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.i(TAG,"STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.i(TAG,"STATE_TURNING_OFF 手机蓝牙正在关闭");
                        // Drops connections while the adapter is turning off instead of waiting
                        // for the off state.
                        BluetoothManage.getInstance().disConnect();
                        break;
                    default:
                        break;
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBus(DataBus dataBus) {
        int order = dataBus.getState();
        if(order == 1)
        {
            //重新加载设备列表
            List<DeviceBean> deviceList = daoSession.queryBuilder(DeviceBean.class).orderAsc(DeviceBeanDao.Properties.SortId).list();
            myDeviceList = deviceList;
            for (DeviceBean myDeviceBean : deviceList) {
                for (BleDevice device : myBleDeviceList) {
                    if (myDeviceBean.getDeviceMac().equals(device.getMac())) {
                        myDeviceBean.setMyBleDevice(device);
                    }
                }
            }
        }
    }


    /**
     * Sticky delivery hands over the last ConnectBus posted before this service registered, so an
     * event sent earlier is still applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onConnectBle(ConnectBus connectBus) {
        state = connectBus.getState();
        BleDevice bleDevice = connectBus.getBleDevice();
        DeviceBean myDevice;
        switch (state) {
            case 0:
                Log.i(TAG, "连接失败");
                isConnecting = false;
                myDevice = getMyDevice(bleDevice.getMac());
                if (myDevice != null) {
                    myDevice.setConnectionStatu(0);
                }
                //连接失败 试下一个设备
                cId++;
                break;
            case 1:
                isConnecting = true;
                break;
            case 2:
                isConnecting = false;
                Log.i(TAG, "连接成功");
                // Adding the device to the application's list lets later reloads attach it to its
                // DeviceBean by MAC.
                BaseApplication.getInstance().addMyBleDeviceList(bleDevice);
                myDevice = getMyDevice(bleDevice.getMac());
                // A device that is not in the saved list (not loaded yet, or being added) has no
                // bean to update.
                if (myDevice == null) {
                    break;
                }
                myDevice.setMyBleDevice(bleDevice);
                myDevice.setConnectionStatu(2);
                // A fresh connection always starts with timing time and heat gear reset to 0.
                myDevice.setTimingTime(0);
                myDevice.setHeatGear(0);
                break;
            case 3:
                Log.i(TAG, "断开连接");
                isConnecting = false;
                myDevice = getMyDevice(bleDevice.getMac());
                if (myDevice != null) {
                    myDevice.setConnectionStatu(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Linear search by exact MAC match; returns the first matching bean, or null when no saved
     * device has that MAC.
     */
    public DeviceBean getMyDevice(String mac) {
        for (DeviceBean myDevice : myDeviceList) {
            if (myDevice.getDeviceMac().equals(mac)) {
                return myDevice;
            }
        }
        return null;
    }

    private BleBroadcastReceiver mReceiver;

    private void initBroadCastReceiver() {
        // 注册广播接收者，监听手机蓝牙开关状态变化
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Each start registers anew, so the receiver of an earlier start is unregistered first.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        mReceiver = new BleBroadcastReceiver();
        // Registered on the application context with a filter for adapter state changes only.
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }


}
