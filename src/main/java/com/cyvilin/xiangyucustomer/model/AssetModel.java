/*
 * Asset summary of one house, built on the banner base model: total and predicted assets, whether
 * it is for rent, its tenants, and a contract history. The nested beans are Serializable, so they
 * can travel in Intents or Bundles.
 */
package com.cyvilin.xiangyucustomer.model;

import com.cyvilin.xiangyucustomer.base.BaseHouseBannerModel;

import java.io.Serializable;
import java.util.List;

public class AssetModel extends BaseHouseBannerModel {
    public String houseId;
    public String totalAssets;
    public String predictAssets;
    public String isForRent;
    public List<TenantListBean> tenantList;
    public List<ContractHistoryListBean> contractHistoryList;

    public static class TenantListBean implements Serializable {
        public String roomName;
        public String tenantNumber;
        public String liveTimeStart;
        public String liveTimeEnd;
        public String tenantSex;
    }

    public static class ContractHistoryListBean implements Serializable {
        public String historyTime;
        public String historyName;
        public String historyTitle;
        /**
         * Each history entry carries its own list of items, each with a picture, a name and a
         * value.
         */
        public List<HistoryContentListBean> historyContentList;

        public static class HistoryContentListBean implements Serializable {
            public String historyContentPic;
            public String historyContentName;
            public String historyContentValue;
        }
    }
}
