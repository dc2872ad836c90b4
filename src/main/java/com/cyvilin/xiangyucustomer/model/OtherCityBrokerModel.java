package com.cyvilin.xiangyucustomer.model;

/**
 * Plain holder of broker contact fields: brokerurl, name, sqname, shopname and mobile.
 */
public class OtherCityBrokerModel {
    public String brokerurl;
    public String name;
    public String sqname;
    public String shopname;
    public String mobile;
}
