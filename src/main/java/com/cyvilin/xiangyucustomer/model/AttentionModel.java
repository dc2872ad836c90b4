/*
 * Public string fields for one followed listing: ids, rent type, contract and status, picture,
 * project and district names, price, pay type, room counts, area, orientation and end date.
 */
package com.cyvilin.xiangyucustomer.model;

public class AttentionModel {
    public String ID;
    public String HOUSE_ID;
    public String ROOM_ID;
    public String rentType;
    public String sfCotractId;
    public String status;
    public String isVRHouse;
    public String pic;
    public String businessCircleName;
    public String projectName;
    public String rentPrice;
    public String payType;
    public String fewRoom;
    public String fewHall;
    public String fewToilet;
    public String area;
    public String rientationName;
    public String endDate;
}
