/*
 * Process-wide singleton that connects and disconnects BLE devices through FastBle's BleManager.
 * Every connection event is reported as a sticky ConnectBus event. The connect callback keeps
 * connectedDevices and isConnect in step with success and disconnect events. Each event goes
 * through post, which also records the last state code. disConnect by MAC reaches only devices
 * whose success callback has already added them to the map.
 */
package com.ky.smartmacna.tools;

import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.ky.smartmacna.bus.ConnectBus;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 蓝牙连接管理：通过 BleManager 连接、断开设备，
 * 结果以粘性 ConnectBus 事件发出：1 正在连接，2 连接成功，0 连接失败，3 断开连接
 */
public class BluetoothManage {
    private static final String TAG = "BluetoothManage";
    private static final long SCAN_TIME_OUT = 10000;
    private static BluetoothManage instance;

    public boolean isConnect = false;   // 是否有已连接的设备
    /**
     * Starts at 3, the disconnected code, until the first post overwrites it.
     */
    public int state = 3;               // 最后一次连接状态
    /**
     * Keyed by MAC; written only from the connect callbacks, with LinkedHashMap keeping connection
     * order.
     */
    private final Map<String, BleDevice> connectedDevices = new LinkedHashMap<>();

    /**
     * synchronized so that two threads calling this at the same time cannot create two instances.
     */
    public static synchronized BluetoothManage getInstance() {
        if (instance == null) {
            instance = new BluetoothManage();
        }
        return instance;
    }

    /**
     * 扫描规则
     */
    public void scanConfig() {
        BleManager.getInstance().initScanRule(SCAN_TIME_OUT);
    }

    /**
     * 连接设备
     */
    public void connectBle(String mac, final int type) {
        // type goes unchanged into every event for this connection, so receivers can tell the
        // events apart by it.
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect(BleDevice bleDevice) {
                post(bleDevice, 1, type);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.i(TAG, "连接失败：" + bleDevice.getMac() + " " + exception.getMessage());
                post(bleDevice, 0, type);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice) {
                connectedDevices.put(bleDevice.getMac(), bleDevice);
                isConnect = true;
                post(bleDevice, 2, type);
            }

            @Override
            public void onDisConnected(BleDevice bleDevice) {
                connectedDevices.remove(bleDevice.getMac());
                // Stays true while any device remains. For example, with two devices connected and
                // one dropped, the map size is 1 and isConnect stays true.
                isConnect = !connectedDevices.isEmpty();
                post(bleDevice, 3, type);
            }
        });
    }

    /**
     * 断开一个设备
     */
    public void disConnect(String mac) {
        BleDevice bleDevice = connectedDevices.get(mac);
        // MACs not in the map are ignored without any event.
        if (bleDevice != null) {
            BleManager.getInstance().disconnect(bleDevice);
        }
    }

    /**
     * 断开所有设备
     */
    public void disConnect() {
        // Does not touch connectedDevices; entries leave the map only as onDisConnected fires for
        // each device.
        BleManager.getInstance().disconnectAllDevice();
    }

    private void post(BleDevice bleDevice, int state, int type) {
        this.state = state;
        // Sticky, so a subscriber that registers later still receives the latest ConnectBus.
        EventBus.getDefault().postSticky(new ConnectBus(bleDevice, state, type));
    }
}
