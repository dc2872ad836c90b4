/*
 * A LinearLayout that adds one key/value row per charge item, showing the charge type name and its
 * amount followed by 元.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.SignConFirmInfoModel;

import java.util.List;

public class SignConfirmPayDetail extends LinearLayout {
    public SignConfirmPayDetail(Context context) {
        super(context);
    }

    public SignConfirmPayDetail(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SignConfirmPayDetail(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rows are only ever added: calling this twice shows both sets, and a null or empty list
     * leaves the existing rows as they are.
     */
    public void setData(List<SignConFirmInfoModel.FirstChargeBean> signConFirm) {
        if (signConFirm == null || signConFirm.isEmpty()) {
            return;
        }
        //设置数据
        for (SignConFirmInfoModel.FirstChargeBean bean : signConFirm) {
            // Passing this as parent with attach false gives the row layout params from this
            // layout; addView below then attaches it.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.sign_item_pay_detail, this, false);
            TextView tvItemKey = inflate.findViewById(R.id.tv_item_key);
            TextView tvItemValue = inflate.findViewById(R.id.tv_item_value);

            tvItemKey.setText(bean.capitalTypeName);
            // %s takes any amount type: 100 becomes "100元", and a null amount becomes "null元".
            tvItemValue.setText(String.format("%s元", bean.amount));
            addView(inflate);
        }
    }
}
