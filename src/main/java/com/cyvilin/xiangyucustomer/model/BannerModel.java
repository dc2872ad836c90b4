/*
 * A banner's titles, image, link, description and parameter data, passed between components as a
 * Parcelable.
 */
package com.cyvilin.xiangyucustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerModel implements Parcelable {
    public String title;
    public String title1;
    public String title2;
    public String title3;
    public String imageUrl;
    public String imageName;
    public String linkAddress;
    public String descStr;
    public String parameterData;

    public BannerModel() {
    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them. A new field must go
     * at the same position in both methods, or every later field shifts.
     */
    protected BannerModel(Parcel in) {
        title = in.readString();
        title1 = in.readString();
        title2 = in.readString();
        title3 = in.readString();
        imageUrl = in.readString();
        imageName = in.readString();
        linkAddress = in.readString();
        descStr = in.readString();
        parameterData = in.readString();
    }

    /**
     * Used by the platform to rebuild instances from a Parcel and to create typed arrays.
     */
    public static final Creator<BannerModel> CREATOR = new Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(title1);
        dest.writeString(title2);
        dest.writeString(title3);
        dest.writeString(imageUrl);
        dest.writeString(imageName);
        dest.writeString(linkAddress);
        dest.writeString(descStr);
        dest.writeString(parameterData);
    }

    /**
     * Prints only title, imageUrl, linkAddress, descStr and parameterData. title1 to title3 and
     * imageName are left out.
     */
    @Override
    public String toString() {
        return "BannerModel{" +
                "title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", linkAddress='" + linkAddress + '\'' +
                ", descStr='" + descStr + '\'' +
                ", parameterData='" + parameterData + '\'' +
                '}';
    }
}
