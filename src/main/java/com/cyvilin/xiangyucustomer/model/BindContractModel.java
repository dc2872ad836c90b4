/*
 * Binding data for a contract: whether a verification code is needed, the tenant's phone and name,
 * and a tail number. All are strings, passed as a Parcelable.
 */
package com.cyvilin.xiangyucustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BindContractModel implements Parcelable {
    public String isNeedVcode;
    public String tenantPhone;
    public String tenantName;
    public String tailNumber;

    public BindContractModel() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them. Both methods must change
     * together.
     */
    protected BindContractModel(Parcel in) {
        isNeedVcode = in.readString();
        tenantPhone = in.readString();
        tenantName = in.readString();
        tailNumber = in.readString();
    }

    /**
     * Platform entry point for unparceling single objects and arrays.
     */
    public static final Creator<BindContractModel> CREATOR = new Creator<BindContractModel>() {
        @Override
        public BindContractModel createFromParcel(Parcel in) {
            return new BindContractModel(in);
        }

        @Override
        public BindContractModel[] newArray(int size) {
            return new BindContractModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isNeedVcode);
        dest.writeString(tenantPhone);
        dest.writeString(tenantName);
        dest.writeString(tailNumber);
    }
}
