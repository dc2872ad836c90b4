/*
 * One contract's details as strings: house and room ids, rent, dates, state, reservation info and
 * payment type. Shares most fields with ResponseContractModel, adds reserveValidityDate and
 * paymentType, and is Serializable.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public class ResponseContractDetailModel implements Serializable {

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
    public String reserveValidityDate;
    public String financeProperty;
    public String isReserveOrder;
    public String paymentType;
    public String contractSignRoute;
}
