/*
 * Lists the user's contracts and sends each row's buttons to the detail, bill, contact, payment,
 * sublet, signing and refund screens. initData and onNewIntent both post the list request. The
 * base class then calls onSuccess or onFailure with the request code, and setContractList or
 * setEmptyView turn that into what is visible. The adapter holds the same list object as
 * mContractList, so results are copied into that list in place. Signing takes two steps:
 * setGoConfirm stores the contract id and posts a check, and onSuccess opens the terms screen with
 * the stored id only when the server answers true.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.MyContractAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.api.WebUrlConstants;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ResponseContractModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * func: 我的合同
 */
public class MyContractActivity extends BaseActivity {
    private LinearLayout mLlEmptyContract;
    private TextView mTvNowHouse;
    private TextView mTvAddNewContract;
    private RecyclerView mRvContractList;
    private LinearLayout mLlBottom;
    private List<ResponseContractModel> mContractList;
    private MyContractAdapter mMyContractAdapter;
    /**
     * Contract id of the latest signing check. It is kept here because the response callback gets
     * only the body and request code, not the row that started it. A second tap before the first
     * reply overwrites it.
     */
    private String mContractId;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyContractActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_contract;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest launch, then fetches the list again so that an
        // existing instance shows current contracts when it is brought back.
        setIntent(intent);
        getContractList();
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.my_contract);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        titleBar.setRightBackground(R.mipmap.icon_doubt);
        // The question-mark button opens a fixed help page in the in-app web view.
        titleBar.setRightClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String url = "http://www.helpcenter.example/resources/static/qa/html/answer_1.html";
                UIHelper.showWebView(mContext, url);
            }
        });
    }

    @Override
    public void initView() {
        mContractList = new ArrayList<>();
        mLlEmptyContract = findViewById(R.id.ll_empty_contract);
        mTvNowHouse = findViewById(R.id.tv_now_house);
        mTvAddNewContract = findViewById(R.id.tv_add_new_contract);
        mRvContractList = findViewById(R.id.rv_contract_list);
        mLlBottom = findViewById(R.id.ll_bottom);
        // The bottom bar stays hidden until the first list response or failure arrives;
        // setEmptyView makes it visible in either case.
        mLlBottom.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvContractList.setLayoutManager(linearLayoutManager);
        // The adapter gets the mContractList reference itself, so later updates must change this
        // list and notify the adapter rather than assign a new list.
        mMyContractAdapter = new MyContractAdapter(mContext, mContractList);
        mRvContractList.setAdapter(mMyContractAdapter);
        mMyContractAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<ResponseContractModel>() {
            @Override
            public void onItemClick(ResponseContractModel item, int position) {
                // The detail, bill, contact and sublet actions identify a contract by
                // lesseeContractCode, while signing, paying and refund use cf_contract_id.
                UIHelper.showContractDetail(mContext, item.lesseeContractCode);
            }
        });
        bottomOnclick();
    }

    private void bottomOnclick() {
        mMyContractAdapter.setOnClickBottomListener(new MyContractAdapter.OnClickBottomListener() {
            @Override
            public void onClickBill(ResponseContractModel item, int position) {
                UIHelper.showContractBill(mContext, item.lesseeContractCode);
            }

            @Override
            public void onClickContactHousekeeper(ResponseContractModel item, int position) {
                // The two contact buttons differ only in the role label they pass; the contract
                // code and the user type "0" are the same for both.
                UIHelper.showMyHousekeeper(mContext, "联系管家", item.lesseeContractCode, "0");
            }

            @Override
            public void onClickContactBroker(ResponseContractModel item, int position) {
                UIHelper.showMyHousekeeper(mContext, "联系经纪人", item.lesseeContractCode, "0");
            }

            @Override
            public void onClickToPay(ResponseContractModel item, int position) {
                toPay(item);
            }

            @Override
            public void onClickLeaseChange(ResponseContractModel item, int position) {
                //退/转租
                String url = WebUrlConstants.getCancelContractUrl(item.lesseeContractCode);
                UIHelper.showCancelContractWeb(mContext, url);
            }

            @Override
            public void onClickConfirmContract(ResponseContractModel item, int position) {
                //签署合同
                setGoConfirm(item.cf_contract_id);
            }

            @Override
            public void onClickBackMoney(ResponseContractModel item, int position) {
                UIHelper.showBackMoney(mContext, item.cf_contract_id);
            }
        });
    }

    private void setGoConfirm(String cfContractId) {
        mContractId = cfContractId;
        String url = StringUtils.getTokenUrl("/mobileAPI/v4_0/cfContractPaperlessAction/checkCanAppSign");
        // The reply arrives in onSuccess under GO_CONFIRM_ID, which reads the id back from
        // mContractId.
        requestServerPostJson(true, url, URLConstant.GO_CONFIRM_ID, HttpParams.getConfirmParam(cfContractId));
    }
    private void toPay(ResponseContractModel item) {
        UIHelper.showSignConfirmPay(this, item.cf_contract_id);
    }

    @Override
    public void initData() {
        super.initData();
        getContractList();
    }

    private void getContractList() {
        Map<String, String> map = HttpParams.getNoTokenParamMap();
        String json = GsonUtils.toJsonString(map);
        String url = StringUtils.getTokenUrl("/mobileAPI/v4_0/appContractAction/list");
        // The reply arrives in onSuccess under GET_CONTRACT_LIST_ID. A failure arrives in
        // onFailure, which shows the empty layout.
        requestServerPostJson(true, url, URLConstant.GET_CONTRACT_LIST_ID, json);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvAddNewContract.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                UIHelper.showBindingContract(mContext,"0");
            }
        });
        mTvNowHouse.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                UIHelper.showHouseList(mContext);
            }
        });
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode){
            case URLConstant.GET_CONTRACT_LIST_ID:
                setContractList(result);
                break;
            case URLConstant.GO_CONFIRM_ID:
                // Only the exact body "true" opens the terms screen; any other reply does nothing
                // here.
                if (StringUtils.isEquals("true",result)){
                    UIHelper.showSignTerms(mContext,mContractId);
                }
                break;
        }
    }

    private void setContractList(String result) {
        List<ResponseContractModel> list = GsonUtils.toList(result, new TypeToken<List<ResponseContractModel>>() {
        }.getType());
        // A null or empty parse shows the empty layout. mContractList keeps its earlier items, but
        // the recycler showing them is hidden.
        if (list == null || list.isEmpty()) {
            setEmptyView(View.GONE, View.VISIBLE);
        } else {
            // Clearing and then adding replaces the contents without replacing the list object the
            // adapter holds.
            if (!mContractList.isEmpty()) {
                mContractList.clear();
            }
            mContractList.addAll(list);
            setEmptyView(View.VISIBLE, View.GONE);
            mMyContractAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first argument sets the recycler's visibility and the second sets the empty layout's;
     * the bottom bar is shown for both outcomes.
     */
    private void setEmptyView(int recyclerVisibility, int emptyVisibility) {
        mRvContractList.setVisibility(recyclerVisibility);
        mLlEmptyContract.setVisibility(emptyVisibility);
        mLlBottom.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFailure(String responseString, String error_msg, String title, int requestCode) {
        super.onFailure(responseString, error_msg, title, requestCode);
        switch (requestCode) {
            case URLConstant.GET_CONTRACT_LIST_ID:
                // A failed list request shows the empty layout. A failed signing check gets only
                // the base class handling.
                setEmptyView(View.GONE, View.VISIBLE);
        }

    }
}
