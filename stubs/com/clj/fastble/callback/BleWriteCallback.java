/*
 * Stand-in for the FastBle library (com.clj.fastble): the outcome of a write to a characteristic.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public interface BleWriteCallback {
    void onWriteSuccess(int current, int total, byte[] justWrite);

    void onWriteFailure(BleException exception);
}
