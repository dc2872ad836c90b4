/*
 * Price-range option: a label with min and max as strings; reset overwrites all three in place,
 * and nothing checks their order or that they parse as numbers.
 */
package com.cyvilin.xiangyucustomer.model;

public class PrinceRangeModel {
    public String text, minPrice, maxPrice;

    public PrinceRangeModel() {
    }

    public PrinceRangeModel(String text, String minPrice, String maxPrice) {
        this.text = text;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    public void reset(String text, String minPrice, String maxPrice) {
        this.text = text;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }
}
