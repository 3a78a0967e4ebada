/*
 * In-memory item for the home list that stands for either one device or a group of devices.
 * groupDevList holds the member DeviceBean objects. sortId, connectionStatu and viewState share
 * their names with DeviceBean fields but describe the item as a whole. It has no persistence
 * mapping.
 */
package com.ky.smartmacna.bean;

import java.util.List;

/**
 * 首页列表项：单个设备或一组设备
 */
public class GroupDeviceBean {
    private Long id;
    private Long groupId;
    /**
     * No list is created by default, so the getter returns null until setGroupDevList is called.
     */
    private List<DeviceBean> groupDevList;
    private int sortId;
    private int connectionStatu;
    private int viewState;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public List<DeviceBean> getGroupDevList() {
        return groupDevList;
    }

    public void setGroupDevList(List<DeviceBean> groupDevList) {
        this.groupDevList = groupDevList;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getConnectionStatu() {
        return connectionStatu;
    }

    public void setConnectionStatu(int connectionStatu) {
        this.connectionStatu = connectionStatu;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }
}
