/*
 * Holds one roommate entry as thirteen public strings and parcels them, so
 * ResponseHouseDetailModel can carry a list of them in roomShip. The Parcel constructor and
 * writeToParcel handle the same thirteen strings in the same order. ResponseHouseDetailModel
 * rebuilds each element through CREATOR.
 */
package com.cyvilin.xiangyucustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RoommateModel implements Parcelable {

    public String alreadyStay;
    public String houseId;
    public String rentPrice;
    public String rentType;
    public String roomArea;
    public String roomId;
    public String roomName;
    public String sex;
    public String sfContractId;
    public String constellation;
    public String checkinTime;
    public String roomOrientation;
    public String picUrl;

    /**
     * The only declared constructor. A new field must be read here at the same position it is
     * written in writeToParcel, or every later string lands in the wrong field.
     */
    protected RoommateModel(Parcel in) {
        alreadyStay = in.readString();
        houseId = in.readString();
        rentPrice = in.readString();
        rentType = in.readString();
        roomArea = in.readString();
        roomId = in.readString();
        roomName = in.readString();
        sex = in.readString();
        sfContractId = in.readString();
        constellation = in.readString();
        checkinTime = in.readString();
        roomOrientation = in.readString();
        picUrl = in.readString();
    }

    /**
     * Used by createTypedArrayList in ResponseHouseDetailModel to rebuild each roomShip element.
     */
    public static final Creator<RoommateModel> CREATOR = new Creator<RoommateModel>() {
        @Override
        public RoommateModel createFromParcel(Parcel in) {
            return new RoommateModel(in);
        }

        @Override
        public RoommateModel[] newArray(int size) {
            return new RoommateModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are written as null and read back as null, so unset fields survive a round trip
     * unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alreadyStay);
        dest.writeString(houseId);
        dest.writeString(rentPrice);
        dest.writeString(rentType);
        dest.writeString(roomArea);
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeString(sex);
        dest.writeString(sfContractId);
        dest.writeString(constellation);
        dest.writeString(checkinTime);
        dest.writeString(roomOrientation);
        dest.writeString(picUrl);
    }
}
