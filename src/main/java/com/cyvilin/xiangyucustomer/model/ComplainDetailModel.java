/*
 * One complaint's number, date, type name, text, picture id list, property address, complainant
 * name and phone, and city.
 */
package com.cyvilin.xiangyucustomer.model;

import java.util.List;

public class ComplainDetailModel {
    public String disputeNo;
    public String inputDate;
    public String onlineTypeName;
    public String disputeText;
    public List<String> picUrlIdlist;
    public String propertyAddress;
    public String disputeUserName;
    public String disputeTel;
    public String cityName;
}
