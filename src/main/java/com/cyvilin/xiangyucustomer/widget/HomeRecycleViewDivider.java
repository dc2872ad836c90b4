/*
 * Draws a 1dp light-grey (#F4F4F4) line under every list item. getItemOffsets reserves 1dp below
 * each item, and onDraw paints a rectangle into that gap that spans the list's width inside its
 * left and right padding. Both use the same dpToPx conversion, so the gap and the line stay the
 * same height.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.application.MyApplication;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;

/**
 * 首页列表分割线
 */
public class HomeRecycleViewDivider extends RecyclerView.ItemDecoration {
    private Paint mPaint;

    public HomeRecycleViewDivider() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#F4F4F4"));
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //获取按照垂直方向递增的子view的数量

        int childCount = parent.getChildCount();
        Rect rect = new Rect();
        rect.left = parent.getPaddingLeft();
        // Left and right are set once; the loop changes only top and bottom for each child.
        rect.right = parent.getWidth() - parent.getPaddingRight();

        //计算这两个坐上下坐标
        for (int i = 0; i < childCount; i++){
            View childView = parent.getChildAt(i);
            // Only children currently attached are drawn, and the last item gets a line too.
            rect.top = childView.getBottom();
            rect.bottom = rect.top + DensityUtil.dpToPx(MyApplication.getContext(),1);
            c.drawRect(rect, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adds to any bottom offset already in outRect instead of replacing it.
        outRect.bottom = outRect.bottom + DensityUtil.dpToPx(MyApplication.getContext(),1);
    }
}
