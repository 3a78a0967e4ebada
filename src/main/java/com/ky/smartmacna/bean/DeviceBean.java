/*
 * Saved-device record that DeviceBeanDao maps to the DEVICE_BEAN table. Twelve fields are columns,
 * which the DAO writes and reads through the getters and setters. connectionStatu and myBleDevice
 * are @Transient and exist only in memory.
 */
package com.ky.smartmacna.bean;

import com.clj.fastble.data.BleDevice;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 已保存的设备
 */
@Entity
public class DeviceBean {
    /**
     * Null until the first insert; DeviceBeanDao.updateKeyAfterInsert then writes the new row id
     * back here, and hasKey treats null as not yet stored.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Stored as nullable TEXT; a null value is left unbound on write and read back as null.
     */
    private String deviceMac;
    private String deviceName;
    private int deviceType;       // 产品类型 1-8
    private int viewState;        // 视图 0未连接 1主 2更多 3定时 4删除确认
    private int sortId;
    private int heatGear;         // 加热档位 0-4
    private int lastHeatGear;
    private int timingTime;       // 定时 秒
    private int electricQuantity; // 电量 %
    /**
     * The default of 1 holds only for beans made with the no-arg constructor; readEntity and the
     * full constructor overwrite it.
     */
    private int alarmFlag = 1;    // 1 低电量报警未确认
    /**
     * Nullable, so a device can belong to no group; GROUP_ID is the only integer column that
     * allows NULL.
     */
    private Long groupId;

    /**
     * Excluded from the table, so every bean built by a database read starts at 0 here.
     */
    @Transient
    private int connectionStatu;  // 0未连接 1选中 2已连接
    /**
     * Runtime BLE handle, also not persisted; null after each reload.
     */
    @Transient
    private BleDevice myBleDevice;

    /**
     * Parameters follow the column order; alarmFlag here replaces the field default of 1.
     */
    public DeviceBean(Long id, String deviceMac, String deviceName, int deviceType, int viewState,
                      int sortId, int heatGear, int lastHeatGear, int timingTime,
                      int electricQuantity, int alarmFlag, Long groupId) {
        this.id = id;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.viewState = viewState;
        this.sortId = sortId;
        this.heatGear = heatGear;
        this.lastHeatGear = lastHeatGear;
        this.timingTime = timingTime;
        this.electricQuantity = electricQuantity;
        this.alarmFlag = alarmFlag;
        this.groupId = groupId;
    }

    /**
     * Used by DeviceBeanDao.readEntity, which then fills every column through the setters.
     */
    public DeviceBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceMac() {
        return this.deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getViewState() {
        return this.viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }

    public int getSortId() {
        return this.sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getHeatGear() {
        return this.heatGear;
    }

    public void setHeatGear(int heatGear) {
        this.heatGear = heatGear;
    }

    public int getLastHeatGear() {
        return this.lastHeatGear;
    }

    public void setLastHeatGear(int lastHeatGear) {
        this.lastHeatGear = lastHeatGear;
    }

    public int getTimingTime() {
        return this.timingTime;
    }

    public void setTimingTime(int timingTime) {
        this.timingTime = timingTime;
    }

    public int getElectricQuantity() {
        return this.electricQuantity;
    }

    public void setElectricQuantity(int electricQuantity) {
        this.electricQuantity = electricQuantity;
    }

    public int getAlarmFlag() {
        return this.alarmFlag;
    }

    public void setAlarmFlag(int alarmFlag) {
        this.alarmFlag = alarmFlag;
    }

    public Long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public int getConnectionStatu() {
        return connectionStatu;
    }

    public void setConnectionStatu(int connectionStatu) {
        this.connectionStatu = connectionStatu;
    }

    public BleDevice getMyBleDevice() {
        return myBleDevice;
    }

    public void setMyBleDevice(BleDevice myBleDevice) {
        this.myBleDevice = myBleDevice;
    }
}
