/*
 * Summary of one repair order, every field a string, including status and createTime.
 */
package com.cyvilin.xiangyucustomer.model;

public class RepairModel {

    public String repairOrderId;
    public String repairOrderGood;
    public String versionNo;
    public String imageUrl;
    public String status;
    public String createTime;
    public String adminAddress;
    public String isUserVisited;
}
