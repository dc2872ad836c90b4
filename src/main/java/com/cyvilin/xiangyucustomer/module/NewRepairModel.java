/*
 * Plain data holder for one repair order: public string fields read and written directly, with no
 * logic, parsing or validation.
 */
package com.cyvilin.xiangyucustomer.module;

public class NewRepairModel {

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 上门时间
     */
    public String onBookDoorTime;

    /**
     * 状态
     */
    public String status;

    /**
     * 报修配置
     */
    public String repairOrderGood;

    /**
     * 报修版本
     */
    public String repairVersion;
    public String alertMsg;
    public String imageUrl;
    public String repairOrderId;
    public String breakDownInfo;
    public String time;
}
