/*
 * Lets the user pay one rent bill, which arrives as a Parcelable BillModel, and reports success to
 * the caller through the activity result. initView parses the bill's amounts, formats them to two
 * decimals, decides whether the amount may be edited, and builds the rows of the collapsible
 * payment detail list. initListener wires the detail toggle, the payment type choice that sets the
 * inherited mPayType, plus and minus buttons that step the editable amount by 500 between the rent
 * price and the amount due, and the confirm button. checkPay validates the type and the amount and
 * then passes the order parameters to getOrder from BasePayActivity; paySuccess sets the result
 * and closes the screen.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.PayDetailAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.base.BasePayActivity;
import com.cyvilin.xiangyucustomer.model.BillDetailModel;
import com.cyvilin.xiangyucustomer.model.BillModel;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.PayTypeView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认支付账单
 */
public class ConfirmPayActivity extends BasePayActivity {

    /**
     * Extra key written by both actionStart overloads and read in initBundle.
     */
    private static final String BILL_MODEL = "bill_model";
    private RelativeLayout mRl_look_house_detail;
    private RecyclerView mRv_pay_detail;
    private Button mBtConfirmPay;
    private BillModel mBillModel;
    private ImageView mIvArrow;
    private PayTypeView mVPayType;
    private PayDetailAdapter mPayDetailAdapter;
    /**
     * Amount still due on the bill, parsed once in initView; it is the upper bound of the editable
     * amount.
     */
    private double mPayAmount;
    private ImageView mIvMinus;
    private ImageView mIvAdd;
    private EditText mEtPayMoney;
    private DecimalFormat mDecimalFormat;
    /**
     * Rent price of one period; it is the lower bound of the editable amount.
     */
    private double mRentPrice;
    /**
     * Preformatted text of the two bounds, written back into the field whenever a value is
     * clamped.
     */
    private String mPayAmountStr;
    private String mRentPriceStr;

    /**
     * Starts for a result, so the caller's onActivityResult receives the code set in paySuccess.
     */
    public static void actionStart(Activity activity, BillModel billModel, int requestCode) {
        Intent intent = new Intent(activity, ConfirmPayActivity.class);
        intent.putExtra(BILL_MODEL, billModel);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The Fragment overload makes the result go to the fragment's onActivityResult rather than to
     * its host activity.
     */
    public static void actionStart(Fragment fragment, BillModel billModel, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ConfirmPayActivity.class);
        intent.putExtra(BILL_MODEL, billModel);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // initView parses fields of this model, so it has to be non-null by the time views are set
        // up.
        mBillModel = bundle.getParcelable(BILL_MODEL);
        return true;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.confirm_pay);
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
        super.initView();
        TextView tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        mRl_look_house_detail = (RelativeLayout) findViewById(R.id.rl_look_house_detail);
        mRv_pay_detail = (RecyclerView) findViewById(R.id.rv_pay_detail);
        mBtConfirmPay = (Button) findViewById(R.id.bt_confirm_pay);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        mVPayType = (PayTypeView) findViewById(R.id.v_pay_type);

        LinearLayout llAmountOfThisPayment = (LinearLayout) findViewById(R.id.ll_amount_of_this_payment);
        mIvMinus = (ImageView) findViewById(R.id.iv_minus);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mEtPayMoney = (EditText) findViewById(R.id.et_pay_money);
        // Both strings must be numeric; Double.parseDouble throws on null or non-numeric text.
        mPayAmount = Double.parseDouble(mBillModel.payAmount);
        mRentPrice = Double.parseDouble(mBillModel.rentPrice);
        // "0.00" always yields two decimals; for example, 1500 becomes "1500.00" and 12.5 becomes
        // "12.50".
        mDecimalFormat = new DecimalFormat("0.00");
        mPayAmountStr = mDecimalFormat.format(mPayAmount);
        mRentPriceStr = mDecimalFormat.format(mRentPrice);
        tvPayAmount.setText(String.format("¥%s", mPayAmountStr));

        // Example: payAmount 3000, rentPrice 1000 and the flag "ON" show the amount row with
        // "3000.00" prefilled; if payAmount equals the rent price, the row is hidden and the full
        // due amount is paid.
        if (checkEditPayMoney()) {
            llAmountOfThisPayment.setVisibility(View.VISIBLE);
            mEtPayMoney.setText(mPayAmountStr);
        } else {
            llAmountOfThisPayment.setVisibility(View.GONE);
        }
        // 支付详情
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);// 设置滚动平滑
        layoutManager.setAutoMeasureEnabled(true);
        mRv_pay_detail.setLayoutManager(layoutManager);
        // With nested scrolling off and auto-measure on, the list takes the height of all its rows
        // instead of scrolling on its own.
        mRv_pay_detail.setNestedScrollingEnabled(false);
        mRv_pay_detail.setHasFixedSize(false);

        // The first row always names the period number and its full amount; paid and remaining
        // rows follow only when something is already paid.
        List<BillDetailModel> payDetailList = new ArrayList<>();
        double amount = Double.parseDouble(mBillModel.amount);
        payDetailList.add(new BillDetailModel("第" + mBillModel.no + "期房租", "¥" + mDecimalFormat.format(amount)));
        // This is a text comparison, so only the exact string "0" skips the extra rows; e.g.
        // payedAmount "500" and payAmount "2500" add rows showing ¥500.00 and ¥2500.00.
        if (!StringUtils.isEquals("0", mBillModel.payedAmount)) {
            double payedAmount = Double.parseDouble(mBillModel.payedAmount);
            payDetailList.add(new BillDetailModel("已支付金额", "¥" + mDecimalFormat.format(payedAmount)));
            payDetailList.add(new BillDetailModel("剩余支付金额", "¥" + mPayAmountStr));
        }
        // Built here but attached to the list only when the detail is expanded.
        mPayDetailAdapter = new PayDetailAdapter((payDetailList));
    }

    //判断是否可以编辑；房租价格小于待支付金额
    private boolean checkEditPayMoney() {
        // Both must hold: the bill must allow modification with "ON", and the amount due must
        // exceed the rent price so there is a range to choose from.
        return StringUtils.isEquals("ON", mBillModel.isYesOrNoModifyPrice) && mPayAmount > mRentPrice;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void showUnionDes(String unionDes) {
        mVPayType.setUnionDes(unionDes);
    }

    @Override
    protected void showPayType(boolean mAlipay, boolean mUnionPay, boolean mCCBPay, boolean mAllInPay, boolean mUnionAliPay) {
        mVPayType.showPayType(mAlipay, mUnionPay, mCCBPay, mAllInPay, mUnionAliPay);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRl_look_house_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow's selected state serves as the expanded flag; each expand sets the
                // adapter again and each collapse only hides the list.
                if (!mIvArrow.isSelected()) {
                    mRv_pay_detail.setVisibility(View.VISIBLE);
                    mRv_pay_detail.setAdapter(mPayDetailAdapter);
                    mIvArrow.setSelected(true);
                } else {
                    mRv_pay_detail.setVisibility(View.GONE);
                    mIvArrow.setSelected(false);
                }
            }
        });
        try {
            // Each choice stores a fixed type code in the inherited mPayType; checkPay refuses to
            // go on while it is empty, and the code is sent with the order.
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
        //加钱
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAmountMoney counts empty or unparsable text as 0, so pressing add on an empty
                // field gives "500.00".
                double payAmount = getAmountMoney();
                payAmount += 500;//加500
                // With 3000 due, a field of 2800 becomes 3300, which is clamped to "3000.00" with
                // the add icon greyed; a field of 2000 becomes "2500.00".
                if (payAmount >= mPayAmount) {
                    mIvAdd.setImageResource(R.mipmap.pay_icon_add_disable);
                    mIvMinus.setImageResource(R.mipmap.pay_icon_less);

                    mEtPayMoney.setText(mPayAmountStr);
                    // Keeps the cursor at the end of the new text so further typing appends.
                    mEtPayMoney.setSelection(mPayAmountStr.length());
                } else {
                    mIvMinus.setImageResource(R.mipmap.pay_icon_less);
                    mIvAdd.setImageResource(R.mipmap.pay_icon_add);
                    String mRentPrice = mDecimalFormat.format(payAmount);
                    mEtPayMoney.setText(mRentPrice);
                    mEtPayMoney.setSelection(mRentPrice.length());
                }
            }
        });
        //减钱
        mIvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double payAmount = getAmountMoney();
                payAmount -= 500;
                // With rent 1000, a field of 1400 becomes 900, which is clamped to "1000.00" with
                // the minus icon greyed; a field of 2000 becomes "1500.00".
                if (payAmount <= mRentPrice) {
                    mIvMinus.setImageResource(R.mipmap.pay_icon_less_disable);
                    mIvAdd.setImageResource(R.mipmap.pay_icon_add);

                    mEtPayMoney.setText(mRentPriceStr);
                    mEtPayMoney.setSelection(mRentPriceStr.length());
                } else {
                    mIvMinus.setImageResource(R.mipmap.pay_icon_less);
                    mIvAdd.setImageResource(R.mipmap.pay_icon_add);
                    String mRentPrice = mDecimalFormat.format(payAmount);
                    mEtPayMoney.setText(mRentPrice);
                    mEtPayMoney.setSelection(mRentPrice.length());
                }
            }
        });
        mBtConfirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPay();
            }
        });
    }
    //是否可以支付
    private void checkPay() {
        // Without a chosen type, a toast is shown and nothing is sent.
        if (StringUtils.isEmpty(mPayType)) {
            ToastUtil.showToast(mContext, R.string.select_pay_type);
            return;
        }
        String amountMoney = "";
        // 需要根据是否能够修改支付金额来判断使用哪种支付金额 实体的支付金额还是自己输入的金额
        if (checkEditPayMoney()) {
            amountMoney = mEtPayMoney.getText().toString();
            if (StringUtils.isEmpty(amountMoney)) {
                ToastUtil.showToast(mContext, "请输入本次支付的金额");
                return;
            }
            try {
                // Parsed only to validate; text such as "12a" gets the same prompt as an empty
                // field.
                Double.parseDouble(amountMoney);
            } catch (NumberFormatException e) {
                ToastUtil.showToast(mContext, "请输入本次支付的金额");
                return;
            }
            //本次支付金额要在房租价格和待支付金额范围内
            //大于待支付金额
            if (Double.parseDouble(amountMoney) > mPayAmount) {
                mEtPayMoney.setText(mPayAmountStr);
                mEtPayMoney.setSelection(mPayAmountStr.length());
                mIvAdd.setImageResource(R.mipmap.pay_icon_add_disable);
                mIvMinus.setImageResource(R.mipmap.pay_icon_less);
                ToastUtil.showToast(mContext, "本次支付不能大于" + mPayAmount);
                return;
            }
            //小于房租价格
            if (mPayAmount > mRentPrice && Double.parseDouble(amountMoney) < mRentPrice) {
                mEtPayMoney.setText(mRentPriceStr);
                mEtPayMoney.setSelection(mRentPriceStr.length());
                mIvMinus.setImageResource(R.mipmap.pay_icon_less_disable);
                mIvAdd.setImageResource(R.mipmap.pay_icon_add);
                ToastUtil.showToast(mContext, "本次支付不能低于" + mRentPrice);
                return;
            }
        }else {
            amountMoney = mBillModel.payAmount;
        }
        // The order also carries the bill's tid and discount flag alongside the amount text and
        // the type code.
        getOrder(HttpParams.getBillPayOrderParam(amountMoney, mBillModel.tid, mPayType, mBillModel.isDiscount));
    }

    /**
     * 本次支付金额
     */
    private double getAmountMoney() {
        // Default returned when the field is empty or its text does not parse.
        double avail = 0;
        String amountMoney = mEtPayMoney.getText().toString();
        if (!StringUtils.isEmpty(amountMoney)) {
            try {
                avail = Double.parseDouble(amountMoney);
            } catch (NumberFormatException e) {
                avail = 0;
            }
        }
        return avail;
    }


    @Override
    protected void paySuccess() {
        // This result code reaches whichever activity or fragment used actionStart, and finish
        // then closes the payment screen.
        setResult(39);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_confirm_pay;
    }
}
