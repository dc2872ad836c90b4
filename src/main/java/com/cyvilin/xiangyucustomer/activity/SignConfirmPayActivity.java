/*
 * Shows the bill for a contract and takes the first payment, with an optional countdown before the
 * contract is voided. initData posts the bill request. setData stores the model, shows the total
 * and the collapsible bill list, and starts a one-second countdown when a remaining time is given.
 * Choosing a method in PayTypeView sets the inherited mPayType. Confirm then either posts a
 * zero-bill request, when the total is 0, or calls the base class's getOrder. Payment success,
 * request exceptions, expiry and leaving all end on the my-contract screen. Whether a remaining
 * time exists decides which leave warning appears.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.SeePayDetailAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BasePayActivity;
import com.cyvilin.xiangyucustomer.interf.CustomDialogOnClickListener;
import com.cyvilin.xiangyucustomer.model.SignConfirmPayModel;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.ErrorCodeConstants;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.CountDownView;
import com.cyvilin.xiangyucustomer.widget.PayTypeView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

public class SignConfirmPayActivity extends BasePayActivity {

    private RelativeLayout mRlLookHouseDetail;

    private TextView mTvPayAmount;

    private ImageView mIvArrow;

    private Button mBtConfirmPay;

    private SignConfirmPayModel mConfirmPayModel;

    private RecyclerView mRlBillDetail;

    private LinearLayout mLlCountDown;

    private String mContractId;

    private TextView mTvCountDownDes;

    private CountDownView mCdvTime;

    private String mRemainingTime;

    private long mAllSecond;

    private PayTypeView mVPayType;

    /**
     * Starts this screen from the given activity, passing the contract id under the "contractId"
     * extra.
     */
    public static void actionStart(Activity activity, String contractId) {
        Intent intent = new Intent(activity,  SignConfirmPayActivity.class);
        intent.putExtra("contractId", contractId);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Reads back the contract id that actionStart put into the extras.
        mContractId = bundle.getString("contractId");
        return true;
    }

    @Override
    protected void initTitleBar() {
        TitleBar tbPayConfirm = (TitleBar) findViewById(R.id.tb_confirm_sign);
        tbPayConfirm.setLeftBackground(R.mipmap.back);
        tbPayConfirm.setTitle(R.string.confirm_pay);
        tbPayConfirm.setTitleSize(17);
        tbPayConfirm.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow and the system back button make the same choice: with no
                // remaining time they show the general leave dialog, otherwise a warning that
                // states the minutes left.
                if (StringUtils.isEmpty(mRemainingTime)) {
                    showLeaveWarnDialog();
                } else {
                    showWarnDialog();
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        mTvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        mRlLookHouseDetail = (RelativeLayout) findViewById(R.id.rl_look_house_detail);
        mBtConfirmPay = (Button) findViewById(R.id.bt_confirm_pay);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);

        mLlCountDown = (LinearLayout) findViewById(R.id.ll_count_down);
        mTvCountDownDes = (TextView) findViewById(R.id.tv_count_down_des);
        mCdvTime = (CountDownView) findViewById(R.id.cdv_time);
        mRlBillDetail = (RecyclerView) findViewById(R.id.rl_bill_detail);
        mVPayType = (PayTypeView) findViewById(R.id.v_pay_type);
    }

    @Override
    public void initData() {
        super.initData();

        String payInfoParam = HttpParams.getSignConfirmPayParam(mContractId);
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appCfContractAction/initBill"),
                URLConstant.SING_CONFIRM_PAY_ID, payInfoParam);
    }

    @Override
    protected void initListener() {
        super.initListener();

        mRlLookHouseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBillDetail();
            }
        });

        try {
            // Each callback stores a fixed code for its payment method. That code is what
            // getSignPayOrderParam receives on confirm. If registering the listener throws,
            // mPayType is cleared, so confirm shows the select-payment toast.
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
            mPayType = null;
        }

        mBtConfirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The model stays null until the bill request succeeds, so confirm is refused
                // before then.
                if (mConfirmPayModel == null) {
                    ToastUtil.showToast(mContext, R.string.error_get_pay_info);
                    return;
                }

                if (StringUtils.isEmpty(mPayType)) {
                    ToastUtil.showToast(mContext, R.string.select_pay_type);
                    return;
                }

                // A total of exactly 0 skips order creation: the whole model goes to initBillZero,
                // and its success reaches showSuccess through INIT_BILL_ZERO_ID. Any other total
                // builds an order from the pay plan list, the total as text, the payment code and
                // the reserve flag.
                if (0 == mConfirmPayModel.totalAccount) {
                    String initZeroParam = HttpParams.getInitZeroParam(mConfirmPayModel);
                    initBillZero(initZeroParam);
                } else {
                    String payOrderParam = HttpParams.getSignPayOrderParam(mConfirmPayModel.skPlanPayList,
                            String.valueOf(mConfirmPayModel.totalAccount), mPayType, mConfirmPayModel.isReserveOrder);
                    getOrder(payOrderParam);
                }
            }
        });
    }

    private void initBillZero(String param) {
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appCfContractAction/initBillZero"), URLConstant.INIT_BILL_ZERO_ID, param);
    }

    private void showBillDetail() {
        // The arrow's selected state serves as the expanded flag. When it is unselected the list
        // is shown and the arrow becomes selected, and when it is selected the list is hidden and
        // the arrow unselected.
        boolean selected = mIvArrow.isSelected();
        if (!selected) {
            mRlBillDetail.setVisibility(View.VISIBLE);
        } else {
            mRlBillDetail.setVisibility(View.GONE);
        }
        mIvArrow.setSelected(!selected);
    }

    @Override
    protected void onSuccess(String json, int code) {
        super.onSuccess(json, code);
        // Bill data fills the screen, and a zero-bill success shows the success state. Other ids
        // are ignored.
        switch (code) {
            case URLConstant.SING_CONFIRM_PAY_ID:
                setData(json);
                break;

            case URLConstant.INIT_BILL_ZERO_ID:
                showSuccess();
                break;

                default:
                    break;
        }
    }

    @Override
    protected void showUnionDes(String des) {
        // Called by the base class; the description is passed straight to the payment-type view.
        mVPayType.setUnionDes(des);
    }

    @Override
    protected void showPayType(boolean isAli, boolean isUnion, boolean isCcb, boolean isAllIn, boolean isUnionYxy) {
        // Called by the base class, which decides which payment methods are offered; the flags are
        // forwarded to the view unchanged.
        mVPayType.showPayType(isAli, isUnion, isCcb, isAllIn, isUnionYxy);
    }

    @Override
    protected void onFailure(Exception error, int code) {
        super.onFailure(error, code);
        // After the base handling, any exception on a request sends the user to the my-contract
        // screen.
        toMyContract();
    }

    private void toMyContract() {
        UIHelper.showMyContract(mContext);
        // Finishing after opening the my-contract screen removes this payment screen from the back
        // stack.
        finish();
    }

    @Override
    protected void onFailure(String resultCode, String title, String message, int code) {

        // A contract-expiration result code shows the timeout dialog in place of the base
        // handling. The base handler is not called in that case.
        if (ErrorCodeConstants.isContractExpiration(resultCode)) {
            showPayTimeOutDialog(message);
        } else {
            super.onFailure(resultCode, title, message, code);
        }
    }

    private void showPayTimeOutDialog(String message) {
        // Both buttons lead to the my-contract screen, so the dialog has no way back to payment.
        DialogHelper.showCustomHintDialog(mContext, message,
                getString(R.string.want_to_see),
                getString(R.string.see_contract),
                false,
                new CustomDialogOnClickListener() {
                    @Override
                    public void leftClick() {
                        toMyContract();
                    }

                    @Override
                    public void rightClick() {
                        toMyContract();
                    }
                });
    }

    private void setData(String json) {
        mConfirmPayModel = GsonUtils.toObject(json, SignConfirmPayModel.class);
        // The total is shown with a ¥ prefix.
        mTvPayAmount.setText(String.format("%s%s", "¥", mConfirmPayModel.totalAccount));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRlBillDetail.setLayoutManager(layoutManager);

        // The on-screen list uses skPlanList, while the order request uses skPlanPayList.
        SeePayDetailAdapter seePayDetailAdapter = new SeePayDetailAdapter(mConfirmPayModel.skPlanList);
        mRlBillDetail.setAdapter(seePayDetailAdapter);

        // The stored remaining time also decides which dialog back navigation shows.
        mRemainingTime = mConfirmPayModel.remainingTime;
        if (!StringUtils.isEmpty(mRemainingTime)) {
            setCountDownTime(mRemainingTime);
        }
    }

    private void setCountDownTime(String remainingTime) {
        mLlCountDown.setVisibility(View.VISIBLE);
        // The value is treated as milliseconds. A negative value times out at once. For example,
        // "90500" becomes 90 seconds, because integer division drops the 500 ms, and shows as
        // 01:30.
        long remainTime = Long.valueOf(remainingTime);
        LogUtil.e("cq", "remainTime=" + remainTime);
        if (remainTime < 0) {
            // 剩余时间小于0
            payTimeout();
            return;
        }

        // 大于0
        mAllSecond = (remainTime / 1000);

        setCountTimeToView(mAllSecond);

        // Each tick runs after 1000 ms on mHandler. It counts down one second, redraws the time
        // and posts itself again. At zero it removes itself and calls payTimeout. A remaining time
        // of 0 to 999 ms shows 00:00 and times out on the first tick.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAllSecond > 0) {
                    mAllSecond--;
                    LogUtil.e("cq", "mAllSecond= " + mAllSecond);
                    setCountTimeToView(mAllSecond);
                    mHandler.postDelayed(this,1000);
                } else {
                    mHandler.removeCallbacks(this);
                    payTimeout();
                }
            }
        }, 1000);
    }

    private void setCountTimeToView(long allSecond) {
        // Minutes are not capped at 59, so 3725 seconds shows as 62:05.
        int minute = (int) (allSecond / 60);
        int seconds = (int) (allSecond % 60);

        String minuteStr = String.format("%02d", minute);
        String secondStr = String.format("%02d", seconds);
        mCdvTime.setMinute(minuteStr);
        mCdvTime.setSecond(secondStr);
    }

    private void payTimeout() {
        // The countdown label switches to the timeout text and the digits are hidden. The dialog
        // message includes the model's protectedTime, in minutes.
        mTvCountDownDes.setText(R.string.sign_pay_time_out);
        mCdvTime.setVisibility(View.GONE);
        showPayTimeOutDialog("已超过" + mConfirmPayModel.protectedTime +"分钟未完成首期房款的支付合同已作废！");
    }

    @Override
    public void onBackPressed() {
        // Uses the same rule as the title-bar back arrow.
        if (StringUtils.isEmpty(mRemainingTime)) {
            showLeaveWarnDialog();
        } else {
            showWarnDialog();
        }
    }

    private void showWarnDialog() {
        // The minute text is read back from the countdown view and 1 is added, so at 04:30 the
        // warning says 5 minutes.
        int minute = Integer.valueOf(mCdvTime.getMinute());
        String message = "您的合同在" + (minute+1) + "分钟内未支付首期房款将自动被作废，请尽快完成支付！";

        Resources resources = mContext.getResources();
        DialogHelper.showCustomWarnDialog(mContext, "确认不再支付？",
                message,
                resources.getString(R.string.user_leave),
                resources.getString(R.string.continue_pay),
                false,
                new CustomDialogOnClickListener() {
                    @Override
                    public void leftClick() {
                        // The left button leaves for the my-contract screen. The right button does
                        // nothing here, so the user stays on this payment screen.
                        toMyContract();
                    }

                    @Override
                    public void rightClick() {
                    }
                });
    }

    private void showLeaveWarnDialog() {
        Resources resources = mContext.getResources();
        DialogHelper.showCustomWarnDialog(mContext, "确定放弃付款吗？",
                "放弃后，您看中的房子可能会被别人抢走哦",
                "暂时放弃",
                resources.getString(R.string.continue_pay),
                false,
                new CustomDialogOnClickListener() {
                    @Override
                    public void leftClick() {
                        // The left button leaves for the my-contract screen. The right button does
                        // nothing here, so payment can continue.
                        toMyContract();
                    }

                    @Override
                    public void rightClick() {
                    }
                });
    }

    @Override
    protected void paySuccess() {
        // The base class calls this once payment succeeds; the user goes to the my-contract screen
        // and this screen finishes.
        toMyContract();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sign_confirm_pay;
    }
}
