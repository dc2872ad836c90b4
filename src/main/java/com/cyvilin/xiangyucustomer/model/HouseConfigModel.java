/*
 * Name and image URL of one house facility, usable as both a Parcelable and a Serializable.
 */
package com.cyvilin.xiangyucustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HouseConfigModel implements Parcelable, Serializable {
    public String configurationUrl;
    public String configurationName;

    public HouseConfigModel() {
    }

    /**
     * Reads the URL and then the name, the same order writeToParcel uses.
     */
    protected HouseConfigModel(Parcel in) {
        configurationUrl = in.readString();
        configurationName = in.readString();
    }

    /**
     * Used by the platform to unparcel single instances and arrays.
     */
    public static final Creator<HouseConfigModel> CREATOR = new Creator<HouseConfigModel>() {
        @Override
        public HouseConfigModel createFromParcel(Parcel in) {
            return new HouseConfigModel(in);
        }

        @Override
        public HouseConfigModel[] newArray(int size) {
            return new HouseConfigModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the URL before the name. Changing this order requires the same change in the
        // Parcel constructor.
        dest.writeString(configurationUrl);
        dest.writeString(configurationName);
    }
}
