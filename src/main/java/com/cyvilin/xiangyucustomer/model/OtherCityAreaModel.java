package com.cyvilin.xiangyucustomer.model;

import java.util.List;

/**
 * An area with id and name, plus the list of business districts (sqlist) inside it, each also with
 * id and name.
 */
public class OtherCityAreaModel {
    public String id;
    public String name;
    public List<BusinessBean> sqlist;

    public static class BusinessBean {
        public String id;
        public String name;
    }
}
