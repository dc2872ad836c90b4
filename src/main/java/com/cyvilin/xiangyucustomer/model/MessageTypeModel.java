package com.cyvilin.xiangyucustomer.model;

/**
 * Plain data holder for one message category, with its message count, icon address and two titles.
 */
public class MessageTypeModel {
    public String code;
    public int msgCount;
    public String iconAddress;
    public String title;
    public String viceTitle;
}
