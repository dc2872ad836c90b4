/*
 * Renter data: credentialsNo and userName with a nested HouseInfo for the rented room. HouseInfo
 * can be built empty or copied from a ResponseHouseDetailModel.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;
import java.util.List;

public class RenterInfoModel implements Serializable {

    /**
     * credentialsNo : 3114234234234234
     * userName : 3114234234234234
     * houseInfo : {"fewHall":"0","fewRoom":"1","houseId":"230dd079-69e1-4075-8e4a-b720485af975","houseOrientation":"3","projectName":"5","rentPrice":"3400","rentType":"1","roomId":"4699a734-98f9-4872-954d-6c9764543930","space":"34","circle":"上海周边"}
     */

    public String credentialsNo;
    public String userName;
    public HouseInfo houseInfo;


    public static class HouseInfo {
        public String fewHall;
        public String fewRoom;
        public String fmpic;
        public String houseId;
        public String houseOrientation;
        public String projectName;
        public String rentPrice;
        public String rentType;
        public String roomId;
        public String space;
        public String circle;
        public String roomName;
        public String nearlySubWayDesc;
        public List<String> tabList;

        public HouseInfo() {

        }

        /**
         * Copies twelve fields from rhm; nearlySubWayDesc and tabList are not copied and stay
         * null. A null rhm throws NullPointerException on the first read. The strings are shared
         * by reference, which works because Java strings are immutable.
         */
        public HouseInfo(ResponseHouseDetailModel rhm) {
            fewHall = rhm.fewHall;
            fewRoom = rhm.fewRoom;
            fmpic = rhm.fmpic;
            houseId = rhm.houseId;
            houseOrientation = rhm.houseOrientation;
            projectName = rhm.projectName;
            rentPrice = rhm.rentPrice;
            rentType = rhm.rentType;
            roomId = rhm.roomId;
            space = rhm.space;
            roomName = rhm.roomName;
            circle = rhm.circle;
        }
    }
}
