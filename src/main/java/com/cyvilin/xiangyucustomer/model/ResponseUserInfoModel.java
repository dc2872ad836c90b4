package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

/**
 * Description: 用户信息
 */
public  class ResponseUserInfoModel implements Serializable {

    /**
     * Token and profile of the signed-in user. All fields are Strings except the two permission
     * flags, which are false on a new instance.
     */
    public String token;
    public String nickname;
    public String headPic;
    public String userAccount;
    public String isValidityContract;
    public String gesture;
    public String authenticationFlg;
    public String isUpdateAccount;
    public boolean availableRepair;// 申请维修跳转权限按钮权限  true 显示，false 不显示
    public boolean availableSmartLock;// 智能门锁权限按钮权限  true 显示，false 不显示
    public String bdMobile;// 管家电话
}
