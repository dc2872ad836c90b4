/*
 * Holds one community's sale and rent counts as ints, its price as text, a communityid and an
 * address.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public class OtherCityHouseOnMapCommunityModel implements Serializable {


    /**
     * salecount : 0
     * rentcount : 3
     * price : 320.76
     * communityid : 012ZE800C00000595667
     * x : 121.547074
     * y : 31.180705
     */

    public int salecount;
    public int rentcount;
    public String price;
    public String communityid;
    public String address;
    /**
     * Boxed Double, so it can be null; unboxing a null into a double throws NullPointerException.
     */
    public Double x;
    public Double y;
}
