/*
 * Contract for the sections of the out-of-town listing page: inflate once in initView, then bind
 * one bean.
 */
package com.cyvilin.xiangyucustomer.view.other_city_house_detail_view;

import android.content.Context;

/**
 * 异地房源详情页的一部分View
 */
public interface BaseOtherCityHouseView<T> {
    void initView(Context context);

    void setData(T bean);
}
