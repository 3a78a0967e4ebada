/*
 * Stand-in for the FastBle library (com.clj.fastble): whether a scan is running (code 1) or not.
 */
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE(-1),
    STATE_SCANNING(1);

    private final int code;

    BleScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
