/*
 * Lets the user confirm or change the e-mail address an invoice is sent to, then asks the server
 * to send it there. actionStart launches this screen for a result with the invoice id and current
 * address. The confirm button validates the trimmed address and posts it with the invoice id. A
 * successful reply returns result code 4 and closes the screen, and the alter button only clears
 * and focuses the field.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.EditUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * Function :接收发票邮箱页面
 */
public class InvoiceReceiveEmailActivity extends BaseActivity {

    //region Variable
    private EditText mEtReceiveEmail;
    private TextView mTvAlter;
    private TextView mTvConfirm;
    private String mEmail;
    private String mInvoiceId;
    //endregion

    public static void actionStart(Context packageContext, String invoiceId, String email) {
        Intent intent = new Intent(packageContext, InvoiceReceiveEmailActivity.class);
        intent.putExtra("invoiceId", invoiceId);
        intent.putExtra("email", email);

        ((android.app.Activity) packageContext).startActivityForResult(intent, 3);
    }

    //region Override父类方法

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.resend);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean initBundle(Bundle parms) {
        // Reads the two keys written in actionStart. mEmail is the value initView puts into the
        // input field.
        mInvoiceId = parms.getString("invoiceId");
        mEmail = parms.getString("email");
        return super.initBundle(parms);
    }

    @Override
    public void initView() {
        mEtReceiveEmail = (EditText) findViewById(R.id.et_receive_email);
        mEtReceiveEmail.setText(mEmail);
        mTvAlter = (TextView) findViewById(R.id.tv_alter);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvAlter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focuses the field and then empties it, so the user types a new address from
                // scratch.
                EditUtils.getFocus(mEtReceiveEmail);
                mEtReceiveEmail.setText("");
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCommit();
            }
        });
    }

    private void confirmCommit() {
        // Surrounding spaces are removed before validation, and the trimmed text is what gets
        // sent.
        String trim = mEtReceiveEmail.getText().toString().trim();
        if (checkData(trim)) {
            sendHttpData(trim);
        }
    }

    private void sendHttpData(String trim) {
        String token_url = StringUtils.getTokenUrl("/mobileAPI/v4_0/invoiceAction/send/invoice");
        // Posts the invoice id and new address as JSON to the tokenised send endpoint under
        // SEND_INVOICE_ID, which onSuccess matches.
        requestServerPostJson(true, token_url, URLConstant.SEND_INVOICE_ID,
                HttpParams.getInvoiceSendEmailParam(mInvoiceId, trim));
    }

    @Override
    protected void onSuccess(String s, int requestCode) {
        super.onSuccess(s, requestCode);
        switch (requestCode) {
            case URLConstant.SEND_INVOICE_ID:
                // Result code 4 with an empty intent is what the caller checks to reload. It must
                // be set before finish so that it reaches the caller.
                setResult(4, new Intent());
                finish();
                break;
        }
    }

    private boolean checkData(String trim) {
        // Empty input is rejected before isEmail is called. Empty and malformed addresses get the
        // same toast and send nothing.
        if (!TextUtils.isEmpty(trim) && StringUtils.isEmail(trim)) {
            return true;
        } else {
            ToastUtil.showToast(mContext, R.string.input_correct_email);
            return false;
        }
    }

    //endregion

    //region InitUI
    @Override
    protected int getContentView() {
        return R.layout.activity_receive_email;
    }
    //endregion
}
