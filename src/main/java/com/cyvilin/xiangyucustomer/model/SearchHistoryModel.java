/*
 * LitePal-stored row keeping one search history string and its date.
 */
package com.cyvilin.xiangyucustomer.model;

import java.util.Date;

import org.litepal.crud.LitePalSupport;

public class SearchHistoryModel extends LitePalSupport {

    public long id;
    public String history;
    public Date date;
}
