/*
 * A point given as longitude and latitude, with city and address text.
 */
package com.cyvilin.xiangyucustomer.model;

public class LocationModel {
    public double longitude;
    public double latitude;
    public String city;
    public String address;

    /**
     * Note the argument order: longitude comes before latitude.
     */
    public LocationModel(double longitude, double latitude, String city, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
        this.address = address;
    }
}
