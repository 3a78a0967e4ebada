/*
 * Plain holder for a group name; it has no persistence mapping of its own.
 */
package com.ky.smartmacna.bean;

/**
 * 分组
 */
public class GroupBean {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
