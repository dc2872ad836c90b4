/*
 * One invoice list entry with id, app flag, amount, project, related contract numbers, apply and
 * book dates, state and paper type.
 */
package com.cyvilin.xiangyucustomer.model;

public class InvoicedModel {
    public String invoiceId;
    public String isFromApp;
    public String amount;
    public String projectName;
    public String relatedContractsNo;
    public String applyDate;
    public String bookDate;
    public String appInvoiceState;
    public String paperType;
}
