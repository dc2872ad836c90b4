/*
 * Serializable setup data for a complaint: property addresses, each paired with a contract code,
 * plus a contract type string.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;
import java.util.List;

public class ComplainInitModel implements Serializable {
    public List<PropertyaddressAllBean> propertyaddressAll;
    public String contractType;

    public static class PropertyaddressAllBean implements Serializable {
        public String propertyaddress;
        public String contractCode;
    }
}
