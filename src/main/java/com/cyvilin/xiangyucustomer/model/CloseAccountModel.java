/*
 * A base id and a reason string.
 */
package com.cyvilin.xiangyucustomer.model;

public class CloseAccountModel {
    public String baseId;
    public String reason;
}
