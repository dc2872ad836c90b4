/*
 * Vertical radio list of pay channels. The caller chooses which rows exist with showPayType, may
 * add a note under the union row with setUnionDes, and receives the user's choice through the
 * PayType listener. Each check change maps the checked row id to one listener method.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;

/**
 * 支付方式: one row per pay channel, shown only when enabled; a checked row is reported to the
 * PayType listener. Nothing is chosen until the user checks a row.
 */
public class PayTypeView extends LinearLayout {
    private RadioButton mRbAlipay;
    private RadioButton mRbUnionPay;
    private TextView mTvUnionDes;
    private RadioButton mRbCcbPay;
    private RadioButton mRbAllInPay;
    private RadioButton mRbUnionAliPay;
    private PayType mPayType;

    public PayTypeView(Context context) {
        super(context);
        init(context);
    }

    public PayTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_pay_type, this, true);
        RadioGroup rgPayType = findViewById(R.id.rg_pay_type);
        mRbAlipay = findViewById(R.id.rb_alipay);
        mRbUnionPay = findViewById(R.id.rb_union_pay);
        mTvUnionDes = findViewById(R.id.tv_union_des);
        mRbCcbPay = findViewById(R.id.rb_ccb_pay);
        mRbAllInPay = findViewById(R.id.rb_all_in_pay);
        mRbUnionAliPay = findViewById(R.id.rb_union_ali_pay);
        rgPayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checks made before a listener is set are dropped and not replayed later.
                if (mPayType == null) {
                    return;
                }
                // A cleared group reports -1, which matches no branch and calls nothing.
                if (checkedId == R.id.rb_alipay) {
                    mPayType.choiceAlipay();
                } else if (checkedId == R.id.rb_union_pay) {
                    mPayType.choiceUnionPay();
                } else if (checkedId == R.id.rb_ccb_pay) {
                    mPayType.choiceCcbPay();
                } else if (checkedId == R.id.rb_all_in_pay) {
                    mPayType.allInPay();
                } else if (checkedId == R.id.rb_union_ali_pay) {
                    mPayType.unionAliPay();
                }
            }
        });
    }

    public void showPayType(boolean aliPay, boolean unionPay, boolean ccbPay, boolean allInPay, boolean unionAliPay) {
        mRbAlipay.setVisibility(aliPay ? VISIBLE : GONE);
        mRbUnionPay.setVisibility(unionPay ? VISIBLE : GONE);
        // This only hides the note; showing the union row again does not bring the note back, so
        // call setUnionDes after showPayType.
        if (!unionPay) {
            mTvUnionDes.setVisibility(GONE);
        }
        mRbCcbPay.setVisibility(ccbPay ? VISIBLE : GONE);
        mRbAllInPay.setVisibility(allInPay ? VISIBLE : GONE);
        mRbUnionAliPay.setVisibility(unionAliPay ? VISIBLE : GONE);
    }

    public void setUnionDes(String des) {
        mTvUnionDes.setText(des);
        // The note shows only when the text is non-empty and the union row is visible at this
        // moment; "" or a hidden union row keeps it gone.
        mTvUnionDes.setVisibility(TextUtils.isEmpty(des) || mRbUnionPay.getVisibility() != VISIBLE ? GONE : VISIBLE);
    }

    public void setChoiceListener(PayType payType) {
        mPayType = payType;
    }

    /**
     * Each method matches one radio row in the check listener set up in init.
     */
    public interface PayType {
        void choiceAlipay();

        void choiceUnionPay();

        void choiceCcbPay();

        void allInPay();

        void unionAliPay();
    }
}
