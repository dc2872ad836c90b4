/*
 * Shows one apartment at a time from a banner group on a home-screen row. One button cycles to the
 * next apartment and another opens a fixed web page. bindHolder stores the group and draws the
 * entry at mPosition. The change button increments mPosition and redraws from the stored group.
 * setData wraps the index with modulo over the list size. mPosition is never reset on rebind, so a
 * recycled holder keeps its place in the cycle.
 */
package com.cyvilin.xiangyucustomer.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseViewHolder;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.ParkBannerView;

import java.util.List;

public class ParkViewHolder extends BaseViewHolder<ResponseBannersModel> {
    private Context mContext;
    private final ParkBannerView mPbv;
    private final TextView mTvParkName;
    private final TextView mTvParkPrince;
    private final TextView mTvParkAddress;
    private final TextView mTvParkTab1;
    private final TextView mTvParkTab2;
    private final TextView mTvParkTab3;
    private View mFlParkContent;
    private TextView mTvTitle;
    private ResponseBannersModel mResponseBannersModel;
    /**
     * Counts change-button taps and is only ever increased. setData reduces it modulo the list
     * size, so it does not have to stay in range.
     */
    private int mPosition = 0;

    public ParkViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;

        View fl_see_more = itemView.findViewById(R.id.fl_see_more);
        View fl_change = itemView.findViewById(R.id.fl_change);

        mPbv = (ParkBannerView) itemView.findViewById(R.id.pbv);
        mFlParkContent = itemView.findViewById(R.id.ll_park_content);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_park_title);
        mTvParkName = (TextView) itemView.findViewById(R.id.tv_park_name);
        mTvParkPrince = (TextView) itemView.findViewById(R.id.tv_park_prince);
        mTvParkAddress = (TextView) itemView.findViewById(R.id.tv_park_address);
        mTvParkTab1 = (TextView) itemView.findViewById(R.id.tv_park_tab1);
        mTvParkTab2 = (TextView) itemView.findViewById(R.id.tv_park_tab2);
        mTvParkTab3 = (TextView) itemView.findViewById(R.id.tv_park_tab3);

        fl_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 查看更多公寓按钮
                // The page opened here is fixed and does not depend on the bound data.
                UIHelper.showWebView(mContext, "http://www.apartments.example/resources/static/park4/html/parkindex.html");
            }
        });

        fl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 换一个公寓
                mPosition++;
                // A tap before the first bind, or after a null bind, only advances the counter.
                // The next non-null bind then starts from the advanced position.
                if (mResponseBannersModel != null){
                    setData(mResponseBannersModel.bannerDetailsList, mPosition);
                }
            }
        });

    }

    /**
     * 绑定数据
     */
    @Override
    public void bindHolder(ResponseBannersModel responseBannersModel) {
        mResponseBannersModel = responseBannersModel;
        // A null group hides the whole content block. The name, tags and banner keep the values of
        // the previous bind, because they are hidden, not cleared.
        if (responseBannersModel == null) {
            mFlParkContent.setVisibility(View.GONE);
        } else {
            mFlParkContent.setVisibility(View.VISIBLE);
            mTvTitle.setText(responseBannersModel.title);
            List<BannerModel> bannerDetailsList = responseBannersModel.bannerDetailsList;
            setData(bannerDetailsList, mPosition);
        }
    }

    /**
     * Renders the entry at the index wrapped by the list size. Example: with 3 apartments and
     * index 4, 4 % 3 = 1, so the second apartment is shown. The three texts, up to three tag views
     * and the banner view are all set from that one entry.
     */
    private void setData(List<BannerModel> bannerDetailsList, int index) {
        int size = bannerDetailsList.size();

        BannerModel bannerModel = bannerDetailsList.get(index % size);

        LogUtil.e("cq", bannerModel.toString() + " 公寓数量：" + size);
        mTvParkName.setText(bannerModel.title);
        mTvParkAddress.setText(bannerModel.title1);
        mTvParkPrince.setText(bannerModel.title2);


        // Tags arrive as one semicolon-separated string, and at most the first three pieces are
        // shown. Tag views without a piece are set to GONE. Example: "a;b" gives two pieces, so
        // tabs 1 and 2 show and tab 3 is hidden. split drops trailing empty pieces, so "a;b;" also
        // gives two.
        String[] tags = bannerModel.title3.split(";");
        int tagsLength = tags.length;
        if (tagsLength >= 3) {
            mTvParkTab1.setVisibility(View.VISIBLE);
            mTvParkTab1.setText(tags[0]);

            mTvParkTab2.setVisibility(View.VISIBLE);
            mTvParkTab2.setText(tags[1]);

            mTvParkTab3.setVisibility(View.VISIBLE);
            mTvParkTab3.setText(tags[2]);

        } else if (tagsLength == 2) {
            mTvParkTab1.setVisibility(View.VISIBLE);
            mTvParkTab1.setText(tags[0]);

            mTvParkTab2.setVisibility(View.VISIBLE);
            mTvParkTab2.setText(tags[1]);

            mTvParkTab3.setVisibility(View.GONE);

        } else if (tagsLength == 1) {
            mTvParkTab1.setVisibility(View.VISIBLE);
            mTvParkTab1.setText(tags[0]);

            mTvParkTab2.setVisibility(View.GONE);
            mTvParkTab3.setVisibility(View.GONE);

        } else {
            mTvParkTab1.setVisibility(View.GONE);
            mTvParkTab2.setVisibility(View.GONE);
            mTvParkTab3.setVisibility(View.GONE);
        }

        // The banner view receives the same entry, so its content matches the texts above it.
        mPbv.setData(bannerModel);
    }
}
