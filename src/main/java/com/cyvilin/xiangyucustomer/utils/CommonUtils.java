/*
 * Holds app-wide helpers. It places a phone call guarded by the CALL_PHONE permission and forwards
 * sign-in, sign-out and custom events to Umeng's MobclickAgent. It answers feature questions by
 * comparing the city code or flag of the city model returned by DbCityInfoUtils. It also builds
 * share models and maps recommendation position codes to slot numbers.
 */
package com.cyvilin.xiangyucustomer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.umeng.analytics.MobclickAgent;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;

import java.util.HashMap;

/**
 * 一些公共的方法
 */
public class CommonUtils {

    public static void call(Activity activity, String phoneNum) {
        // An empty number is logged and ignored, so no intent is built.
        if (StringUtils.isEmpty(phoneNum)) {
            LogUtil.e("cq", "拨打手机号不为空");
            return;
        }
        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        // Without the permission only a request is made and no call is placed; the caller has to
        // call again after the user grants it.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermissions(activity, 34, Manifest.permission.CALL_PHONE);
        } else {
            activity.startActivity(phoneIntent);
        }
    }

    public static void accountStatistics(String id) {
        MobclickAgent.onProfileSignIn(id);
    }

    public static void accountStatisticsFinish() {
        MobclickAgent.onProfileSignOff();
    }

    public static ShareContentModel getShareModel(String title, String content, String url, String picUrl) {
        return new ShareContentModel(title, content, url, picUrl);
    }

    public static void onEvent(Context context, String id, HashMap map) {
        MobclickAgent.onEvent(context, id, map);
    }

    public static void onEvent(Context context, String id) {
        MobclickAgent.onEvent(context, id);
    }

    /**
     * 当前城市是否是AMS
     *
     * @return boolean
     */
    public static boolean isAms() {
        // True only when the stored city flag is exactly "1".
        return StringUtils.isEquals("1", DbCityInfoUtils.getCityModel().isAms);
    }

    /**
     * 传入的标识是否是AMS
     *
     * @return boolean
     */
    public static boolean isAms(String isAms) {
        return StringUtils.isEquals("1", isAms);
    }

    public static boolean isBeijing() {
        return StringUtils.isEquals("bj", DbCityInfoUtils.getCityModel().cityCode);
    }

    public static boolean isShangHai() {
        return StringUtils.isEquals("sh", DbCityInfoUtils.getCityModel().cityCode);
    }

    public static boolean isWuXi() {
        return StringUtils.isEquals("wx", DbCityInfoUtils.getCityModel().cityCode);
    }

    public static boolean isShangHai(String cityCode) {
        return StringUtils.isEquals("sh", cityCode);
    }

    public static boolean isWuXi(String cityCode) {
        return StringUtils.isEquals("wx", cityCode);
    }

    public static boolean isOpenAuthenticate() {
        String city = DbCityInfoUtils.getCityModel().cityCode;
        return StringUtils.isEquals("bj", city) || StringUtils.isEquals("sz", city) || StringUtils.isEquals("sh", city);
    }

    public static boolean isOpenHouseShare() {
        // cityCode must not be null, since a switch on a null String throws NullPointerException;
        // "bj", "zz", "sz" and "ty" return true and every other code returns false.
        switch (DbCityInfoUtils.getCityModel().cityCode) {
            case "bj":
            case "zz":
            case "sz":
            case "ty":
                return true;
            default:
                return false;
        }
    }

    public static String getContractType(String showContractType) {
        // "0" gives "CF"; any other value, null included, gives "SF".
        return StringUtils.isEquals(showContractType, "0") ? "CF" : "SF";
    }

    /**
     * 获得主页顶部推荐位置
     */
    public static int getHomePosition(String positionCode) {
        // positionCode must not be null for the switch. A listed code maps to its slot, for
        // example "1000600010015" gives 2, and an unlisted code falls through to 0.
        switch (positionCode) {
            case "1000600010001":
                return 1;
            case "1000600010015":
                return 2;
            case "1000600010007":
                return 3;
            case "1000600010002":
                return 4;
            case "1000600010003":
                return 5;
            case "1000600010005":
                return 6;
            case "1000600010008":
                return 7;
            case "1000600010009":
                return 8;
        }
        return 0;
    }
}
