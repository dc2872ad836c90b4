/*
 * A price filter popup: the user picks a range from a preset list or by dragging a two-thumb range
 * seek bar. The chosen bounds are written into a caller-supplied query map under "minPrice" and
 * "maxPrice", and the range's label is passed to a listener. mPrinceRangeModel holds the pending
 * selection; list clicks, drags and reset all update it. List clicks and the confirm button send
 * it through byPrinceGetHouse, which fills the map and then syncs the seek bar and label back from
 * that map. The listener must be set before any item click or confirm, because byPrinceGetHouse
 * calls it without a null check.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.PopPriceAdapter;
import com.cyvilin.xiangyucustomer.application.MyApplication;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.PrinceRangeModel;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class PricePopWindow extends PopupWindow {

    private TextView mTvPrinceRange;
    private PopPriceAdapter popPriceAdapter;

    /**
     * The caller's map is kept by reference, so the "minPrice" and "maxPrice" puts and removes
     * below change the caller's query directly.
     */
    private final Map<String, String> mGetHouseListMap;

    /**
     * Bounds accepted by the previous drag callback; the next callback compares against them to
     * tell which thumb moved.
     */
    private int mTempMin;
    private int mTempMax;

    /**
     * The slider's top value; a max equal to it means no upper limit, so maxPrice becomes "" and
     * its key is dropped from the map.
     */
    private static final int MAX_PRINCE = 15000;
    private static final int MIN_PRINCE = 0;

    private final Context mContext;
    /**
     * The pending selection: a list click copies into it, dragging overwrites it, reset clears it,
     * and confirm sends it.
     */
    private PrinceRangeModel mPrinceRangeModel = new PrinceRangeModel();
    private RangeSeekBar<Integer> mRangeSeekBar;

    private PricePopWindowListener mPriceListener;

    public void setPricePopWindowListener(PricePopWindowListener listener) {
        this.mPriceListener = listener;
    }

    public interface PricePopWindowListener {
        void getPriceScreen(String key);
    }

    private final List<PrinceRangeModel> mPriceList;

    /**
     * The fields are assigned before initView because building the views reads mContext and
     * mPriceList.
     */
    public PricePopWindow(Context context, int windowWidth, int windowHeight, List<PrinceRangeModel> list, Map<String, String> getHouseListMap) {
        mContext = context;
        mPriceList = list;
        mGetHouseListMap = getHouseListMap;
        initView(windowWidth, windowHeight);
    }

    private void initView(int windowWidth, int windowHeight) {
        View view = View.inflate(mContext, R.layout.popwindow_price, null);
        setContentView(view);
        setWidth(windowWidth);
        setHeight(windowHeight);

        //设置背景颜色
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(MyApplication.getContext(), android.R.color.transparent)));
        // 设置PopupWindow可触摸
        setTouchable(true);
        // 设置非PopupWindow区域可触摸
        setOutsideTouchable(true);

        initPopPriceView(view);
    }

    private void initPopPriceView(View view) {
        LinearLayout leLinearLayout = view.findViewById(R.id.ll_prince);
        RecyclerView rlPrince = view.findViewById(R.id.rl_price);
        mTvPrinceRange = view.findViewById(R.id.tv_prince_range);
        Button btConfirm = view.findViewById(R.id.bt_confirm);
        Button btReset = view.findViewById(R.id.bt_reset);
        rlPrince.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        popPriceAdapter = new PopPriceAdapter(mPriceList);
        rlPrince.setAdapter(popPriceAdapter);

        addRangeBarView(leLinearLayout);

        // A preset click is applied at once, without waiting for confirm.
        popPriceAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<PrinceRangeModel>() {
            @Override
            public void onItemClick(PrinceRangeModel object, int position) {
                mPrinceRangeModel.text = object.text;
                mPrinceRangeModel.minPrice = object.minPrice;
                mPrinceRangeModel.maxPrice = object.maxPrice;
                byPrinceGetHouse(object);
            }
        });

        // Reset selects the first preset, resets the bar and clears the pending model with the
        // unlimited label and two empty strings; the map itself only changes on a later confirm or
        // item click.
        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPriceAdapter.setSelectPosition(0);
                mRangeSeekBar.resetSelectedValues();
                String min = String.valueOf(0);
                String max = mContext.getResources().getString(R.string.unlimited);
                mPrinceRangeModel.reset(max, "", "");
                setRangePrince(min, max);
            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byPrinceGetHouse(mPrinceRangeModel);
            }
        });
    }

    /**
     * Both keys are put first and then removed if empty (TextUtils.isEmpty is also true for null),
     * so the map keeps only non-empty bounds.
     */
    private void byPrinceGetHouse(PrinceRangeModel model) {
        String minPrice = model.minPrice;
        String maxPrice = model.maxPrice;
        mGetHouseListMap.put("minPrice", minPrice);
        mGetHouseListMap.put("maxPrice", maxPrice);
        if (TextUtils.isEmpty(minPrice)) {
            mGetHouseListMap.remove("minPrice");
        }
        if (TextUtils.isEmpty(maxPrice)) {
            mGetHouseListMap.remove("maxPrice");
        }

        setRangeSeekBarValue();
        mPriceListener.getPriceScreen(model.text);
    }

    /**
     * Syncs the bar and label from the map. When only maxPrice is present, neither branch runs and
     * both stay as they were. A non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void setRangeSeekBarValue() {
        String minPrice = mGetHouseListMap.get("minPrice");
        String maxPrice = mGetHouseListMap.get("maxPrice");

        if (!StringUtils.isEmpty(minPrice)) {
            mRangeSeekBar.setSelectedMinValue(Integer.parseInt(minPrice));
            if (!TextUtils.isEmpty(maxPrice)) {
                mRangeSeekBar.setSelectedMaxValue(Integer.parseInt(maxPrice));
                setRangePrince(minPrice, maxPrice);
            } else {
                mRangeSeekBar.setSelectedMaxValue(MAX_PRINCE);
                setRangePrince(minPrice, mContext.getResources().getString(R.string.unlimited));
            }
        } else if (StringUtils.isEmpty(minPrice) && StringUtils.isEmpty(maxPrice)) {
            mRangeSeekBar.setSelectedMinValue(0);
            mRangeSeekBar.setSelectedMaxValue(MAX_PRINCE);
            setRangePrince(String.valueOf(MIN_PRINCE), mContext.getResources().getString(R.string.unlimited));
        }

    }

    private void addRangeBarView(LinearLayout layout) {
        //左右两个按钮的位置和SeekBar组件的位置通过布局参数即可解决。
        mRangeSeekBar = new RangeSeekBar<>(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int paddingLeft = DensityUtil.dpToPx(mContext, 45);
        int paddingRight = DensityUtil.dpToPx(mContext, 45);
        // The side margins are converted from 45dp, but the top margin of 70 is passed as raw
        // pixels.
        layoutParams.setMargins(paddingLeft, 70, paddingRight, 0);
        mRangeSeekBar.setLayoutParams(layoutParams);
        // 设置最低值和最高值
        mRangeSeekBar.setRangeValues(MIN_PRINCE, MAX_PRINCE);
        // This label is overwritten further down once the starting selection is known.
        setRangePrince(String.valueOf(MIN_PRINCE), mContext.getResources().getString(R.string.unlimited));

        //获取最小值默认选择位置的值
        int min = TextUtils.isEmpty(mPrinceRangeModel.minPrice) ? MIN_PRINCE : Integer.valueOf(mPrinceRangeModel.minPrice);
        //设置默认选择位置：接收SeekBar滑动时其左右游标选中的最小值
        mRangeSeekBar.setSelectedMinValue(min);
        //获取最大值默认选择位置的值
        String setSelectedMax;
        int max;
        if (TextUtils.isEmpty(mPrinceRangeModel.maxPrice)) {
            max = MAX_PRINCE;
            setSelectedMax = mContext.getResources().getString(R.string.unlimited);
        } else {
            setSelectedMax = String.valueOf(mPrinceRangeModel.maxPrice);
            max = Integer.valueOf(mPrinceRangeModel.maxPrice);
        }
        //设置默认选择位置：接收SeekBar滑动时其左右游标选中的最大值
        mRangeSeekBar.setSelectedMaxValue(max);
        // Seeds the previous bounds so the first drag can be compared against the starting thumb
        // positions.
        mTempMin = min;
        mTempMax = max;
        setRangePrince(String.valueOf(min), setSelectedMax);
        LogUtil.d(null, "min= " + mPrinceRangeModel.minPrice);

        //设置是否在拖拽过程中随时实时回调数值
        mRangeSeekBar.setNotifyWhileDragging(true);
        mRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // A dragged range matches no preset, so the list selection is cleared with -1.
                popPriceAdapter.setSelectPosition(-1);
                // Rounds down to a multiple of 100, e.g. 1234 becomes 1200 and 15000 stays 15000.
                minValue = minValue - minValue % 100;
                maxValue = maxValue - maxValue % 100;
                minValue = minValue < 100 ? 0 : minValue;
                // Keeps the gap at least 500. If only the min thumb moved, min is pushed down to
                // max-500; otherwise max is pushed up to min+500. Example: previous 1000-3000 and
                // min dragged to 2800 gives 2500-3000. Previous 1000-3000 and max dragged to 1200
                // gives 1000-1500.
                if (maxValue - minValue < 500) {
                    if (minValue != mTempMin && maxValue == mTempMax) {
                        minValue = maxValue - 500;
                    } else {
                        maxValue = minValue + 500;
                    }
                    // Writes the adjusted values back so the thumbs match the stored range.
                    mRangeSeekBar.setSelectedMinValue(minValue);
                    mRangeSeekBar.setSelectedMaxValue(maxValue);
                }

                String min = String.valueOf(minValue);
                String max = String.valueOf(maxValue);
                LogUtil.e("cq", "min= " + min + " max=" + max);

                mPrinceRangeModel.minPrice = min;
                mPrinceRangeModel.maxPrice = max;

                //maxValue是最大值，设置无上限
                if (MAX_PRINCE == maxValue) {
                    max = mContext.getResources().getString(R.string.unlimited);
                    mPrinceRangeModel.maxPrice = "";
                }
                mPrinceRangeModel.text = min + "-" + max;
                setRangePrince(min, max);
                mTempMin = minValue;
                mTempMax = maxValue;
            }
        });

        // Inserts the bar as the third child. ViewGroup.addView throws IndexOutOfBoundsException
        // if the layout has fewer than two children.
        layout.addView(mRangeSeekBar, 2);
    }

    /**
     * Picks one of four label forms by exact string comparison with "0" and the unlimited string.
     * ("1000", unlimited) gives prefix+"1000元以上". ("0", "3000") gives prefix+"3000元以下". ("1000",
     * "3000") gives prefix+"1000元-3000元". ("0", unlimited) gives just the unlimited string.
     */
    private void setRangePrince(String min_price, String max_price) {
        String perStr = mContext.getResources().getString(R.string.ren_min_bi);
        if (!min_price.equals("0")
                && max_price.equals(mContext.getResources().getString(R.string.unlimited))) {
            mTvPrinceRange.setText(perStr + min_price + "元以上");
        } else if (min_price.equals("0")
                && !max_price.equals(mContext.getResources().getString(R.string.unlimited))) {
            mTvPrinceRange.setText(perStr + max_price + "元以下");
        } else if (!min_price.equals("0")
                && !max_price.equals(mContext.getResources().getString(R.string.unlimited))) {
            mTvPrinceRange.setText(perStr + min_price + "元" + "-" + max_price + "元");
        } else {
            mTvPrinceRange.setText(mContext.getResources().getString(R.string.unlimited));
        }
    }

}
