/*
 * Keeps the signed-in user's state in key-value storage through SPUtils. Login stores the
 * credentials and the server's profile fields, the getters read them back with fixed defaults, and
 * clearing wipes storage but keeps the first-launch flag and version name. It also holds a
 * process-wide click timestamp for debouncing, and a check that sends an analytics event tagged
 * with the city code when the stored exit time differs from the current one.
 */
package com.cyvilin.xiangyucustomer.utils;

import android.content.Context;

import com.cyvilin.xiangyucustomer.constant.EventTrack;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.model.LocationModel;
import com.cyvilin.xiangyucustomer.model.ResponseUserInfoModel;

/**
 * 账号辅助类
 */
public class AccountUtils {

    /**
     * Time in milliseconds of the previous isFastClick call, shared by every caller in the
     * process; it starts at 0, so the first call normally reports false.
     */
    private static long lastClickTime;


    /**
     * 存储登录成功返回信息
     *
     * @param responseUserInfoModel response
     * @param pwd                   password
     * @param userName              username
     */
    public static void storeAccountInfo(ResponseUserInfoModel responseUserInfoModel, String pwd, String userName) {
        // The username goes into the "base_config" group, which getUserName reads; the password
        // and login flag use SPUtils' default storage.
        SPUtils.putString("base_config", "username", userName);
        SPUtils.putString("password", pwd);
        SPUtils.putBoolean("isLogin", true);
        // storeBaseInfo is also public, so the profile fields can be refreshed on their own
        // without touching the credentials.
        storeBaseInfo(responseUserInfoModel);
    }

    public static void storeBaseInfo(ResponseUserInfoModel responseUserInfoModel) {
        // responseUserInfoModel must not be null; each field is stored as it comes from the
        // server.
        SPUtils.putString("token", responseUserInfoModel.token);
        // Authentication is true only when the flag is exactly "1"; any other value, null
        // included, stores false.
        saveAuthentication(StringUtils.isEquals("1", responseUserInfoModel.authenticationFlg));
        setBindPhone(responseUserInfoModel.bdMobile);
        setAvatar(responseUserInfoModel.headPic);
        setNickName(responseUserInfoModel.nickname);
        setUserAccount(responseUserInfoModel.userAccount);
        setGestureSmartPwd(responseUserInfoModel.gesture);
        // isHaveCFContract defaults to true while nothing is stored, but after this runs it is
        // false unless the server sent "1".
        SPUtils.putBoolean("is_have_cf_contract", StringUtils.isEquals(responseUserInfoModel.isValidityContract, "1"));
    }
    /**
     * 清除登录信息
     */
    public static void clearAccountInfo() {
        // Both values are read before the clear so they can be written back; reading them
        // afterwards would return the defaults and make the next start look like a first launch.
        boolean first = isFirst();
        String versionName = getVersionName();
        SPUtils.clear(null);
        setFirst(first);
        setVersionName(versionName);
    }

    /**
     * 是否已经登录
     * @return boolean
     */
    public static boolean isLogin() {
        return SPUtils.getBoolean("isLogin", false);
    }

    public static String getAvatar() {
        return SPUtils.getString("avatar", "");
    }

    public static void setAvatar(String imgUrl) {
        SPUtils.putString("avatar", imgUrl);
    }

    public static String getToken() {
        return SPUtils.getString("token", "");
    }

    public static String getNickName() {
        return SPUtils.getString("nickname", "您还未设置昵称");
    }

    public static void setNickName(String nickName) {
        SPUtils.putString("nickname", nickName);
    }

    /**
     * 判断间隔时间是否小于 1s
     * @return boolean
     */
    public static boolean isFastClick() {
        // Example: calls at 5000 ms and 5800 ms differ by 800, which is at most 1000, so the
        // second returns true. The stamp is updated even on a fast click, so taps every 900 ms
        // keep returning true.
        long time = System.currentTimeMillis();
        //间隔时间是否小于1s
        boolean isFastClick = (time - lastClickTime) <= 1000;
        //将此次点击的时刻储存起来
        lastClickTime = time;
        return isFastClick;
    }

    public static boolean isAuthentication() {
        return SPUtils.getBoolean("isAuthentication", false);
    }

    public static void saveAuthentication(boolean authentication) {
        SPUtils.putBoolean("isAuthentication", authentication);
    }

    public static void putCityIsCanRepair(boolean canRepair) {
        SPUtils.putBoolean("CURRENT_CITY_CAN_REPAIR", canRepair);
    }

    public static boolean isCanRepairCity() {
        // Defaults to true when no value has been stored for the current city.
        return SPUtils.getBoolean("CURRENT_CITY_CAN_REPAIR", true);
    }

    public static String getUserName() {
        return SPUtils.getString("base_config", "username", "");
    }

    public static String getBindPhone() {
        // Returns null when no phone is bound; getMaskBindPhone passes that value on to maskMobile
        // as it is.
        return SPUtils.getString("bindMobile", null);
    }

    public static String getMaskBindPhone() {
        return StringUtils.maskMobile(getBindPhone());
    }

    public static void setBindPhone(String phone) {
        SPUtils.putString("bindMobile", phone);
    }

    public static String getUserAccount() {
        return SPUtils.getString("userAccount", "");
    }

    public static void setUserAccount(String account) {
        SPUtils.putString("userAccount", account);
    }

    public static boolean isFirst() {
        return SPUtils.getBoolean("is_first", true);
    }

    public static void setFirst(boolean first) {
        SPUtils.putBoolean("is_first", first);
    }

    public static String getVersionName() {
        return SPUtils.getString("versionName", null);
    }

    public static void setVersionName(String versionName) {
        SPUtils.putString("versionName", versionName);
    }

    public static boolean isHaveCFContract() {
        return SPUtils.getBoolean("is_have_cf_contract", true);
    }

    public static void setGestureSmartPwd(String gesture) {
        SPUtils.putString("gesture_smart_pwd", gesture);
    }

    public static String getGestureSmartPwd() {
        return SPUtils.getString("gesture_smart_pwd", null);
    }

    public static String getJpushRegistrationId() {
        return SPUtils.getString("jpush_registration_id", null);
    }

    public static void setJpushRegistrationId(String jpushRegistrationId) {
        SPUtils.putString("jpush_registration_id", jpushRegistrationId);
    }

    public static void setLocation(String json) {
        SPUtils.putString("location", json);
    }

    public static String getLocation() {
        return SPUtils.getString("location", null);
    }

    public static LocationModel getLocationModel() {
        // Parses whatever JSON setLocation stored; Gson returns null when the stored string is
        // null.
        return GsonUtils.toObject(getLocation(), LocationModel.class);
    }

    public static String getPwd() {
        return SPUtils.getString("password", null);
    }

    public static void isFirstStart(Context context) {
        // The event fires whenever the stored value differs from DateUtils.getCurrentTime(),
        // including when nothing is stored yet; saveExitTime writes the value that the next check
        // compares against.
        String exitTime = SPUtils.getString("exit_time", null);
        if (!DateUtils.getCurrentTime().equals(exitTime)) {
            String city = DbCityInfoUtils.getCityModel().cityCode;
            // The event id is EventTrack.a_uv joined to the current city code with an underscore.
            CommonUtils.onEvent(context, EventTrack.a_uv + "_" + city);
        }
    }

    public static void saveExitTime() {
        SPUtils.putString("exit_time", DateUtils.getCurrentTime());
    }

}
