/*
 * Supplies the server and web hosts from the current city record, and tells which request codes
 * belong to the office group. Both host getters fetch a fresh CityModel from DbCityInfoUtils on
 * every call, so a changed city applies to the next request with no caching here.
 */
package com.cyvilin.xiangyucustomer.api;

import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.utils.LogUtil;

public class HostManager {

    // 外网地址
    static String getBaseWebUrl() {

        return getCityModel().otherAddress;
    }

    /**
     * 被请求头判断的接口
     *
     * @param requestCode 请求code
     */
    public static boolean isOfficeRequest(int requestCode) {
        // True for exactly eight codes: the office house list, area, subway, house detail and
        // brokers, plus the three map lists for area, business and community; any other code gives
        // false.
        if (requestCode == URLConstant.GET_OFFICE_HOUSE_LIST_ID
                || requestCode == URLConstant.GET_OFFICE_AREA_ID
                || requestCode == URLConstant.GET_OFFICE_SUBWAY_ID
                || requestCode == URLConstant.GET_OFFICE_HOUSE_DETAIL_ID
                || requestCode == URLConstant.GET_OFFICE_BROKERS_ID
                || requestCode == URLConstant.GET_OFFICE_MAP_AREA_LIST_ID
                || requestCode == URLConstant.GET_OFFICE_MAP_BUSINESS_LIST_ID
                || requestCode == URLConstant.GET_OFFICE_MAP_COMMUNITY_LIST_ID) {

            return true;
        }
        return false;
    }

    // 默认服务器地址
    static String getServerHost() {

        return getCityModel().serverAddress;
    }

    /**
     * Static and synchronized, so lookups from different threads run one at a time on the class
     * lock; each call passes the whole model's toString to LogUtil.e under the tag "cq".
     */
    private static synchronized CityModel getCityModel() {
        CityModel cityModel = DbCityInfoUtils.getCityModel();
        LogUtil.e("cq", cityModel.toString());
        return cityModel;
    }

}
