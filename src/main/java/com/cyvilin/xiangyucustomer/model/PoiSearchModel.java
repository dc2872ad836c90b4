/*
 * Pairs a search key with a Baidu map LatLng, both set by the constructor and left publicly
 * mutable.
 */
package com.cyvilin.xiangyucustomer.model;

import com.baidu.mapapi.model.LatLng;

public class PoiSearchModel {
    public String key;
    public LatLng latLng;

    public PoiSearchModel(String key, LatLng latLng) {
        this.key = key;
        this.latLng = latLng;
    }
}
