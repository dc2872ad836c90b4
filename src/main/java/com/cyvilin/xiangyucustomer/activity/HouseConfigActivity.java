/*
 * Lists a house's room and appliance configuration in two five-column grids, and hides each
 * section when its list is empty. The caller's lists are copied into Parcelable array lists in the
 * intent, with null turned into an empty list, and initBundle reads both back. Setup fails in
 * initBundle if either list is absent.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HouseConfigAdapter;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.HouseConfigModel;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋配置：房间配置和电器配置的完整列表
 */
public class HouseConfigActivity extends BaseActivity {

    private static final String ROOM_CONFIG = "room_config";
    private static final String ELECTRIC_CONFIG = "electric_config";
    private ArrayList<HouseConfigModel> mRoomConfig;
    private ArrayList<HouseConfigModel> mElectricConfig;

    public static void actionStart(Context context, List<HouseConfigModel> roomConfig, List<HouseConfigModel> electricConfig) {
        Intent intent = new Intent(context, HouseConfigActivity.class);
        // putParcelableArrayListExtra needs an ArrayList, so each list is copied into one. A null
        // argument becomes an empty list, which later hides that section instead of failing
        // initBundle.
        intent.putParcelableArrayListExtra(ROOM_CONFIG, roomConfig == null ? new ArrayList<HouseConfigModel>() : new ArrayList<>(roomConfig));
        intent.putParcelableArrayListExtra(ELECTRIC_CONFIG, electricConfig == null ? new ArrayList<HouseConfigModel>() : new ArrayList<>(electricConfig));
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        mRoomConfig = bundle.getParcelableArrayList(ROOM_CONFIG);
        mElectricConfig = bundle.getParcelableArrayList(ELECTRIC_CONFIG);
        // Both lists must be present, but an empty list is accepted.
        return mRoomConfig != null && mElectricConfig != null;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("房屋配置");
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
        setConfig(mRoomConfig, R.id.ll_room_config, R.id.rv_room_config);
        setConfig(mElectricConfig, R.id.ll_electric_config, R.id.rv_electric_config);
    }

    /**
     * configs is non-null here because initBundle rejects a missing list. For example, an empty
     * electric list hides ll_electric_config and its grid is never set up, while five items fill
     * exactly one row of the five-column grid.
     */
    private void setConfig(List<HouseConfigModel> configs, int groupId, int listId) {
        if (configs.isEmpty()) {
            findViewById(groupId).setVisibility(View.GONE);
            return;
        }
        RecyclerView recyclerView = findViewById(listId);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerView.setAdapter(new HouseConfigAdapter(mContext, configs));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_house_config;
    }
}
