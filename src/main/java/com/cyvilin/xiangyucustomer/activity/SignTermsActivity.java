/*
 * Shows the e-signing agreement page in a WebView. The agree button passes the contract id
 * inherited from SignBaseActivity, which comes from the "contractId" extra that actionStart
 * writes.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.WebUrlConstants;
import com.cyvilin.xiangyucustomer.base.SignBaseActivity;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 电子签约协议: the agreement page; agreeing goes on to the sign confirmation for mContractId.
 */
public class SignTermsActivity extends SignBaseActivity {

    private WebView mWvSignTerms;
    private View mTvAgree;

    public static void actionStart(Context context, String contractId) {
        Intent intent = new Intent(context, SignTermsActivity.class);
        intent.putExtra("contractId", contractId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sign_terms;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("电子签约协议");
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        mWvSignTerms = findViewById(R.id.wv_sign_terms);
        mTvAgree = findViewById(R.id.tv_agree);
        // The page loads with JavaScript and DOM storage enabled, and the SetJavaScriptEnabled
        // lint warning is suppressed for this method.
        mWvSignTerms.getSettings().setJavaScriptEnabled(true);
        mWvSignTerms.getSettings().setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        mWvSignTerms.setWebViewClient(new WebViewClient());
        mWvSignTerms.loadUrl(WebUrlConstants.getSignTerms());
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen does not finish after agreeing, so going back from the confirmation
                // returns to the terms.
                UIHelper.showSignConfirm(SignTermsActivity.this, mContractId);
            }
        });
    }
}
