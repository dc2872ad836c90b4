/*
 * Serializable pair of a signed PDF URL and a contract id.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

/**
 * Description: 线上签约返回路径对象
 */
public class SignContractPathModel implements Serializable {
    public String signPdfUrl;
    public String cfcontractId;
}
