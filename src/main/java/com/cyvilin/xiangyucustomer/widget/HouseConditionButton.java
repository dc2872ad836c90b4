/*
 * Wraps a label and an arrow button into one filter button. Selecting the frame also selects both
 * children, so their selector drawables change together. setTextSelected and setArrowSelected
 * change either child alone and leave the frame's own state untouched.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;

public class HouseConditionButton extends FrameLayout {
    private TextView mTvCondition;
    private ImageButton mIbConditionArrow;

    public HouseConditionButton(Context context) {
        super(context);
        init();
    }

    public HouseConditionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HouseConditionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.btn_house_condition, this, true);
        mTvCondition = findViewById(R.id.tv_condition);
        mIbConditionArrow = findViewById(R.id.ib_condition_arrow);
    }

    @Override
    public void setSelected(boolean selected) {
        // The frame's own state is updated too, so isSelected on this view agrees with what was
        // set.
        super.setSelected(selected);
        mTvCondition.setSelected(selected);
        mIbConditionArrow.setSelected(selected);
    }

    public void setTextSelected(boolean selected) {
        mTvCondition.setSelected(selected);
    }

    public void setArrowSelected(boolean selected) {
        mIbConditionArrow.setSelected(selected);
    }

    public void setTextSize(float size) {
        // The single-argument TextView overload treats the value as scaled pixels.
        mTvCondition.setTextSize(size);
    }

    public void setConditionText(int textRes) {
        // Going through getText keeps any styling stored in the string resource.
        mTvCondition.setText(getResources().getText(textRes));
    }

    public void setConditionText(String text) {
        mTvCondition.setText(text);
    }
}
