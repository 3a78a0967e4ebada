/*
 * Stand-in for the FastBle library (com.clj.fastble): notifications from a device's characteristic.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public interface BleNotifyCallback {
    void onNotifySuccess();

    void onNotifyFailure(BleException exception);

    void onCharacteristicChanged(byte[] data);
}
