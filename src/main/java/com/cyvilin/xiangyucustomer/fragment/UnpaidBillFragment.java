/*
 * Loads a contract's bill plan when the lazy-load base calls loadData, lists it, and offers
 * payment for the first entry. onSuccess stores that entry in mBillModel, which the pay button
 * reads. The bottom pay bar is shown only when the response allows payment. A completed payment
 * (request 38, result 39) reloads the bill and posts ERefreshBill. A failure or an empty plan
 * clears mBillModel and shows the empty view.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.ContractBillAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseLazyLoadFragment;
import com.cyvilin.xiangyucustomer.event.ERefreshBill;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.model.BillModel;
import com.cyvilin.xiangyucustomer.model.ResponseBillModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.utils.ViewUtils;

import java.util.List;

public class UnpaidBillFragment extends BaseLazyLoadFragment {
    private String mContractCode;
    private RecyclerView mRvBillList;
    private TextView mTvPayRent;
    private Button mBtPay;
    private View mLlBottom;
    /**
     * First plan entry from the last successful load; it is null when the plan is empty or after a
     * failure, and then the pay button does nothing.
     */
    private BillModel mBillModel;
    private View mTvBillEmpty;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int toPay = 38;
        int paySuccess = 39;
        // 38 is the request code passed to showConfirmPay; only result 39 reloads the bill and
        // broadcasts ERefreshBill so other listeners refresh too.
        if (paySuccess == resultCode && toPay == requestCode) {
            loadData();
            EventManager.post(new ERefreshBill());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_bill;
    }

    @Override
    protected void initTitleBar(View view) {
    }

    @Override
    public void initView(View view) {
        // The contract code is read once from the arguments and reused by every loadData call.
        mContractCode = getArguments().getString("contractCode");
        mRvBillList = (RecyclerView) view.findViewById(R.id.rv_bill_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvBillList.setLayoutManager(layoutManager);
        mTvPayRent = (TextView) view.findViewById(R.id.tv_pay_rent);
        mBtPay = (Button) view.findViewById(R.id.bt_pay);
        mLlBottom = view.findViewById(R.id.ll_bottom);
        mTvBillEmpty = view.findViewById(R.id.tv_bill_empty);
        // The pay bar starts hidden until a response says payment is available.
        mLlBottom.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBillModel == null) {
                    return;
                }
                // Taps that ViewUtils.isFastClick flags as too quick are ignored.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                UIHelper.showConfirmPay(UnpaidBillFragment.this, mBillModel, 38);
            }
        });
    }

    @Override
    protected void loadData() {
        String json = GsonUtils.toJsonString(HttpParams.getContractBillParam(mContractCode, "1"));
        // The response is matched in onSuccess by GET_BILL_ID.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appContractAction/bill"), URLConstant.GET_BILL_ID, json);
    }

    @Override
    protected void onSuccess(String result, int id) {
        super.onSuccess(result, id);
        if (id == URLConstant.GET_BILL_ID) {
            ResponseBillModel responseBillModel = GsonUtils.toObject(result, ResponseBillModel.class);
            List<BillModel> list = responseBillModel.skPlanList;
            if (list != null && !list.isEmpty()) {
                // A new adapter is built for each response, so a reload replaces the list rather
                // than adding to it; the displayed amount is the first entry's payAmount.
                ContractBillAdapter payRecordAdapter = new ContractBillAdapter(list);
                mRvBillList.setAdapter(payRecordAdapter);
                mBillModel = list.get(0);
                mTvPayRent.setText(mBillModel.payAmount);
                // With entries present but isAvailablePay false, the list shows and the pay bar
                // stays hidden.
                if (!responseBillModel.isAvailablePay) {
                    mLlBottom.setVisibility(View.GONE);
                } else {
                    mLlBottom.setVisibility(View.VISIBLE);
                }
                mRvBillList.setVisibility(View.VISIBLE);
                mTvBillEmpty.setVisibility(View.GONE);
            } else {
                mRvBillList.setVisibility(View.GONE);
                mTvBillEmpty.setVisibility(View.VISIBLE);
                mLlBottom.setVisibility(View.GONE);
                mBillModel = null;
            }
        }
    }

    @Override
    protected void onFailure(String message, String error_code, int id) {
        super.onFailure(message, error_code, id);
        // Unlike onSuccess, the failure handlers don't check the id; any failed request resets the
        // screen to the empty state.
        mRvBillList.setVisibility(View.GONE);
        mTvBillEmpty.setVisibility(View.VISIBLE);
        mLlBottom.setVisibility(View.GONE);
        mBillModel = null;
    }

    @Override
    protected void onFailure(Exception error, int id) {
        super.onFailure(error, id);
        mRvBillList.setVisibility(View.GONE);
        mTvBillEmpty.setVisibility(View.VISIBLE);
        mLlBottom.setVisibility(View.GONE);
        mBillModel = null;
    }
}
