/*
 * Lists the other rooms of a jointly rented house with their tenants, and hides the section for
 * other rent types or when there is no roommate data. createView fixes a vertical list layout, and
 * setData decides visibility and attaches a RoommateAdapter that marks the current room by roomId.
 * Tapping another room's row opens that room's detail page, but only when
 * HouseUtils.isRoomWaitLive accepts its alreadyStay value.
 */
package com.cyvilin.xiangyucustomer.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.RoommateAdapter;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ResponseHouseDetailModel;
import com.cyvilin.xiangyucustomer.model.RoommateModel;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.List;

/**
 * 合住室友列表
 */

public class HouseRoommateModule implements BaseHouseDetailModule<ResponseHouseDetailModel> {

    private Context mContext;
    private RecyclerView mRvRoommate;
    private ViewGroup mViewGroup;
    private View mView;


    public HouseRoommateModule(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
    }

    @Override
    public View createView() {
        // The root view is kept so that setData can hide or show the whole section.
        mView = LayoutInflater.from(mContext).inflate(R.layout.module_house_roommate, mViewGroup, false);
        mRvRoommate = mView.findViewById(R.id.rv_roommate);
        // Unlike the other sections, the layout manager is set once here rather than in setData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvRoommate.setLayoutManager(layoutManager);
        return mView;
    }

    @Override
    public void setData(ResponseHouseDetailModel houseDetail) {
        // Rent types that are not joint rental hide the section and set no adapter.
        if (!HouseUtils.isJointRent(houseDetail.rentType)) {
            mView.setVisibility(View.GONE);
        } else {
            List<RoommateModel> dataSet = houseDetail.roomShip;
            if (dataSet == null || dataSet.isEmpty()) {
                mView.setVisibility(View.GONE);
                return;
            }
            // Made visible explicitly, so the section shows again if it was hidden by an earlier
            // setData call.
            mView.setVisibility(View.VISIBLE);
            String roomId = houseDetail.roomId;
            RoommateAdapter roommateAdapter = new RoommateAdapter(mContext, dataSet, roomId);
            mRvRoommate.setAdapter(roommateAdapter);
            roommateAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<RoommateModel>() {
                @Override
                public void onItemClick(RoommateModel item, int position) {
                    // Tapping the row of the room already shown does nothing.
                    if (roomId.equals(item.roomId))
                        return;
                    // Rooms that isRoomWaitLive rejects are ignored on tap.
                    if (HouseUtils.isRoomWaitLive(item.alreadyStay))
                        UIHelper.showHousingDetail(mContext, item.houseId, item.roomId, item.rentType, item.sfContractId);
                }
            });
        }

    }
}
