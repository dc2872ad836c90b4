/*
 * Serializable invoice details: ids and number, app and button state, email, mobile, title type
 * and title, tax number, address, phone, bank and account, content name, amount, apply date,
 * contract id and number, service type and project.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public class InvoiceDetailsModel implements Serializable {
    public String invoiceId;
    public String invoiceNo;
    public String appInvoiceState;
    public String invoiceBtnState;
    public String emailAddress;
    public String emailAddressAll;
    public String mobile;
    public String titleType;
    public String title;
    public String taxNo;
    public String address;
    public String phoneNum;
    public String openBank;
    public String bankAccount;
    public String contentName;
    public String amount;
    public String applyDate;
    public String contractId;
    public String contractNo;
    public String serviceType;
    public String projectName;
}
