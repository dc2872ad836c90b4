package com.cyvilin.xiangyucustomer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.StyleRes;

import com.cyvilin.xiangyucustomer.utils.DensityUtil;

/**
 * Dialog with rounded corners around a content view; width and height are in dp (the height is a
 * minimum, so longer content is not cut off).
 */
public class RoundDialog extends Dialog {

    public RoundDialog(Context context, int width, int height, View content, @StyleRes int theme) {
        super(context, theme);
        content.setMinimumHeight(DensityUtil.dpToPx(context, height));
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(DensityUtil.dpToPx(context, 8));
            window.setBackgroundDrawable(background);
            window.setGravity(Gravity.CENTER);
            window.setLayout(DensityUtil.dpToPx(context, width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
