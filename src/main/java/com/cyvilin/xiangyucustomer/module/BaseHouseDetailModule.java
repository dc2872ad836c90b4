/*
 * Contract for one section of a house detail page: createView inflates and returns the section's
 * view, then setData fills that view from data of type T.
 */
package com.cyvilin.xiangyucustomer.module;

import android.view.View;

public interface BaseHouseDetailModule<T> {

    /**
     * 创建view
     */
    View createView();

    /**
     * 填充数据集
     */
    void setData(T dataSet);
}
