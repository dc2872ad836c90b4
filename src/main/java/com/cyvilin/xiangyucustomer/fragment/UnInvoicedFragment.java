/*
 * Lists the items of one invoice type that have no invoice applied yet, and opens the
 * issue-invoice screen when an item is tapped. One adapter is built in initView over the mList
 * field and kept for the fragment's life. handUnInvoicedData refreshes that list in place and
 * notifies the adapter. Lazy loading comes from BaseLazyLoadFragment, and an ERefreshInvoice event
 * sets its inherited mIsFirstLoad flag.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.UnInvoicedAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseLazyLoadFragment;
import com.cyvilin.xiangyucustomer.event.ERefreshInvoice;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.model.UnInvoicedModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 未开发票列表
 */

public class UnInvoicedFragment extends BaseLazyLoadFragment  {
    private RecyclerView mRvUnInvoicedList;
    private TextView mTvEmptyInvoice;
    /**
     * Read from the arguments under invoice_code; used both in the request and by the adapter.
     */
    private String mInvoiceType;
    private UnInvoicedAdapter mUnInvoicedAdapter;
    /**
     * List given to mUnInvoicedAdapter; it is changed only in handUnInvoicedData.
     */
    private List<UnInvoicedModel> mList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.fragment_uninvoiced;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        EventManager.register(this);
        mInvoiceType = getArguments().getString("invoice_code");
        mRvUnInvoicedList = (RecyclerView) view.findViewById(R.id.rv_un_invoiced_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvUnInvoicedList.setLayoutManager(layoutManager);
        // Created once here; later results are written into mList and followed by
        // notifyDataSetChanged instead of building a new adapter.
        mUnInvoicedAdapter = new UnInvoicedAdapter(mContext, mList);
        mUnInvoicedAdapter.setInvoicedType(mInvoiceType);
        mRvUnInvoicedList.setAdapter(mUnInvoicedAdapter);
        mTvEmptyInvoice = (TextView) view.findViewById(R.id.tv_empty_invoice);
    }

    @Override
    protected void initTitleBar(View view) {

    }

    @Override
    protected void loadData() {
        String url = "/mobileAPI/v4_0/invoiceAction/get/noApplyInvoiceList";
        // The request body comes straight from HttpParams.getInvoiceListParam with the invoice
        // type, and the response is matched by UN_INVOICED_LIST_ID.
        requestServerPostJson(true, StringUtils.getTokenUrl(url), URLConstant.UN_INVOICED_LIST_ID, HttpParams.getInvoiceListParam(mInvoiceType));
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        if (requestCode == URLConstant.UN_INVOICED_LIST_ID) {
            LogUtil.e("dev", result);
            handUnInvoicedData(result);
        }
    }

    private void handUnInvoicedData(String result) {
        // The response is parsed as a JSON array of UnInvoicedModel; the TypeToken keeps the
        // element type that a plain List class would lose to erasure.
        Type type = new TypeToken<List<UnInvoicedModel>>(){}.getType();
        List<UnInvoicedModel> resultList = GsonUtils.toList(result, type);
        if (resultList != null && !resultList.isEmpty()) {
            mRvUnInvoicedList.setVisibility(View.VISIBLE);
            mTvEmptyInvoice.setVisibility(View.GONE);
            // Cleared first so that a reload replaces the rows instead of repeating them.
            mList.clear();
            mList.addAll(resultList);
            mUnInvoicedAdapter.notifyDataSetChanged();
        } else {
            mRvUnInvoicedList.setVisibility(View.GONE);
            mTvEmptyInvoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Set in initListener, which relies on mUnInvoicedAdapter already existing from initView.
        mUnInvoicedAdapter.setOnClickInvoicedListener(new UnInvoicedAdapter.OnClickInvoicedListener<UnInvoicedModel>() {
            @Override
            public void onClickInvoiced(UnInvoicedModel unInvoicedModel, int position) {
                String contractIdStr = unInvoicedModel.contractId; //合同id
                String serviceType = unInvoicedModel.serviceType; //业务类型
                // Only the tapped row's contract id and service type are passed; the last argument
                // is null.
                UIHelper.showIssueAnInvoice(mContext, contractIdStr, serviceType, null);
            }
        });
    }

    @Override
    protected void onFailure(String error, String msg, int requestCode) {
        super.onFailure(error, msg, requestCode);
        // Both failure callbacks show the empty text, just as an empty result does.
        mRvUnInvoicedList.setVisibility(View.GONE);
        mTvEmptyInvoice.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        mRvUnInvoicedList.setVisibility(View.GONE);
        mTvEmptyInvoice.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ERefreshInvoice eRefreshBill) {
        // Only sets the inherited flag; no request is made from here.
        mIsFirstLoad = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventManager.unregister(this);
    }
}
