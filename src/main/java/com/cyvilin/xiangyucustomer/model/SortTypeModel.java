/*
 * Sort option holding a display text and a value. The constructor always sets key to orderByType.
 */
package com.cyvilin.xiangyucustomer.model;

/**
 * 排序
 */
public class SortTypeModel {
    public String text; // 显示排序文字
    public String value;// 排序大小值
    public String key;  // 排序的key
    public SortTypeModel(String text, String value) {
        this.text = text;
        this.value = value;
        key = "orderByType";
    }
}
