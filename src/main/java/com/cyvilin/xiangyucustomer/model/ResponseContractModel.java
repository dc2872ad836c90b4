/*
 * Contract data as strings; unlike ResponseContractDetailModel it adds pics,
 * isAvailableContractBill and rentDateUpdate, lacks reserveValidityDate and paymentType, and does
 * not implement Serializable.
 */
package com.cyvilin.xiangyucustomer.model;

public class ResponseContractModel {

    public String houseId;
    public String roomId;
    public String isHideBtn;
    public String monthRent;
    public String rentType;
    public String lesseeContractCode;
    public String cf_contract_id;
    public String contractEndDate;
    public String contractRealEndDate;
    public String adminAddress;
    public String contractState;
    public String contractStartDate;
    public String financeProperty;
    public String isReserveOrder;
    public String pics;
    public String contractSignRoute;
    public String isAvailableContractBill;
    public String rentDateUpdate;
}
