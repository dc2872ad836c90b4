/*
 * Lets a tenant pay for a repair order. The order id comes from the launch intent, and pay details
 * are fetched when data loads. The reply fills the amount label, a collapsible breakdown list and
 * the payment entries used for the order. The user's pay-method choice is written into mPayType,
 * and the confirm button builds order parameters from the first payment entry and that type before
 * calling getOrder. The showPayType and showUnionDes overrides forward pay-method availability and
 * a description to the pay type view, and paySuccess closes the screen with a result.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.MaintainPayAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BasePayActivity;
import com.cyvilin.xiangyucustomer.model.MaintainCostPayModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.PayTypeView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修单付款Activity
 */
public class MaintainCostPayActivity extends BasePayActivity {

    /**
     * 维修订单id
     */
    private String mRepairOrderId;
    private TextView mTvPayAmount;
    private Button mBtConfirmPay;
    private PayTypeView mVPayType;
    private RelativeLayout mRl_look_house_detail;
    private RecyclerView mRv_pay_detail;
    private ImageView mIvArrow;
    private MaintainPayAdapter mMaintainPayAdapter;
    /**
     * Backing list for the breakdown adapter; setMaintainCost appends to it and then notifies the
     * adapter.
     */
    private List<MaintainCostPayModel.PayInfoMapBean> mPayData;
    /**
     * Payment entries from the reply. The field is null until the reply arrives, so confirm taps
     * do nothing before then.
     */
    private List<MaintainCostPayModel.PayInfoDtoListBean> mPayInfoDtoList;


    /**
     * Starts the screen for a result; on payment success the caller gets result code 39.
     */
    public static void actionStart(Activity context, String maintainOrderId, int requestCode) {
        Intent intent = new Intent(context, MaintainCostPayActivity.class);
        intent.putExtra("repairOrderId", maintainOrderId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initTitleBar() {
        TitleBar bar = findViewById(R.id.title_bar);
        bar.setLeftBackground(R.mipmap.back);
        bar.setTitle(R.string.confirm_pay);
        bar.setTitleSize(17);
        bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        mPayData = new ArrayList<>();
        mTvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);

        mRl_look_house_detail = (RelativeLayout) findViewById(R.id.rl_look_house_detail);
        mRv_pay_detail = (RecyclerView) findViewById(R.id.rv_pay_detail);
        mBtConfirmPay = (Button) findViewById(R.id.bt_confirm_pay);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        mVPayType = (PayTypeView) findViewById(R.id.v_pay_type);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRv_pay_detail.setLayoutManager(manager);
        mRv_pay_detail.setNestedScrollingEnabled(false);
        mRv_pay_detail.setHasFixedSize(false);
        // The adapter is built over mPayData while it is still empty; setMaintainCost fills it
        // later.
        mMaintainPayAdapter = new MaintainPayAdapter(mContext, mPayData);
        mRv_pay_detail.setAdapter(mMaintainPayAdapter);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing extra leaves the id null, yet the bundle is still accepted.
        mRepairOrderId = bundle.getString("repairOrderId", null);
        return true;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRl_look_house_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow's selected state records whether the breakdown is expanded; expanding
                // also reattaches the adapter.
                if (!mIvArrow.isSelected()) {
                    mRv_pay_detail.setVisibility(View.VISIBLE);
                    mRv_pay_detail.setAdapter(mMaintainPayAdapter);
                    mIvArrow.setSelected(true);
                } else {
                    mRv_pay_detail.setVisibility(View.GONE);
                    mIvArrow.setSelected(false);
                }
            }
        });
        try {
            // Each choice stores its own pay type code in mPayType, which the confirm handler
            // checks.
            mVPayType.setChoiceListener(new PayTypeView.PayType() {
                @Override
                public void choiceAlipay() {
                    mPayType = "1000200250002";
                }

                @Override
                public void choiceUnionPay() {
                    mPayType = "1000200250013";
                }

                @Override
                public void choiceCcbPay() {
                    mPayType = "1000200250014";
                }

                @Override
                public void allInPay() {
                    mPayType = "1000200250015";
                }

                @Override
                public void unionAliPay() {
                    mPayType = "1000200250016";
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If registering the listener throws, no pay type is kept and confirm will ask the
            // user to pick one.
            mPayType = null;
        }
        mBtConfirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until pay info has arrived with at least one entry.
                if (mPayInfoDtoList == null || mPayInfoDtoList.isEmpty()) {
                    return;
                }
                if (StringUtils.isEmpty(mPayType)) {
                    ToastUtil.showToast(mContext, R.string.select_pay_type);
                    return;
                }
                // Only the first entry's amount and id go into the order, whatever the list
                // length.
                String param = HttpParams.getMaintainCostPay(mPayInfoDtoList.get(0).payAmount, mPayInfoDtoList.get(0).tid, mPayType);
                getOrder(param);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getPayInfo();
    }

    /**
     * Posts the order id to a token-bearing URL; the reply comes back under MAINTAINCOST_PAY_ID.
     */
    private void getPayInfo() {
        //获取订单金额等信息
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/maitnainOrderPayInfo"), URLConstant.MAINTAINCOST_PAY_ID, HttpParams.getBackMoneyParam(mRepairOrderId));
    }

    /**
     * 返回成功后
     *
     * @param data        返回的数据
     * @param messageType 消息类型
     */
    @Override
    protected void onSuccess(String data, int messageType) {
        super.onSuccess(data, messageType);
        if (messageType == URLConstant.MAINTAINCOST_PAY_ID) {
            setMaintainCost(data);
        }
    }

    @Override
    protected void showUnionDes(String des) {
        mVPayType.setUnionDes(des);
    }

    @Override
    protected void showPayType(boolean unionPay_enable, boolean cmbcPay_enable, boolean allInPay_enable, boolean unionAliPay_enable, boolean weChatPay) {
        mVPayType.showPayType(unionPay_enable, cmbcPay_enable, allInPay_enable, unionAliPay_enable, weChatPay);
    }

    /**
     * 显示维修详情
     */
    private void setMaintainCost(String data) {
        MaintainCostPayModel maintainCostPayModel = GsonUtils.toObject(data, MaintainCostPayModel.class);
        String tenantPayMoney = maintainCostPayModel.tenantPayMoney;

        // Shows the amount with a currency prefix, e.g. "120.00" becomes "¥ 120.00".
        mTvPayAmount.setText(String.format("¥ %s", tenantPayMoney));
        List<MaintainCostPayModel.PayInfoMapBean> payInfoList = maintainCostPayModel.payInfoMap;
        if (payInfoList != null && !payInfoList.isEmpty()) {
            // Entries are appended, so a second reply adds to the list rather than replacing it.
            mPayData.addAll(payInfoList);
            mMaintainPayAdapter.notifyDataSetChanged();
        }
        mPayInfoDtoList = maintainCostPayModel.payInfoDtoList;
    }

    @Override
    protected void paySuccess() {
        // Result code 39 with an empty intent tells the caller the payment went through.
        setResult(39, new Intent());
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_maintain_pay;
    }
}
