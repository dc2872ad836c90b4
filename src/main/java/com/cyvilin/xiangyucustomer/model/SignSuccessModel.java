/*
 * Two strings, contract id and limit time, with no behaviour; Serializable.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

/**
 * Description: 签约成功返回
 */
public class SignSuccessModel implements Serializable {

    public String contractId; // 合同ID
    public String limitTime;    // 担保时间
}
