/*
 * A page count and two lists of the same listing model, results and personList.
 */
package com.cyvilin.xiangyucustomer.model;

import java.util.List;

public class HouseListModel {
    public int totalPageCount;
    public List<HouseInfoModel> results;
    public List<HouseInfoModel> personList;
}
