/*
 * Repair item fields as strings, with both a normalImageUrl and an imageUrl plus a dataTypeCode.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public class RepairGoodModel implements Serializable {
    public String normalImageUrl;
    public String dataTypeCode;
    public String message;
    public String linkPerformanceId;
    public String linkPerformanceName;
    public String imageUrl;

}
