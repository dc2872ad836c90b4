/*
 * Holds recognised bank card fields plus the card digit layout as raw int arrays. Strings and
 * arrays come in through setters or from a Parcel, while the package-private scan fields are set
 * up only by the public constructor. Getters return the stored array references themselves, so a
 * caller that changes a returned array changes this object.
 */
package com.almetix.kgocr.result;

import android.os.Parcel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.UUID;

public class BankCardViewData implements Serializable {
    private static final String TAG = "BankCardViewData";
    private String number; // 银行卡号
    private String bankNameString; // 银行名称
    private String bankIDString; // 银行号
    private String cardNameString; // 卡片类型名称
    private String cardTypeString; // 卡片种类
    private int[] digitsPos; // 识别到的多个数字的位置
    private int[] numRectPos; // 主要数字的基准框
    private int[] gapIndex; // 分段中分割符的索引

    // 额外的一些数据
    String scanId; // 扫描号
    boolean flipped = false; // 标记镜像
    int yoff;
    int[] xoff;

    /**
     * Each instance gets a random UUID as scanId and sixteen zeroed x offsets.
     */
    public BankCardViewData() {
        this.xoff = new int[16];
        this.scanId = UUID.randomUUID().toString();
    }

    /**
     * Reads five strings and then three int arrays, which must match the order they were written
     * to the Parcel; scanId and xoff stay null here, unlike in the public constructor.
     */
    private BankCardViewData(Parcel in) {
        this.number = in.readString();
        this.bankNameString = in.readString();
        this.bankIDString = in.readString();
        this.cardNameString = in.readString();
        this.cardTypeString = in.readString();
        this.digitsPos = in.createIntArray();
        this.numRectPos = in.createIntArray();
        this.gapIndex = in.createIntArray();
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBankName() {
        return bankNameString;
    }

    public void setBankName(String bankNameString) {
        this.bankNameString = bankNameString;
    }

    public String getBankIdentificationNumber() {
        return bankIDString;
    }

    public void setBankID(String bankIDString) {
        this.bankIDString = bankIDString;
    }

    public String getCardName() {
        return cardNameString;
    }

    public void setCardName(String cardNameString) {
        this.cardNameString = cardNameString;
    }

    public String getCardType() {
        return cardTypeString;
    }

    public void setCardType(String cardTypeString) {
        this.cardTypeString = cardTypeString;
    }

    public int[] getDigitsPos() {
        return digitsPos;
    }

    public void setDigitsPos(int[] digitsPos) {
        this.digitsPos = digitsPos;
    }

    public int[] getNumRectPos() {
        return numRectPos;
    }

    public void setNumRectPos(int[] numRectPos) {
        this.numRectPos = numRectPos;
    }

    /**
     * Outside code can set the gap indices but sees them only in the text from toString.
     */
    private int[] getGapIndex() {
        return gapIndex;
    }

    public void setGapIndex(int[] ints) {
        this.gapIndex = ints;
    }

    /**
     * Arrays.toString prints a null array as null, so this works on a partly filled instance.
     */
    @Override
    public String toString() {
        return "LFBankCardViewData{" +
                "number='" + number + '\'' +
                ", bankNameString='" + bankNameString + '\'' +
                ", bankIDString='" + bankIDString + '\'' +
                ", cardNameString='" + cardNameString + '\'' +
                ", cardTypeString='" + cardTypeString + '\'' +
                ", digitsPos=" + Arrays.toString(digitsPos) +
                ", numRectPos=" + Arrays.toString(numRectPos) +
                ", gapIndex=" + Arrays.toString(gapIndex) +
                ", scanId='" + scanId + '\'' +
                ", flipped=" + flipped +
                ", yoff=" + yoff +
                ", xoff=" + Arrays.toString(xoff) +
                '}';
    }
}
