/*
 * Event payload carrying one int state that receivers branch on.
 */
package com.ky.smartmacna.bus;

/**
 * 数据事件：state 1 重新加载设备列表
 */
public class DataBus {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
