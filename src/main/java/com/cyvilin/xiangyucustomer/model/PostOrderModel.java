/*
 * Order request body: a pay amount, a list of PayInfoDtoListBean items and a type, plus the device
 * fields that PostBaseModel fills in its constructor before this class's field initializers run.
 */
package com.cyvilin.xiangyucustomer.model;

import java.util.List;

public class PostOrderModel extends PostBaseModel {

    private String payAmount;
    /**
     * orderType, payChannel and openId keep these initial values under every constructor, since
     * none takes a parameter for them.
     */
    private String orderType = "2";
    private String payChannel = "1000200420001";
    private String openId = "";
    private String type;
    public String isReserveOrder;

    private List<PayInfoDtoListBean> payInfoDtoList;


    public PostOrderModel(String payAmount, List<PayInfoDtoListBean> payInfoDtoList, String type) {
        this.payAmount = payAmount;
        this.payInfoDtoList = payInfoDtoList;
        this.type = type;
    }

    /**
     * Same as the three-argument form but also sets isReserveOrder, which the other leaves null.
     */
    public PostOrderModel(String payAmount, List<PayInfoDtoListBean> payInfoDtoList, String type, String isReserveOrder) {
        this.payAmount = payAmount;
        this.payInfoDtoList = payInfoDtoList;
        this.type = type;
        this.isReserveOrder = isReserveOrder;
    }

    public static class PayInfoDtoListBean {
        /**
         * payAmount : 0.00
         * tid : 333333
         */

        private String payAmount;
        private String tid;
        private String isDiscount;

        public PayInfoDtoListBean(String payAmount, String tid) {
            this.payAmount = payAmount;
            this.tid = tid;
        }

        public PayInfoDtoListBean(String payAmount, String tid, String isDiscount) {
            this.payAmount = payAmount;
            this.tid = tid;
            this.isDiscount = isDiscount;
        }
    }
}
