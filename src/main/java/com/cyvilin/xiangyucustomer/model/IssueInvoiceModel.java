/*
 * Invoice request data, passed as a Parcelable: title type, service type, contract id, lessee
 * contract code, company type and amount, all strings.
 */
package com.cyvilin.xiangyucustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IssueInvoiceModel implements Parcelable {
    public String titleType;
    public String serviceType;
    public String contractId;
    public String lesseeContractCode;
    public String companyType;
    public String amount;

    public IssueInvoiceModel() {
    }

    /**
     * Reads the six strings in the order writeToParcel writes them. Both methods must change
     * together.
     */
    protected IssueInvoiceModel(Parcel in) {
        titleType = in.readString();
        serviceType = in.readString();
        contractId = in.readString();
        lesseeContractCode = in.readString();
        companyType = in.readString();
        amount = in.readString();
    }

    /**
     * The platform uses this to unparcel single objects and arrays.
     */
    public static final Creator<IssueInvoiceModel> CREATOR = new Creator<IssueInvoiceModel>() {
        @Override
        public IssueInvoiceModel createFromParcel(Parcel in) {
            return new IssueInvoiceModel(in);
        }

        @Override
        public IssueInvoiceModel[] newArray(int size) {
            return new IssueInvoiceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title type first and amount last, matching the Parcel constructor one to one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleType);
        dest.writeString(serviceType);
        dest.writeString(contractId);
        dest.writeString(lesseeContractCode);
        dest.writeString(companyType);
        dest.writeString(amount);
    }
}
