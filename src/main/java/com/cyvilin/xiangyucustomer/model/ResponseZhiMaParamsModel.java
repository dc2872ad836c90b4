/*
 * Bundles five public strings, including params and sign, into one Serializable object with no
 * logic.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

/**
 * Description: 芝麻认证信息
 */
public  class ResponseZhiMaParamsModel implements Serializable {

    public String userName;
    public String APPID;
    public String params;
    public String sign;
    public String credentialsNo;
}
