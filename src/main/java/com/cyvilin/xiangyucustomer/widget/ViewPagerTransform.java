/*
 * A ViewPager that shrinks and fades each page by its distance from the centre. The transformer is
 * installed in the constructor, so every instance has it without any setup.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose side pages are drawn smaller and fainter than the current one.
 */
public class ViewPagerTransform extends ViewPager {
    private static final float MIN_SCALE = 0.85f;

    public ViewPagerTransform(@NonNull Context context) {
        this(context, null);
    }

    public ViewPagerTransform(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // The distance is capped at one page. Pages further away keep the minimum values:
                // scale 0.85 and alpha 0.6.
                float offset = Math.min(1f, Math.abs(position));
                // Scale worked example: position 0 gives 1.0, and ±0.5 gives 1 - 0.15 × 0.5 =
                // 0.925. The alpha below gives 1.0 and 0.8 at the same positions.
                float scale = 1f - (1f - MIN_SCALE) * offset;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1f - 0.4f * offset);
            }
        });
    }
}
