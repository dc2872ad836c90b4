package com.cyvilin.xiangyucustomer.model;

/**
 * A city the app serves, with the server that holds its data (cityList reply).
 */
public class CityModel {

    public String cityId;
    public String cityCode;
    public String cityName;
    /**
     * "1": the city's own listings (AMS); otherwise the office listings.
     */
    public String isAms;
    /**
     * Base of the relative request paths.
     */
    public String serverAddress;
    /**
     * Base of the web pages.
     */
    public String otherAddress;

    @Override
    public String toString() {
        return "CityModel{cityId='" + cityId + "', cityCode='" + cityCode + "', cityName='" + cityName
                + "', isAms='" + isAms + "', serverAddress='" + serverAddress + "', otherAddress='" + otherAddress + "'}";
    }
}
