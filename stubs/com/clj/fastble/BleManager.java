/*
 * Stand-in for the FastBle library (com.clj.fastble), which no registry here serves, and for the
 * radio link to the garments: it scans, connects, subscribes and writes to the simulated garments
 * of SimulatedGarment (configured by the system property fastble.devices). Callbacks arrive on the
 * main thread. Bluetooth on/off is Android's own BluetoothAdapter (shadowed by Robolectric).
 */
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleManager {
    private static final BleManager instance = new BleManager();

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BleGattCallback> connections = new HashMap<>();
    private final Map<String, BleNotifyCallback> notifications = new HashMap<>();
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private long scanTimeOut = 10000;
    private Runnable scanEnd;

    public static BleManager getInstance() {
        return instance;
    }

    /** Starts afresh for a new application: no scan, no connection, garments in their first state. */
    public void init(Application application) {
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = new Handler(Looper.getMainLooper());
        connections.clear();
        notifications.clear();
        scanState = BleScanState.STATE_IDLE;
        SimulatedGarment.resetAll();
    }

    /** How long one scan runs before onScanFinished. */
    public void initScanRule(long scanTimeOutMillis) {
        // This takes a plain timeout in milliseconds, whereas FastBle's initScanRule takes a
        // BleScanRuleConfig.
        scanTimeOut = scanTimeOutMillis;
    }

    @SuppressLint("MissingPermission")
    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressLint("MissingPermission")
    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    public void scan(BleScanCallback callback) {
        if (scanState == BleScanState.STATE_SCANNING || !isBlueEnable()) {
            mainHandler.post(() -> callback.onScanStarted(false));
            return;
        }
        scanState = BleScanState.STATE_SCANNING;
        List<BleDevice> found = new ArrayList<>();
        mainHandler.post(() -> callback.onScanStarted(true));
        for (SimulatedGarment garment : SimulatedGarment.configured()) {
            BleDevice device = new BleDevice(garment.getMac(), garment.getName());
            found.add(device);
            mainHandler.post(() -> callback.onScanning(device));
        }
        scanEnd = () -> {
            scanState = BleScanState.STATE_IDLE;
            callback.onScanFinished(found);
        };
        mainHandler.postDelayed(scanEnd, scanTimeOut);
    }

    public void cancelScan() {
        if (scanState == BleScanState.STATE_SCANNING) {
            mainHandler.removeCallbacks(scanEnd);
            scanEnd.run();
        }
    }

    /** Connects a configured garment; any other MAC fails, as no device answers there. */
    public void connect(String mac, BleGattCallback callback) {
        SimulatedGarment garment = SimulatedGarment.find(mac);
        BleDevice device = new BleDevice(mac, garment == null ? null : garment.getName());
        callback.onStartConnect(device);
        mainHandler.post(() -> {
            if (garment == null || !isBlueEnable()) {
                callback.onConnectFail(device, new BleException("no device answers at " + mac));
            } else {
                connections.put(mac, callback);
                callback.onConnectSuccess(device);
            }
        });
    }

    public boolean isConnected(String mac) {
        return connections.containsKey(mac);
    }

    public void disconnect(BleDevice device) {
        // FastBle reports a disconnect later, through the GATT callback; this stub calls
        // onDisConnected synchronously within this call.
        notifications.remove(device.getMac());
        BleGattCallback callback = connections.remove(device.getMac());
        if (callback != null) {
            callback.onDisConnected(device);
        }
    }

    public void disconnectAllDevice() {
        for (String mac : new ArrayList<>(connections.keySet())) {
            SimulatedGarment garment = SimulatedGarment.find(mac);
            disconnect(new BleDevice(mac, garment == null ? null : garment.getName()));
        }
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        if (device == null || !isConnected(device.getMac())) {
            callback.onNotifyFailure(new BleException("device not connected"));
            return;
        }
        notifications.put(device.getMac(), callback);
        // This stub calls onNotifySuccess at once, whereas FastBle calls it only after the
        // notification descriptor write completes.
        callback.onNotifySuccess();
    }

    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        if (device == null || data == null || !isConnected(device.getMac())) {
            callback.onWriteFailure(new BleException("device not connected"));
            return;
        }
        SimulatedGarment garment = SimulatedGarment.find(device.getMac());
        if (garment == null) {
            callback.onWriteFailure(new BleException("device out of range"));
            return;
        }
        byte[] report = garment.receive(data);
        // This stub always reports packet 1 of 1 and answers synchronously, whereas FastBle splits
        // long data into packets and reports each one after its write completes.
        callback.onWriteSuccess(1, 1, data);
        BleNotifyCallback listener = notifications.get(device.getMac());
        if (report != null && listener != null) {
            mainHandler.post(() -> listener.onCharacteristicChanged(report));
        }
    }
}
