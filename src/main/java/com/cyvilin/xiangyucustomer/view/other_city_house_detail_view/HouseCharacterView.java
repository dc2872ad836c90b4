/*
 * Binds five free-text memo fields of one HouseInfoBean to the text blocks of this section. The
 * constructors inflate the layout and look up its views once through initView, and setData can be
 * called again to overwrite the text.
 */
package com.cyvilin.xiangyucustomer.view.other_city_house_detail_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseDetailModel;

/**
 * 房源特色+房源介绍+交通状况+周边配套+小区信息
 */
public class HouseCharacterView extends LinearLayout implements BaseOtherCityHouseView<OtherCityHouseDetailModel.HouseInfoBean> {
    private TextView mTvHouseCharacter;
    private TextView mTvHouseIntroduce;
    private TextView mTvTraffic;
    private TextView mTvSurround;
    private TextView mTvCommunityInfo;

    public HouseCharacterView(Context context) {
        super(context);
        initView(context);
    }

    public HouseCharacterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HouseCharacterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        // inflate attaches the layout to this view, so the findViewById calls below search its
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_house_character, this, true);
        mTvHouseCharacter = findViewById(R.id.tv_house_character);
        mTvHouseIntroduce = findViewById(R.id.tv_house_introduce);
        mTvTraffic = findViewById(R.id.tv_traffic);
        mTvSurround = findViewById(R.id.tv_surround);
        mTvCommunityInfo = findViewById(R.id.tv_community_info);
    }

    @Override
    public void setData(OtherCityHouseDetailModel.HouseInfoBean bean) {
        // The memo fields are not in screen order: memo1 fills features, memo4 the introduction,
        // memo2 traffic, memo3 surroundings and memo5 community info; bean must be non-null, while
        // a null memo just leaves its TextView empty.
        mTvHouseCharacter.setText(bean.memo1);
        mTvHouseIntroduce.setText(bean.memo4);
        mTvTraffic.setText(bean.memo2);
        mTvSurround.setText(bean.memo3);
        mTvCommunityInfo.setText(bean.memo5);
    }
}
