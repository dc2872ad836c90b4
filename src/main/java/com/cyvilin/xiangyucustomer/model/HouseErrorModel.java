/*
 * A dictionary name and code pair.
 */
package com.cyvilin.xiangyucustomer.model;

public class HouseErrorModel {
    public String dictName;
    public String dictCode;
}
