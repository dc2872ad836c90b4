/*
 * Pairs a view-creation step with a data-setting step.
 */
package com.cyvilin.xiangyucustomer.interf;

public interface HouseDetailModel {

    /**
     * 创建view
     */
    void createView();

    /**
     * 设置数据
     */
    void setData();
}
