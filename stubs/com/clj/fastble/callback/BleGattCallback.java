/*
 * Stand-in for the FastBle library (com.clj.fastble): the outcome of a connect and a later disconnect.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public interface BleGattCallback {
    void onStartConnect(BleDevice bleDevice);

    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onConnectSuccess(BleDevice bleDevice);

    void onDisConnected(BleDevice bleDevice);
}
