/*
 * Owner hub page: three entries open the assets, owner contracts and online entrust pages through
 * UIHelper, and a banner request made in initData fills the banner view. The reply is parsed as a
 * map of banner groups keyed by string, and only the group under "1100080001" is used. The banner
 * is made visible only when that group holds at least one entry; otherwise it keeps the visibility
 * the layout gave it.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.HomeBanner;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.Map;

/**
 * 我是业主: the owner hub, with the owner banner (1100080001) and the entries to the assets, the
 * owner contracts and the online entrust page.
 */
public class OwnerActivity extends BaseActivity implements View.OnClickListener {

    private HomeBanner mHbOwnerBanner;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, OwnerActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_owner;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("我是业主");
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mHbOwnerBanner = findViewById(R.id.hb_owner_banner);
        findViewById(R.id.tv_my_asset).setOnClickListener(this);
        findViewById(R.id.tv_owner_contract).setOnClickListener(this);
        findViewById(R.id.tv_online_entrust).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The request carries the current city code and is tagged GET_HOME_BANNER_ID, which
        // onSuccess matches to pick out this reply.
        requestServerPostJson(false, "http://xyapp.example/api/mobileAPI/v4_0/bannerDetailsAction/bannerList", URLConstant.GET_HOME_BANNER_ID,
                HttpParams.getOwnerAdvertisingParam(getCityModel().cityCode));
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three entries, and they are told apart by view id.
        switch (v.getId()) {
            case R.id.tv_my_asset:
                UIHelper.showMyAsset(mContext);
                break;
            case R.id.tv_owner_contract:
                UIHelper.showOwnerContract(mContext);
                break;
            case R.id.tv_online_entrust:
                UIHelper.showOwnerWeb(mContext);
                break;
        }
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (requestCode == URLConstant.GET_HOME_BANNER_ID) {
            Map<String, ResponseBannersModel> map = GsonUtils.toMaps(data, new TypeToken<Map<String, ResponseBannersModel>>() {
            }.getType());
            // A failed parse gives a null map, which falls through to the same no-banner path as a
            // missing key.
            ResponseBannersModel model = map == null ? null : map.get("1100080001");
            // A null or empty detail list leaves the banner untouched.
            if (model != null && model.bannerDetailsList != null && !model.bannerDetailsList.isEmpty()) {
                mHbOwnerBanner.setVisibility(View.VISIBLE);
                mHbOwnerBanner.setData(model.bannerDetailsList);
            }
        }
    }
}
