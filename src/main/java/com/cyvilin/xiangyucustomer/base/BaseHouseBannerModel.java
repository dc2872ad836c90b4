/*
 * Serializable holder pairing a listing name with its banner picture address.
 */
package com.cyvilin.xiangyucustomer.base;

import java.io.Serializable;

/**
 * desc: 轮播banner图
 */
public class BaseHouseBannerModel implements Serializable {

    public String houseName;//房源名称
    public String pictureUrl;//图片地址
}
