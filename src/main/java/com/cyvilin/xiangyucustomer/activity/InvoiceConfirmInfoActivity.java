/*
 * Shows a read-only summary of an electronic invoice request built on an earlier screen, and
 * submits it. actionStart packs an IssueInvoiceModel and eight form strings into intent extras
 * under fixed keys. initBundle reads them back into fields under the same keys, and initData fills
 * the views from those fields. The submit button posts all of them as JSON together with ids from
 * the model. On a reply tagged MAKE_AN_INVOICE_ID it posts an ERefreshInvoice event and opens the
 * invoice state screen, using values read from SPUtils rather than from the reply.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.event.ERefreshInvoice;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.model.IssueInvoiceModel;
import com.cyvilin.xiangyucustomer.utils.SPUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * Function: 申请开发票选择发票信息填写=确认信息页面
 */
public class InvoiceConfirmInfoActivity extends BaseActivity {
    /**
     * Supplies titleType, serviceType, contractId, lesseeContractCode and companyType, which
     * choose what initData displays and are sent with the submission. initData dereferences it, so
     * the intent must carry this extra.
     */
    private IssueInvoiceModel mIssueInvoiceModel;
    /**
     * The form values received through the intent are shown as given and sent unchanged in
     * submitApplications. Any of them is null if the caller passed null or the extra is absent.
     */
    private String mStrInvoiceValue;
    private String mStrInvoiceTitle;
    private String mStrTaxNumber;
    private String mStrEtEnterpriseAddress;
    private String mStrPhoneNumber;
    private String mStrBankName;
    private String mStrBankAccount;
    private String mStrEmail;
    private TextView mTvInvoiceTitleType;
    private TextView mTvInvoiceTitle;
    private LinearLayout mLlTaxNumber;
    private TextView mTvTaxNumber;
    private LinearLayout mLlEnterpriseAddress;
    private TextView mTvEnterpriseAddress;
    private LinearLayout mLlPhoneNumber;
    private TextView mTvPhoneNumber;
    private LinearLayout mLlBankName;
    private TextView mTvBankName;
    private LinearLayout mLlBankAccount;
    private TextView mTvBankAccount;
    private TextView mTvInvoiceName;
    private TextView mTvInvoiceMoney;
    private TextView mTvInputEmail;
    private TextView mTvSubmitApplications;

    /**
     * These keys must match the ones read in initBundle exactly. The model is read back with
     * getParcelableExtra, so it travels as a Parcelable.
     */
    public static void actionStart(Context packageContext, IssueInvoiceModel issueInvoiceModel,
                                   String strInvoiceValue, String strInvoiceTitle, String strTaxNumber,
                                   String strEtEnterpriseAddress, String strPhoneNumber,
                                   String strBankName, String strBankAccount, String strEmail) {
        Intent intent = new Intent(packageContext, InvoiceConfirmInfoActivity.class);
        intent.putExtra("issueInvoiceModel", issueInvoiceModel);
        intent.putExtra("strInvoiceValue", strInvoiceValue);
        intent.putExtra("strInvoiceTitle", strInvoiceTitle);
        intent.putExtra("strTaxNumber", strTaxNumber);
        intent.putExtra("strEtEnterpriseAddress", strEtEnterpriseAddress);
        intent.putExtra("strPhoneNumber", strPhoneNumber);
        intent.putExtra("strBankName", strBankName);
        intent.putExtra("strBankAccount", strBankAccount);
        intent.putExtra("strEmail", strEmail);
        packageContext.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle parms) {
        // Values come from getIntent() rather than from parms, so they are the extras written by
        // actionStart.
        Intent intent = getIntent();
        mIssueInvoiceModel = intent.getParcelableExtra("issueInvoiceModel");
        mStrInvoiceValue = intent.getStringExtra("strInvoiceValue");
        mStrInvoiceTitle = intent.getStringExtra("strInvoiceTitle");
        mStrTaxNumber = intent.getStringExtra("strTaxNumber");
        mStrEtEnterpriseAddress = intent.getStringExtra("strEtEnterpriseAddress");
        mStrPhoneNumber = intent.getStringExtra("strPhoneNumber");
        mStrBankName = intent.getStringExtra("strBankName");
        mStrBankAccount = intent.getStringExtra("strBankAccount");
        mStrEmail = intent.getStringExtra("strEmail");
        return super.initBundle(parms);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.confirm_info);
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
        ((TextView) findViewById(R.id.tv_invoice_type)).setText("电子发票");
        mTvInvoiceTitleType = (TextView) findViewById(R.id.tv_invoice_title_type);
        mTvInvoiceTitle = (TextView) findViewById(R.id.tv_invoice_title);
        mLlTaxNumber = (LinearLayout) findViewById(R.id.ll_tax_number);
        mTvTaxNumber = (TextView) findViewById(R.id.tv_tax_number);
        mLlEnterpriseAddress = (LinearLayout) findViewById(R.id.ll_enterprise_address);
        mTvEnterpriseAddress = (TextView) findViewById(R.id.tv_enterprise_address);
        mLlPhoneNumber = (LinearLayout) findViewById(R.id.ll_phone_number);
        mTvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        mLlBankName = (LinearLayout) findViewById(R.id.ll_bank_name);
        mTvBankName = (TextView) findViewById(R.id.tv_bank_name);
        mLlBankAccount = (LinearLayout) findViewById(R.id.ll_bank_account);
        mTvBankAccount = (TextView) findViewById(R.id.tv_bank_account);
        mTvInvoiceName = (TextView) findViewById(R.id.tv_invoice_name);
        mTvInvoiceMoney = (TextView) findViewById(R.id.tv_invoice_money);
        mTvInputEmail = (TextView) findViewById(R.id.tv_input_email);
        // Fills tv_query from the invoice_info resource plus a fixed phone number; the formatting
        // is done by StringUtils.richText.
        StringUtils.richText((TextView)
                        findViewById(R.id.tv_query),
                mContext.getResources().getString(R.string.invoice_info), "4000-123-456");
        mTvSubmitApplications = (TextView) findViewById(R.id.tv_submit_applications);
    }

    @Override
    public void initData() {
        super.initData();
        // A switch on a String throws NullPointerException if titleType is null. For '1', the
        // company label is shown and each optional row is made visible only when its value is
        // non-empty. For '2', the personal label is shown and the rows keep the visibility the
        // layout gives them. Any other value changes neither the label nor the rows.
        switch (mIssueInvoiceModel.titleType) {
            case "1":
                mTvInvoiceTitleType.setText("公司");
                if (!StringUtils.isEmpty(mStrTaxNumber)) {
                    mTvTaxNumber.setText(mStrTaxNumber);
                    mLlTaxNumber.setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isEmpty(mStrPhoneNumber)) {
                    mTvPhoneNumber.setText(mStrPhoneNumber);
                    mLlPhoneNumber.setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isEmpty(mStrBankName)) {
                    mTvBankName.setText(mStrBankName);
                    mLlBankName.setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isEmpty(mStrBankAccount)) {
                    mTvBankAccount.setText(mStrBankAccount);
                    mLlBankAccount.setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isEmpty(mStrEtEnterpriseAddress)) {
                    mTvEnterpriseAddress.setText(mStrEtEnterpriseAddress);
                    mLlEnterpriseAddress.setVisibility(View.VISIBLE);
                }
                break;
            case "2":
                mTvInvoiceTitleType.setText("个人/非企业单位");
                break;
        }

        mTvInvoiceTitle.setText(mStrInvoiceTitle);
        // Maps three service codes to the item name shown (commission, penalty, service fee). An
        // unlisted code leaves tv_invoice_name as the layout sets it, and a null serviceType
        // throws on the switch.
        switch (mIssueInvoiceModel.serviceType) {
            case "1000200330007":
                mTvInvoiceName.setText("佣金");
                break;
            case "1000200330010":
                mTvInvoiceName.setText("违约金");
                break;
            case "1000200330027":
                mTvInvoiceName.setText("服务费");
                break;
        }
        // The amount is shown as the raw string passed in, with no number formatting.
        mTvInvoiceMoney.setText(mStrInvoiceValue);
        mTvInputEmail.setText(mStrEmail);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvSubmitApplications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApplications();
            }
        });
    }

    /**
     * Builds the tokenised endpoint URL and posts the fields as JSON, tagging the request with
     * MAKE_AN_INVOICE_ID so that onSuccess can recognise its reply. The first argument to
     * getSubmitInvoiceParam is a fixed code. The rest combine the form strings with model ids, and
     * they are positional, so their order must match that helper's parameters.
     */
    private void submitApplications() {
        String token_url = StringUtils.getTokenUrl("/mobileAPI/v4_0/invoiceAction/apply/invoice");
        requestServerPostJson(true, token_url, URLConstant.MAKE_AN_INVOICE_ID,
                HttpParams.getSubmitInvoiceParam("1000900390001", mIssueInvoiceModel.titleType,
                        mStrInvoiceTitle, mStrInvoiceValue, mStrTaxNumber, mStrEtEnterpriseAddress, mStrPhoneNumber,
                        mStrBankName, mStrBankAccount, mIssueInvoiceModel.contractId, mIssueInvoiceModel.lesseeContractCode,
                        mIssueInvoiceModel.companyType, mStrEmail, mIssueInvoiceModel.serviceType));
    }

    @Override
    protected void onSuccess(String s, int requestCode) {
        super.onSuccess(s, requestCode);
        switch (requestCode) {
            // The reply body s is not read in this branch. The title and invoice code come from
            // SPUtils and default to empty strings if unset. ERefreshInvoice is posted to
            // EventManager before showInvoiceState opens with the flag value 1.
            case URLConstant.MAKE_AN_INVOICE_ID:
                // The builder only ever gets one appended value, so its result equals the stored
                // title.
                StringBuilder builder = new StringBuilder();
                builder.append(SPUtils.getString("title", ""));
                String invoice_code = SPUtils.getString("invoice_code", "");
                EventManager.post(new ERefreshInvoice());
                UIHelper.showInvoiceState(mContext, builder.toString(),
                        invoice_code, 1);
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invoice_confirm;
    }
}
