/*
 * Deserialized page of rental listings: count is a number carried with the page, and list holds
 * one HouseListBean per listing. Only the nested bean implements Serializable, so a single listing
 * can go through Java serialization while the page wrapper cannot. Fields never set keep Java
 * defaults: null for strings and lists, 0 for count, 0.0 for the doubles.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;
import java.util.List;

public class OtherCityHouseListModel {
    /**
     * count : 253
     * list : [{"area":"67","bedroom":"2","communityname":"迎水家园","heading":"朝南","housesid":"2842","housetitle":"LF38不错的装修，拎包入住， ","id":"51282","livingroom":"2","pay":"押二付一","price":"81000","rentmodename":"合租","sqname":"非万年冰雪所浸","tagwall":["免押金"],"toilet":"1","x":127.723552,"y":34.267266}]
     */

    public int count;
    /**
     * May be null or empty; nothing here ties its size to count.
     */
    public List<HouseListBean> list;

    public static class HouseListBean implements Serializable{
        /**
         * area : 67
         * bedroom : 2
         * communityname : 迎水家园
         * heading : 朝南
         * housesid : 2842
         * housetitle : LF38不错的装修，拎包入住，
         * id : 51282
         * livingroom : 2
         * pay : 押二付一
         * price : 81000
         * rentmodename : 合租
         * sqname : 非万年冰雪所浸
         * tagwall : ["免押金"]
         * toilet : 1
         * x : 127.723552
         * y : 34.267266
         */

        public String area;
        public String bedroom;
        public String communityname;
        public String heading;
        public String housesid;
        public String housetitle;
        public String id;
        public String imgurl;
        public String livingroom;
        public String pay;
        public String price;
        public String rentmodename;
        public String sqname;
        public String toilet;
        public double x;
        public double y;
        /**
         * Tag labels as plain strings; null until set, so check before iterating.
         */
        public List<String> tagwall;
    }
}
