package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 签约待确定支付
 */
public class SignRentLiveInfoModel implements Serializable {

    public String cfContractId;//合同id
    public String serviceFee;//服务费
    public String depositType;//押金比例
    public String payType;//付款方式：0-一次性付款、1 季付、2 半年付、3 年付、4 月付、5其他 ，room表中拿取
    public String payDeposit;//需要支付的押金
    public String serviceType;//服务类型：含定金：0-服务费含定金 1-服务费不含定金。默认为0，读取room表中拿取
    public String totalFee;//总租金
    public String paymentType;// 缴费类型：0-一次性缴费 1-季付、半年付、年付 2-月付、其他
    public List<RentDay> rentDay;//租期范围列表
    /**
     * RentDay is a non-static inner class, so each instance holds a reference to its enclosing
     * SignRentLiveInfoModel.
     */
    public class RentDay implements Serializable {
        public String vacantStartDate;
        public String vacantEndDate;
    }
}
