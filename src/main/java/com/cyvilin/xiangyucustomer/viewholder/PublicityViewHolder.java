/*
 * Shows a banner group as a two-column grid and routes taps on its items. The constructor builds
 * the grid and its adapter once, with a click listener that reads the tapped item when the tap
 * happens. bindHolder either hands the group's list to that adapter or hides the block when no
 * group is given.
 */
package com.cyvilin.xiangyucustomer.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.PublicityAdapter;
import com.cyvilin.xiangyucustomer.base.BaseViewHolder;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.ArrayList;

public class PublicityViewHolder extends BaseViewHolder<ResponseBannersModel> {
    private Context mContext;
    private final PublicityAdapter mPublicityAdapter;
    private View mLlHotRent;

    public PublicityViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;

        mLlHotRent = itemView.findViewById(R.id.ll_hot_rent);
        RecyclerView rvHomeAndRoom = (RecyclerView) itemView.findViewById(R.id.rv_home_and_room);

        // The grid sits inside an outer scrolling list, so nested scrolling is turned off for it.
        rvHomeAndRoom.setNestedScrollingEnabled(false);
        rvHomeAndRoom.setFocusableInTouchMode(false);
        rvHomeAndRoom.requestFocus();

        rvHomeAndRoom.setLayoutManager(new GridLayoutManager(mContext, 2));
        mPublicityAdapter = new PublicityAdapter(mContext);
        rvHomeAndRoom.setAdapter(mPublicityAdapter);
        mPublicityAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<BannerModel>() {
            @Override
            public void onItemClick(BannerModel data, int position) {
                String linkAddress = data.linkAddress;
                // An item with a link always opens that link in the web view. Without a link, the
                // title decides. An exact match with the fixed title string opens the hot-house
                // screen with that same string as its heading. Any other title opens the
                // recommendation screen with the item's parameterData and title.
                if (StringUtils.isEmpty(linkAddress)) {
                    if (StringUtils.isEquals("热门房源", data.title)) {
                        UIHelper.showHotHouse(mContext,"热门房源");
                    }else {
                        UIHelper.showRecommendHouse(mContext,data.parameterData,data.title);
                    }
                } else {
                    UIHelper.showWebView(mContext, linkAddress);
                }
            }
        });
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindHolder(ResponseBannersModel responseBannersModel) {

        // With no group the block is hidden, and the adapter keeps the items of its last bind.
        if (responseBannersModel == null) {
            mLlHotRent.setVisibility(View.GONE);
        } else {
            mLlHotRent.setVisibility(View.VISIBLE);
            ArrayList<BannerModel> bannerDetailsList = responseBannersModel.bannerDetailsList;
            mPublicityAdapter.setBannerModels(bannerDetailsList);
        }
    }
}
