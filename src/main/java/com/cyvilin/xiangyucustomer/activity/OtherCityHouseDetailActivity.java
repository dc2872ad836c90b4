/*
 * Shows one out-of-town house in detail. The id arrives as the "houseId" extra, getHouseDetail
 * posts a form request for it, and onSuccess parses the reply into OtherCityHouseDetailModel and
 * hands its parts to five section views. The content container is revealed, and the error view
 * hidden, only once a reply with house info arrives. A transport exception shows the error view
 * instead, and tapping that view repeats the same request.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.view.other_city_house_detail_view.HouseAroundView;
import com.cyvilin.xiangyucustomer.view.other_city_house_detail_view.HouseCharacterView;
import com.cyvilin.xiangyucustomer.view.other_city_house_detail_view.HouseConfigView;
import com.cyvilin.xiangyucustomer.view.other_city_house_detail_view.HouseInfoView;
import com.cyvilin.xiangyucustomer.view.other_city_house_detail_view.HouseRecommendView;

/**
 * 外埠房源详情
 */
public class OtherCityHouseDetailActivity extends BaseActivity {

    private String mHouseId;
    private View mLlContent;
    private View mNetworkError;
    private HouseInfoView mHouseInfoView;
    private HouseCharacterView mHouseCharacterView;
    private HouseConfigView mHouseConfigView;
    private HouseAroundView mHouseAroundView;
    private HouseRecommendView mHouseRecommendView;

    /**
     * Starts the page with the house id in the "houseId" extra, which is the key initBundle reads
     * back.
     */
    public static void actionStart(Context context, String houseId) {
        Intent intent = new Intent(context, OtherCityHouseDetailActivity.class);
        intent.putExtra("houseId", houseId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing bundle or extra leaves mHouseId null, and false is returned to the base class.
        mHouseId = bundle == null ? null : bundle.getString("houseId");
        return mHouseId != null;
    }

    @Override
    protected void initTitleBar() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mLlContent = findViewById(R.id.ll_content);
        mNetworkError = findViewById(R.id.network_error);
        mHouseInfoView = findViewById(R.id.v_house_info);
        mHouseCharacterView = findViewById(R.id.v_house_character);
        mHouseConfigView = findViewById(R.id.v_house_config);
        mHouseAroundView = findViewById(R.id.v_house_around);
        mHouseRecommendView = findViewById(R.id.v_house_recommend);
    }

    @Override
    public void initData() {
        super.initData();
        getHouseDetail();
    }

    /**
     * The city id comes from getCityModel(). The reply comes back through onSuccess or one of the
     * onFailure overloads, tagged with GET_OFFICE_HOUSE_DETAIL_ID.
     */
    private void getHouseDetail() {
        requestServerPostForm(true, URLConstant.getOfficeHouseDetailUrl(getCityModel().cityId), URLConstant.GET_OFFICE_HOUSE_DETAIL_ID,
                HttpParams.getOfficeHouseDetailParam(mHouseId));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Tapping the error view repeats the same request, so the view also serves as the retry
        // control.
        mNetworkError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHouseDetail();
            }
        });
        findViewById(R.id.tv_contact_broker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showOtherCityContractBroker(mContext, mHouseId);
            }
        });
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        // Replies to other request codes can reach this shared callback; only the detail reply is
        // handled here.
        if (requestCode != URLConstant.GET_OFFICE_HOUSE_DETAIL_ID) {
            return;
        }
        OtherCityHouseDetailModel detail = GsonUtils.toObject(data, OtherCityHouseDetailModel.class);
        // A reply that fails to parse, or one without house info, returns early and leaves the
        // content and error views as they were.
        if (detail == null || detail.houseinfo == null) {
            return;
        }
        mNetworkError.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        // The first three sections all read from houseinfo.
        mHouseInfoView.setData(detail.houseinfo);
        mHouseCharacterView.setData(detail.houseinfo);
        mHouseConfigView.setData(detail.houseinfo);
        // Without community data, the surroundings and recommendation sections are hidden rather
        // than filled.
        if (detail.communityaround != null) {
            mHouseAroundView.setData(detail.communityaround);
            mHouseRecommendView.setData(detail.communityaround);
        } else {
            mHouseAroundView.setVisibility(View.GONE);
            mHouseRecommendView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFailure(String code, String data, String error, int requestCode) {
        super.onFailure(code, data, error, requestCode);
        // A refused detail (the house is gone) closes the page, as the house detail does.
        if (requestCode == URLConstant.GET_OFFICE_HOUSE_DETAIL_ID) {
            ToastUtil.showToast(mContext, R.string.house_not_exist);
            finish();
        }
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        // Only transport errors show the retry view; the page stays open so the request can be
        // tried again.
        if (requestCode == URLConstant.GET_OFFICE_HOUSE_DETAIL_ID) {
            mNetworkError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_other_city_house_detail;
    }
}
