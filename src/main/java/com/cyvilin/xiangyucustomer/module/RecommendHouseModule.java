/*
 * Shows a two-column grid of recommended houses and opens a house's detail page when its card is
 * tapped. Unlike the other sections, its data is a list of RecommendHouseModel rather than the
 * house detail record. A null or empty list hides the block. createView must run before setData,
 * which creates a fresh layout manager and GuessLikeAdapter on each call.
 */
package com.cyvilin.xiangyucustomer.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.GuessLikeAdapter;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.RecommendHouseModel;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.List;

/**
 * 为您推荐的房源
 */

public class RecommendHouseModule implements BaseHouseDetailModule<List<RecommendHouseModel>> {

    private Context mContext;
    private ViewGroup mViewGroup;
    private RecyclerView mRvRecommendHouse;
    /**
     * This inner container is what gets hidden when there are no recommendations; the root view
     * returned by createView is not touched.
     */
    private LinearLayout mLlRecommendHouse;

    public RecommendHouseModule(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_house_recommend, mViewGroup, false);
        mLlRecommendHouse = view.findViewById(R.id.ll_recommend_house);
        mRvRecommendHouse = view.findViewById(R.id.rv_recommend_house);
        // With nested scrolling off, the grid does not take scroll gestures for itself.
        mRvRecommendHouse.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    public void setData(List<RecommendHouseModel> recommendHouseModels) {
        // 推荐数据为空，不显示
        if (recommendHouseModels == null || recommendHouseModels.isEmpty()) {
            // Returns before any layout manager or adapter is set.
            mLlRecommendHouse.setVisibility(View.GONE);
            return;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRvRecommendHouse.setLayoutManager(layoutManager);
        GuessLikeAdapter guessLikeAdapter = new GuessLikeAdapter(mContext, recommendHouseModels);
        mRvRecommendHouse.setAdapter(guessLikeAdapter);

        // 猜你喜欢中的房源点击
        guessLikeAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<RecommendHouseModel>() {
            @Override
            public void onItemClick(RecommendHouseModel item, int position) {
                // The room id comes from roomsID on RecommendHouseModel, while the roommate rows
                // use roomId.
                UIHelper.showHousingDetail(mContext, item.houseId, item.roomsID, item.rentType, item.sfContractId);
            }
        });
    }
}
