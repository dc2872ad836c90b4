/*
 * Lists the brokers passed in as ResponseHouseDetailModel.BrokerModel items and lets the user call
 * one. actionStart copies the list into a Parcelable ArrayList extra, initBundle reads it back,
 * and initView hands it to ContractBrokerAdapter in a vertical list. Tapping a broker first posts
 * a call record for that broker's userid and then starts a call to the broker's mobile number. The
 * response to the record request is not used beyond the base class.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.ContractBrokerAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ResponseHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.widget.HomeRecycleViewDivider;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 联系经纪人
 */
public class ContactBrokerActivity extends BaseActivity {

    private ArrayList<ResponseHouseDetailModel.BrokerModel> mBrokerModelList;
    private static final String BROKER_LIST = "broker_list";
    private ContractBrokerAdapter mContractBrokerAdapter;
    private String mMobile;

    /**
     * putParcelableArrayList needs an ArrayList, so the incoming List is copied; a null list makes
     * the ArrayList copy constructor throw.
     */
    public static void actionStart(Context context, List<ResponseHouseDetailModel.BrokerModel> list) {
        Intent intent = new Intent(context, ContactBrokerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(BROKER_LIST, new ArrayList<>(list));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Null if the extra is missing; the adapter receives this value as it is.
        mBrokerModelList = bundle.getParcelableArrayList(BROKER_LIST);
        return super.initBundle(bundle);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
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
        RecyclerView rvContractBroker = (RecyclerView) findViewById(R.id.rv_contract_broker);
        rvContractBroker.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter reads the list received in initBundle, so the bundle must be handled before
        // views are built.
        mContractBrokerAdapter = new ContractBrokerAdapter(mContext, mBrokerModelList);
        rvContractBroker.setAdapter(mContractBrokerAdapter);
        // Adds a divider between broker rows.
        rvContractBroker.addItemDecoration(new HomeRecycleViewDivider());
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registered here because it needs the adapter created in initView to exist already.
        mContractBrokerAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<ResponseHouseDetailModel.BrokerModel>() {
            @Override
            public void onItemClick(ResponseHouseDetailModel.BrokerModel brokerModel, int position) {
                // The number is stored in a field as well as passed to the dialer.
                mMobile = brokerModel.mobile;
                // The record request goes out before the dialer starts, tagged with
                // CALL_BROKERS_RECORD_ID.
                recordCall(brokerModel);
                // The cast requires mContext to be an Activity, since CommonUtils.call takes one.
                CommonUtils.call((Activity) mContext, mMobile);
            }
        });
    }

    //记录客户拨打该房源经纪人电话
    private void recordCall(ResponseHouseDetailModel.BrokerModel brokerModel) {
        // Only the broker's userid is sent as the parameter, not the mobile number.
        requestServerPostJson(false, StringUtils.getTokenUrl("/mobileAPI/v4_0/appTenantAction/appointmentCalling"), URLConstant.CALL_BROKERS_RECORD_ID, HttpParams.getContractBrokerParam(brokerModel.userid));
    }

    @Override
    protected void onSuccess(String responseStr, int requestCode) {
        // Only delegates to the base class; the call record response is not read here.
        super.onSuccess(responseStr, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contact_broker;
    }
}
