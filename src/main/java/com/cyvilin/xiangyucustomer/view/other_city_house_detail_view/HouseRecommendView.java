/*
 * Lists recommended listings from the same CommunityAroundBean that HouseAroundView uses, as a
 * two-column grid whose items open another out-of-town detail screen. initView sets the grid
 * layout manager once. Each setData call replaces the adapter with one built over bean.sqrentlist
 * and wires its item click.
 */
package com.cyvilin.xiangyucustomer.view.other_city_house_detail_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.RecommendHouseAdapter;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

/**
 * recommend house
 */
public class HouseRecommendView extends LinearLayout implements BaseOtherCityHouseView<OtherCityHouseDetailModel.CommunityAroundBean> {
    private Context mContext;
    private RecyclerView mRlRecommendHouse;

    public HouseRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public HouseRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HouseRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_house_reccomend, this, true);
        mRlRecommendHouse = findViewById(R.id.rl_recommend_house);
        // The layout manager is set only once here; setData swaps adapters and keeps using it.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRlRecommendHouse.setLayoutManager(layoutManager);
    }

    @Override
    public void setData(OtherCityHouseDetailModel.CommunityAroundBean bean) {
        // A new adapter on each call drops the previous list entirely; bean must be non-null.
        RecommendHouseAdapter recommendHouseAdapter = new RecommendHouseAdapter(mContext, bean.sqrentlist);
        mRlRecommendHouse.setAdapter(recommendHouseAdapter);

        // Tapping an item opens the detail screen for that listing's housesid, so the user can
        // step from one detail page on to the next.
        recommendHouseAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<OtherCityHouseDetailModel.CommunityAroundBean.SqRentListBean>() {
            @Override
            public void onItemClick(OtherCityHouseDetailModel.CommunityAroundBean.SqRentListBean sqRentListBean, int pos) {
                //推荐房源详情
                UIHelper.showOtherCityHouseDetail(mContext, sqRentListBean.housesid);
            }
        });
    }
}
