/*
 * One title and value row, both set by the only constructor.
 */
package com.cyvilin.xiangyucustomer.model;

public class BillDetailModel {
    public String title;
    public String value;

    public BillDetailModel(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
