/*
 * Holds the app's server endpoints as public static constants, mostly in pairs of a path String
 * and an int ID, plus a few methods that build office-listing URLs by inserting one argument into
 * a fixed template. Nothing here holds state or sends requests. Callers read a constant or call a
 * builder and get back a plain value. Most path strings start with a slash and have no scheme or
 * host, so they need a base address before they can be requested. A handful are complete absolute
 * URLs, and several IDs are declared far from the path they match.
 */
package com.cyvilin.xiangyucustomer.api;

/**
 * Every field is static final and set from a literal, so each is a compile-time constant that
 * javac copies into the classes that read it. After changing a value here, recompile those classes
 * too, or they keep the old value.
 */
public class URLConstant {
    /**
     * A relative path with no scheme or host, so it can only be requested once prefixed with a
     * base address. The int on the next line is its ID, and most entries below follow this
     * path-then-ID pattern.
     */
    public static final String HOUSE_LIST = "/mobileAPI/v4_0/appTenantAction/houseList";
    public static final int HOUSE_LIST_ID = 100;
    public static final String HOUSE_DETAIL = "/mobileAPI/v4_0/appTenantAction/houseDetail";
    public static final int HOUSE_DETAIL_ID = 102;
    public static final String GET_CIRCLE = "/mobileAPI/v4_0/subWayAndCircleForAppAction/getCircleForApp";
    public static final int GET_CIRCLE_ID = 101;
    public static final String GET_VERIFY_CODE = "/mobileAPI/v4_0/userAction/regist/verificationCode";
    public static final int GET_VERIFY_CODE_ID = 103;
    public static final String REGISTER = "/mobileAPI/v4_0/userAction/regist";
    public static final int REGISTER_ID = 104;
    /**
     * Unlike its neighbours, this is a full URL with scheme and host. Use it as is, not appended
     * to a base address. Its ID, FEED_BACK_CITY_ID, is declared near the end of the class.
     */
    public static final String FEED_BACK_CITY = "http://rental-api.example/api/mobileAPI/v4_0/feedbackAction/getFeedBackCity";
    public static final String LOGIN = "/mobileAPI/v4_0/userAction/login";
    public static final int LOGIN_ID = 105;
    /**
     * Also an absolute URL. Its ID, GET_HOME_BANNER_ID, is declared further down after
     * CHANGE_BIND_ID, so the line after a path is not always its ID.
     */
    public static final String GET_HOME_BANNER = "http://rental-api.example/api/mobileAPI/v4_0/bannerDetailsAction/bannerList";
    public static final String GET_SUBWAY_INFO = "/mobileAPI/v4_0/subWayAndCircleForAppAction/getSubWayInfoForApp";
    public static final int GET_SUBWAY_INFO_ID = 110;
    public static final String CHANGE_AVATAR = "/mobileAPI/v4_0/personalAction/changeImage";
    public static final int CHANGE_AVATAR_ID = 106;
    public static final String BIND_PHONE = "/mobileAPI/v4_0/personalAction/bindingMobile";//绑定手机（修改绑定）
    public static final int BIND_PHONE_ID = 114;
    public static final String CHANGE_ACCOUNT_NAME = "/mobileAPI/v4_0/personalAction/changeAccount";
    public static final int CHANGE_ACCOUNT_NAME_ID = 115;
    public static final String CHANGE_NICKNAME = "/mobileAPI/v4_0/personalAction/modifyNickName";
    public static final int CHANGE_NICKNAME_ID = 124;
    public static final String CHANGE_PASSWORD = "/mobileAPI/v4_0/personalAction/updatePws";
    public static final int CHANGE_PASSWORD_ID = 116;
    public static final String FORGET_PASSWORD = "/mobileAPI/v4_0/userAction/forgetPassword";
    public static final int FORGET_PASSWORD_ID = 117;
    public static final String CHANGE_BIND_PHONE = "/mobileAPI/v4_0/personalAction/jbCode";// 解绑手机
    /**
     * The ID for CHANGE_BIND_PHONE drops the PHONE part of the name, so searching for
     * CHANGE_BIND_PHONE_ID finds nothing.
     */
    public static final int CHANGE_BIND_ID = 113;
    public static final int GET_HOME_BANNER_ID = 109;
    public static final String GET_CONTRACT_LIST = "/mobileAPI/v4_0/appContractAction/list";
    public static final int GET_CONTRACT_LIST_ID = 118;
    /**
     * Despite the BIND_CONTRACT name, this path is a check under customerCertification. The
     * bindingContractAndUser path under the same prefix is COMPLETE_BIND_CONTRACT further down.
     */
    public static final String BIND_CONTRACT = "/mobileAPI/v4_0/customerCertification/checkCertificationInputInfo"; // 绑定合同时 先校验
    public static final int BIND_CONTRACT_ID = 119;
    public static final String GET_CONTRACT_DETAIL = "/mobileAPI/v4_0/appContractAction/details";
    public static final int GET_CONTRACT_DETAIL_ID = 120;
    public static final String GET_DICTIONARY = "/mobileAPI/v4_0/userAppConfigAction/getTenantDictData";
    public static final int GET_DICTIONARY_ID = 121;
    public static final String LOG_OUT = "/mobileAPI/v4_0/userAction/logoutForApp";
    public static final int LOG_OUT_ID = 123;

    public static final String GET_BILL = "/mobileAPI/v4_0/appContractAction/bill";
    public static final int GET_BILL_ID = 122;


    /*合同实名认证 相关借口*/
    public static final String GET_DETAIL_CERTIFICATION = "/mobileAPI/v4_0/detailCertificationAction/detailCertification";

    /**
     * ID for GET_DETAIL_CERTIFICATION above, separated from it by a blank line.
     */
    public static final int GET_DETAIL_CERTIFICATION_ID = 128;
    /**
     * Declared before its path, GET_ORDER, a few lines below.
     */
    public static final int GET_ORDER_ID = 126;
    public static final String MY_ABOUT_SEE_LIST = "/mobileAPI/v4_0/appTenantAction/appointmentList";
    public static final int MY_ABOUT_SEE_ID = 125;
    public static final String GET_MY_INFO = "/mobileAPI/v4_0/personalAction/myInfo";
    public static final int GET_MY_INFO_ID = 130;
    /**
     * Unlike the v4_0 paths, this one sits directly under payController with no version segment.
     * The wap payment paths near the end share that prefix.
     */
    public static final String GET_ORDER = "/mobileAPI/payController/pay"; // 订单支付
    /**
     * Another absolute URL. Its ID is named GET_USER_FEEDBACK_ID rather than USER_FEEDBACK_ID.
     */
    public static final String USER_FEEDBACK = "http://rental-api.example/api/mobileAPI/v4_0/feedbackAction/save";
    public static final int GET_USER_FEEDBACK_ID = 136;
    /**
     * Declared before its path, ABOUT_TO_SUBMIT, on the next line.
     */
    public static final int ABOUT_TO_SUBMIT_ID = 112;
    public static final String ABOUT_TO_SUBMIT = "/mobileAPI/v4_0/appTenantAction/addAppointment";
    public static final String UNBIND_IDENTY = "/mobileAPI/v4_0/personalAction/jbIdentity"; // unbind phone by identy code
    public static final int UNBIND_IDENTY_ID = 133;
    public static final String GET_HOUSEKEEPER_INFO = "/mobileAPI/v4_0/appContractAction/gjByCfCode";
    public static final int GET_HOUSEKEEPER_INFO_ID = 135;
    /**
     * The SING-named constants point to appCfContractAction and cfContractPaperlessAction
     * endpoints. Their IDs go 146, 145, 144 down the file, opposite to the order they are
     * declared.
     */
    public static final String SING_CONFIRM_PAY = "/mobileAPI/v4_0/appCfContractAction/initBill";
    public static final int SING_CONFIRM_PAY_ID = 146;
    public static final String  CONFIRM_SING = "/mobileAPI/v4_0/appCfContractAction/confirmContract";
    public static final int CONFIRM_SING_ID = 145;
    public static final String GET_SING_CONTRACT_TERMS  = "/mobileAPI/v4_0/appCfContractAction/getElectronicContract";
    public static final int GET_SING_CONTRACT_TERMS_ID = 144;
    public static final String HOT_SEARCH = "/mobileAPI/v4_0/appProjectInfoMapAction/hotsearch"; // 热门搜索
    /**
     * Its ID, SAVE_GESTURE_PWD_ID, is declared much further down, near
     * UPDATE_JUPSH_REGISTRATION_ID.
     */
    public static final String SAVE_GESTURE_PWD = "/mobileAPI/v4_0/appSmartLockInfo/lock/saveGesture";//智能锁保存手势密码

    /**
     * ID for HOT_SEARCH, declared two lines above.
     */
    public static final int HOT_SEARCH_ID = 150;

    public static final String SELECT_REPAIRS = "/mobileAPI/v4_0/tenantRepairAction/itemList";//报修 请求筛选条件
    public static final int SELECT_REPAIRS_ID = 151;
    public static final String MY_REPAIRS = "/mobileAPI/v4_0/tenantRepairAction/loadedMaintainOrdersList";
    public static final int MY_REPAIRS_ID = 152;
    public static final String REPAIRS_DETAILS = "/mobileAPI/v4_0/tenantRepairAction/repairDetail";
    /**
     * No OLD_MY_REPAIRS_ID constant exists in this class. It sits between REPAIRS_DETAILS and
     * REPAIRS_DETAILS_ID, so the ID two lines below belongs to REPAIRS_DETAILS.
     */
    public static final String OLD_MY_REPAIRS = "/mobileAPI/v4_0/tenantRepairAction/myAllRepairOrders";
    public static final int REPAIRS_DETAILS_ID = 153;
    public static final String MESSAGE_CENTER = "/mobileAPI/v4_0/tenantMessageServiceAction/myMessageList";
    public static final int MESSAGE_CENTER_ID = 154;
    public static final String MESSAGE_ALL_DEL = "/mobileAPI/v4_0/tenantMessageServiceAction/clearMsg";
    public static final int MESSAGE_ALL_DEL_ID = 155;
    public static final String REPAIR_GOOD_TYPE = "/mobileAPI/v4_0/tenantRepairAction/getListLinkPerform";
    public static final int REPAIR_GOOD_TYPE_ID = 156;
    public static final String REPAIR_GOOD_DESC = "/mobileAPI/v4_0/tenantRepairAction/getLinkageDataAndSonDataInfo";
    public static final int REPAIR_GOOD_DESC_ID = 157;
    public static final String GET_REPAIR_US_INFO = "/mobileAPI/v4_0/tenantRepairAction/getTenaneNeedInfoByContract";
    public static final int GET_REPAIR_US_INFO_ID = 158;
    /**
     * This image upload path is under savePageAction, not the tenantRepairAction prefix used by
     * the repair paths around it.
     */
    public static final String SAVE_IMAGE = "/mobileAPI/v4_0/savePageAction/savePage";//报修 图片上传
    public static final int SAVE_IMAGE_ID = 159;
    public static final String COMMIT_REPAIRS_DATA = "/mobileAPI/v4_0/tenantRepairAction/submitRepairOrderInfo"; // 提交报修信息
    /**
     * The appraise ID just below is 160, lower than this one, so IDs are not in declaration order.
     */
    public static final int COMMIT_REPAIRS_DATA_ID = 161;

    public static final String COMMIT_APPRAISE_DATA = "/mobileAPI/v4_0/tenantRepairAction/maintainOrderAppraise";    // 提交评价信息
    public static final int COMMIT_APPRAISE_DATA_ID = 160;


    public static final String UPDATE_JUPSH_REGISTRATION = "/mobileAPI/v4_0/userAction/updateRegistrationID"; // 提交jg 唯一码
    public static final int UPDATE_JUPSH_REGISTRATION_ID = 162;

    /**
     * Pairs with SAVE_GESTURE_PWD, declared up near HOT_SEARCH.
     */
    public static final int SAVE_GESTURE_PWD_ID = 167; // 提交手势密码

    public static final String SAVE_UPLOAD_IMAGE = "/mobileAPI/v4_0/appCfContractAction/saveUploadImageBase64ForNew";
    public static final int SAVE_UPLOAD_IMAGE_ID = 168;

    public static final String SAVE_ID_CARD_INFO = "/mobileAPI/v4_0/appCfContractAction/checkIsSelfForNew";
    public static final int SAVE_ID_CARD_INFO_ID = 169;

    public static final String SIGN_NAME = "/mobileAPI/v4_0/appSignatureAction/sign";
    public static final int SIGN_NAME_ID = 170;

    /**
     * The smart lock IDs are 164 for info, 165 for reset and 167 for the gesture password. All
     * three paths share the appSmartLockInfo/lock prefix.
     */
    public static final String SMART_LOCK_INFO = "/mobileAPI/v4_0/appSmartLockInfo/lock/info";//智能锁详细
    public static final int SMART_LOCK_INFO_ID = 164;

    public static final String SMART_LOCK_RESET_PWD = "/mobileAPI/v4_0/appSmartLockInfo/lock/resetPwd";//智能锁重置密码
    public static final int SMART_LOCK_RESET_PWD_ID = 165;

    public static final String COMPLETE_BIND_CONTRACT = "/mobileAPI/v4_0/customerCertification/bindingContractAndUser"; // 完善绑定
    public static final int COMPLETE_BIND_CONTRACT_ID = 205;

    public static final String VERIFICATION_CODE_CONTRACT = "/mobileAPI/v4_0/customerCertification/verificationCode"; //合同游客登录
    public static final int VERIFICATION_CODE_CONTRACT_ID = 204;

    public static final String REPAIRS_HEAVY_SINGLE = "/mobileAPI/v4_0/tenantRepairAction/isRepeatMaintainOrder"; //报修重单检测
    public static final int REPAIRS_HEAVY_SINGLE_ID = 204;

    public static final String NEW_REPAIRS_DETAILS = "/mobileAPI/v4_0/tenantRepairAction/loadedMaintainOrdersDetail";
    public static final int NEW_REPAIRS_DETAILS_ID = 205;

    public static final String BACK_MONEY = "/mobileAPI/v4_0/appCfContractAction/returnReserve"; // 退诚意金
    public static final int BACK_MONEY_ID = 202;

    public static final String CREATE_EARNEST = "/mobileAPI/v4_0/appCfContractAction/saveReserveOrderPlan"; // 创建签约订单
    public static final int CREATE_EARNEST_ID = 201;
    /**
     * Part of the appCfContractAction group with CREATE_EARNEST and BACK_MONEY. Their IDs 201, 202
     * and 203 are declared in the order 202, 201, 203.
     */
    public static final String INIT_BILL_ZERO = "/mobileAPI/v4_0/appCfContractAction/initBillZero"; // 账单已变成 0，下一步
    public static final int INIT_BILL_ZERO_ID = 203;

    public static final String SHOW_SIGN_INFO = "/mobileAPI/v4_0/appCfContractAction/showChargeInfo"; // 展示待支付账单
    public static final int SHOW_SIGN_INFO_ID = 171;

    public static final String DOWNLOAD_PDF_CONTRACT = "/mobileAPI/v4_0/appCfContractAction/getNoSignPdfElectronicContract"; // pdf 合同请求
    public static final int DOWNLOAD_PDF_CONTRACT_ID = 200;
    /**
     * The path segment is spelled maitnainOrderPayInfo. Copy it exactly when building requests,
     * because the string is sent as written.
     */
    public static final String MAINTAINCOST_PAY = "/mobileAPI/v4_0/tenantRepairAction/maitnainOrderPayInfo"; // 订单详情
    public static final int MAINTAINCOST_PAY_ID = 197;
    public static final String CANCEL_REPAIR = "/mobileAPI/v4_0/tenantRepairAction/cancelMaintainOrderReason"; // 取消订单
    public static final int CANCEL_REPAIR_ID = 198;
    public static final String COMMIT_CANCEL_REPAIR = "/mobileAPI/v4_0/tenantRepairAction/cancelMaintainOrder"; // 取消订单提交
    public static final int COMMIT_CANCEL_REPAIR_ID = 199;

    public static final String APPRAISE_MASTER_INFO = "/mobileAPI/v4_0/tenantRepairAction/goMaintainOrderRemarkBaseInfo"; // 判断是否能够评价
    public static final int APPRAISE_MASTER_INFO_ID = 196;

    /**
     * The cfContractPaperlessAction constants from here to DOWNLOAD_CONTRACT take IDs 195 down to
     * 191, with 192 and 191 declared swapped.
     */
    public static final String GO_CONFIRM = "/mobileAPI/v4_0/cfContractPaperlessAction/checkCanAppSign";
    public static final int GO_CONFIRM_ID = 195;

    public static final String GET_RED_DOT = "/mobileAPI/v4_0/cfContractPaperlessAction/getCfContractByAppStatus";
    public static final int GET_RED_DOT_ID = 194;
    public static final String SIGN_OBJECTION = "/mobileAPI/v4_0/cfContractPaperlessAction/updateCfContractAppStatus";
    public static final int SIGN_OBJECTION_ID = 193;

    public static final String GET_BROKER_INFO = "/mobileAPI/v4_0/cfContractPaperlessAction/contactJjrByCfCode";
    public static final int GET_BROKER_INFO_ID = 191;

    public static final String DOWNLOAD_CONTRACT = "/mobileAPI/v4_0/cfContractPaperlessAction/sendEmail";
    public static final int DOWNLOAD_CONTRACT_ID = 192;

    public static final String CALL_BROKERS_RECORD = "/mobileAPI/v4_0/appTenantAction/appointmentCalling";
    public static final int CALL_BROKERS_RECORD_ID = 187;

    /**
     * Absolute URL, like FEED_BACK_CITY and GET_HOME_BANNER. Its ID is on the next line.
     */
    public static final String GET_CITY_LIST = "http://rental-api.example/api/mobileAPI/v4_0/cityConfigAction/cityList";
    public static final int GET_CITY_LIST_ID = 181;

    public static final String GET_NEAR_PROJECT = "/mobileAPI/v4_0/userAction/getNearProjectList";
    public static final int GET_NEAR_PROJECT_ID = 180;

    /**
     * The owner paths from here to GET_ASSET_INFO take IDs 179 down to 175 in declaration order.
     */
    public static final String GET_OWNER_TENANT = "/mobileAPI/v4_0/owner/tenants/getTenantsInfo";
    public static final int GET_OWNER_TENANT_ID = 179;

    public static final String CONTRACT_BENEFIT_DETAILS = "/mobileAPI/v4_0/owner/profit/contracts";
    public static final int CONTRACT_BENEFIT_DETAILS_ID = 178;

    public static final String MY_EARNINGS = "/mobileAPI/v4_0/owner/profit/overview";
    public static final int MY_EARNINGS_ID = 177;

    public static final String GET_OWNER_CONTRACT_INFO = "/mobileAPI/v4_0/owner/contracts/getContractInfo";
    public static final int GET_OWNER_CONTRACT_INFO_ID = 176;

    public static final String GET_ASSET_INFO = "/mobileAPI/v4_0/owner/asset/getAssetInfo";
    public static final int GET_ASSET_INFO_ID = 175;

    /**
     * These four office IDs have no path String constants. Their URLs come only from the builder
     * methods below, each taking one argument.
     */
    public static final int GET_OFFICE_HOUSE_LIST_ID = 182; // 办公室列表
    public static final int GET_OFFICE_AREA_ID = 183; // 办公室区域
    public static final int GET_OFFICE_SUBWAY_ID = 184; // 办公室地铁
    public static final int GET_OFFICE_HOUSE_DETAIL_ID = 185; // 办公室详细

    /**
     * Builds the URL by plain string concatenation. The argument becomes the path segment between
     * rent/ and /v1/prolist, so "abc" gives .../rent/abc/v1/prolist. Nothing is checked or
     * URL-encoded: null yields the segment "null", an empty string leaves a double slash, and a
     * value containing / or ? changes the path.
     */
    public static String getOfficeHouseListUrl(String conditionHouseListPage) {
        return "https://office-api.example/appapi/rent/" + conditionHouseListPage + "/v1/prolist";
    }

    /**
     * The cityId becomes the segment after region/, so "12" gives .../region/12/v1/list. The same
     * cityId passed to getOfficeSubwayUrl gives .../subway/12/v1/list, differing only in the first
     * segment. Null, empty and unencoded values behave as in getOfficeHouseListUrl.
     */
    public static String getOfficeAreaUrl(String cityId) {
        return "https://office-api.example/appapi/region/" + cityId + "/v1/list";
    }

    /**
     * Same template as getOfficeAreaUrl but under subway/. Each call returns a new String; nothing
     * is cached between calls.
     */
    public static String getOfficeSubwayUrl(String cityId) {
        return "https://office-api.example/appapi/subway/" + cityId + "/v1/list";
    }

    /**
     * Shares the rent/ prefix with the list URL, but here the argument fills the segment and the
     * URL ends in /v1/allinfo. For "7" the result is .../rent/7/v1/allinfo.
     */
    public static String getOfficeHouseDetailUrl(String id) {
        return "https://office-api.example/appapi/rent/" + id + "/v1/allinfo";
    }

    /**
     * Office IDs continue at 186 here, then 188 to 190 for the map builders. 187 is used by
     * CALL_BROKERS_RECORD_ID further up.
     */
    public static final int GET_OFFICE_BROKERS_ID = 186; // 拨打电话通讯经济

    /**
     * Same rent/<id>/v1/ template as getOfficeHouseDetailUrl, ending in rentbroker, so one id can
     * be passed to both to get detail and broker URLs.
     */
    public static String getOfficeBrokersUrl(String id) {
        return "https://office-api.example/appapi/rent/" + id + "/v1/rentbroker";
    }

    public static final int GET_OFFICE_MAP_AREA_LIST_ID = 188; // 地图区域

    /**
     * Unlike the builders above, the name has no Url suffix, but it still returns a URL string,
     * not a list. The argument fills the rent/ segment and the URL ends in maparealist.
     */
    public static String getOfficeMapAreaList(String id) {
        return "https://office-api.example/appapi/rent/" + id + "/v1/maparealist";
    }

    public static final int GET_OFFICE_MAP_BUSINESS_LIST_ID = 189; // 地图商圈

    /**
     * Same shape as getOfficeMapAreaList, ending in mapsqlist. No value is checked or encoded.
     */
    public static String getOfficeMapBusinessList(String id) {
        return "https://office-api.example/appapi/rent/" + id + "/v1/mapsqlist";
    }

    public static final int GET_OFFICE_MAP_COMMUNITY_LIST_ID = 190; // 地图小区

    /**
     * Same shape again, ending in the segment spelled mapcomunitylist, with one m, as the string
     * sends it.
     */
    public static String getOfficeMapCommunityList(String id) {
        return "https://office-api.example/appapi/rent/" + id + "/v1/mapcomunitylist";
    }

    /**
     * An absolute http URL on a host different from the API hosts used elsewhere in the class. It
     * must be requested as is.
     */
    public static final String POST_ID_CARD = "http://dc.tosign.cn/tosignserver/kf/lf/ocr/idcard";
    public static final int POST_ID_CARD_ID = 209;

    /**
     * HOUSE_ERROR and HOUSE_ERROR_SAVE share the appTenantAction prefix and take IDs 210 and 211
     * in declaration order.
     */
    public static final String HOUSE_ERROR = "/mobileAPI/v4_0/appTenantAction/houseCorrectErrorBaseData";
    public static final int HOUSE_ERROR_ID = 210;
    public static final String HOUSE_ERROR_SAVE = "/mobileAPI/v4_0/appTenantAction/saveHouseCorrectError";
    public static final int HOUSE_ERROR_SAVE_ID = 211;

    /**
     * ID for FEED_BACK_CITY, the absolute URL declared near the top.
     */
    public static final int FEED_BACK_CITY_ID = 212;

    /**
     * In the cleaning group each ID comes before its path, the reverse of most pairs in this
     * class.
     */
    public static final int CLEANING_LIST_ID = 213;
    public static final String CLEANING_LIST = "/mobileAPI/v4_0/tenantCleaning/loadCleaningItemList"; // 保洁订单列表
    public static final int CLEANING_DETAILS_ID = 214;
    public static final String CLEANING_DETAILS = "/mobileAPI/v4_0/tenantCleaning/loadCleaingItemDetail";
    public static final int CLEANING_APPRAISE_ID = 215;
    public static final String CLEANING_APPRAISE = "/mobileAPI/v4_0/tenantCleaning/cleaningItemRemark";


    public static final String GET_MAP_INFO = "/mobileAPI/v4_0/appProjectInfoMapAction/getMapInfo";
    public static final int GET_MAP_INFO_ID = 216;
    public static final String GET_MAP_HOUSE_LIST = "/mobileAPI/v4_0/appProjectInfoMapAction/getMapHouseList";
    public static final int GET_MAP_HOUSE_LIST_ID = 217;
    public static final String MESSAGE_TYPE = "/mobileAPI/v4_0/tenantMessageServiceAction/getMsgType";
    public static final int MESSAGE_TYPE_ID = 218;

    public static final String HOT_HOUSE_LIST = "/mobileAPI/v4_0/appTenantAction/hotHouseList";
    public static final int HOT_HOUSE_LIST_ID = 219;

    /**
     * The change-mobile paths CHECK_CONTRACT_CHANGE_MOBILE, SEND_VERIFICATION_CODE and
     * CHANGE_CONTRACT_MOBILE share appContractAction. They take IDs 220, 221 and 222 in
     * declaration order.
     */
    public static final String CHECK_CONTRACT_CHANGE_MOBILE = "/mobileAPI/v4_0/appContractAction/checkContractByChangeMobile"; // 更换电话

    public static final int CHECK_CONTRACT_CHANGE_MOBILE_ID = 220;
    public static final String SEND_VERIFICATION_CODE = "/mobileAPI/v4_0/appContractAction/sendVerificationCode";

    public static final int SEND_VERIFICATION_CODE_ID = 221;
    public static final String CHANGE_CONTRACT_MOBILE = "/mobileAPI/v4_0/appContractAction/changeContractMobile";
    public static final int CHANGE_CONTRACT_MOBILE_ID = 222;

    public static final String IS_HAVE_BIG_CUSTOMER = "/mobileAPI/v4_0/bigCustomer/isHaveBigCustomer";
    public static final int IS_HAVE_BIG_CUSTOMER_ID = 223;

    public static final String INIT_BIG_CUSTOMER = "/mobileAPI/v4_0/bigCustomer/addBigCustomer";
    public static final int INIT_BIG_CUSTOMER_ID = 223;

    public static final String FIND_COMPANY = "/mobileAPI/v4_0/bigCustomer/findCompanyNameList";
    public static final int FIND_COMPANY_ID = 224;

    public static final String SAVE_BIG_CUSTOMER = "/mobileAPI/v4_0/bigCustomer/saveBigCustomer";
    public static final int SAVE_BIG_CUSTOMER_ID = 225;

    public static final String BIG_CUSTOMER_DETAIL = "/mobileAPI/v4_0/bigCustomer/detailBigCustomer";
    public static final int BIG_CUSTOMER_DETAIL_ID = 226;

    /**
     * Sits under userAction/regist, the same prefix as GET_VERIFY_CODE near the top.
     */
    public static final String GRAPH_CODE = "/mobileAPI/v4_0/userAction/regist/gocimgstream";
    public static final int GRAPH_CODE_ID = 227;

    /**
     * The dispute paths use the prefix OnlineDisputeAction, starting with a capital O, unlike the
     * other action prefixes. COMPLAIN_DETAIL's segment is spelled findOnlinDisputeByDisputeNo.
     * Both must be sent exactly as written.
     */
    public static final String INIT_COMPLAIN = "/mobileAPI/v4_0/OnlineDisputeAction/queryContractAdd";
    public static final int INIT_COMPLAIN_ID = 228;

    public static final String SAVE_COMPLAIN = "/mobileAPI/v4_0/OnlineDisputeAction/saveOnlineDispute";
    public static final int SAVE_COMPLAIN_ID = 229;

    public static final String FIND_COMPLAIN_LIST = "/mobileAPI/v4_0/OnlineDisputeAction/findOnlineDisputeList";
    public static final int FIND_COMPLAIN_LIST_ID = 230;

    public static final String COMPLAIN_DETAIL = "/mobileAPI/v4_0/OnlineDisputeAction/findOnlinDisputeByDisputeNo";
    public static final int COMPLAIN_DETAIL_ID = 231;
    /**
     * Not the same endpoint as CANCEL_REPAIR above. This is cancelRepairOrder with ID 232, while
     * CANCEL_REPAIR is cancelMaintainOrderReason with ID 198, and COMMIT_CANCEL_REPAIR is
     * cancelMaintainOrder.
     */
    public static final String CANCEL_REPAIRS = "/mobileAPI/v4_0/tenantRepairAction/cancelRepairOrder"; // 取消维修
    public static final int CANCEL_REPAIRS_ID = 232;

    /**
     * The wap payment paths share the unversioned payController prefix with GET_ORDER. Their IDs
     * are 233, 234, 241 and 242, leaving 235 to 240 to the invoice group.
     */
    public static final String GET_UNION_PAY_ORDER = "/mobileAPI/payController/wap/unionpay";
    public static final int GET_UNION_PAY_ORDER_ID = 233;
    public static final String CCB_PAY_ORDER = "/mobileAPI/payController/wap/ccbpay";
    public static final int CCB_PAY_ORDER_ID = 234;

    public static final String ALL_IN_PAY = "/mobileAPI/payController/wap/allinpay";
    public static final int ALL_IN_PAY_ID = 241;
    public static final String UNION_ALIPAY = "/mobileAPI/payController/wap/unionpay_ali";
    public static final int UNION_ALIPAY_ID = 242;

    /**
     * The account closing group is declared in the order reason, close, check, but its IDs run 244
     * for check, 245 for reason and 246 for close.
     */
    public static final String GET_CLOSE_ACCOUNT_REASON = "/mobileAPI/v4_0/userAction/getlogoutBaseReason";
    public static final int GET_CLOSE_ACCOUNT_REASON_ID = 245;
    public static final String CLOSE_ACCOUNT = "/mobileAPI/v4_0/userAction/logoutAccountForApp";
    public static final int CLOSE_ACCOUNT_ID = 246;
    public static final String CHECK_CLOSE_ACCOUNT = "/mobileAPI/v4_0/userAction/checkCanLogoutAccountApp";
    public static final int CHECK_CLOSE_ACCOUNT_ID = 244;


    /**
     * The invoice IDs run from 235 to 240. UN_INVOICED_LIST takes 235, lower than INVOICED_LIST's
     * 236 declared before it.
     */
    public static final String INVOICED_LIST = "/mobileAPI/v4_0/invoiceAction//get/invoicList";
    public static final int INVOICED_LIST_ID = 236;
    public static final String UN_INVOICED_LIST = "/mobileAPI/v4_0/invoiceAction/get/noApplyInvoiceList";
    public static final int UN_INVOICED_LIST_ID = 235;
    public static final String INVOICED_DETAILS = "/mobileAPI/v4_0/invoiceAction/get/invoice";
    public static final int INVOICED_DETAILS_ID = 237;
    public static final String INVOICE_ALOE_CONFIRM = "/mobileAPI/v4_0/invoiceAction/check/invoiceAmount";
    public static final int INVOICE_ALOE_CONFIRM_ID = 238;
    public static final String MAKE_AN_INVOICE = "/mobileAPI/v4_0/invoiceAction/apply/invoice";
    public static final int MAKE_AN_INVOICE_ID = 239;
    public static final String SEND_INVOICE = "/mobileAPI/v4_0/invoiceAction/send/invoice";
    public static final int SEND_INVOICE_ID = 240;
}
