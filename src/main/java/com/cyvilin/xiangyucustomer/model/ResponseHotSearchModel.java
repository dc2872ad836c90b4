/*
 * Holds buscirName and two boxed Double fields that may be null.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public class ResponseHotSearchModel implements Serializable {
    public String buscirName;
    public Double x;
    public Double y;
}
