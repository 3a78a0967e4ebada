/*
 * Stand-in for the FastBle library (com.clj.fastble): why a connect, notify or write failed.
 */
package com.clj.fastble.exception;

public class BleException extends Exception {
    public BleException(String description) {
        super(description);
    }
}
