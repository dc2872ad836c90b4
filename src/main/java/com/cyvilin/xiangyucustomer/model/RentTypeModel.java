/*
 * Rent-type option pairing text and value; key starts as renttype, and no constructor sets it.
 */
package com.cyvilin.xiangyucustomer.model;

public class RentTypeModel {
    public String key = "renttype";
    public String text, value;

    public RentTypeModel(String text, String value) {
        this.text = text;
        this.value = value;
    }
}
