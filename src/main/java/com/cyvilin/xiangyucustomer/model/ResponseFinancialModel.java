/*
 * Carries a status, a data payload and its sign, all as strings.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public class ResponseFinancialModel implements Serializable {
    public String status;
    public String data;
    public String sign;
}
