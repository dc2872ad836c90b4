/*
 * Identity verification result: auth type and time, user name, credential number and type, all
 * strings.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public class ResponseCertificationModel implements Serializable {
    public String authType;
    public String userName;
    public String credentialsNo;
    public String authTime;
    public String credentialsType;
}
