package com.cyvilin.xiangyucustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Summary of a nearby project: name, lowest price, house count and distance, all as text. It can
 * be passed between screens as a Parcelable. writeToParcel writes the four strings, and the Parcel
 * constructor reads them back in the same order. The platform rebuilds instances through CREATOR.
 */
public class NearHouseModel implements Parcelable {
    public String projectName;
    public String minPrice;
    public String houseCount;
    public String distance;

    public NearHouseModel() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A mismatch does not
     * fail; it silently swaps values between fields.
     */
    protected NearHouseModel(Parcel in) {
        projectName = in.readString();
        minPrice = in.readString();
        houseCount = in.readString();
        distance = in.readString();
    }

    /**
     * The Parcelable machinery looks this field up by name, so it must stay public static final
     * and be called CREATOR.
     */
    public static final Creator<NearHouseModel> CREATOR = new Creator<NearHouseModel>() {
        @Override
        public NearHouseModel createFromParcel(Parcel in) {
            return new NearHouseModel(in);
        }

        @Override
        public NearHouseModel[] newArray(int size) {
            return new NearHouseModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the layout that the Parcel constructor reads back.
        dest.writeString(projectName);
        dest.writeString(minPrice);
        dest.writeString(houseCount);
        dest.writeString(distance);
    }

    @Override
    public String toString() {
        return "NearHouseModel{" +
                "projectName='" + projectName + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", houseCount='" + houseCount + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }
}
