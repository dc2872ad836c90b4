/*
 * Bill summary: counts are ints while money amounts stay strings, and skPlanList holds one
 * BillModel per plan item.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;
import java.util.List;

public class ResponseBillModel implements Serializable {


    /**
     * no : 2018081710000018001000
     * totalw : 3
     * total : 6799
     * skPlanList : [{"cfSkPlanId":"100004508417","enRentPeriod":5,"dataTypeCode":"2","personId":"1000011133","present":"0.0","amount":"6799.0","cfTid":"20180817100000180010004725140001","skSubjectCode":"04","skSubjectName":"服务费","billingEnRentPstart":"2018-08-14","billingEnRentPend":"2018-08-31","enRentPeriodRange":"2018-08-14至2018-08-31","siteCode":"10401000200002","siteName":"合肥合工大淠河路店","payDay":"2018-08-30","lesseeContractCode":"536816110118150","rentProperty":"1","skPlanDesc":"","paymentType":"场地月租","paymentTypeId":"2","modifyTime":"2018-08-17 11:54:50","remindContent":"","currencyType":"RMB","skPlanStatus":"未支付","contractId":"202205","isBooked":"1","bookingAmount":"","rentContractDate":"","bookingExpireDate":"","billTypeName":""}]
     */

    public String no;
    public String totalAmount; //应收金额
    public String totalAmountW; //逾期金额
    /**
     * totalw and total are separate values; nothing here checks that totalw does not exceed total.
     */
    public int totalw;    //逾期笔数
    public int total;   //应收笔数
    /**
     * Reads false when never set, so a missing value counts as not payable in advance.
     */
    public boolean isAvailablePay; //true代表可以提前缴纳 false代表不可以提前缴纳
    public List<BillModel> skPlanList;

}
