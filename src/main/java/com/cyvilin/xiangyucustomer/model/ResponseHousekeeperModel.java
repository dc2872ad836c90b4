/*
 * Serializable holder of three strings: head picture, mobile and user name.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public  class ResponseHousekeeperModel implements Serializable {

    public String headPic;
    public String mobile;
    public String userName;
}
