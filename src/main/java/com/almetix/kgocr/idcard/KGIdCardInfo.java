/*
 * The fields of an ID card as fastjson parses them. Each field is a KGIdCardRegionInfo carrying
 * its text and region. The date is split into year, month and day, and each key matches its field
 * name except id_num.
 */
package com.almetix.kgocr.idcard;

import com.alibaba.fastjson.annotation.JSONField;

public class KGIdCardInfo {
    public KGIdCardRegionInfo name;
    /**
     * The reply's key is id_num, so this field needs an explicit name.
     */
    @JSONField(name = "id_num")
    public KGIdCardRegionInfo idNum;
    public KGIdCardRegionInfo sex;
    public KGIdCardRegionInfo nation;
    public KGIdCardRegionInfo year;
    public KGIdCardRegionInfo month;
    public KGIdCardRegionInfo day;
    public KGIdCardRegionInfo address;
    public KGIdCardRegionInfo authority;
    public KGIdCardRegionInfo validity;

    public KGIdCardRegionInfo getName() {
        return name;
    }

    public KGIdCardRegionInfo getIdNum() {
        return idNum;
    }

    public KGIdCardRegionInfo getSex() {
        return sex;
    }

    public KGIdCardRegionInfo getNation() {
        return nation;
    }

    public KGIdCardRegionInfo getYear() {
        return year;
    }

    public KGIdCardRegionInfo getMonth() {
        return month;
    }

    public KGIdCardRegionInfo getDay() {
        return day;
    }

    public KGIdCardRegionInfo getAddress() {
        return address;
    }

    public KGIdCardRegionInfo getAuthority() {
        return authority;
    }

    public KGIdCardRegionInfo getValidity() {
        return validity;
    }
}
