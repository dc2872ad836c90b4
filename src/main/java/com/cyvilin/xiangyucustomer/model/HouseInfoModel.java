/*
 * One house or room listing, passed as a Parcelable: ids, rent type, contract id, cover picture,
 * names, room counts, space, orientation, subway note, price, VR flag and tag list.
 */
package com.cyvilin.xiangyucustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HouseInfoModel implements Parcelable {
    public String houseId;
    public String roomsID;
    public String rentType;
    public String sfcontractId;
    public String fmpic;
    public String projectName;
    public String roomName;
    public String fewRoom;
    public String fewHall;
    public String fewToilet;
    public String space;
    public String rientationName;
    public String nearlySubWayDesc;
    public String rentPrice;
    public String isVRHouse;
    public List<String> tabList;

    public HouseInfoModel() {
    }

    /**
     * Reads fifteen strings and then the tag list, the exact order writeToParcel uses. A new field
     * must go at the same position in both methods, or all later values shift.
     */
    protected HouseInfoModel(Parcel in) {
        houseId = in.readString();
        roomsID = in.readString();
        rentType = in.readString();
        sfcontractId = in.readString();
        fmpic = in.readString();
        projectName = in.readString();
        roomName = in.readString();
        fewRoom = in.readString();
        fewHall = in.readString();
        fewToilet = in.readString();
        space = in.readString();
        rientationName = in.readString();
        nearlySubWayDesc = in.readString();
        rentPrice = in.readString();
        isVRHouse = in.readString();
        // createStringArrayList pairs with writeStringList: a null tag list is written as a null
        // marker and comes back null, and an empty list comes back empty.
        tabList = in.createStringArrayList();
    }

    /**
     * Lets the platform rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<HouseInfoModel> CREATOR = new Creator<HouseInfoModel>() {
        @Override
        public HouseInfoModel createFromParcel(Parcel in) {
            return new HouseInfoModel(in);
        }

        @Override
        public HouseInfoModel[] newArray(int size) {
            return new HouseInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(houseId);
        dest.writeString(roomsID);
        dest.writeString(rentType);
        dest.writeString(sfcontractId);
        dest.writeString(fmpic);
        dest.writeString(projectName);
        dest.writeString(roomName);
        dest.writeString(fewRoom);
        dest.writeString(fewHall);
        dest.writeString(fewToilet);
        dest.writeString(space);
        dest.writeString(rientationName);
        dest.writeString(nearlySubWayDesc);
        dest.writeString(rentPrice);
        dest.writeString(isVRHouse);
        dest.writeStringList(tabList);
    }
}
