/*
 * Area range filter with a seek bar from 0 to 200, added in code under the inflated layout, and a
 * label that shows the chosen range in ㎡. Dragging rounds both ends down to a multiple of 10 and
 * stores them as strings, and the top end reads as the unlimited string. reset() moves the thumbs
 * back to 0 and the top. getAcreage() turns the stored pair into "min,max", or returns an empty
 * string when the range is not narrowed.
 */
package com.cyvilin.xiangyucustomer.view.other_city_rent_view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.widget.RangeSeekBar;

public class MoreAcreageView extends LinearLayout {

    private RangeSeekBar<Integer> mRangeSeekBar;
    private TextView mTvPriceRange;
    private LinearLayout mLlMoreAcreage;
    /**
     * Null while the top end is unlimited, otherwise the upper bound as a decimal string.
     */
    private String mSelectedRentMax;
    private String mSelectedRentMin;
    /**
     * Seek bar upper bound; a max thumb at this value means no upper limit.
     */
    private static final int MAX_PRINCE = 200;
    private static final int MIN_PRINCE = 0;
    private String mUnlimited;

    public MoreAcreageView(Context context) {
        super(context);
        initView();
    }

    public MoreAcreageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MoreAcreageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_more_acreage, this, true);
        mLlMoreAcreage = findViewById(R.id.ll_more_acreage);
        mTvPriceRange = findViewById(R.id.tv_prince_range);
        // Built in code rather than from the layout, then added to mLlMoreAcreage in
        // initSeekBar().
        mRangeSeekBar = new RangeSeekBar<>(getContext());
        initSeekBar();
    }

    private void initSeekBar() {
        mUnlimited = getContext().getResources().getString(R.string.unlimited);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRangeSeekBar.setLayoutParams(layoutParams);
        mRangeSeekBar.setRangeValues(MIN_PRINCE, MAX_PRINCE);
        mLlMoreAcreage.addView(mRangeSeekBar);
        // Starting label is 0 to unlimited, which leaves mSelectedRentMax null.
        setRangePrince(String.valueOf(MIN_PRINCE), mUnlimited);
        mRangeSeekBar.setNotifyWhileDragging(true);
        mRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue,
                                                    Integer maxValue) {
                // Both ends are rounded down to a multiple of 10, so 137 becomes 130 and 199
                // becomes 190. After rounding, only the max value 200 becomes unlimited.
                minValue = minValue - minValue % 10;
                maxValue = maxValue - maxValue % 10;
                String min = String.valueOf(minValue);
                String max = String.valueOf(maxValue);
                LogUtil.e("cq", "min= " + min + " max=" + max);
                max = max.equals(String.valueOf(MAX_PRINCE)) ? mUnlimited : max;
                setRangePrince(min, max);
            }
        });
    }

    private void setRangePrince(String min, String max) {
        mSelectedRentMin = min;
        mSelectedRentMax = max;
        // The unlimited string is stored as null so getAcreage() can tell it apart. In that case
        // the label drops the trailing ㎡ and shows only the unlimited text after the dash.
        mSelectedRentMax = StringUtils.isEquals(mUnlimited, mSelectedRentMax) ? null : max;
        mTvPriceRange.setText(min + "㎡" + "-" + max + (mSelectedRentMax == null ? "" : "㎡"));
    }

    public void reset() {
        // Returns to the full range: min 0, no upper limit.
        setSelectedSeekBar("0", mUnlimited);
    }

    /**
     * Moves both thumbs and updates the label. An empty or unlimited max puts the max thumb at 200
     * while the stored max stays null. selectedRentMin must parse as an integer.
     */
    private void setSelectedSeekBar(String selectedRentMin, String selectedRentMax) {
        //设置滑动块初始化位置
        mRangeSeekBar.setSelectedMinValue(Integer.valueOf(selectedRentMin));
        if (StringUtils.isEquals(selectedRentMax, mUnlimited) || TextUtils.isEmpty(selectedRentMax)) {
            setRangePrince(selectedRentMin, mUnlimited);
            selectedRentMax = String.valueOf(MAX_PRINCE);
        } else {
            setRangePrince(selectedRentMin, selectedRentMax);
        }
        mRangeSeekBar.setSelectedMaxValue(Integer.valueOf(selectedRentMax));
    }

    public String getAcreage() {
        // A range of 0 with no upper limit filters nothing, so an empty string is returned.
        if (StringUtils.isEquals("0", mSelectedRentMin) && TextUtils.isEmpty(mSelectedRentMax)) {
            return "";
        } else {
            // Otherwise min and max are joined by a comma, with a null max sent as 200. For
            // example, 30 to unlimited gives "30,200", and 0 to 120 gives "0,120".
            return mSelectedRentMin + "," + (TextUtils.isEmpty(mSelectedRentMax) ? "200" : mSelectedRentMax);
        }
    }
}
