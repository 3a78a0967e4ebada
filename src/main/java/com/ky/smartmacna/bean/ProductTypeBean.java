/*
 * Plain holder for one product category name, with no persistence.
 */
package com.ky.smartmacna.bean;

/**
 * 产品分类（左、右）
 */
public class ProductTypeBean {
    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
