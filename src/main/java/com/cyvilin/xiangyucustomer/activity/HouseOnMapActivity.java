/*
 * Hosts HouseOnMapFragment full-screen in the fl_content container, with a "need_back" argument of
 * true. It can be started either plainly or with a location and a list of nearby houses placed on
 * the intent. The fragment's own arguments carry only the "need_back" flag.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.model.LatLng;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseLocationActivity;
import com.cyvilin.xiangyucustomer.fragment.HouseOnMapFragment;
import com.cyvilin.xiangyucustomer.model.NearHouseModel;

import java.util.ArrayList;

public class HouseOnMapActivity extends BaseLocationActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, HouseOnMapActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts the location and the nearby-house list into one Bundle under "current_location" and
     * "current_location_plot".
     */
    public static void actionStart(Context context, LatLng latLng, ArrayList<NearHouseModel> modelList) {
        Intent intent = new Intent(context, HouseOnMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_location", latLng);
        bundle.putParcelableArrayList("current_location_plot", modelList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void initTitleBar() {

    }

    @Override
    public void initView() {
        super.initView();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        HouseOnMapFragment houseOnMapFragment = new HouseOnMapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("need_back", true);
        houseOnMapFragment.setArguments(bundle);
        // The fragment class name is used as the tag, and replace drops any fragment already in
        // fl_content.
        transaction.replace(R.id.fl_content, houseOnMapFragment, houseOnMapFragment.getClass().getName());
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // initView returns.
        transaction.commitNow();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_house_on_map;
    }

}
