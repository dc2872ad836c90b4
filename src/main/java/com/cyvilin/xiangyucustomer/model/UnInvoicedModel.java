package com.cyvilin.xiangyucustomer.model;

/**
 * Not Serializable. amount is a String, so it must be parsed before formatting or summing.
 */
public class UnInvoicedModel {

    public String projectName;//房源名称
    public String contractId;//合同ID
    public String serviceType;//合同类型
    public String contractStartDate;//合同开始时间
    public String contractEndDate;//合同结束时间
    public String lesseeContractCode;//合同编号
    public String amount;//已开票金额
}
