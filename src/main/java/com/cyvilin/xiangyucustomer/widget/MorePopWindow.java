/*
 * Builds the "more" filter popup on top of a String map of list-query parameters that the caller
 * owns. The constructor inflates the layout and sizes the window. It then reads rentType and
 * houseType from the map to preselect chips, and wires each chip's click handler. A chip's choice
 * lives only in its TextView selected flag until confirm runs setMoreCondition. That method writes
 * rentType, houseType and checkInTime into the same map, removing a key when its group has nothing
 * selected, and then calls the listener. Reset clears the flags only, so the map keeps its old
 * values until confirm.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.application.MyApplication;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;

import java.util.Map;

/**
 *
 *  筛选：更多:PopWindow
 */
public class MorePopWindow extends PopupWindow {

    private TextView mTvEntireTenancy;
    private TextView mTvJointTenancy;
    private TextView mTvOneBedroom;
    private TextView mTvTwoBedroom;
    private TextView mTvThreeBedroom;
    private TextView mTvFourBedroom;
    private TextView mTvOneCheckIn;
    private TextView mTvWithinWeek;
    private TextView mTvWithinMonth;
    private final Context mContext;
    /**
     * Holds the caller's own map reference and changes it in place, so the caller sees the new
     * filter keys through that same reference after confirm. It must be non-null, because
     * construction already reads it.
     */
    private final Map<String, String> mGetHouseListMap;
    /**
     * Called on confirm without a null check, so setMorePopWindowListener must run before the user
     * can tap confirm.
     */
    private MorePopWindowListener mMoreListener;
    private TextView mWithinMonthMore;

    public void setMorePopWindowListener(MorePopWindowListener morePopWindowListener){
        this.mMoreListener = morePopWindowListener;
    }

    /**
     * width and height go straight to setWidth and setHeight, so they may be pixel sizes or the
     * MATCH_PARENT/WRAP_CONTENT constants that PopupWindow accepts.
     */
    public MorePopWindow(Context context, int width, int height,Map<String, String> getHouseListMap) {
        this.mContext = context;
        this.mGetHouseListMap = getHouseListMap;
        initView(width,height);
    }


    /**
     * 填充布局
     *
     *  宽
     *  高
     */
    private void initView(int width,int height) {
        View view = View.inflate(mContext, R.layout.popwindow_more, null);
        //设置View
        setContentView(view);
        //设置宽
        setWidth(width);
        //设置高
        setHeight(height);
        //设置背景
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(MyApplication.getContext(), android.R.color.transparent)));
        //设置可触摸
        setTouchable(true);
        // Touchable must be on for the chips and buttons inside to get clicks; outside-touchable
        // also lets the popup be told of touches beyond its bounds.
        setOutsideTouchable(true);
        // Runs after setContentView so the lookups and the preselection from the map act on the
        // layout the window actually shows.
        initPopMoreView(view);
    }

    /**
     *  PopWindow初始化控件
     *  View 视图
     */
    private void initPopMoreView(View view) {

        // Each lookup is cast and used without a null check, so the inflated layout must contain
        // every one of these ids.
        mTvEntireTenancy = (TextView) view.findViewById(R.id.tv_entire_tenancy);
        mTvJointTenancy = (TextView) view.findViewById(R.id.tv_joint_tenancy);
        mTvOneBedroom = (TextView) view.findViewById(R.id.tv_one_bedroom);
        mTvTwoBedroom = (TextView) view.findViewById(R.id.tv_two_bedroom);
        mTvThreeBedroom = (TextView) view.findViewById(R.id.tv_three_bedroom);
        mTvFourBedroom = (TextView) view.findViewById(R.id.tv_four_bedroom);

        mTvOneCheckIn = (TextView) view.findViewById(R.id.tv_one_check_in);
        mTvWithinWeek = (TextView) view.findViewById(R.id.tv_within_week);
        mTvWithinMonth = (TextView) view.findViewById(R.id.tv_within_month);
        mWithinMonthMore = (TextView) view.findViewById(R.id.tv_within_month_more);

        // Neither button dismisses the popup; confirm only updates the map and notifies the
        // listener.
        Button btReset = (Button) view.findViewById(R.id.bt_reset);
        Button btConfirm = (Button) view.findViewById(R.id.bt_confirm);

        //出租类型 点击刷新
        initRentType();
        //筛选初始化
        initSelectHouseType();
        //预计入住
        expectedCheckInDate();

        //重置
        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every chip flag but leaves the map as it is. The cleared state reaches
                // the map only if confirm is tapped next, where each empty group removes its key.
                resetMore();
            }
        });

        //确认
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMoreCondition();
            }
        });
    }

    /**
     * The four check-in chips act as a radio group. A click always selects the tapped chip and
     * clears the other three, so tapping a selected chip keeps it on, and only reset clears the
     * group. They start unselected whatever checkInTime holds, because nothing reads that key
     * here.
     */
    private void expectedCheckInDate() {
        mTvOneCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvOneCheckIn.setSelected(true);
                // isSelected() is true right after setSelected(true), so the other three chips are
                // cleared on every click.
                if (mTvOneCheckIn.isSelected()){
                    mTvWithinWeek.setSelected(false);
                    mTvWithinMonth.setSelected(false);
                    mWithinMonthMore.setSelected(false);
                }
            }
        });

        //一周内入住
        mTvWithinWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvWithinWeek.setSelected(true);
                if (mTvWithinWeek.isSelected()){
                    mTvOneCheckIn.setSelected(false);
                    mTvWithinMonth.setSelected(false);
                    mWithinMonthMore.setSelected(false);
                }
            }
        });
        //一个月内入住
        mTvWithinMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvWithinMonth.setSelected(true);
                if (mTvWithinMonth.isSelected()){
                    mTvOneCheckIn.setSelected(false);
                    mTvWithinWeek.setSelected(false);
                    mWithinMonthMore.setSelected(false);
                }
            }
        });

        //一个月以上
        mWithinMonthMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWithinMonthMore.setSelected(true);
                if (mWithinMonthMore.isSelected()){
                    mTvOneCheckIn.setSelected(false);
                    mTvWithinWeek.setSelected(false);
                    mTvWithinMonth.setSelected(false);
                }
            }
        });
    }

    /**
     * 重置
     */
    private void resetMore() {
        mTvEntireTenancy.setSelected(false);
        mTvJointTenancy.setSelected(false);
        mTvOneBedroom.setSelected(false);
        mTvTwoBedroom.setSelected(false);
        mTvThreeBedroom.setSelected(false);
        mTvFourBedroom.setSelected(false);
        mTvOneCheckIn.setSelected(false);
        mTvWithinWeek.setSelected(false);
        mTvWithinMonth.setSelected(false);
        mWithinMonthMore.setSelected(false);
    }

    /**
     * 出租类型 点击刷新
     */
    private void initRentType() {
        // A missing or empty value leaves both rent chips off. Any other value goes to
        // HouseUtils.isJointRent, and a value it rejects selects entire tenancy.
        String rentType = mGetHouseListMap.get("rentType");
        boolean result = TextUtils.isEmpty(rentType);
        if (!result){
            //整租is 1  合租 is 2
            boolean jointRent = HouseUtils.isJointRent(rentType);
            if (jointRent){
                mTvJointTenancy.setSelected(true);
            }else {
                mTvEntireTenancy.setSelected(true);
            }
        }
        //整租
        mTvEntireTenancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles, so a second tap on a selected chip turns it off and leaves no rent
                // type. Turning it on clears the joint chip, so at most one of the two is ever on.
                mTvEntireTenancy.setSelected(!view.isSelected());
                if (view.isSelected()){
                    mTvJointTenancy.setSelected(false);
                }
            }
        });

        //合租
        mTvJointTenancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the entire-tenancy handler, with the two chips' roles swapped.
                mTvJointTenancy.setSelected(!view.isSelected());
                if (view.isSelected()){
                    mTvEntireTenancy.setSelected(false);
                }
            }
        });
    }

    /**
     * 点击筛选条件
     */
    private void initSelectHouseType() {
        // A missing or empty houseType leaves all four room chips off.
        String houseType = mGetHouseListMap.get("houseType");
        boolean result = TextUtils.isEmpty(houseType);
        if (!result){
            int type = -1;
            // Maps the stored value to a chip index: "1"→0, "2"→1, "3"→2. Any other non-empty
            // value, "4" as well as e.g. "9", falls to -1, and the default branch below then
            // selects the four-bedroom chip.
            switch (houseType){
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 2;
                    break;
                default:
                    type = -1;
                    break;
            }

            switch (type){
                case 0:
                    setHouseType(true,false,false,false);
                    break;
                case 1:
                    setHouseType(false,true,false,false);
                    break;
                case 2:
                    setHouseType(false,false,true,false);
                    break;
                default:
                    setHouseType(false,false,false,true);
                    break;
            }
        }
        //一房
        mTvOneBedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the chip's negated state with false for the rest makes the room chips
                // single-select and lets a second tap clear the group. Tapping a selected
                // one-bedroom chip calls setHouseType(false,false,false,false).
                setHouseType(!view.isSelected(),false,false,false);
            }
        });
        //两房
        mTvTwoBedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHouseType(false,!view.isSelected(),false,false);

            }
        });
        //三房
        mTvThreeBedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHouseType(false,false,!view.isSelected(),false);
            }
        });
        //四房
        mTvFourBedroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHouseType(false,false,false,!view.isSelected());
            }
        });
    }

    /**
     * 设置选中的户型
     *  第一个，第二个，第三个，第四个
     */
    private void setHouseType(boolean b, boolean b2, boolean b3, boolean b4) {
        // Sets all four flags at once, so each caller replaces the whole room selection rather
        // than adding to it.
        mTvOneBedroom.setSelected(b);
        mTvTwoBedroom.setSelected(b2);
        mTvThreeBedroom.setSelected(b3);
        mTvFourBedroom.setSelected(b4);
    }


    /**
     * 点击确认 设置条件
     *
     */
    private void setMoreCondition() {
        //整租合租
        boolean selected = mTvEntireTenancy.isSelected();
        boolean selected1 = mTvJointTenancy.isSelected();
        // Each group writes its code only if one of its chips is on; otherwise it removes the key,
        // so the query carries no filter for that group. The click handlers keep at most one chip
        // per group on, and if several were on, the later put would win.
        if (selected || selected1){
            if (mTvEntireTenancy.isSelected()){
                // rentType codes are "1" for entire tenancy and "2" for joint tenancy, the same
                // encoding initRentType reads back.
                mGetHouseListMap.put("rentType","1");
            }
            if (mTvJointTenancy.isSelected()){
                mGetHouseListMap.put("rentType","2");
            }
        }else {
            mGetHouseListMap.remove("rentType");
        }

        //房型
        boolean selected2 = mTvOneBedroom.isSelected();
        boolean selected3 = mTvTwoBedroom.isSelected();
        boolean selected4 = mTvThreeBedroom.isSelected();
        boolean selected5 = mTvFourBedroom.isSelected();
        if (selected2 || selected3 || selected4 || selected5){

            if (mTvOneBedroom.isSelected()){
                // houseType codes run from "1" to "4" in chip order, matching what
                // initSelectHouseType maps back to a chip.
                mGetHouseListMap.put("houseType","1");
            }
            if(mTvTwoBedroom.isSelected()){
                mGetHouseListMap.put("houseType","2");
            }
            if(mTvThreeBedroom.isSelected()){
                mGetHouseListMap.put("houseType","3");
            }
            if(mTvFourBedroom.isSelected()){
                mGetHouseListMap.put("houseType","4");
            }
        }else {
            mGetHouseListMap.remove("houseType");
        }


        //入住时间
        boolean selected6 = mTvOneCheckIn.isSelected();
        boolean selected7 = mTvWithinWeek.isSelected();
        boolean selected8 = mTvWithinMonth.isSelected();
        boolean selected9 = mWithinMonthMore.isSelected();
        if (selected6 || selected7 || selected8 || selected9){
            if (mTvOneCheckIn.isSelected()){
                // checkInTime codes run from "1" to "4" in this order: one check-in, within a
                // week, within a month, more than a month. They are written here but not read back
                // when a popup is built.
                mGetHouseListMap.put("checkInTime","1");
            }
            if(mTvWithinWeek.isSelected()){
                mGetHouseListMap.put("checkInTime","2");
            }
            if(mTvWithinMonth.isSelected()){
                mGetHouseListMap.put("checkInTime","3");
            }
            if(mWithinMonthMore.isSelected()){
                mGetHouseListMap.put("checkInTime","4");
            }
        }else {
            mGetHouseListMap.remove("checkInTime");
        }

        // Notifies the caller with the localized R.string.more label only after all three keys are
        // updated, so the listener reads the map in its final state.
        mMoreListener.getPriceScreen(mContext.getResources().getString(R.string.more));

    }

    /**
     * 更多  listener
     */
    public interface MorePopWindowListener{
        /**
         * Receives only the label text; the chosen filter values are read from the shared map.
         */
        void getPriceScreen(String mCurrentConditionS);
    }

}
