/*
 * Offers an entire-rent button and a joint-rent button as a mutually exclusive filter whose choice
 * can be cleared. Taps toggle one button and turn the other off, logging the same analytics event
 * for both. getSelectStyle turns the selected button's label into a request parameter,
 * setSelectStyle restores a stored choice, and reset clears both buttons for MapFilterInterface.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.MapFilterInterface;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;

public class OtherCityMapFilterStyleView extends LinearLayout implements View.OnClickListener, MapFilterInterface {

    private TextView mTvMapEntireRent;
    private TextView mTvMapJointRent;
    /**
     * Assigned after init in each constructor; only onClick reads it, once construction has
     * finished.
     */
    private Context mContext;

    public OtherCityMapFilterStyleView(Context context) {
        super(context);
        init();
        mContext = context;
    }

    public OtherCityMapFilterStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mContext = context;

    }

    public OtherCityMapFilterStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        mContext = context;
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.other_city_map_filter_style, this, true);

        mTvMapEntireRent = (TextView) view.findViewById(R.id.tv_map_entire_rent);
        mTvMapJointRent = (TextView) view.findViewById(R.id.tv_map_joint_rent);

        mTvMapEntireRent.setOnClickListener(this);
        mTvMapJointRent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Captures the state before the tap, so tapping the already selected button turns it off
        // and leaves neither type chosen.
        boolean b = v.isSelected();
        switch (v.getId()) {
            case R.id.tv_map_entire_rent:
                CommonUtils.onEvent(mContext, "a_hp_map_filter_type");
                mTvMapEntireRent.setSelected(!b);
                mTvMapJointRent.setSelected(false);
                break;
            case R.id.tv_map_joint_rent:
                CommonUtils.onEvent(mContext, "a_hp_map_filter_type");
                mTvMapJointRent.setSelected(!b);
                mTvMapEntireRent.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the parameter HouseUtils derives from the selected button's trimmed label, checking
     * entire rent first, or null when neither button is selected.
     */
    public String getSelectStyle() {
        if (mTvMapEntireRent.isSelected()) {
            return HouseUtils.getRentTypeParam(mTvMapEntireRent.getText().toString().trim());
        } else if (mTvMapJointRent.isSelected()) {
            return HouseUtils.getRentTypeParam(mTvMapJointRent.getText().toString().trim());
        }
        return null;
    }

    public void setSelectStyle(String style) {
        // Empty or null input keeps the current selection.
        if (TextUtils.isEmpty(style)) {
            return;
        }
        // Any value HouseUtils does not treat as joint rent selects entire rent, so a non-empty
        // value always leaves exactly one button on.
        if (HouseUtils.isJointRent(style)) {
            mTvMapJointRent.setSelected(true);
            mTvMapEntireRent.setSelected(false);
        } else {
            mTvMapEntireRent.setSelected(true);
            mTvMapJointRent.setSelected(false);
        }
    }

    @Override
    public void reset() {
        mTvMapEntireRent.setSelected(false);
        mTvMapJointRent.setSelected(false);
    }
}
