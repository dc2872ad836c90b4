/*
 * Holds one area entry with an integer id, a name, a price kept as a string, an integer count and
 * two double fields that read 0.0 when never set.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public class OtherCityHouseOnMapAreaModel implements Serializable {

    /**
     * id : 310106
     * name : 静安区
     * price : 5.65
     * count : 0
     * x : 121.454888
     * y : 31.229845
     */

    public int id;
    public String name;
    public String price;
    public int count;
    public double x;
    public double y;
}
