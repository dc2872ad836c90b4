package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 签约确认信息
 */
public class SignConFirmInfoModel implements Serializable {

    public String customerName;//客户名称
    public String mobile;//手机号
    public String credentialsNo;//身份证号
    public String rentPrice;//租金
    public String roomName;//房间号
    public String rentType;// 租客类型 1：独立房间 2：整租 3：主卧 4：次卧 5：床位
    public String payType;//付款方式 2：半年付 3：季付 4：月付
    public String totalFee;//总租金
    public String payDeposit;//支付押金
    public String cfContractId;//合同ID
    public String firstTimeRentPrice;//首次支付租金
    public String contractStartDate;//合同开始时间
    public String adminAddress;//房间地址
    public String fmpic;//房间图片
    public String contractEndDate;//合同结束时间
    public String serviceFee;//服务费
    public String paymentType;// 缴费类型：0-一次性缴费 1-季付、半年付、年付 2-月付、其他
    public List<FirstChargeBean> firstCharge;// 首次应付款列表
    /**
     * These three amounts are doubles and default to 0.0. totalFee, payDeposit and the other money
     * fields are Strings and are null when unset.
     */
    public double thisPaymentAoumt;//本次支付
    public double minPaymentAoumt;//最小支付
    public double maxPaymentAoumt;//最大支付
    /**
     * Entry in firstCharge. amount is a String, so totals need parsing first.
     */
    public static class FirstChargeBean implements Serializable {

        public String capitalTypeName;//收费类型名称
        public String amount;//金额
    }
}
