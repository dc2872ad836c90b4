/*
 * Wraps a data string and its sign; both are set once and have no getters.
 */
package com.cyvilin.xiangyucustomer.model;

public class PostParamsModel {

    private String data;
    private String sign;

    public PostParamsModel(String data, String sign) {
        this.data = data;
        this.sign = sign;
    }

}
