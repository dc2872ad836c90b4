package com.cyvilin.xiangyucustomer.utils;

import android.view.View;

public class ViewUtils {

    private static long sLastClickTime;

    /**
     * @return true when the previous click was less than a second ago
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFastClick = time - sLastClickTime < 1000;
        sLastClickTime = time;
        return isFastClick;
    }

    public static boolean isVisibility(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
