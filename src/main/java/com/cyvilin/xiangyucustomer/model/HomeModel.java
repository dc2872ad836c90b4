/*
 * One home-screen section: a type, a sort position, and either banner data or a list of nearby
 * houses.
 */
package com.cyvilin.xiangyucustomer.model;

import java.util.ArrayList;

public class HomeModel implements Comparable<HomeModel> {
    public String type;
    public int position;
    public ResponseBannersModel responseBannersModel;
    public ArrayList<NearHouseModel> nearHouseModel;

    /**
     * Leaves nearHouseModel null, while the other constructor leaves responseBannersModel null, so
     * readers have to check which payload a section carries.
     */
    public HomeModel(String type, int position, ResponseBannersModel responseBannersModel) {
        this.type = type;
        this.position = position;
        this.responseBannersModel = responseBannersModel;
    }

    public HomeModel(String type, int position, ArrayList<NearHouseModel> nearHouseModel) {
        this.type = type;
        this.position = position;
        this.nearHouseModel = nearHouseModel;
    }

    /**
     * Sorts sections by position, smallest first. Integer.compare avoids the overflow that
     * subtracting positions could cause, so positions 3 and 1 compare as positive and 1 comes
     * first.
     */
    @Override
    public int compareTo(HomeModel o) {
        return Integer.compare(position, o.position);
    }

    @Override
    public String toString() {
        return "HomeModel{" +
                "type='" + type + '\'' +
                ", position=" + position +
                ", responseBannersModel=" + responseBannersModel +
                ", nearHouseModel=" + nearHouseModel +
                '}';
    }
}
