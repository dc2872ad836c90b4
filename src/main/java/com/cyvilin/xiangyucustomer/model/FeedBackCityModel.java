/*
 * Two option lists for feedback: cities by name and code, and question types by name and code.
 */
package com.cyvilin.xiangyucustomer.model;

import java.util.List;

public class FeedBackCityModel {
    public List<CityListBean> cityList;
    public List<QusTypeListBean> qusTypeList;

    public static class CityListBean {
        public String cityName;
        public String cityCode;
    }

    public static class QusTypeListBean {
        public String qusName;
        public String qusCode;
    }
}
