/*
 * Details of one repair order. Every field is a String, including status and images, so status
 * codes, times and the image list arrive as raw text, and any parsing or comparison is left to
 * callers. Many sample values are empty strings, so callers need to handle both empty and null.
 */
package com.cyvilin.xiangyucustomer.model;

public class RepairsDetailsModel {

    /**
     * status : 6
     * repairOrderId : b7a82c00-6efd-4732-9aa0-48129531c222
     * repairOrderGoodName : 入户门,锁,维修
     * repairOrderNo : BX190114088124
     * gotoDoorTime : 2019-02-09 11:47:32
     * images : []
     * description : ghghcghchcghc
     * gotoDoorName :
     * gotoDoorPhone :
     * isShowCancelBtn :
     * linkPerformacceDataPicUrl :
     * createOrderTime : 2019-02-09 11:47:35
     * responseSpeed :
     * attitude :
     * mass :
     * faultLabel :
     * tenantAppraiseInfo :
     * appraiseLastPicUrl :
     */

    public String status;
    public String repairOrderId;
    public String repairOrderGoodName;
    public String repairOrderNo;
    public String gotoDoorTime;
    public String description;
    public String gotoDoorName;
    public String gotoDoorPhone;
    public String isShowCancelBtn;
    public String linkPerformacceDataPicUrl;
    public String createOrderTime;
    public String responseSpeed;
    public String attitude;
    public String mass;
    public String faultLabel;
    public String tenantAppraiseInfo;
    public String appraiseLastPicUrl;
    public String adminAddress;
    public String images;

}
