/*
 * Banner group with a list of BannerModel items, made Parcelable so it can be passed between
 * Android components. writeToParcel writes the list and then five strings, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.cyvilin.xiangyucustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResponseBannersModel implements Parcelable {

    public ArrayList<BannerModel> bannerDetailsList;
    public String bannerName;
    public String description;
    public String title;
    public String moreUrl;//展示更多的entryUrl
    public String btnName;//展示更多的Title

    /**
     * Leaves bannerName, moreUrl and btnName null.
     */
    public ResponseBannersModel(ArrayList<BannerModel> bm, String d, String t) {
        bannerDetailsList = bm;
        description = d;
        title = t;
    }

    public ResponseBannersModel() {
    }

    protected ResponseBannersModel(Parcel in) {
        // Uses BannerModel.CREATOR to rebuild each item; a list written as null by writeTypedList
        // comes back null here rather than empty. The reads below must stay in the same order as
        // writeToParcel.
        bannerDetailsList = in.createTypedArrayList(BannerModel.CREATOR);
        bannerName = in.readString();
        description = in.readString();
        title = in.readString();
        moreUrl = in.readString();
        btnName = in.readString();
    }

    public static final Creator<ResponseBannersModel> CREATOR = new Creator<ResponseBannersModel>() {
        @Override
        public ResponseBannersModel createFromParcel(Parcel in) {
            return new ResponseBannersModel(in);
        }

        @Override
        public ResponseBannersModel[] newArray(int size) {
            return new ResponseBannersModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bannerDetailsList);
        dest.writeString(bannerName);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(moreUrl);
        dest.writeString(btnName);
    }

    @Override
    public String toString() {
        return "ResponseBannersModel{" +
                "bannerDetailsList=" + bannerDetailsList +
                ", bannerName='" + bannerName + '\'' +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", moreUrl='" + moreUrl + '\'' +
                ", btnName='" + btnName + '\'' +
                '}';
    }
}
