/*
 * Binds the nearby card. It shows one nearby housing plot at a time, with its name, price line and
 * distance, and rotates through the list every ten seconds using a shared static Handler.
 * bindHolder cancels this holder's earlier rotation and shows the plot at index modulo the list
 * size. When there is more than one plot, it schedules a new Runnable that reposts itself. It then
 * shows the district part of the saved address and sets up the map and plot taps. The index field
 * persists across binds, so a rebind continues from the position already reached.
 */
package com.cyvilin.xiangyucustomer.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseViewHolder;
import com.cyvilin.xiangyucustomer.model.LocationModel;
import com.cyvilin.xiangyucustomer.model.NearHouseModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 附近地图
 */
public class NearMapViewHolder extends BaseViewHolder<ArrayList<NearHouseModel>> {
    public TextView mTvCurrentAddress;
    private TextView mTvPlotName;
    private TextView mTvMinPrince;
    private TextView mTvDistance;
    private TextView mTvHouseMap;
    private View mLlNearMap;
    private final View mLlPlotContent;

    private NearHouseModel mHouseModel;
    /**
     * Rotation position. It only grows, and index % mSize picks the plot. Example: index 7 with 3
     * plots shows item 1.
     */
    private int index = 0;
    private int mSize;

    /**
     * get() returns null once the Context has been collected, and that null is then passed to
     * CommonUtils and UIHelper on tap.
     */
    private final WeakReference<Context> mContextWeakReference;
    /**
     * One Handler shared by all instances, tied to the looper of the thread that first loads this
     * class.
     */
    private static Handler handler = new Handler();
    private Runnable mRunnable;

    public NearMapViewHolder(Context context, View itemView) {
        super(itemView);
        mContextWeakReference = new WeakReference<>(context);

        mLlNearMap = itemView.findViewById(R.id.ll_near_map);
        mTvCurrentAddress = itemView.findViewById(R.id.tv_current_address);
        mTvPlotName = itemView.findViewById(R.id.tv_plot_name);
        mTvMinPrince = itemView.findViewById(R.id.tv_min_prince);
        mTvDistance = itemView.findViewById(R.id.tv_distance);
        mTvHouseMap = itemView.findViewById(R.id.tv_house_map);
        mLlPlotContent = itemView.findViewById(R.id.ll_plot_content);
    }

    @Override
    public void bindHolder(final ArrayList<NearHouseModel> nearHouseList) {
        // Cancels this holder's pending rotation first, so a null or empty list both stops the
        // rotation and hides the card.
        handler.removeCallbacks(mRunnable);
        if (nearHouseList == null || nearHouseList.isEmpty()) {
            mLlNearMap.setVisibility(View.GONE);
            return;
        }
        mLlNearMap.setVisibility(View.VISIBLE);

        mSize = nearHouseList.size();
        mHouseModel = nearHouseList.get(index % mSize);
        setPlotData(mHouseModel);

        // A single plot stays fixed and no rotation is scheduled. With more plots, the first
        // change comes 10 000 ms after the bind.
        if (mSize > 1) {
            mRunnable = null; // 新列表要用新的轮播任务
            if (mRunnable == null) {
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each run moves one plot forward and reposts itself 10 000 ms later, so
                        // rotation goes on until callbacks are removed. It captures nearHouseList
                        // from this bind and keeps cycling through that list.
                        index++;
                        mHouseModel = nearHouseList.get(index % mSize);
                        setPlotData(mHouseModel);
                        handler.postDelayed(this, 10 * 1000);
                    }
                };
            }
            //移除之前的轮播任务
            removeCallbacks();
            //重新开始轮播
            handler.postDelayed(mRunnable, 10 * 1000);
        }

        LocationModel locationModel = AccountUtils.getLocationModel();
        // Without a saved location, the address text keeps its previous value.
        if (locationModel != null) {
            String address = locationModel.address;
            String before = "";
            if (!TextUtils.isEmpty(address)) {
                // Keeps the segment after the first '市', up to any next one. Example: "A市B区C路"
                // becomes "B区C路". An address with no '市' is shown whole, and an empty one sets
                // empty text.
                String[] parts = address.split("市");
                before = parts.length > 1 ? parts[1] : address;
            }
            mTvCurrentAddress.setText(before);
        }

        mTvHouseMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.onEvent(mContextWeakReference.get(), "a_hp_nearby_map");
                UIHelper.showHouseOnMapActivity(mContextWeakReference.get());
            }
        });
        mLlPlotContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.onEvent(mContextWeakReference.get(), "a_hp_nearby_comm");
                // Reads mHouseModel at tap time, so it opens the list for whichever plot the
                // rotation is showing.
                UIHelper.showHouseList(mContextWeakReference.get(), mHouseModel.projectName, false);
            }
        });
    }

    private void setPlotData(NearHouseModel houseModel) {
        LogUtil.i("cq", houseModel.toString());

        mTvPlotName.setText(houseModel.projectName);
        // Example: minPrice 2500 and houseCount 12 give "2500 元/月起·在租12套". That text, the price
        // and the color are then passed to StringUtils.richText.
        String description = String.format("%s 元/月起·在租%s套", houseModel.minPrice,
                houseModel.houseCount);
        SpannableStringBuilder builder = StringUtils.richText(description,
                houseModel.minPrice, Color.parseColor("#FF5653"));
        mTvMinPrince.setText(builder);
        mTvDistance.setText(String.format("距您%s米", houseModel.distance));
    }

    public void removeCallbacks() {
        // removeCallbacksAndMessages(null) clears every pending callback on the shared static
        // handler, including rotations posted by other instances.
        if (handler != null && mRunnable != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
