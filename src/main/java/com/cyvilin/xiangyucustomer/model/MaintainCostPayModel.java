/*
 * A tenant pay amount, a list of named money items, and a list of pay amounts, each with a tid.
 */
package com.cyvilin.xiangyucustomer.model;

import java.util.List;

public class MaintainCostPayModel {
    public String tenantPayMoney;
    public List<PayInfoMapBean> payInfoMap;
    public List<PayInfoDtoListBean> payInfoDtoList;

    public static class PayInfoMapBean {
        public String name;
        public String money;
    }

    public static class PayInfoDtoListBean {
        public String payAmount;
        public String tid;
    }
}
