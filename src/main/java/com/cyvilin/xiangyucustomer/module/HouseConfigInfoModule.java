/*
 * Merges a house's room items and appliance items into one list, shows it in a five-column grid,
 * and hides the whole section when both lists are empty. createView must run before setData,
 * because setData writes to the root view, grid and "more" link that createView stores. A "more"
 * link appears once there are more than five items. Tapping it opens a full configuration screen,
 * which gets the two original lists separately, not the merged one.
 */
package com.cyvilin.xiangyucustomer.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HouseConfigBaseAdapter;
import com.cyvilin.xiangyucustomer.model.HouseConfigModel;
import com.cyvilin.xiangyucustomer.model.ResponseHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋配置信息
 */

public class HouseConfigInfoModule implements BaseHouseDetailModule<ResponseHouseDetailModel> {

    private Context mContext;
    private View mView;
    private ViewGroup mViewGroup;
    private RecyclerView mRvHouseConfig;
    private View mTvMoreConfig;

    public HouseConfigInfoModule(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
    }

    @Override
    public View createView() {
        // attachToRoot is false, so the caller must add the returned view to its parent;
        // mViewGroup only supplies layout params.
        mView = LayoutInflater.from(mContext).inflate(R.layout.module_house_config, mViewGroup, false);
        mRvHouseConfig = mView.findViewById(R.id.rv_house_config);
        mTvMoreConfig = mView.findViewById(R.id.tv_more_config);
        return mView;
    }

    @Override
    public void setData(ResponseHouseDetailModel houseDetail) {
        // 房间配置
        List<HouseConfigModel> roomConfig = houseDetail.roomGoods;
        // 电器配置
        List<HouseConfigModel> electricConfig = houseDetail.electricRoomGoods;
        List<HouseConfigModel> resultConfig = new ArrayList<>();
        // addAll throws on a null list, so both roomGoods and electricRoomGoods must be non-null;
        // room items come first, then appliance items.
        resultConfig.addAll(roomConfig);
        resultConfig.addAll(electricConfig);
        // With no items at all, the root view is hidden and no adapter or layout manager is set.
        if (resultConfig.isEmpty()) {
            mView.setVisibility(View.GONE);
            return;
        }

        HouseConfigBaseAdapter houseConfigBaseAdapter = new HouseConfigBaseAdapter(mContext, resultConfig);
        // A row holds five items, so six items need a second row and show the link; exactly five
        // fill one row and keep it hidden.
        if (resultConfig.size() > 5) {
            mTvMoreConfig.setVisibility(View.VISIBLE);
        } else {
            mTvMoreConfig.setVisibility(View.GONE);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        mRvHouseConfig.setLayoutManager(layoutManager);
        mRvHouseConfig.setAdapter(houseConfigBaseAdapter);
        // 查看更多
        mTvMoreConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the two source lists rather than the merged one, so the
                // target screen can show the two groups apart.
                UIHelper.showHouseConfig(mContext, roomConfig, electricConfig);
            }
        });

    }
}
