package com.cyvilin.xiangyucustomer.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp values to whole pixels using the current display metrics.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int spToPx(Context context, float sp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_SP, sp);
    }

    private static int toPx(Context context, int unit, float value) {
        // Rounds rather than truncates: 1.5 dp at density 2.75 is 4.125 px, which becomes 4. The
        // sp conversion also follows the user's font scale.
        return Math.round(TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics()));
    }
}
