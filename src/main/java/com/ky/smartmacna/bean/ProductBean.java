/*
 * Plain description of one selectable product: a display name, a drawable resource id for its
 * picture, a type code and a sort key.
 */
package com.ky.smartmacna.bean;

/**
 * 可选产品
 */
public class ProductBean {
    private String productName;
    private int productPhoto;   // 图片资源id
    /**
     * Type code; no range is checked here.
     */
    private int productType;
    /**
     * Ordering key; this class does no sorting itself.
     */
    private int sort;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductPhoto() {
        return productPhoto;
    }

    public void setProductPhoto(int productPhoto) {
        this.productPhoto = productPhoto;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
