/*
 * Lists an owner's houses: each HouseInfoContract adds a contractList to what it inherits from
 * BaseHouseBannerModel, and each ContractBean holds one contract's code, state, rent, cycle,
 * payment type and vacant days as strings.
 */
package com.cyvilin.xiangyucustomer.model;

import com.cyvilin.xiangyucustomer.base.BaseHouseBannerModel;

import java.io.Serializable;
import java.util.List;

public class OwnerContractList implements Serializable {

    public List<HouseInfoContract> houseInfoViewVoList;

    public static class HouseInfoContract extends BaseHouseBannerModel {
        public List<ContractBean> contractList;
    }

    public static class ContractBean implements Serializable {
        public String contractId;
        public String contractCode;
        public String contractState;
        public String baseRent;
        public String contractCycle;
        public String paymentType;
        public String vacantSumDay;
    }
}
