/*
 * Offers four expected check-in options, of which at most one is selected, and a second tap on the
 * selected option clears it. Each option's label text is turned into a request value through
 * HouseUtils. init stores these values as keys to their views in mTextViewMap, so
 * setSelectExceptCheck can restore a selection from a stored value. getSelectExpectCheck
 * recomputes the value from whichever view is selected, and reset from MapFilterInterface clears
 * all four options.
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
import com.cyvilin.xiangyucustomer.utils.HouseUtils;

import java.util.HashMap;
import java.util.Map;

public class MapFilterExpectCheckInView extends LinearLayout implements View.OnClickListener, MapFilterInterface {
    /**
     * Keys are the request values of the labels. If two labels map to the same value, only the
     * later view stays in the map.
     */
    private Map<String, TextView> mTextViewMap = new HashMap<>();
    private TextView mTvOneCheckIn, mTvWithinWeek, mTvWithinMonth, mTvWithinMonthMore;
    private String mSelectedExceptCheck;
    private Context mContext;

    public MapFilterExpectCheckInView(Context context) {
        super(context);
        init();
        mContext = context;
    }

    public MapFilterExpectCheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mContext = context;
    }

    public MapFilterExpectCheckInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        mContext = context;
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.map_filter_except_check, this, true);
        mTvOneCheckIn = view.findViewById(R.id.tv_one_check_in);
        mTvWithinWeek = view.findViewById(R.id.tv_within_week);
        mTvWithinMonth = view.findViewById(R.id.tv_within_month);
        mTvWithinMonthMore = view.findViewById(R.id.tv_within_month_more);

        mTvOneCheckIn.setOnClickListener(this);
        mTvWithinWeek.setOnClickListener(this);
        mTvWithinMonth.setOnClickListener(this);
        mTvWithinMonthMore.setOnClickListener(this);

        // Keys come from the inflated label text, so they follow the layout's strings at inflate
        // time.
        mTextViewMap.put(HouseUtils.getExceptCheckParam(mTvOneCheckIn.getText().toString().trim()), mTvOneCheckIn);
        mTextViewMap.put(HouseUtils.getExceptCheckParam(mTvWithinWeek.getText().toString().trim()), mTvWithinWeek);
        mTextViewMap.put(HouseUtils.getExceptCheckParam(mTvWithinMonth.getText().toString().trim()), mTvWithinMonth);
        mTextViewMap.put(HouseUtils.getExceptCheckParam(mTvWithinMonthMore.getText().toString().trim()), mTvWithinMonthMore);
    }

    @Override
    public void onClick(View v) {
        // The state is read before any view changes, so it tells whether the tapped option was
        // already selected.
        boolean selected = v.isSelected();
        switch (v.getId()) {
            case R.id.tv_one_check_in:
                mTvOneCheckIn.setSelected(!selected);
                mTvWithinWeek.setSelected(false);
                mTvWithinMonth.setSelected(false);
                mTvWithinMonthMore.setSelected(false);
                // The helper recomputes all four states: it selects only the tapped view and then
                // sets that view to the toggled value. For example, tapping within-week while it
                // is selected gives selected true, so the week option ends up false and nothing is
                // selected.
                setSelected(mTvOneCheckIn, !selected);
                break;
            case R.id.tv_within_week:
                mTvOneCheckIn.setSelected(false);
                mTvWithinWeek.setSelected(!selected);
                mTvWithinMonth.setSelected(false);
                mTvWithinMonthMore.setSelected(false);
                setSelected(mTvWithinWeek, !selected);
                break;
            case R.id.tv_within_month:
                mTvOneCheckIn.setSelected(false);
                mTvWithinWeek.setSelected(false);
                mTvWithinMonth.setSelected(!selected);
                mTvWithinMonthMore.setSelected(false);
                setSelected(mTvWithinMonth, !selected);
                break;
            case R.id.tv_within_month_more:
                mTvOneCheckIn.setSelected(false);
                mTvWithinWeek.setSelected(false);
                mTvWithinMonth.setSelected(false);
                mTvWithinMonthMore.setSelected(!selected);
                setSelected(mTvWithinMonthMore, !selected);
                break;
            default:
                break;
        }
    }

    private void setSelected(TextView textView, boolean select) {
        // Each view is marked selected only when it is the given one.
        mTvOneCheckIn.setSelected(mTvOneCheckIn.equals(textView));
        mTvWithinWeek.setSelected(mTvWithinWeek.equals(textView));
        mTvWithinMonth.setSelected(mTvWithinMonth.equals(textView));
        mTvWithinMonthMore.setSelected(mTvWithinMonthMore.equals(textView));
        if (textView != null) {
            textView.setSelected(select);
        }
        if (select) {
            mSelectedExceptCheck = HouseUtils.getHouseTypeParam(textView.getText().toString().trim());
        } else {
            mSelectedExceptCheck = null;
        }
    }

    public String getSelectExpectCheck() {
        // Returns the value for the first selected option in this order, or null when none is
        // selected.
        if (mTvOneCheckIn.isSelected()) {
            return HouseUtils.getExceptCheckParam(mTvOneCheckIn.getText().toString().trim());
        } else if (mTvWithinWeek.isSelected()) {
            return HouseUtils.getExceptCheckParam(mTvWithinWeek.getText().toString().trim());
        } else if (mTvWithinMonth.isSelected()) {
            return HouseUtils.getExceptCheckParam(mTvWithinMonth.getText().toString().trim());
        } else if (mTvWithinMonthMore.isSelected()) {
            return HouseUtils.getExceptCheckParam(mTvWithinMonthMore.getText().toString().trim());
        }
        return null;
    }

    @Override
    public void reset() {
        // Only the four views are changed, so getSelectExpectCheck returns null afterwards.
        mTvOneCheckIn.setSelected(false);
        mTvWithinWeek.setSelected(false);
        mTvWithinMonth.setSelected(false);
        mTvWithinMonthMore.setSelected(false);
    }


    /**
     * Null or empty input is ignored. The other options are cleared, and a non-empty expect must
     * match one of the keys built in init, since get returns null for any other value.
     */
    public void setSelectExceptCheck(String expect) {
        if (TextUtils.isEmpty(expect)) {
            return;
        }
        // Selects the view stored under this value and clears the other three.
        setSelected(mTextViewMap.get(expect), true);
        // Overwrites the value the helper derived, so the field holds exactly the value passed in.
        this.mSelectedExceptCheck = expect;
    }
}
