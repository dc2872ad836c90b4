/*
 * Offers four room-count buttons as a single-choice filter whose choice can be cleared. A tap
 * toggles the tapped button and clears the others through setSelected, which also records the
 * request parameter for the chosen layout. Callers read that value with getSelectedHouseType,
 * restore an earlier choice with setSelectedHouseType using the keys "1" to "4", and clear
 * everything through reset from MapFilterInterface. Every tap logs the same analytics event.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.MapFilterInterface;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;

import java.util.Map;

public class OtherCityMapFilterHouseTypeView extends LinearLayout implements View.OnClickListener, MapFilterInterface {
    private TextView mTvMapOneRoom;
    private TextView mTvMapTwoRoom;
    private TextView mTvMapThreeBedroom;
    private TextView mTvMapFourBedroom;
    /**
     * Request parameter for the chosen layout, or null when nothing is selected. setSelected
     * derives it from the label text, and setSelectedHouseType can overwrite it directly.
     */
    private String mSelectedHouseType;
    /**
     * Maps the keys "1" to "4" to their room buttons, so setSelectedHouseType can find the button
     * for a stored value.
     */
    private Map<String, TextView> mTextViewMap;
    /**
     * Assigned after init in each constructor; only onClick reads it, and onClick cannot run
     * before construction finishes.
     */
    private Context mContext;

    public OtherCityMapFilterHouseTypeView(Context context) {
        super(context);
        init();
        mContext = context;
    }

    public OtherCityMapFilterHouseTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mContext = context;
    }

    public OtherCityMapFilterHouseTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        mContext = context;
    }

    private void init() {
        mTextViewMap = new ArrayMap<>();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.other_city_map_filter_house_type, this, true);

        mTvMapOneRoom = (TextView) view.findViewById(R.id.tv_map_one_room);
        mTvMapTwoRoom = (TextView) view.findViewById(R.id.tv_map_two_room);
        mTvMapThreeBedroom = (TextView) view.findViewById(R.id.tv_map_three_bedroom);
        mTvMapFourBedroom = (TextView) view.findViewById(R.id.tv_map_four_bedroom);

        mTvMapOneRoom.setOnClickListener(this);
        mTvMapTwoRoom.setOnClickListener(this);
        mTvMapThreeBedroom.setOnClickListener(this);
        mTvMapFourBedroom.setOnClickListener(this);

        mTextViewMap.put("1", mTvMapOneRoom);
        mTextViewMap.put("2", mTvMapTwoRoom);
        mTextViewMap.put("3", mTvMapThreeBedroom);
        mTextViewMap.put("4", mTvMapFourBedroom);
    }

    @Override
    public void onClick(View v) {
        // The state before this tap. Passing its inverse means a second tap on the selected button
        // clears the selection.
        boolean b = v.isSelected();
        switch (v.getId()) {
            case R.id.tv_map_one_room:
                CommonUtils.onEvent(mContext, "a_hp_map_filter_unit");
                setSelected(mTvMapOneRoom, !b);
                break;
            case R.id.tv_map_two_room:
                CommonUtils.onEvent(mContext, "a_hp_map_filter_unit");
                setSelected(mTvMapTwoRoom, !b);
                break;
            case R.id.tv_map_three_bedroom:
                CommonUtils.onEvent(mContext, "a_hp_map_filter_unit");
                setSelected(mTvMapThreeBedroom, !b);
                break;
            case R.id.tv_map_four_bedroom:
                CommonUtils.onEvent(mContext, "a_hp_map_filter_unit");
                setSelected(mTvMapFourBedroom, !b);
                break;
            default:
                break;
        }
    }

    /**
     * Works as a single-choice group: the button equal to textView is turned on and all others
     * off, then textView gets the requested state. For example, tapping the already selected
     * two-room button gives select false, so all four buttons end up unselected and the type
     * becomes null.
     */
    private void setSelected(TextView textView, boolean select) {
        mTvMapOneRoom.setSelected(mTvMapOneRoom.equals(textView));
        mTvMapTwoRoom.setSelected(mTvMapTwoRoom.equals(textView));
        mTvMapThreeBedroom.setSelected(mTvMapThreeBedroom.equals(textView));
        mTvMapFourBedroom.setSelected(mTvMapFourBedroom.equals(textView));
        if (null != textView) {
            textView.setSelected(select);
        }
        if (select) {
            // The value comes from the trimmed label text through HouseUtils, not from the map
            // key.
            mSelectedHouseType = HouseUtils.getHouseTypeParam(textView.getText().toString().trim());
        } else {
            mSelectedHouseType = null;
        }
    }

    @Override
    public void reset() {
        // Null matches no button, so all four are cleared and the stored type becomes null.
        setSelected(null, false);
    }

    public String getSelectedHouseType() {
        return mSelectedHouseType;
    }

    public void setSelectedHouseType(String houseType) {
        // An empty or null value leaves the current selection untouched.
        if (TextUtils.isEmpty(houseType)) {
            return;
        }
        setSelected(mTextViewMap.get(houseType), true);
        // Overwrites the value derived from the label with the key itself. For example, "3" is
        // stored as "3" once the three-bedroom button is selected.
        mSelectedHouseType = houseType;
    }
}
