package com.cyvilin.xiangyucustomer.model;

import java.util.List;

/**
 * Detail of one repair order: status, progress and alert text, goods and fault, images, visit and
 * worker contacts, the times of each step, and the fee split between company, owner and tenant.
 * Two nested lists hold the accessories used and the evaluation records.
 */
public class NewRepairsDetailsModel {
    public String statusTitle;
    public String progress;
    public String alertMsg;
    public String repairOrderGoodName;
    public String faultLabel;
    public String images;
    public String gotoDoorName;
    public String gotoDoorPhone;
    public String createOrderTime;
    public String maintainNo;
    public String repairWorkerPhone;
    public String bookonDoorTime;
    public String realonDoorDate;
    public String repairWorker;
    public String gmtRepairFinish;
    public String companyFee;
    public String ownerFee;
    public String tenantPayMoney;
    public List<MaintainOrdersAccessoriesDto> accessoriesList;
    public List<InfoListBean> infoList;

    /**
     * One accessory line with its name, count and price, all as text.
     */
    public static class MaintainOrdersAccessoriesDto {
        public String mountName;
        public String count;
        public String price;
    }

    /**
     * One evaluation record: satisfaction, attitude, skill and speed levels, a remark with its
     * image, and the worker and supplier names.
     */
    public static class InfoListBean {
        public String userSatisfactionLv;
        public String attitudeLv;
        public String skillLv;
        public String speedLv;
        public String remarkImg;
        public String workerName;
        public String supplierName;
        public String remark;
    }
}
