package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public class OtherCityHouseOnMapBusinessModel implements Serializable {

    /**
     * salecount : 0
     * rentcount : 1
     * price : 0
     * parentId : 018Y
     * parentName : 五角场-新江湾城
     * searchType : 2
     * searchId : 310110011767
     * searchName : 定海路-五角场
     * x : 121.521096
     * y : 31.306583
     */

    public String salecount;
    public String rentcount;
    public String price;
    public String parentId;
    public String parentName;
    public String searchType;
    public String searchId;
    public String searchName;
    public double x;
    public double y;
}
