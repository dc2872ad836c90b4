/*
 * Hosts the map house search full screen. initView creates OtherCityHouseOnMapFragment with
 * "need_back" set to true and places it in fl_content.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.fragment.OtherCityHouseOnMapFragment;

/**
 * 外埠地图找房
 */
public class OtherCityHouseOnMapActivity extends BaseActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, OtherCityHouseOnMapActivity.class));
    }

    /**
     * Left empty, since this activity builds no title bar of its own.
     */
    @Override
    protected void initTitleBar() {
    }

    @Override
    public void initView() {
        OtherCityHouseOnMapFragment fragment = new OtherCityHouseOnMapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("need_back", true);
        fragment.setArguments(bundle);
        // commitNow runs the replacement synchronously, so the fragment is attached before
        // initView returns; it is tagged with its class name.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment, fragment.getClass().getName()).commitNow();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_house_on_map;
    }
}
