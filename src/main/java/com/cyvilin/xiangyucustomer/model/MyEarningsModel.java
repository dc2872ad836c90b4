package com.cyvilin.xiangyucustomer.model;

import java.util.List;

/**
 * Earnings data nested three levels deep. At the top is a total; below it is one entry per house
 * with its address and last successful payout; each house lists the contracts behind it.
 */
public class MyEarningsModel {
    /**
     * Amounts are kept as text, so they must be parsed before any arithmetic.
     */
    public String totalProfit;
    public List<HouseProfitEntrysBean> houseProfitEntrys;

    public static class HouseProfitEntrysBean {
        public String propertyAddress;
        public String lastSuccessDate;
        public String lastSuccessMoney;
        public String currentShowHouse;
        public List<ContractProfitEntriesBean> contractProfitEntries;

        /**
         * One contract with its id, code and cycle, all as strings.
         */
        public static class ContractProfitEntriesBean {
            public String contractId;
            public String contractCode;
            public String contractCycle;
        }
    }
}
