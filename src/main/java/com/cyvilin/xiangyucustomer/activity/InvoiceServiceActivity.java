/*
 * Offers two invoice kinds. A tap stores the kind's title and code in shared preferences and opens
 * the state screen for that kind on its first tab.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.SPUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 发票服务: choose the invoice kind, "1" commission service charge or "2" penalty. The choice is
 * kept under "title" and "invoice_code", which the confirm screen reads to come back to the list.
 */
public class InvoiceServiceActivity extends BaseActivity implements View.OnClickListener {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, InvoiceServiceActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invoice_service;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("发票服务");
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
        findViewById(R.id.tv_commission).setOnClickListener(this);
        findViewById(R.id.tv_penalty).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views wired in initView use this listener, so any id other than
        // tv_commission is the penalty entry.
        if (v.getId() == R.id.tv_commission) {
            showInvoiceState(getString(R.string.commission_service_charge), "1");
        } else {
            showInvoiceState(getString(R.string.penalty), "2");
        }
    }

    private void showInvoiceState(String title, String invoiceCode) {
        // Saved before navigating so later screens can rebuild the same state screen from
        // preferences; the trailing 0 opens the not-yet-invoiced tab.
        SPUtils.putString("title", title);
        SPUtils.putString("invoice_code", invoiceCode);
        UIHelper.showInvoiceState(mContext, title, invoiceCode, 0);
    }
}
