/*
 * Holds productName, amount, gmtUp, gmtDown and passNostatus as strings.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public class RedPacketInfoModel implements Serializable {
    public String productName;
    public String amount;
    public String gmtUp;
    public String gmtDown;
    public String passNostatus;

    @Override
    public String toString() {
        return "productName= " + productName
                + " amount= " + amount
                + " gmtUp= " + gmtUp
                + " gmtDown= " + gmtDown
                + " passNostatus= " + passNostatus;
    }
}
