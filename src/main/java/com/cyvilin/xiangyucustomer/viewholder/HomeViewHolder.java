/*
 * Binds the home hot-rent section: a title, a two-column grid of BannerModel items and a see-more
 * link. The constructor builds the grid, its adapter and the click handlers once. bindHolder
 * either hides the section for a null model or sets the title and hands the list to the adapter. A
 * tapped item carries JSON in parameterData, and fewRoom and rentType are read from it to open a
 * house list.
 */
package com.cyvilin.xiangyucustomer.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HomeAndRoomAdapter;
import com.cyvilin.xiangyucustomer.base.BaseViewHolder;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class HomeViewHolder extends BaseViewHolder<ResponseBannersModel> {
    private View mLlHotRent;
    private TextView mTvTitle;
    private Context mContext;
    private final HomeAndRoomAdapter mHomeAndRoomAdapter;

    public HomeViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mLlHotRent = itemView.findViewById(R.id.ll_hot_rent);
        mTvTitle = itemView.findViewById(R.id.tv_moment_des);

        RecyclerView rv_home_and_room = itemView.findViewById(R.id.rv_home_and_room);
        // With nested scrolling off, the grid does not scroll on its own; the enclosing scroll
        // container moves its content instead.
        rv_home_and_room.setNestedScrollingEnabled(false);
        rv_home_and_room.setFocusableInTouchMode(false);
        rv_home_and_room.requestFocus();

        TextView tvLookMore = itemView.findViewById(R.id.tv_look_more);
        tvLookMore.setText(R.string.more_all_rent);

        View flSeeMore = itemView.findViewById(R.id.fl_see_more);
        View flChangeBatch = itemView.findViewById(R.id.fl_change);
        // The change-batch control is hidden in this section, so only see-more is offered.
        flChangeBatch.setVisibility(View.GONE);

        rv_home_and_room.setLayoutManager(new GridLayoutManager(mContext, 2));

        mHomeAndRoomAdapter = new HomeAndRoomAdapter(mContext, false);
        rv_home_and_room.setAdapter(mHomeAndRoomAdapter);
        mHomeAndRoomAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<BannerModel>() {

            @Override
            public void onItemClick(BannerModel bannerModel, int pos) {
                // Only the first three positions send an analytics event. Later items still
                // navigate but report nothing.
                if (pos == 0) {
                    CommonUtils.onEvent(mContext, "a_hp_home_onebed");
                } else if (pos == 1) {
                    CommonUtils.onEvent(mContext, "a_hp_home_twobed");
                } else if (pos == 2) {
                    CommonUtils.onEvent(mContext, "a_hp_home_threebed");
                }
                LogUtil.e("cq", bannerModel.toString());
                String parameterData = bannerModel.parameterData;

                // If GsonUtils.getValue throws JSONException for these keys, it is caught and
                // printed, and the tap opens nothing.
                try {
                    String fewRoom = GsonUtils.getValue(parameterData, "fewRoom");
                    String rentType = GsonUtils.getValue(parameterData, "rentType");
                    if (CommonUtils.isAms()) {
                        UIHelper.showHouseList(mContext, rentType, fewRoom);
                    } else {
                        // In this branch only fewRoom is used and the type argument is fixed to
                        // "1"; the rentType value read above is not passed.
                        UIHelper.showOtherCityHouseList(mContext, "1", fewRoom);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        flSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isAms()) {
                    UIHelper.showRentTypeHouseList(mContext, "1", false);
                } else {
                    UIHelper.showOtherCityHouseList(mContext, "1", null);
                }
            }
        });
    }

    @Override
    public void bindHolder(ResponseBannersModel model) {
        // A null model hides the whole section, unlike the header row, which stays visible.
        if (model == null) {
            mLlHotRent.setVisibility(View.GONE);
            return;
        }

        mLlHotRent.setVisibility(View.VISIBLE);
        mTvTitle.setText(model.title);
        ArrayList<BannerModel> bannerModels = model.bannerDetailsList;
        mHomeAndRoomAdapter.setBannerModels(bannerModels);
    }


}
