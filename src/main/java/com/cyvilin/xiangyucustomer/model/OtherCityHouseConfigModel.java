package com.cyvilin.xiangyucustomer.model;

/**
 * Pairs a display name with an int image id; the constructor sets both fields.
 */
public class OtherCityHouseConfigModel {
    public String name;
    public int imageId;

    public OtherCityHouseConfigModel(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }
}
