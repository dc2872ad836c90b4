package com.cyvilin.xiangyucustomer.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.InvoicedAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseLazyLoadFragment;
import com.cyvilin.xiangyucustomer.event.ERefreshInvoice;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.InvoicedModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvoicedFragment extends BaseLazyLoadFragment {
    private RecyclerView mRvInvoicedList;
    private TextView mTvEmptyInvoice;
    private String mInvoiceType;

    private List<InvoicedModel> mList = new ArrayList<>();
    private InvoicedAdapter mInvoicedAdapter;

    public InvoicedFragment() {
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_invoiced;
    }

    @Override
    protected void initTitleBar(View view) {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        EventManager.register(this);
        mInvoiceType = getArguments().getString("invoice_code");
        mRvInvoicedList = (RecyclerView) view.findViewById(R.id.rv_invoiced_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvInvoicedList.setLayoutManager(layoutManager);
        mInvoicedAdapter = new InvoicedAdapter(mContext, mList);
        mInvoicedAdapter.setInvoicedType(mInvoiceType);
        mRvInvoicedList.setAdapter(mInvoicedAdapter);
        mInvoicedAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<InvoicedModel>() {
            @Override
            public void onItemClick(InvoicedModel invoicedModel, int position) {
                if (StringUtils.isEquals("1", invoicedModel.isFromApp)) {
                    String invoiceId = invoicedModel.invoiceId;
                    UIHelper.showInvoiceDetails(mContext, invoiceId);
                } else {
                    ToastUtil.showToast(mContext, "线下开具发票无法查看详情");
                }
            }
        });
        mTvEmptyInvoice = (TextView) view.findViewById(R.id.tv_empty_invoice);
    }

    @Override
    protected void loadData() {
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/invoiceAction//get/invoicList"), URLConstant.INVOICED_LIST_ID, HttpParams.getInvoiceListParam(mInvoiceType));
    }

    @Override
    protected void onSuccess(String t, int requestCode) {
        super.onSuccess(t, requestCode);
        if (requestCode == URLConstant.INVOICED_LIST_ID) {
            mList.clear();
            handUnInvoicedData(t);
        }
    }

    private void handUnInvoicedData(String t) {
        List<InvoicedModel> invoicedModelList = GsonUtils.toList(t, new TypeToken<List<InvoicedModel>>() {
        }.getType());
        if (invoicedModelList != null && !invoicedModelList.isEmpty()) {
            mRvInvoicedList.setVisibility(View.VISIBLE);
            mTvEmptyInvoice.setVisibility(View.GONE);
            mList.addAll(invoicedModelList);
            mInvoicedAdapter.notifyDataSetChanged();
        } else {
            mRvInvoicedList.setVisibility(View.GONE);
            mTvEmptyInvoice.setVisibility(View.VISIBLE);
            mTvEmptyInvoice.setText("您暂时没有已开发票~");
        }
    }

    @Override
    protected void onFailure(String businessCode, String formValidStr, int requestCode) {
        super.onFailure(businessCode, formValidStr, requestCode);
        mRvInvoicedList.setVisibility(View.GONE);
        mTvEmptyInvoice.setVisibility(View.VISIBLE);
        mTvEmptyInvoice.setText("您暂时没有已开发票~");
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        mRvInvoicedList.setVisibility(View.GONE);
        mTvEmptyInvoice.setVisibility(View.VISIBLE);
        mTvEmptyInvoice.setText("您暂时没有已开发票~");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ERefreshInvoice refreshInvoice) {
        mIsFirstLoad = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }
}
