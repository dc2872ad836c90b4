package com.cyvilin.xiangyucustomer.model;

import com.cyvilin.xiangyucustomer.base.BaseHouseBannerModel;

import java.io.Serializable;
import java.util.List;

/**
 * Tenant history grouped by house. Each house entry inherits its banner fields from
 * BaseHouseBannerModel and adds the house id and the list of past tenants.
 */
public class MyTenantModel {
    public List<HouseInfoViewVoListBean> houseInfoViewVoList;

    public static class HouseInfoViewVoListBean extends BaseHouseBannerModel {
        public String houseId;
        public List<HistoryTenantListBean> historyTenantList;

        /**
         * Serializable, so single tenant entries or lists of them can travel in an Intent extra or
         * a Bundle.
         */
        public static class HistoryTenantListBean implements Serializable {
            public String roomName;
            public String tenantNumber;
            public String liveTimeStart;
            public String liveTimeEnd;
            public String tenantSex;
        }
    }
}
