package com.cyvilin.xiangyucustomer.model;

/**
 * Description:约看房广联广经纪人
 */
public class ServiceBrokerModel {

    /**
     * Neither Serializable nor Parcelable, so it cannot go into an Intent extra as it is.
     */
    public String jjrName;//经纪人姓名
    public String headPicUrl;//头像
    public String visitPlanTime;//预约看房-预约时间
    public String jjrUserId;//经纪人id
}
