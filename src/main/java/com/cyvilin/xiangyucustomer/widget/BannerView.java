package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The auto-turning picture banner of the house list and My page: HomeBanner's API and behaviour.
 */
public class BannerView extends HomeBanner {

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
