/*
 * Recommended-listing data that Android can pass between components as a Parcelable: writeToParcel
 * flattens sixteen string fields, and the Parcel constructor, reached through CREATOR, reads them
 * back. Both sides rely on the same field order. The only declared constructor is protected and
 * takes a Parcel.
 */
package com.cyvilin.xiangyucustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendHouseModel implements Parcelable {
    public String projectName;
    public String circle;
    public String rentPrice;
    public String fmpic;
    public String houseId;
    public String roomsID;
    public String rentType;
    public String sfContractId;
    public String fewRoom;
    public String fewHall;
    public String fewKitchen;
    public String fewToilet;
    public String space;
    public String rientationName;
    public String roomName;
    public String isVRHouse;

    /**
     * Reads in exactly the order writeToParcel writes: adding or moving a field on one side
     * without the other shifts every later value, e.g. inserting a write before circle would land
     * that value in circle here.
     */
    protected RecommendHouseModel(Parcel in) {
        projectName = in.readString();
        circle = in.readString();
        rentPrice = in.readString();
        fmpic = in.readString();
        houseId = in.readString();
        roomsID = in.readString();
        rentType = in.readString();
        sfContractId = in.readString();
        fewRoom = in.readString();
        fewHall = in.readString();
        fewKitchen = in.readString();
        fewToilet = in.readString();
        space = in.readString();
        rientationName = in.readString();
        roomName = in.readString();
        isVRHouse = in.readString();
    }

    /**
     * Required by the Parcelable contract; newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<RecommendHouseModel> CREATOR = new Creator<RecommendHouseModel>() {
        @Override
        public RecommendHouseModel createFromParcel(Parcel in) {
            return new RecommendHouseModel(in);
        }

        @Override
        public RecommendHouseModel[] newArray(int size) {
            return new RecommendHouseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectName);
        dest.writeString(circle);
        dest.writeString(rentPrice);
        dest.writeString(fmpic);
        dest.writeString(houseId);
        dest.writeString(roomsID);
        dest.writeString(rentType);
        dest.writeString(sfContractId);
        dest.writeString(fewRoom);
        dest.writeString(fewHall);
        dest.writeString(fewKitchen);
        dest.writeString(fewToilet);
        dest.writeString(space);
        dest.writeString(rientationName);
        dest.writeString(roomName);
        dest.writeString(isVRHouse);
    }
}
