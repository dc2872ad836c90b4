/*
 * Payment-success dialog created only through getDialog. Its layout and the confirm button, which
 * dismisses it, are set up in onCreate, so on the first show rather than at construction.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyvilin.xiangyucustomer.R;

/**
 * 支付成功: closed only by its own button, since the caller blocks back and outside taps.
 */
public class PaySuccessDialog extends Dialog {

    private PaySuccessDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    /**
     * Returns the plain Dialog type, so callers use only the Dialog API.
     */
    public static Dialog getDialog(Context context) {
        return new PaySuccessDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_success);
        findViewById(R.id.tv_pay_success_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
