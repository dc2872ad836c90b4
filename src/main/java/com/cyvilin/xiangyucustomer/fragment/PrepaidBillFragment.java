/*
 * Fetches the bills of one contract and lists the response's skPlanList in a RecyclerView, with
 * loading driven by BaseLazyLoadFragment. initView reads the contract code from the arguments and
 * registers for events. loadData posts the bill request, and the success and failure callbacks
 * switch between the list and the empty view. An ERefreshBill event sets the inherited
 * mIsFirstLoad flag.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.view.View;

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

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 待交租期账单
 */

public class PrepaidBillFragment extends BaseLazyLoadFragment {
    private RecyclerView mRvBillList;
    private View mTvBillEmpty;
    /**
     * Read from the fragment arguments under the key contractCode; the arguments must be set
     * before the view is built.
     */
    private String mContractCode;

    @Override
    protected int getContentView() {
        return R.layout.fragment_bill;
    }

    @Override
    protected void initTitleBar(View view) {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mContractCode = getArguments().getString("contractCode");
        mRvBillList = (RecyclerView) view.findViewById(R.id.rv_bill_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        mRvBillList.setLayoutManager(layoutManager);
        // The layout's bottom bar isn't used by this fragment, so it is hidden.
        view.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        mTvBillEmpty = view.findViewById(R.id.tv_bill_empty);
        EventManager.register(this);
    }

    @Override
    protected void loadData() {
        // The contract code goes, with the fixed value "2", into HttpParams.getContractBillParam.
        // That result is sent as a JSON string to the bill path after it passes through
        // StringUtils.getTokenUrl.
        String requestParams = GsonUtils.toJsonString(HttpParams.getContractBillParam(mContractCode, "2"));
        String billUrl = "/mobileAPI/v4_0/appContractAction/bill";
        requestServerPostJson(true, StringUtils.getTokenUrl(billUrl),
                URLConstant.GET_BILL_ID, requestParams);
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        // Only responses tagged GET_BILL_ID are handled. Each success builds a new adapter, which
        // replaces the previous list.
        if (requestCode == URLConstant.GET_BILL_ID) {
            ResponseBillModel responseBillModel = GsonUtils.toObject(result, ResponseBillModel.class);
            List<BillModel> skPlanList = responseBillModel.skPlanList;
            if (skPlanList != null && !skPlanList.isEmpty()) {
                ContractBillAdapter adapter = new ContractBillAdapter(skPlanList);
                mRvBillList.setAdapter(adapter);
                mRvBillList.setVisibility(View.VISIBLE);
                mTvBillEmpty.setVisibility(View.GONE);
            } else {
                mRvBillList.setVisibility(View.GONE);
                mTvBillEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onFailure(String error, String msg, int requestCode) {
        super.onFailure(error, msg, requestCode);
        mRvBillList.setVisibility(View.GONE);
        mTvBillEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        mRvBillList.setVisibility(View.GONE);
        mTvBillEmpty.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ERefreshBill eRefreshBill) {
        // Only sets the inherited flag; no request is made from here.
        mIsFirstLoad = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what initView registered.
        EventManager.unregister(this);
    }
}
