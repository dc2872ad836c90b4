/*
 * One bill's number, amounts, rent price, flags for price change, discount and payment, status and
 * date range, passed as a Parcelable. Every field is a string, so amounts and flags go into the
 * parcel as text.
 */
package com.cyvilin.xiangyucustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BillModel implements Parcelable {
    public String no;
    public String amount;
    public String payAmount;
    public String rentPrice;
    public String payedAmount;
    public String isYesOrNoModifyPrice;
    public String tid;
    public String isDiscount;
    public String isPay;
    public String status;
    public String dateStartEnd;

    public BillModel() {
    }

    /**
     * Field order must match writeToParcel one to one: eleven strings, number first and date range
     * last. A mismatch silently puts values into the wrong fields.
     */
    protected BillModel(Parcel in) {
        no = in.readString();
        amount = in.readString();
        payAmount = in.readString();
        rentPrice = in.readString();
        payedAmount = in.readString();
        isYesOrNoModifyPrice = in.readString();
        tid = in.readString();
        isDiscount = in.readString();
        isPay = in.readString();
        status = in.readString();
        dateStartEnd = in.readString();
    }

    /**
     * Lets the platform rebuild a BillModel from a Parcel and allocate arrays of it.
     */
    public static final Creator<BillModel> CREATOR = new Creator<BillModel>() {
        @Override
        public BillModel createFromParcel(Parcel in) {
            return new BillModel(in);
        }

        @Override
        public BillModel[] newArray(int size) {
            return new BillModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(no);
        dest.writeString(amount);
        dest.writeString(payAmount);
        dest.writeString(rentPrice);
        dest.writeString(payedAmount);
        dest.writeString(isYesOrNoModifyPrice);
        dest.writeString(tid);
        dest.writeString(isDiscount);
        dest.writeString(isPay);
        dest.writeString(status);
        dest.writeString(dateStartEnd);
    }
}
