/*
 * Builds the web page addresses the app opens: fixed help, policy and share-image links, plus
 * methods that compose addresses at call time. Those methods read the current city from
 * DbCityInfoUtils, the login token from AccountUtils, or a host from HostManager, so each call
 * reflects the city and login state at that moment.
 */
package com.cyvilin.xiangyucustomer.api;

import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;

public class WebUrlConstants {

    //账单常见问题
    public static final String BILL_DOUBT = "http://www.rental-site.example/resources/static/qa/html/answer_5.html";
    //平台服务
    public static final String INN = "http://www.rental-site.example/resources/static/Inn/html/innindex.html";// 公寓
    //问题反馈
    public static final String DOUBT = "http://www.rental-site.example/resources/static/qa/html/qusetion.html";
    //园区
    public static final String PARK = "http://www.rental-site.example/resources/static/park4/html/parkindex.html";

    //APP分享
    public static final String SHARE_LOGO = "http://www.rental-site.example/images/footer/App-download.png";

    /**
     * 获取业主版网址
     */
    public static String getOwner() {
        // The city record is read on every call, so switching city changes the returned address
        // without any caching here.
        CityModel cityModel = DbCityInfoUtils.getCityModel();
        String cityCode = cityModel.cityCode;
        // The city code is concatenated as is. A city code "C1" gives
        // ".../contract/index?cityCode=C1".
        return "http://owner.agency-site.example/contract/index?cityCode=" + cityCode;
    }

    /**
     * 智能门锁使用说明
     */
    public static String getSmartLockInstruction() {
        // The host comes from HostManager.getBaseWebUrl(), so this page follows whatever base web
        // host is active, not a fixed site.
        return HostManager.getBaseWebUrl() + "/fest/lock/explain";
    }

    /**
     * 获取电子签约协议
     */
    public static String getSignTerms() {
        // Unlike getCancelContractUrl, no token is appended here; the full server address is
        // handed to StringUtils.getTokenUrl instead.
        return StringUtils.getTokenUrl(HostManager.getServerHost() + "/mobileAPI/v4_0/appCfContractAction/showSignTerms");
    }

    /**
     * 获取合同退租管理
     */
    public static String getCancelContractUrl(String cfContractCode) {
        // The token and contract code are appended verbatim. For code "K9" the result ends with
        // "?token=<current token>&cfContractCode=K9".
        return HostManager.getServerHost() + "/appCfJY/v4_0/appCfJYApplicationAction/openChoosetype?token=" + AccountUtils.getToken() + "&cfContractCode=" + cfContractCode;
    }

    /**
     * 获取宽带资讯地址
     */
    public static String getBroadBand(String broadBandAddress) {
        CityModel cityModel = DbCityInfoUtils.getCityModel();
        return broadBandAddress + "?token=" + AccountUtils.getToken() + "&cityId=" + cityModel.cityCode;
    }

    /**
     * A path only; getCustomerService prefixes it with the current city's serverAddress rather
     * than a HostManager host.
     */
    public static final String CUSTOMER_SERVICE = "/record/v4_0/customerService/toAppOnlineCusPage";

    /**
     * @return 在线客服
     */
    public static String getCustomerService() {
        String token = AccountUtils.getToken();
        CityModel cityModel = DbCityInfoUtils.getCityModel();
        String cityCode = cityModel.cityCode;
        return cityModel.serverAddress + CUSTOMER_SERVICE + "?token=" + token + "&deviceId=" + SystemInfoUtils.getDeviceId() + "&deviceType=Android&city=" + cityCode;
    }

    /**
     * 联系我们
     */
    public static final String CONTACT_US = "http://www.rental-site.example/resources/static/ContactUs/default.html";
    /**
     * 我的-认证  常见问题
     */
    public static final String MY_AUTHENTICATION_DOUBT = "http://www.rental-site.example/resources/static/qa/html/answer_2.html";
    /**
     * 我的-合同 常见问题
     */
    public static final String MY_CONTRACT_DOUBT = "http://www.rental-site.example/resources/static/qa/html/answer_1.html";

    /**
     * 我的-业主合同 常见问题
     */
    public static final String MY_OWNER_CONTRACT_DOUBT = "http://www.rental-site.example/resources/static/qa/html/answer_3.html";

    /**
     * 我的-维修 常见问题
     */
    public static final String MY_REPAIR_DOUBT = "http://www.rental-site.example/resources/static/qa/html/answer_4.html";

    /**
     * 服务协议
     */
    public static final String PROTOCOL = "https://app.rental-site.example/app/xieyi.html";

    /**
     * 服务介绍
     */
    public static final String SERVICE_INTRODUCTION = "https://app.rental-site.example/creditLife/serverIntroduction.html";


    /***
     * 隐私政策
     */
    public static final String DATENSCHUTZ = "http://www.rental-site.example/resources/static/privacyPolicy.html";


    /***
     * 我的——微博
     */
    public static final String WEI_BO = "http://weibo.com/rentalsite";


}
