/*
 * Holds contract payment data: an id, a total, two timing strings, a reserve flag and two lists of
 * payment plan items. Only the five non-list fields go through the Parcel, and they are read back
 * in the order they are written.
 */
package com.cyvilin.xiangyucustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description: 签约待确定支付
 */
public class SignConfirmPayModel implements Parcelable {

    public String contractId;//合同id
    /**
     * Parcelled with writeDouble and readDouble, the only non-string value in the sequence.
     */
    public double totalAccount;//总金额
    public String remainingTime;//锁房的剩余时间
    public String protectedTime;//担保时间
    public List<SkPlanListBean> skPlanList;
    public List<SkPlanListBean> skPlanPayList;
    public String isReserveOrder;// 是否是可以预约订单 1：是0：否

    /**
     * Plain payment plan item held in skPlanList and skPlanPayList. Every value is a string.
     */
    public static class SkPlanListBean {
        public String id;
        public String capitalTypeName;
        public String amount;
        public String payAmount;
        public String isDiscount;
        public String skPlanOrderNo;
    }

    /**
     * Reads contractId, totalAccount, remainingTime, protectedTime and isReserveOrder in that
     * order, mirroring writeToParcel. Moving the double read would corrupt every later string.
     */
    protected SignConfirmPayModel(Parcel in) {
        contractId = in.readString();
        totalAccount = in.readDouble();
        remainingTime = in.readString();
        protectedTime=in.readString();
        isReserveOrder=in.readString();
    }

    public static final Creator<SignConfirmPayModel> CREATOR = new Creator<SignConfirmPayModel>() {
        @Override
        public SignConfirmPayModel createFromParcel(Parcel in) {
            return new SignConfirmPayModel(in);
        }

        @Override
        public SignConfirmPayModel[] newArray(int size) {
            return new SignConfirmPayModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contractId);
        dest.writeDouble(totalAccount);
        dest.writeString(remainingTime);
        dest.writeString(protectedTime);
        dest.writeString(isReserveOrder);
    }
}
