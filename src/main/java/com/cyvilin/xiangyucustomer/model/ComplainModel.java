/*
 * One page of complaints with total item and page counts. Each entry holds a number, status, date,
 * address, type name and image.
 */
package com.cyvilin.xiangyucustomer.model;

import java.util.List;

public class ComplainModel {
    public int totalCount;
    public int totalPageCount;
    public List<OnlineDisputeDataBean> onlineDisputeData;

    public static class OnlineDisputeDataBean {
        public String disputeNo;
        public String status;
        public String inputDate;
        public String propertyAddress;
        public String onlineTypeName;
        public String onlineImg;
    }
}
