/*
 * Holds one banner's link source and display info as strings.
 */
package com.cyvilin.xiangyucustomer.model;

public class ResponseBannerModel {
    public String lincSrc;
    public String showInfo;
}
