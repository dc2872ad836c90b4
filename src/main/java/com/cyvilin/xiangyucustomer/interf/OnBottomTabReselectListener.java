/*
 * Single-method callback with no arguments or return value.
 */
package com.cyvilin.xiangyucustomer.interf;

/**
 * 底部标签被重复点击时回调
 */
public interface OnBottomTabReselectListener {
    void onTabReselect();
}
