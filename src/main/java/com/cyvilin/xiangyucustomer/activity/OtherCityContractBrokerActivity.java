/*
 * Lists the brokers to contact for an office house in another city. The house id from the intent
 * is posted as a form to a URL built from the current city's id. The returned broker list is
 * handed to the adapter. Without a house id, initBundle returns false.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.OtherCityContractBrokerAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.OtherCityBrokerModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.widget.HomeRecycleViewDivider;
import com.cyvilin.xiangyucustomer.widget.TitleBar;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 外埠房源联系经纪人
 */
public class OtherCityContractBrokerActivity extends BaseActivity {

    private String mHouseId;
    private OtherCityContractBrokerAdapter mBrokerAdapter;

    /**
     * cityCode: the office house id (hid) whose brokers are listed.
     */
    public static void actionStart(Context context, String cityCode) {
        Intent intent = new Intent(context, OtherCityContractBrokerActivity.class);
        intent.putExtra("houseId", cityCode);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        mHouseId = bundle == null ? null : bundle.getString("houseId");
        // false when no house id was passed, since the broker request cannot be built without it.
        return mHouseId != null;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.contact_broker);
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
        RecyclerView rvBroker = findViewById(R.id.rv_contract_broker);
        rvBroker.setLayoutManager(new LinearLayoutManager(mContext));
        mBrokerAdapter = new OtherCityContractBrokerAdapter(mContext);
        rvBroker.setAdapter(mBrokerAdapter);
        // Draws dividers between the broker rows.
        rvBroker.addItemDecoration(new HomeRecycleViewDivider());
    }

    @Override
    public void initData() {
        super.initData();
        // A form post: the URL depends on the city from getCityModel, and the params depend on
        // mHouseId.
        requestServerPostForm(true, URLConstant.getOfficeBrokersUrl(getCityModel().cityId), URLConstant.GET_OFFICE_BROKERS_ID,
                HttpParams.getOfficeBrokersParam(mHouseId));
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (requestCode == URLConstant.GET_OFFICE_BROKERS_ID) {
            // A reply that does not parse gives null, which leaves the list unchanged.
            List<OtherCityBrokerModel> brokers = GsonUtils.toList(data, new TypeToken<List<OtherCityBrokerModel>>() {}.getType());
            if (brokers != null) {
                mBrokerAdapter.setBrokerList(brokers);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contact_broker;
    }
}
