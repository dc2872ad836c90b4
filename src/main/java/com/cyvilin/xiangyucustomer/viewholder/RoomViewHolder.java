/*
 * Shows a banner group of roommate listings as a two-column grid split into two pages. Page one is
 * the first four entries and page two is all the rest, and a change button toggles between them.
 * bindHolder rebuilds both pages from the group and resets to page one. The toggle listener shares
 * the isFrist flag and both lists with it. Item taps and the see-more button open a listing screen
 * with type "2", and CommonUtils.isAms() chooses which screen opens.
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
import java.util.List;

import org.json.JSONException;

public class RoomViewHolder extends BaseViewHolder<ResponseBannersModel> {
    private Context mContext;
    private final HomeAndRoomAdapter mHomeAndRoomAdapter;
    private View mLlHotRent;
    private TextView mTvTitle;
    private List<BannerModel> mFirstList;
    private List<BannerModel> mSecondList;
    /**
     * True while page one is on screen. Each non-null bind sets it to true, and the change button
     * flips it only after a page is actually swapped in.
     */
    private boolean isFrist;

    public RoomViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;

        mLlHotRent = itemView.findViewById(R.id.ll_hot_rent);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_moment_des);

        RecyclerView rvHomeAndRoom = (RecyclerView) itemView.findViewById(R.id.rv_home_and_room);

        rvHomeAndRoom.setNestedScrollingEnabled(false);
        rvHomeAndRoom.setFocusableInTouchMode(false);
        rvHomeAndRoom.requestFocus();

        TextView tv_look_more = (TextView) itemView.findViewById(R.id.tv_look_more);
        // This holder relabels the see-more text and makes the change button visible, since it
        // uses both.
        tv_look_more.setText(R.string.more_roommates);
        View fl_see_more = itemView.findViewById(R.id.fl_see_more);
        View fl_change = itemView.findViewById(R.id.fl_change);
        fl_change.setVisibility(View.VISIBLE);
        rvHomeAndRoom.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Repeats the call made a few lines above, so the setting does not change.
        rvHomeAndRoom.setNestedScrollingEnabled(false);// 禁止能滚动
        mHomeAndRoomAdapter = new HomeAndRoomAdapter(mContext, true);
        rvHomeAndRoom.setAdapter(mHomeAndRoomAdapter);
        mHomeAndRoomAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<BannerModel>() {
            @Override
            public void onItemClick(BannerModel data, int position) {
                LogUtil.e("cq", data.toString());
                String parameterData = data.parameterData;
                // The item's parameterData is read as JSON and only its searchStr value is passed
                // on. If parsing throws JSONException, the stack trace is printed and the tap
                // opens nothing.
                try {
                    String searchStr = GsonUtils.getValue(parameterData, "searchStr");
                    if (CommonUtils.isAms()){
                        UIHelper.showBusinessHouseList(mContext,"2", searchStr);//合租
                    }else {
                        UIHelper.showOtherCityHouseList(mContext,"2", searchStr);//合租
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        fl_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 查看更多推荐
                if (CommonUtils.isAms()){
                    UIHelper.showRentTypeHouseList(mContext, "2",false);
                }else {
                    UIHelper.showOtherCityHouseList(mContext,"2", null);
                }
            }
        });

        fl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 刷新数据
                // From page one, the swap happens only if page two has entries. With four or fewer
                // entries the tap returns early and the flag stays true. From page two a tap
                // always returns to page one. Example: 6 entries give pages of 4 and 2, and taps
                // alternate between them.
                if (isFrist) {
                    if (mSecondList.isEmpty()) {
                        return;
                    }
                    mHomeAndRoomAdapter.setBannerModels(mSecondList);
                } else {
                    mHomeAndRoomAdapter.setBannerModels(mFirstList);
                }
                isFrist = !isFrist;
            }
        });
    }


    /**
     * 绑定数据
     */
    @Override
    public void bindHolder(ResponseBannersModel responseBannersModel) {

        if (responseBannersModel != null) {
            mLlHotRent.setVisibility(View.VISIBLE);
            mTvTitle.setText(responseBannersModel.title);

            List<BannerModel> bannerDetailsList = responseBannersModel.bannerDetailsList;

            mFirstList = new ArrayList<>();
            mSecondList = new ArrayList<>();

            // Math.min handles groups shorter than four: 3 entries put 3 on page one and leave
            // page two empty. The second loop starts at index 4, so it adds nothing when the size
            // is 4 or less.
            for (int i = 0; i < Math.min(4, bannerDetailsList.size()); i++) {
                mFirstList.add(bannerDetailsList.get(i));
            }

            for (int i = 4; i < bannerDetailsList.size(); i++) {
                mSecondList.add(bannerDetailsList.get(i));
            }

            isFrist = true;
            mHomeAndRoomAdapter.setBannerModels(mFirstList);
        } else {
            // A null group hides the block but leaves the lists and the flag from the previous
            // bind in place.
            mLlHotRent.setVisibility(View.GONE);
        }
    }
}
