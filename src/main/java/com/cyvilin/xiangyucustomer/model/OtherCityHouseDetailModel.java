package com.cyvilin.xiangyucustomer.model;

import java.util.List;

/**
 * Detail of one listing in two parts. houseinfo holds the listing's own fields: title, price,
 * rooms, floor, contact time, text memos, photo list, tag wall and equipment. communityaround
 * holds the community's coordinates, a count and short entries for other listings around it. Every
 * value except the coordinates is text or a list of text.
 */
public class OtherCityHouseDetailModel {
    public HouseInfoBean houseinfo;
    public CommunityAroundBean communityaround;

    public static class HouseInfoBean {
        public String housesid;
        public String housetitle;
        public String price;
        public String pay;
        public String area;
        public String bedroom;
        public String livingroom;
        public String toilet;
        public String communityname;
        public String sqname;
        public String subway;
        public String floorStr;
        public String heading;
        public String rentmodename;
        public String contacttime;
        public String memo1;
        public String memo2;
        public String memo3;
        public String memo4;
        public String memo5;
        public List<String> imgs;
        public List<String> tagwall;
        public List<String> equipments;
    }

    public static class CommunityAroundBean {
        /**
         * These are plain doubles, so if the parser never sets them they stay 0.0 rather than
         * null. Check for this before placing anything on a map.
         */
        public double x;
        public double y;
        public String selladd;
        public String count;
        public List<SqRentListBean> sqrentlist;

        /**
         * Short entry for another listing, keyed by its own housesid, with image url, title,
         * price, rooms, area and tags.
         */
        public static class SqRentListBean {
            public String housesid;
            public String imgurl;
            public String housetitle;
            public String price;
            public String bedroom;
            public String livingroom;
            public String area;
            public List<String> tagwall;
        }
    }
}
