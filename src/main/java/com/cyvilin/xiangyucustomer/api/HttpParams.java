/*
 * Builds the request parameters for the app's server calls. Most builders start from a fresh map
 * of device fields (device type, device ID and app version) from getNoTokenParamMap. getParamMap
 * adds the account token to that map. Each builder then adds its own fields and returns either the
 * map itself or a JSON string made by GsonUtils. Payment builders instead serialize a
 * PostOrderModel. A few map-search and office builders start from an empty map and carry no device
 * fields at all. A new map is made on every call and nothing is stored between calls, so there is
 * no required call order.
 */
package com.cyvilin.xiangyucustomer.api;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.baidu.mapapi.model.LatLng;
import com.cyvilin.xiangyucustomer.jpush.JpushUtil;
import com.cyvilin.xiangyucustomer.model.PostOrderModel;
import com.cyvilin.xiangyucustomer.model.SignConfirmPayModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has only static builders and no fields. Beyond the arguments, the only inputs are values read at
 * call time from SystemInfoUtils, AccountUtils and JpushUtil.
 */
public class HttpParams {

    /**
     * Adds the account token on top of the device fields. The token is read from AccountUtils on
     * every call, so a login or logout between two calls changes what the next map carries. In
     * this class, only getBannerParam, getSignNameParam and getUploadIDImageParam build on this
     * map; all other builders leave the token out.
     */
    public static Map<String, String> getParamMap(){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("token", AccountUtils.getToken());
        return paramMap;
    }

    //获取免token的公共参数
    public static Map<String, String> getNoTokenParamMap(){
        // A new ArrayMap is made on each call, so every builder's map is independent. Adding
        // request fields to one returned map never leaks into another request. The three device
        // values are read fresh each time rather than cached.
        Map<String, String> paramMap = new ArrayMap<>();
        paramMap.put("deviceType", SystemInfoUtils.getDeviceType());
        paramMap.put("deviceID", SystemInfoUtils.getDeviceId());
        paramMap.put("version", SystemInfoUtils.getVersionName());
        return  paramMap;
    }

    /**
     * Sends the same three device fields as the map, serialized to JSON for endpoints that take a
     * JSON body.
     */
    public static String getNoTokenParamStr(){
        return GsonUtils.toJsonString(getNoTokenParamMap());
    }

    //房源详情接口参数
    public static Map<String, String> getHouseDetailParams(String houseId, String roomId, String rentType, String sfContractId){
        // No argument is checked here. An empty or null houseId, roomId, rentType or sfContractId
        // is put into the map unchanged, and whoever sends the map receives it as is.
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("houseId", houseId);
        paramMap.put("roomId", roomId);
        paramMap.put("rentType", rentType);
        paramMap.put("sfContractId", sfContractId);
        return paramMap;
    }

    //banner接口参数
    public static Map<String, String> getBannerParam(String cityId){
        // This is one of the three builders that include the token. bannerCode is a fixed
        // comma-separated list of seven codes sent as a single string, so adding or removing a
        // slot means editing this literal.
        Map<String, String> paramMap = getParamMap();
        paramMap.put("bannerCode", "1000600010001,1000600010002,1000600010003,1000600010005,1000600010008,1000600010009,1000600010015");
        paramMap.put("city", cityId);
        return paramMap;
    }

    //附近房源接口参数
    public static String getNearMapParam(String y, String x){
        // The parameters arrive as (y, x), the reverse of the order in which they are put. A
        // caller who passes x first swaps the two coordinates without any error.
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("x", x);
        paramMap.put("y", y);
        return GsonUtils.toJsonString(paramMap);
    }

    //房源列表banner接口参数
    public static String getHouseListBannerParam(String cityId){
        Map<String, String> paramMap = getNoTokenParamMap();
        // The house-list banner builders from here down follow one pattern: device fields, a fixed
        // bannerCode literal and the city, returned as JSON. The only difference between them is
        // the codes.
        paramMap.put("bannerCode", "1000600010011,1000600010012");
        paramMap.put("city", cityId);
        return GsonUtils.toJsonString(paramMap);
    }

    //房源列表合租banner接口参数
    public static String getHouseListJointRentBannerParam(String cityId){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("bannerCode", "1000600010013,1000600010014");
        paramMap.put("city", cityId);
        return GsonUtils.toJsonString(paramMap);
    }

    //租客app广告位接口
    public static String getAdvertisingParam(String cityId){
        Map<String, String> paramMap = getNoTokenParamMap();
        // Each advertising builder from here down differs only in its fixed bannerCode. That code
        // is a single code or a comma-separated pair, always sent as one string.
        paramMap.put("bannerCode", "110009");
        paramMap.put("city", cityId);
        return GsonUtils.toJsonString(paramMap);
    }

    //闪屏广告
    public static String getSplashAdvertisingParam(String cityId){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("bannerCode", "110010");
        paramMap.put("city", cityId);
        return GsonUtils.toJsonString(paramMap);
    }

    //业主APP广告接口
    public static String getOwnerAdvertisingParam(String cityId){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("bannerCode", "1100080001");
        paramMap.put("city", cityId);
        return GsonUtils.toJsonString(paramMap);
    }

    //我的模块广告接口
    public static String getMyAdvertisingParam(String cityId){
        Map<String, String> paramMap = getNoTokenParamMap();
        // This builder sends two codes in one string, so both slots come back from one request.
        paramMap.put("bannerCode", "110008,110011");
        paramMap.put("city", cityId);
        return GsonUtils.toJsonString(paramMap);
    }

    //合同详情接口参数
    public static Map<String, String> getContractDetialParam(String code){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("lesseeContractCode", code);
        return paramMap;
    }

    //合同账单接口参数
    public static Map<String, String> getContractBillParam(String code, String payType){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("lesseeContractCode", code);
        // payType is sent under the key payStatus, so the caller's value selects bills by status.
        paramMap.put("payStatus", payType);
        return paramMap;
    }
    //修改密码 参数
    public static String getVerticalCodeParam(String phone, String verticalCode){
        Map<String, String> paramMap = getNoTokenParamMap();
        // The phone goes out as mobile and the code as icode. getBindPhoneParam uses different
        // keys for the same kind of pair.
        paramMap.put("mobile", phone);
        paramMap.put("icode", verticalCode);
        return GsonUtils.toJsonString(paramMap);
    }


    //更换手机号码接口参数
    public static Map<String, String> getBindPhoneParam(String phone, String verticalCode){
        Map<String, String> paramMap = getNoTokenParamMap();
        // The new number and its code use the keys bdphone and bdcode, not the mobile and icode of
        // getVerticalCodeParam.
        paramMap.put("bdphone", phone);
        paramMap.put("bdcode", verticalCode);
        return paramMap;
    }

    //登录接口参数
    public static Map<String, String> getLoginParam(String userAccount, String password,String sign,boolean isMobile){
        Map<String, String> paramMap = getNoTokenParamMap();
        // isMobile picks the key that carries the account: mobile for a phone login, userAccount
        // otherwise. Exactly one of the two keys is ever present, so the server can tell which
        // login type was used.
        if(isMobile){
            paramMap.put("mobile", userAccount);
        } else{
            paramMap.put("userAccount", userAccount);
        }
        paramMap.put("password", password);
        paramMap.put("sign", sign);
        // The push registration ID is read from JpushUtil at call time. Login and registration
        // send it; the password builders do not.
        paramMap.put("registrationID", JpushUtil.getJpushRegisteId());
        return paramMap;
    }

    //注册接口参数
    public static Map<String, String> getRegisterParam(String mobile, String password, String sign,String verificationCode){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("mobile", mobile);
        paramMap.put("password", password);
        paramMap.put("sign", sign);
        paramMap.put("verificationCode", verificationCode);
        paramMap.put("registrationID", JpushUtil.getJpushRegisteId());
        return paramMap;
    }

    //忘记密码接口参数
    public static Map<String, String> getForgetPasswordParam(String mobile, String password, String sign,String verificationCode){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("mobile", mobile);
        paramMap.put("password", password);
        paramMap.put("sign", sign);
        paramMap.put("verificationCode", verificationCode);
        return paramMap;
    }

    //更换密码接口参数
    public static Map<String, String> getChangePasswordParam(String ypassword, String npassword, String qrnpassword){
        // The old, new and confirmed passwords are sent as given. The new and confirmed values are
        // not compared here.
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("ypassword", ypassword);
        paramMap.put("npassword", npassword);
        paramMap.put("qrnpassword", qrnpassword);
        return paramMap;
    }

    //更换用户名接口参数
    public static Map<String, String> getChangeUsernameParam(String accountname){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("accountname", accountname);
        return paramMap;
    }

    //更改昵称接口参数
    public static Map<String, String> getChangeNicknameParam(String nickName){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("nickName", nickName);
        return paramMap;
    }

    public static String getDictionaryParam(String parentId){
        Map<String, String> paramMap = getNoTokenParamMap();
        // The parent ID is sent under the key parentDictId, serialized to JSON.
        paramMap.put("parentDictId", parentId);
        return GsonUtils.toJsonString(paramMap);
    }

    //验证身份证
    public static Map<String, String> getVerifyUnbindParam(String zjtype, String zjid, String zjname){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("zjtype", zjtype);
        paramMap.put("zjid", zjid);
        paramMap.put("zjname", zjname);
        return paramMap;
    }

    //绑定合同接口
    public static Map<String ,String> getBindContractParam(String credentialsType, String credentialsNo, String contractCode, String userName, String contractType){
        Map<String ,String> paramMap = getNoTokenParamMap();
        paramMap.put("credentialsType", credentialsType);
        paramMap.put("credentialsNo", credentialsNo);
        paramMap.put("contractCode", contractCode);
        paramMap.put("userName",userName);
        // contractType is not sent raw. CommonUtils.getContractType maps the caller's value first,
        // and getBindContractCodeParam and getCompleteBindContractParam map it the same way.
        paramMap.put("contractType", CommonUtils.getContractType(contractType));
        return paramMap;
    }

    //提交待签约接口
    public static Map<String, String> getSubmitAboutToParam(String rentType, String rentPrice, String appointmentTime, String tenantName, String sex, String mobile, String roomId,String houseId, String vcode, String sfContractId){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("rentType", rentType);
        paramMap.put("rentPrice", rentPrice);
        paramMap.put("appointmentTime", appointmentTime);
        paramMap.put("tenantName", tenantName);
        paramMap.put("sex", sex);
        paramMap.put("mobile", mobile);
        paramMap.put("roomId", roomId);
        // The house identifier goes out as houseInfoId, unlike getHouseDetailParams, which uses
        // houseId. channel is always the literal app, whatever the caller does.
        paramMap.put("houseInfoId",houseId);
        paramMap.put("vcode", vcode);
        paramMap.put("channel","app");
        paramMap.put("sfContractId",sfContractId);
        return paramMap;
    }

    //签约获取合同
    public static Map<String, String> getSignInfoConfirmParam(String contractId){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("contractId", contractId);
        return paramMap;
    }

    //签约获取合同条款
    public static Map<String, String> getSignContractTermsParam(String cfContractId, String pdfkbn,String pdfImageKbn){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("cfContractId", cfContractId);
        paramMap.put("pdfkbn", pdfkbn);
        // sckbn, phoneType and signKbn are fixed literals. Only the contract ID and the two pdf
        // flags come from the caller.
        paramMap.put("sckbn", "CF");
        paramMap.put("pdfImageKbn",pdfImageKbn);
        paramMap.put("phoneType", "android");
        paramMap.put("signKbn", "1");
        return paramMap;
    }

    //签约确认签约接口
    public static Map<String, String> getConfirmSignParam(String contractId){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("contractId", contractId);
        return paramMap;
    }
    //获取签约详情应付款
    public static String getSignConfirmPayParam(String contractId) {
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("contractId", contractId);
        return GsonUtils.toJsonString(paramMap);
    }

    public static Map<String, String> getHouseOnMapParam(LatLng rightBottom, LatLng leftTop){
        Map<String, String> paramMap = getNoTokenParamMap();
        // Each corner is optional, and a null corner adds nothing, so the map may hold both, one
        // or neither point. Longitude becomes the X key and latitude the Y key. For example, a
        // top-left corner at latitude 31.2 and longitude 121.4 gives leftX "121.4" and leftY
        // "31.2".
        if(leftTop != null){
            paramMap.put("leftX", String.valueOf(leftTop.longitude));
            paramMap.put("leftY", String.valueOf(leftTop.latitude));
        }
        if(rightBottom != null){
            paramMap.put("rightX", String.valueOf(rightBottom.longitude));
            paramMap.put("rightY", String.valueOf(rightBottom.latitude));
        }
        return paramMap;
    }

    public static Map<String, String> getHouseListOnMapParam(String pageNum, String projectId, Map<String, String> filterMap){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("pageNum", pageNum);
        paramMap.put("projectId", projectId);
        // filterMap must not be null, because get is called on it directly. Its rentPriceStart and
        // rentPriceEnd entries are renamed to minPrice and maxPrice, while the other three keep
        // their names. A filter the caller did not set is put as null rather than skipped.
        paramMap.put("rentType", filterMap.get("rentType"));
        paramMap.put("houseType", filterMap.get("houseType"));
        paramMap.put("minPrice", filterMap.get("rentPriceStart"));
        paramMap.put("maxPrice", filterMap.get("rentPriceEnd"));
        paramMap.put("vacantStartDate", filterMap.get("vacantStartDate"));
        return paramMap;
    }

    //获取报修类目列表
    public static Map<String ,String> getRepairGoodTypeParam(String parentId, String dataTypeCode){
        Map<String ,String> paramMap = getNoTokenParamMap();
        paramMap.put("parentId", parentId);
        paramMap.put("dataTypeCode", dataTypeCode);
        return paramMap;
    }

    public static Map<String ,String> getRepairGoodErrorDescParam(String parentId, String dataTypeCode){
        // This builder uses the same two keys as getRepairGoodTypeParam; the two differ only in
        // the request the caller sends them with.
        Map<String ,String> paramMap = getNoTokenParamMap();
        paramMap.put("parentId", parentId);
        paramMap.put("dataTypeCode", dataTypeCode);
        return paramMap;
    }

    public static Map<String ,String> getRepairDetailParam(String repairOrderId){
        Map<String ,String> paramMap = getNoTokenParamMap();
        paramMap.put("repairOrderId", repairOrderId);
        return paramMap;
    }

    public static Map<String ,String> getCancelRepairParam(String repairOrderId){
        Map<String ,String> paramMap = getNoTokenParamMap();
        // The map is identical to getRepairDetailParam's, with the order ID as the only extra
        // field.
        paramMap.put("repairOrderId", repairOrderId);
        return paramMap;
    }

    public static Map<String ,String> getUpdateJpushParam(String registrationId){
        Map<String ,String> paramMap = getNoTokenParamMap();
        // The registration ID comes from the caller here, unlike login and registration, which
        // read it from JpushUtil.
        paramMap.put("registrationID", registrationId);
        return paramMap;
    }

    public static Map<String, String> getResetLockPwdParam(String contractCode,String roomId,String password){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("contractCode", contractCode);
        paramMap.put("roomId", roomId);
        // The new lock password is sent as given, keyed with the contract code and room.
        paramMap.put("password", password);
        return paramMap;
    }

    public static Map<String, String> getSetGesturePwdParam(String gesture){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("gesture", gesture);
        return paramMap;
    }

    public static String getIDCardInfoParam(String customerName,String credentialsNo,String frontPic, String oppositePic,String handPic,String validityPeriod){
        // Builds the ID-card submission as JSON. The three picture fields carry whatever image
        // references the caller supplies, and validityPeriod is passed through unparsed.
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("customerName", customerName);
        paramMap.put("credentialsNo", credentialsNo);
        paramMap.put("frontPic", frontPic);
        paramMap.put("oppositePic", oppositePic);
        paramMap.put("handPic", handPic);
        paramMap.put("validityPeriod", validityPeriod);
        return GsonUtils.toJsonString(paramMap);
    }

    public static Map<String, String> getSignNameParam(String contractId,String signStr){
        // Signature and ID-image uploads both start from getParamMap, so they carry the token as
        // well as the device fields.
        Map<String, String> paramMap = getParamMap();
        paramMap.put("contractId", contractId);
        paramMap.put("signStr", signStr);
        return paramMap;
    }

    public static Map<String, String> getUploadIDImageParam(String imageCode, String imageType){
        Map<String, String> paramMap = getParamMap();
        paramMap.put("imageCode", imageCode);
        paramMap.put("imageType", imageType);
        return paramMap;
    }

    public static Map<String, String> getContractPathParam(String contractId){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("contractId", contractId);
        return paramMap;
    }

    public static String getMyAsset(){
        // Sends only the device fields, the same as getNoTokenParamStr; getOwnerContract below
        // does the same.
        return GsonUtils.toJsonString(getNoTokenParamMap());
    }

    public static String getOwnerContract(){
        return GsonUtils.toJsonString(getNoTokenParamMap());
    }

    public static String getHouseKeeperParam(String code,String contractType){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("lesseeContractCode", code);
        // Sends the contract code as lesseeContractCode with the caller's contractType passed
        // through raw, not through CommonUtils.getContractType.
        paramMap.put("contractType", contractType);
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getOwnerTenantParam(String houseId){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("houseId", houseId);
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getContractBenefitDetailParam(String itemType,String contractId){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("itemType", itemType);
        paramMap.put("contractId", contractId);
        return GsonUtils.toJsonString(paramMap);
    }

    public static Map<String ,String> getOfficeHouseDetailParam(String hid){
        // Office listings start from an empty map, with no device fields and no token, only hid.
        // getOfficeBrokersParam sends its houseId argument under the same hid key.
        Map<String, String> paramMap = new ArrayMap<>();
        paramMap.put("hid", hid);
        return paramMap;
    }

    public static Map<String ,String> getOfficeBrokersParam(String houseId){
        Map<String, String> paramMap = new ArrayMap<>();
        paramMap.put("hid", houseId);
        return paramMap;
    }

    public static String getContractBrokerParam(String userId){
        Map<String, String> paramMap = getNoTokenParamMap();
        // The key is lowercase userid.
        paramMap.put("userid", userId);
        return GsonUtils.toJsonString(paramMap);
    }

    public static Map<String ,String> getHouseOnMapAreaParam(Map<String,String> map){
        // Area search params start empty and always carry othertype 3 and tempNub 1. Each filter
        // is copied only when StringUtils.isEmpty says it is not empty. For example, a filter map
        // of renttype "1" and broom "" yields othertype, tempNub and renttype only. The map
        // argument must be non-null.
        Map<String,String> param = new ArrayMap<>();
        param.put("othertype","3");
        param.put("tempNub","1");
        String renttype = map.get("renttype");
        if(!StringUtils.isEmpty(renttype)){
            param.put("renttype",renttype);
        }

        String broom = map.get("broom");
        if(!StringUtils.isEmpty(broom)){
            param.put("broom",broom);
        }

        String price = map.get("price");
        if(!StringUtils.isEmpty(price)){
            param.put("price",price);
        }
        return param;
    }

    public static Map<String,String> getHouseOnMapBusinessOrCommunityParam(LatLng leftTop, LatLng leftBottom,Map<String,String> map){
        Map<String,String> param = new ArrayMap<>();
        param.put("othertype","3");
        // leftBottom fills lon and lat, and leftTop fills toplon and toplat. A null corner leaves
        // its pair out. This builder has no tempNub, unlike getHouseOnMapAreaParam. The filters
        // are copied only when non-empty, the same way as there.
        if(leftBottom != null){
            param.put("lon",String.valueOf(leftBottom.longitude));
            param.put("lat",String.valueOf(leftBottom.latitude));
        }

        if(leftTop != null){
            param.put("toplon",String.valueOf(leftTop.longitude));
            param.put("toplat",String.valueOf(leftTop.latitude));
        }
        String renttype = map.get("renttype");
        if(!StringUtils.isEmpty(renttype)){
            param.put("renttype", renttype);
        }

        String broom = map.get("broom");
        if(!StringUtils.isEmpty(broom)){
            param.put("broom", broom);
        }

        String price = map.get("price");
        if(!StringUtils.isEmpty(price)){
            param.put("price", price);
        }

        return param;
    }

    public static Map<String ,String> getOtherCityHouseListOnMapParam(String pageNum,String communityid,Map<String,String> map){
        Map<String ,String> paramMap = new ArrayMap<>();
        paramMap.put("page", pageNum);
        // Pages through one community's listings with a fixed page size of 10, sent as pcount.
        // page is the caller's page number as a string. The filters use TextUtils.isEmpty rather
        // than StringUtils.isEmpty, and only non-empty ones are copied.
        paramMap.put("pcount", "10");
        paramMap.put("othertype", "3");
        paramMap.put("communityid", communityid);
        String renttype = map.get("renttype");
        if(!TextUtils.isEmpty(renttype)){
            paramMap.put("renttype",renttype);
        }
        String broom = map.get("broom");
        if(!TextUtils.isEmpty(broom)){
            paramMap.put("broom",broom);
        }
        String price = map.get("price");
        if(!TextUtils.isEmpty(price)){
            paramMap.put("price",price);
        }
        return paramMap;
    }

    public static String getSignObjectionMapParam(String cfContractId){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("cfContractId", cfContractId);
        // flag is fixed to Y and cancelCause is an empty string. getSingInfoWrong sends the same
        // three keys with all values from the caller.
        paramMap.put("flag", "Y");
        paramMap.put("cancelCause", "");
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getMessageListParam(int pageNum, String typeCode){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("type_code", typeCode);
        // pageNum arrives as an int and goes through String.valueOf, so page 2 is sent as "2".
        paramMap.put("pageNum", String.valueOf(pageNum));
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getDeleteMessageParam(String typeCode){
        Map<String, String> paramMap = getNoTokenParamMap();
        // Sends only the type code, with no message IDs, so the request names a whole type.
        paramMap.put("type_code", typeCode);
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getSingInfoWrong(String cfContractId, String flag, String cancelCause){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("cfContractId", cfContractId);
        paramMap.put("flag", flag);
        paramMap.put("cancelCause", cancelCause);
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getSubmitCancelRepair(String cancelReason, String repairOrderId){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("cancelReason", cancelReason);
        // The reason and the order ID are both sent as given; cancelReason is not checked for
        // emptiness.
        paramMap.put("repairOrderId", repairOrderId);
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getEvaluateMasterInfo(String repairOrderId){
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("repairOrderId", repairOrderId);
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getConfirmParam(String repairOrderId){
        Map<String, String> paramMap = getNoTokenParamMap();
        // The argument named repairOrderId is sent under the cfContractId key.
        paramMap.put("cfContractId", repairOrderId);
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getBillPayOrderParam(String amount, String skPlanOrderNo, String cfContractId, String isDiscount) {

        // Wraps one bill into the order body: a single PayInfoDtoListBean built from amount,
        // skPlanOrderNo and isDiscount. The same amount is also passed as the order total, so the
        // total and the one line always match. The whole PostOrderModel is serialized, not a map.
        List<PostOrderModel.PayInfoDtoListBean> list = new ArrayList<>();
        list.add(new PostOrderModel.PayInfoDtoListBean(amount, skPlanOrderNo,isDiscount));
        PostOrderModel model = new PostOrderModel(amount, list, cfContractId);
        return GsonUtils.toJsonString(model);
    }

    public static String getSignPayOrderParam(List<SignConfirmPayModel.SkPlanListBean> skPlanList,
                                              String totalAccount, String cfContractId, String isReserveOrder) {
        List<PostOrderModel.PayInfoDtoListBean> list = new ArrayList<>();
        // Each plan item becomes one pay line, in list order. skPlanList must be non-null, and an
        // empty list produces an order with no lines.
        for (SignConfirmPayModel.SkPlanListBean item : skPlanList) {
            String payAmount = item.payAmount;
            // When payAmount is empty, the item's full amount is used instead. For example, an
            // item with payAmount "" and amount "1500" contributes a line of 1500, while payAmount
            // "500" would contribute 500.
            if (StringUtils.isEmpty(payAmount)) {
                payAmount = item.amount;
            }
            list.add(new PostOrderModel.PayInfoDtoListBean(payAmount, item.skPlanOrderNo,item.isDiscount));
        }
        // totalAccount comes from the caller and is not summed from the lines, so the caller must
        // keep it consistent with them. isReserveOrder is passed to the four-argument constructor.
        PostOrderModel model = new PostOrderModel(totalAccount, list, cfContractId, isReserveOrder);
        return GsonUtils.toJsonString(model);
    }

    public static String getDownloadPDFContractParam(String cfContractId, String isSign) {
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("contractId", cfContractId);
        paramMap.put("isHasSign", isSign);
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getEarnestParam(String earnestno, String payAmount, String amount) {
        Map<String, String> paramMap = getNoTokenParamMap();
        // The earnestno argument goes out as contractId and amount goes out as thisPaymentAoumt,
        // next to payAmount.
        paramMap.put("contractId", earnestno);
        paramMap.put("payAmount", payAmount);
        paramMap.put("thisPaymentAoumt", amount);
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getBackMoneyParam(String cfContractId, String cancelCause) {
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("cfContractId", cfContractId);
        // The cancellation cause is sent under reason. The one-argument overload below uses a
        // different key.
        paramMap.put("reason", cancelCause);
        return GsonUtils.toJsonString(paramMap);
    }



    public static String getMaintainCostPay(String amount, String skPlanOrderNo,String cfContractId) {

        List<PostOrderModel.PayInfoDtoListBean> list = new ArrayList<>();
        // Uses the two-argument PayInfoDtoListBean constructor, so no discount flag is given,
        // unlike getBillPayOrderParam. amount is again both the single line and the total.
        list.add(new PostOrderModel.PayInfoDtoListBean(amount, skPlanOrderNo));
        PostOrderModel model = new PostOrderModel(amount, list, cfContractId);
        return GsonUtils.toJsonString(model);
    }

    public static String getBackMoneyParam(String cfContractId) {
        Map<String, String> paramMap = getNoTokenParamMap();
        // This overload sends its one argument under repairOrderId, not cfContractId. Choosing an
        // overload by argument count therefore changes the key the server receives.
        paramMap.put("repairOrderId", cfContractId);
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getInitZeroParam(SignConfirmPayModel signConfirmPayModel){
        // The map holds Object values so that the plan lists nest as JSON arrays instead of being
        // flattened to strings. The device fields are copied in first, then the contract fields.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.putAll(getNoTokenParamMap());

        map.put("contractId",signConfirmPayModel.contractId);
        map.put("totalAccount",signConfirmPayModel.totalAccount);
        map.put("skPlanList",signConfirmPayModel.skPlanList);
        map.put("skPlanPayList",signConfirmPayModel.skPlanPayList);
        map.put("isReserveOrder",signConfirmPayModel.isReserveOrder);
        return GsonUtils.toJsonString(map);
    }

    public static String getBindContractCodeParam(Map<String,String> map, String conMobile,String contractType){
        Map<String ,String> paramMap = getNoTokenParamMap();
        // The four credential and contract fields are read from the caller's map by name. A
        // missing entry is put as null.
        paramMap.put("credentialsType", map.get("credentialsType"));
        paramMap.put("credentialsNo", map.get("credentialsNo"));
        paramMap.put("contractCode", map.get("contractCode"));
        paramMap.put("userName",map.get("userName"));
        paramMap.put("conMobile",conMobile);
        paramMap.put("contractType", CommonUtils.getContractType(contractType));
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getCompleteBindContractParam(Map<String,String> map, String conMobile,
                                                      String conVerCode, String contractType,String isNeedVcode){
        Map<String ,String> paramMap = getNoTokenParamMap();
        paramMap.put("credentialsType", map.get("credentialsType"));
        paramMap.put("credentialsNo", map.get("credentialsNo"));
        paramMap.put("contractCode", map.get("contractCode"));
        paramMap.put("userName",map.get("userName"));
        paramMap.put("conMobile",conMobile);
        // Sends the same fields as getBindContractCodeParam plus verCode and isNeedVcode, so the
        // code and its flag travel together in the completing request.
        paramMap.put("verCode", conVerCode);
        paramMap.put("isNeedVcode", isNeedVcode);
        paramMap.put("contractType", CommonUtils.getContractType(contractType));
        return GsonUtils.toJsonString(paramMap);
    }

    public static String getCollectionParam(String proId, String hid, String roomNo, String scPrice){
        Map<String, String> map = getNoTokenParamMap();
        map.put("projectId",proId);
        map.put("houseId",hid);
        // roomNo is sent as roomId and scPrice as price.
        map.put("roomId",roomNo);
        map.put("price",scPrice);
        return GsonUtils.toJsonString(map);
    }

    public static String cancelCollectionParam(String scHouseId){
        Map<String, String> map = getNoTokenParamMap();
        // Sends only the saved-house ID to remove.
        map.put("scHouseId",scHouseId);
        return GsonUtils.toJsonString(map);
    }

    public static String commitHouseErrorParam(String houseHid,String contractCode,String errorCode,String content,String name,
                                               String mobile,List<String> uids){
        // The map holds Object values so that uids serializes as a JSON array under imageUrls.
        // houseHid, contractCode and errorCode are renamed to houseId, contractId and errorType.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.putAll(getNoTokenParamMap());
        map.put("houseId",houseHid);
        map.put("contractId",contractCode);
        map.put("errorType",errorCode);
        map.put("errorDescription",content);
        map.put("feedbackPerson",name);
        map.put("information",mobile);
        map.put("imageUrls",uids);
        return GsonUtils.toJsonString(map);
    }

    public static Map<String, String> getFeedBackParam(String city,String type,String description,List<String> filrsId,String uname,String tel){
        Map<String, String> map = getNoTokenParamMap();
        map.put("city",city);
        map.put("feedbackType",type);
        map.put("description",description);
        // Only a list of one to three IDs adds picture fields, as pic1 to pic3 in list order. A
        // null list, an empty list, or one with four or more entries adds none, so a fourth
        // picture causes all of them to be left out.
        if( filrsId!=null){
            if(filrsId.size() ==1){
                map.put("pic1",filrsId.get(0));
            }else if(filrsId.size() ==2){
                map.put("pic1",filrsId.get(0));
                map.put("pic2",filrsId.get(1));
            }else if(filrsId.size() ==3){
                map.put("pic1",filrsId.get(0));
                map.put("pic2",filrsId.get(1));
                map.put("pic3",filrsId.get(2));
            }
        }
        map.put("name",uname);
        map.put("tel",tel);
        // source is always the literal android.
        map.put("source","android");
        return map;
    }

    public static Map<String, String> getMapInfoParam(String currX, String currY, String currDistance) {
        // Sends the current position and search distance as strings from the caller.
        // getMapHouseListParam adds pageNum to the same three keys.
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("currX", currX);
        paramMap.put("currY", currY);
        paramMap.put("currDistance", currDistance);
        return paramMap;
    }

    public static Map<String, String> getMapHouseListParam(String pageNum, String currX, String currY, String currDistance) {
        Map<String, String> paramMap = getNoTokenParamMap();
        paramMap.put("currX", currX);
        paramMap.put("currY", currY);
        paramMap.put("currDistance", currDistance);
        paramMap.put("pageNum", pageNum);
        return paramMap;
    }

    public static String getMessageTypeParam(String cityId){
        Map<String, String> map = getNoTokenParamMap();
        map.put("cityId",cityId);
        return GsonUtils.toJsonString(map);
    }

    //租客换绑手机号 begin
    public static String getCheckContractChangeMobileParam(String contractCode){
        // The three rebinding builders below are independent of each other. Nothing here enforces
        // checking the contract before sending or submitting the code.
        Map<String, String> map = getNoTokenParamMap();
        map.put("contractCode",contractCode);
        return GsonUtils.toJsonString(map);
    }

    public static String getSendVerificationCodeParam(String contractCode,String mobile){
        Map<String, String> map = getNoTokenParamMap();
        map.put("contractCode",contractCode);
        map.put("mobile",mobile);
        return GsonUtils.toJsonString(map);
    }

    public static String getChangeContractMobileParam(String contractCode,String mobile,String vcode){
        Map<String, String> map = getNoTokenParamMap();
        map.put("contractCode",contractCode);
        map.put("mobile",mobile);
        map.put("vcode",vcode);
        // vcode is the code the caller received for the new mobile, sent with the same contract
        // code and number.
        return GsonUtils.toJsonString(map);
    }
    //租客换绑手机号 end

    //大客户报备 begin
    public static String getFindCompanyParam(String companyName){
        Map<String, String> map = getNoTokenParamMap();
        map.put("companyName",companyName);
        return GsonUtils.toJsonString(map);
    }

    public static String getSaveBigCustomerParam(String customerName,String certificateType,String certificateCode,String companyId,List<String> picList){
        // companyId is sent under the companyName key. picList serializes as a JSON array under
        // pictures, which is why the map holds Object values.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.putAll(getNoTokenParamMap());
        map.put("name",customerName);
        map.put("certificateType",certificateType);
        map.put("certificateCode",certificateCode);
        map.put("companyName",companyId);
        map.put("pictures",picList);
        return GsonUtils.toJsonString(map);
    }

    //验证码接口 输入校验码
    public static String getGraphCodeParam(String mobile){
        Map<String, String> map = getNoTokenParamMap();
        // Sends only the mobile number, with the device fields.
        map.put("mobile",mobile);
        return GsonUtils.toJsonString(map);
    }

    //我的--> 我的投诉
    //初始化数据
    public static String getInitComplainParam(String contractType){
        Map<String, String> map = getNoTokenParamMap();
        map.put("contractType",contractType);//租客端 zkht
        return GsonUtils.toJsonString(map);
    }

    //保存投诉数据
    public static String getSaveComplainParam(String disputeUsernm,String disputeTel,String disputeText,
                                              List<String> picUrlIdlist,String propertyaddress,String onlineType,
                                              String contractType,String contractCode){
        // The map holds Object values so that picUrlIdlist stays a JSON array; the inline notes
        // give each field's meaning.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.putAll(getNoTokenParamMap());
        map.put("disputeUsernm",disputeUsernm);//用户姓名
        map.put("disputeTel",disputeTel);//手机号
        map.put("disputeText",disputeText);//投诉内容
        map.put("picUrlIdlist",picUrlIdlist);//图片列表
        map.put("propertyaddress",propertyaddress);//物业地址
        map.put("onlineType",onlineType);//在线服务类型编码
        map.put("contractType",contractType);//zkht 1
        map.put("contractCode",contractCode);//合同号
        return GsonUtils.toJsonString(map);
    }

    //查询投诉列表
    public static String getFindComplainListParam(int currentPage){
        Map<String, String> map = getNoTokenParamMap();
        // currentPage+"" converts the int to its decimal string, the same result as String.valueOf
        // in getMessageListParam.
        map.put("pageNum",currentPage+"");
        return GsonUtils.toJsonString(map);
    }

    //查询投诉详情
    public static String getComplainDetailParam(String disputeNo){
        Map<String, String> map = getNoTokenParamMap();
        map.put("disputeNo",disputeNo);
        return GsonUtils.toJsonString(map);
    }

    //我的发票列表
    public static String getInvoiceListParam(String curTab){
        Map<String, String> map = getNoTokenParamMap();
        // curTab is sent under the key type, so the caller's tab value selects the list.
        map.put("type",curTab);
        return GsonUtils.toJsonString(map);
    }

    //我的发票详情
    public static String getInvoiceDetalisParam(String invoiceId){
        Map<String, String> map = getNoTokenParamMap();
        map.put("invoiceId", invoiceId);
        return GsonUtils.toJsonString(map);
    }

    //申请开票金额确认接口
    public static String getInvoiceValueConfirmParam(String relatedContractsId,String serviceType){
        Map<String, String> map = getNoTokenParamMap();
        // relatedContractsId goes out as contractId here, but keeps its own name in
        // getSubmitInvoiceParam.
        map.put("contractId",relatedContractsId);
        map.put("serviceType",serviceType);
        return GsonUtils.toJsonString(map);
    }

    //提交发票申请  titleType 1个人 2单位
    public static String getSubmitInvoiceParam(String paperType,String titleType,String unitName,String amount,String taxNum,
                                               String registerAddress,String phone,String bankName,String bankNumber,
                                               String relatedContractsId,String relatedContractsNo,String companyType,
                                               String emailAddress,String mark){
        // All fourteen keys are put whatever titleType says, so a personal invoice still sends the
        // company fields with whatever values the caller passes. Several keys are renamed on the
        // way out, such as unitName to title and mark to contentType.
        Map<String, String> map = getNoTokenParamMap();
        map.put("paperType",paperType);//1普票2专票
        map.put("titleType",titleType);//1个人 2单位
        map.put("title",unitName);//抬头
        map.put("amount",amount);//金额
        map.put("taxNo",taxNum);//纳税识别号
        map.put("address",registerAddress);//注册地址
        map.put("phoneNum",phone);//电话
        map.put("openBank",bankName);//开户行
        map.put("bankAccount",bankNumber);//银行账号
        map.put("relatedContractsId",relatedContractsId);//关联合同id
        map.put("relatedContractsNo",relatedContractsNo);//关联合同编码
        map.put("companyType",companyType);//公司类型
        map.put("emailAddress",emailAddress);//邮箱地址
        map.put("contentType",mark);//开票内容类型
        return GsonUtils.toJsonString(map);
    }

    //发送电子邮箱接口
    public static String getInvoiceSendEmailParam(String invoiceId,String emailAddress){
        Map<String, String> map = getNoTokenParamMap();
        map.put("invoiceId",invoiceId);
        // emailAddress is sent under the key email.
        map.put("email",emailAddress);
        return GsonUtils.toJsonString(map);
    }

    //注销账号
    public static String getCloseAccoutParam(String baseId,String reason){
        Map<String, String> map = getNoTokenParamMap();
        // The base ID and the reason are sent as given, with the device fields but no token.
        map.put("baseId",baseId);
        map.put("reason",reason);
        return GsonUtils.toJsonString(map);
    }


}
