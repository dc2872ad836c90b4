/*
 * The ID-card values ready for display, as plain strings plus the boxes, validity and side. It is
 * Serializable, so it can travel in an Intent or Bundle. The setters store values as given and the
 * getters return them unchanged.
 */
package com.almetix.kgocr.result;

import java.io.Serializable;

/**
 * The ID-card fields for display, from KGCardResultPresenter.
 */
public class IDCardViewData implements Serializable {
    private String strName;
    private String strSex;
    private String strNation;
    private String strYear;
    private String strMonth;
    private String strDay;
    private String strAddress;
    private String strID;
    private String strAuthority;
    private String strValidity;
    // four values (left, top, right, bottom) per field: name at 0, id number at 28
    private int[] valueRects;
    private int validity;
    private Side side;

    /**
     * Only two sides; unlike the recognizer's SMART mode there is no "either".
     */
    public enum Side {FRONT, BACK}

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrSex() {
        return strSex;
    }

    public void setStrSex(String strSex) {
        this.strSex = strSex;
    }

    public String getStrNation() {
        return strNation;
    }

    public void setStrNation(String strNation) {
        this.strNation = strNation;
    }

    public String getStrYear() {
        return strYear;
    }

    public void setStrYear(String strYear) {
        this.strYear = strYear;
    }

    public String getStrMonth() {
        return strMonth;
    }

    public void setStrMonth(String strMonth) {
        this.strMonth = strMonth;
    }

    public String getStrDay() {
        return strDay;
    }

    public void setStrDay(String strDay) {
        this.strDay = strDay;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrAuthority() {
        return strAuthority;
    }

    public void setStrAuthority(String strAuthority) {
        this.strAuthority = strAuthority;
    }

    public String getStrValidity() {
        return strValidity;
    }

    public void setStrValidity(String strValidity) {
        this.strValidity = strValidity;
    }

    public int[] getValueRects() {
        return valueRects;
    }

    /**
     * Stores the caller's array itself, so later changes to it show through.
     */
    public void setValueRects(int[] valueRects) {
        this.valueRects = valueRects;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public Side getSide() {
        return side;
    }

    public void setSide(Side side) {
        this.side = side;
    }
}
