/*
 * ID card check result: validity flags for number, authority and time limit, plus the number and
 * time-limit text that were read.
 */
package com.cyvilin.xiangyucustomer.model;

public class IDCardModel {
    public ValidityBean validity;
    public InfoBean info;

    public static class ValidityBean {
        public boolean number;
        public boolean authority;
        public boolean timelimit;
    }

    public static class InfoBean {
        public String number;
        public String timelimit;
    }
}
