/*
 * Serializable holder of five strings with no logic, including a message and an image URL.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public  class SelectRepairModel implements Serializable {

    public String linkPerformanceId;
    public String linkPerformanceName;
    public String message;
    public String imageUrl;
    public String dataTypeCode;

}
