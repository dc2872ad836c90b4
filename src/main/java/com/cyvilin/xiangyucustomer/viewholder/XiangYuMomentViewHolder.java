/*
 * Shows a banner group of story entries as a two-column grid with a "more" button. The constructor
 * wires the grid and an item listener. That listener records an analytics event, then opens the
 * item's link in the web view with share content built from the same item. bindHolder fills the
 * grid and sets the more button's listener, which is tied to that bind's list.
 */
package com.cyvilin.xiangyucustomer.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HomeMomentAdapter;
import com.cyvilin.xiangyucustomer.base.BaseViewHolder;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.ArrayList;

public class XiangYuMomentViewHolder extends BaseViewHolder<ResponseBannersModel> {
    private Context mContext;
    private final HomeMomentAdapter mXiangYuMomentAdapter;
    private TextView mTvMoreMoment;
    private View mLlXiangyuMoment;
    private TextView mTvMomentTitle;

    public XiangYuMomentViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;

        mLlXiangyuMoment = itemView.findViewById(R.id.ll_xiangyu_moment);
        mTvMomentTitle = (TextView) itemView.findViewById(R.id.tv_moment_title);
        RecyclerView rvMoment = (RecyclerView) itemView.findViewById(R.id.rv_moment);

        rvMoment.setNestedScrollingEnabled(false);
        rvMoment.setFocusableInTouchMode(false);
        rvMoment.requestFocus();

        mTvMoreMoment = (TextView) itemView.findViewById(R.id.tv_more_moment);

        // Repeats the call made a few lines above, so the setting does not change.
        rvMoment.setNestedScrollingEnabled(false);

        rvMoment.setLayoutManager(new GridLayoutManager(mContext, 2));
        mXiangYuMomentAdapter = new HomeMomentAdapter(mContext);
        rvMoment.setAdapter(mXiangYuMomentAdapter);
        mXiangYuMomentAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<BannerModel>() {
            @Override
            public void onItemClick(BannerModel data, int position) {
                // The event is recorded before the link check, so taps on items without a link are
                // counted too.
                CommonUtils.onEvent(mContext, "a_hp_story_list");

                String linkAddress = data.linkAddress;
                if (TextUtils.isEmpty(linkAddress)) {
                } else {
                    // The share content takes the tapped item's title, description, link and
                    // image, so the page opened is shared with that item's own details.
                    ShareContentModel shareContentModel = new ShareContentModel(data.title, data.descStr, data.linkAddress, data.imageUrl);

                    UIHelper.showWebView(mContext, data.linkAddress,shareContentModel);
                }
            }
        });
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindHolder(ResponseBannersModel responseBannersModel) {


        if (responseBannersModel == null) {
            mLlXiangyuMoment.setVisibility(View.GONE);
        } else {
            final ArrayList<BannerModel> bannerDetailsList = responseBannersModel.bannerDetailsList;
            // A group without a list returns before any view is changed. The block then keeps the
            // visibility, title and items of its previous bind instead of being hidden.
            if (bannerDetailsList == null){
                return;
            }
            mLlXiangyuMoment.setVisibility(View.VISIBLE);
            mTvMomentTitle.setText(responseBannersModel.title);
            mXiangYuMomentAdapter.setBannerModels(bannerDetailsList);

            // The listener is replaced on every bind that reaches this point and captures that
            // bind's list. The more button therefore passes the list of the latest such bind to
            // the story screen.
            mTvMoreMoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.onEvent(mContext, "a_hp_story_more");

                    UIHelper.showXiangYuMoment(mContext, bannerDetailsList);
                }
            });
        }
    }
}
