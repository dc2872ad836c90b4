/*
 * Wraps, under a collection field, a property address and its payment orders, each with a capital
 * type name, pay date and amount.
 */
package com.cyvilin.xiangyucustomer.model;

import java.util.List;

public class ContractBenefitDetailsModel {
    public CollectionBean collection;

    public static class CollectionBean {
        public String propertyAddress;
        public List<PaymentOrderVosBean> paymentOrderVos;

        public static class PaymentOrderVosBean {
            public String capitalTypeName;
            public String payDate;
            public String amount;
        }
    }
}
