/*
 * Converts between the server's numeric codes and the Chinese labels shown on the house screens,
 * and decides which entries to show. Display helpers map codes such as rent mode "1"/"2" to labels
 * and fall back to the "- -" placeholder. The *Param helpers go the other way, mapping a chosen
 * filter label to its request code and returning null when nothing matches. A static map, filled
 * once when the class loads, ties facility names to icon resources. The flag checks compare fixed
 * strings, and one reads the current city from the city database helper.
 */
package com.cyvilin.xiangyucustomer.utils;

import android.text.TextUtils;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class HouseUtils {
    /**
     * Maps a facility name to its mipmap icon id and is filled only by the static block below; a
     * lookup needs the exact Chinese name, so "床" and "床头柜" are separate keys.
     */
    private static Map<String, Integer> mConfigMap = new HashMap<>();

    static {
        //设施图标
        mConfigMap.put("冰箱", R.mipmap.ic_refrigerator);
        mConfigMap.put("餐椅", R.mipmap.ic_diningchair);
        mConfigMap.put("餐桌", R.mipmap.ic_diningtable);
        mConfigMap.put("床垫", R.mipmap.ic_mattress);
        mConfigMap.put("电视机", R.mipmap.ic_tv);
        mConfigMap.put("热水器", R.mipmap.ic_waterheate);
        mConfigMap.put("空调", R.mipmap.ic_aircondition);
        mConfigMap.put("沙发", R.mipmap.ic_sofa);
        mConfigMap.put("书桌", R.mipmap.ic_desk);
        mConfigMap.put("微波炉", R.mipmap.ic_amicrowaveoven);
        mConfigMap.put("洗衣机", R.mipmap.ic_washingmachine);
        mConfigMap.put("衣柜", R.mipmap.ic_chest);
        mConfigMap.put("电脑桌", R.mipmap.ic_computerdesk);
        mConfigMap.put("茶几", R.mipmap.ic_teapoy);
        mConfigMap.put("鞋柜", R.mipmap.ic_shoecabinet);
        mConfigMap.put("梳妆台", R.mipmap.ic_dressr);
        mConfigMap.put("机顶盒", R.mipmap.ic_settopbox);
        mConfigMap.put("窗帘", R.mipmap.ic_curtain);
        mConfigMap.put("燃气灶", R.mipmap.ic_hotplate);
        mConfigMap.put("抽油烟机", R.mipmap.ic_rangehood);
        mConfigMap.put("床头柜", R.mipmap.ic_bedstand);
        mConfigMap.put("床", R.mipmap.ic_bed);
    }

    /**
     * Placeholder returned wherever a value is missing or a code is unknown.
     */
    private static final String DEFAULT_STR = "- -";

    public static String getDefaultStr(String str) {
        return StringUtils.isEmpty(str) ? DEFAULT_STR : str;
    }

    /**
     * 获取租住方式对应显示的字符
     *
     * @param rentType 1 整租 2 合租
     */
    public static String getRentType(String rentType) {
        // The empty check must come first because a switch on a null String throws a
        // NullPointerException.
        if (TextUtils.isEmpty(rentType)) {
            return DEFAULT_STR;
        }
        switch (rentType) {
            case "1":
                return "整租";
            case "2":
                return "合租";
            default:
                return DEFAULT_STR;
        }
    }

    /**
     * 获取查看条件,对应的接口参数
     * 租住方式 1 整租 2 合租
     *
     * @param rentType 整租,合租
     */
    public static String getRentTypeParam(String rentType) {
        // No selection yields null, the same result as an unrecognised label.
        if (TextUtils.isEmpty(rentType)) {
            return null;
        }
        switch (rentType) {
            case "整租":
                return "1";
            case "合租":
                return "2";
            default:
                return null;
        }
    }

    /**
     * 获取入住时间,对应的接口参数
     * 1 当天入住
     * 2 一周以内
     * 3 一月以内
     * 4 一月以上
     */
    public static String getExceptCheckParam(String exceptCheck) {
        if (TextUtils.isEmpty(exceptCheck)) {
            return null;
        }
        // Labels must match exactly, so "一周以内" gives "2" and any other wording gives null.
        switch (exceptCheck) {
            case "当天入住":
                return "1";
            case "一周以内":
                return "2";
            case "一月以内":
                return "3";
            case "一月以上":
                return "4";
            default:
                return null;
        }
    }

    /**
     * 是否是合租
     *
     * @return true 是合租 ,false 否
     */
    public static boolean isJointRent(String rentType) {
        // Any non-empty value other than "1" counts as shared renting, so "2" or an unexpected
        // code such as "3" returns true, while null or empty returns false.
        return !TextUtils.isEmpty(rentType) && !"1".equals(rentType);
    }

    /**
     * 获取房源名
     */
    public static String getHouseName(String rentMode, String estateAddressNumber, String num) {
        // Example: rentMode "2", estateAddressNumber "A-3", num "01" gives "合租 | A-3 01"; for
        // whole renting the room number is dropped.
        return isJointRent(rentMode) ?
                "合租" + " | " + estateAddressNumber + " " + num :
                "整租" + " | " + estateAddressNumber;
    }

    /**
     * 格式化房型
     *
     * @return 几室几厅几卫
     */
    public static String getHouseType(String bedroomNum, String livingRoomNum, String bathroomNum) {
        bedroomNum = getDefaultStr(bedroomNum);
        livingRoomNum = getDefaultStr(livingRoomNum);
        // Only the bathroom part is optional; a missing bedroom or living-room count shows as "-
        // -", so ("2", null, "") gives "2室- -厅".
        if (StringUtils.isEmpty(bathroomNum)) {
            return bedroomNum + "室" + livingRoomNum + "厅";
        } else {
            return bedroomNum + "室" + livingRoomNum + "厅" + bathroomNum + "卫";
        }
    }

    /**
     * 是否等待入住
     */
    public static Boolean isRoomWaitLive(String state) {
        // State "2" means waiting to move in and "0" means moved in; the boxed result comes from
        // equals and so is never null.
        return "2".equals(state);
    }

    /**
     * 是否已入住
     */
    public static Boolean isRoomLive(String state) {
        return "0".equals(state);
    }

    /**
     * 格式化查看户型
     * <p>
     * 户型   1 一居   2 二居   3 三居   4 更多
     */
    public static String getHouseTypeParam(String houseType) {
        if (TextUtils.isEmpty(houseType)) {
            return null;
        }
        switch (houseType) {
            case "一居":
                return "1";
            case "二居":
                return "2";
            case "三居":
                return "3";
            case "更多":
                return "4";
            default:
                return null;
        }
    }

    /**
     * 是否可以退租
     */
    public static boolean canBackMoney(String canBackFlag) {
        //canBackFlag  可以退租标志 0 否 1 是
        return StringUtils.isEquals(canBackFlag, "1");
    }

    /**
     * 是否可以确认退租
     */
    public static boolean isConfirmContract(String canBackFlag) {
        //签约方式  true:电子合同 false:纸质合同
        return StringUtils.isEquals("true", canBackFlag);
    }

    /**
     * 是否显示调租
     */
    public static boolean isShowLeaseChange(String canTransFerFlag) {
        // canTransFerFlag  可以调租标志 0 否 1 是
        return StringUtils.isEquals(canTransFerFlag, "1");
    }

    /**
     * 是否显示信用租房条目
     */
    public static boolean isCreditRent(String rentHouse) {
        // Matches the label text itself rather than a numeric code.
        return StringUtils.isEquals("信用租房", rentHouse);
    }

    /**
     * 查看账单标志 0 显示 1隐藏
     */
    public static boolean isShowBill(String showBillFlag) {
        // Inverted check: only a flag equal to "1" hides the bill, and other values such as "0"
        // show it.
        return !StringUtils.isEquals(showBillFlag, "1");
    }

    /**
     * 只有北京、天津、太原、郑州有“查看缴费账单”入口，其他城市不显示这个入口。
     */
    public static boolean isShowOtherCityHeating() {
        // Only these four lower-case city codes return true; every other city code returns false.
        switch (DbCityInfoUtils.getCityModel().cityCode) {
            case "bj":
            case "zz":
            case "tj":
            case "ty":
                return true;
            default:
                return false;
        }
    }
}
