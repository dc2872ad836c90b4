/*
 * Loads one invoice by id from the server and shows its details, letting the user resend it by
 * e-mail or apply again depending on a state flag in the reply. actionStart passes the id as an
 * extra, and initData reads it and posts the details request. onSuccess reveals the scroll view
 * that initView hides, then parses the reply into mDetailsModel and fills the views. The bottom
 * button's click handler picks its action by comparing the button's current text, so the text set
 * while filling the views decides what a tap does. After returning from
 * InvoiceReceiveEmailActivity with its success result, the details are fetched again.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.InvoiceDetailsModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * Function :发票详情
 */
public class InvoiceDetailsActivity extends BaseActivity {

    //region Variable
    private NestedScrollView mNsvContent;
    private TextView mTvInvoiceNum;
    private TextView mTvInvoiceStatus;
    private TextView mTvEmail;
    private TextView mTvPhoneNumber;
    private TextView mTvInvoiceTitleType;
    private TextView mTvInvoiceTitle;
    private LinearLayout mLlTaxNumber;
    private TextView mTvTaxNumber;
    private LinearLayout mLlEnterpriseAddress;
    private TextView mTvEnterpriseAddress;
    private LinearLayout mLlTelephoneNumber;
    private TextView mTvTelephoneNumber;
    private LinearLayout mLlBankName;
    private TextView mTvBankName;
    private LinearLayout mLlBankAccount;
    private TextView mTvBankAccount;
    private TextView mTvInvoiceName;
    private TextView mTvInvoiceMoney;
    private TextView mTvInvoiceTime;
    private TextView mTvContractCode;
    private TextView mTvPlotName;
    private TextView mTvResendInvoice;
    /**
     * Stays null until the first details reply is parsed. The button handler checks it, so taps
     * before then do nothing. A later reply replaces it, so the handler always reads the latest
     * data.
     */
    private InvoiceDetailsModel mDetailsModel;
    /**
     * The invoice id from the intent extra, reused by every details request, including the reload
     * in onActivityResult.
     */
    private String mInvoiceId;
    //endregion

    public static void actionStart(Context packageContext, String invoiceId) {
        Intent intent = new Intent(packageContext, InvoiceDetailsActivity.class);
        intent.putExtra("invoiceId", invoiceId);
        packageContext.startActivity(intent);
    }

    //region Override父类方法
    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.invoice_details);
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
        mNsvContent = (NestedScrollView) findViewById(R.id.nsv_content);
        // The content stays hidden until a details reply arrives, so the empty layout is not shown
        // while the request is pending.
        mNsvContent.setVisibility(View.GONE);
        mTvInvoiceNum = (TextView) findViewById(R.id.tv_invoice_num);
        mTvInvoiceStatus = (TextView) findViewById(R.id.tv_invoice_status);
        mTvEmail = (TextView) findViewById(R.id.tv_email);
        mTvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        mTvInvoiceTitleType = (TextView) findViewById(R.id.tv_invoice_title_type);
        mTvInvoiceTitle = (TextView) findViewById(R.id.tv_invoice_title);
        mLlTaxNumber = (LinearLayout) findViewById(R.id.ll_tax_number);
        mTvTaxNumber = (TextView) findViewById(R.id.tv_tax_number);
        mLlEnterpriseAddress = (LinearLayout) findViewById(R.id.ll_enterprise_address);
        mTvEnterpriseAddress = (TextView) findViewById(R.id.tv_enterprise_address);
        mLlTelephoneNumber = (LinearLayout) findViewById(R.id.ll_telephone_number);
        mTvTelephoneNumber = (TextView) findViewById(R.id.tv_telephone_number);
        mLlBankName = (LinearLayout) findViewById(R.id.ll_bank_name);
        mTvBankName = (TextView) findViewById(R.id.tv_bank_name);
        mLlBankAccount = (LinearLayout) findViewById(R.id.ll_bank_account);
        mTvBankAccount = (TextView) findViewById(R.id.tv_bank_account);
        mTvInvoiceName = (TextView) findViewById(R.id.tv_invoice_name);
        mTvInvoiceMoney = (TextView) findViewById(R.id.tv_invoice_money);
        mTvInvoiceTime = (TextView) findViewById(R.id.tv_invoice_time);
        mTvContractCode = (TextView) findViewById(R.id.tv_contract_code);
        mTvPlotName = (TextView) findViewById(R.id.tv_plot_name);
        mTvResendInvoice = (TextView) findViewById(R.id.tv_resend_invoice);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvResendInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the button's visible text. The resend_invoice string opens
                // the receive-email flow with the invoice id and the full address list. The
                // literal '重新申请' (apply again) opens the issue-invoice flow for the same contract
                // and service type with the current model. Any other text does nothing.
                String trim = mTvResendInvoice.getText().toString().trim();
                if (mDetailsModel != null) {
                    if (trim.equals(getResources().getString(R.string.resend_invoice))) {
                        String invoiceId = mDetailsModel.invoiceId;
                        String emailAddressAll = mDetailsModel.emailAddressAll;
                        UIHelper.showReceiveEmail(mContext, invoiceId, emailAddressAll);
                    } else if (trim.equals("重新申请")) {
                        String contractId = mDetailsModel.contractId;
                        String serviceType = mDetailsModel.serviceType;
                        UIHelper.showIssueAnInvoice(mContext, contractId, serviceType, mDetailsModel);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The id is read here rather than in initBundle, and it must be set before
        // getInvoiceDetailsData builds its parameters.
        mInvoiceId = getIntent().getStringExtra("invoiceId");
        getInvoiceDetailsData();
    }

    /**
     * Posts the id as JSON to the tokenised details endpoint under INVOICED_DETAILS_ID. It is
     * called from initData and again from onActivityResult.
     */
    private void getInvoiceDetailsData() {
        String token_url = StringUtils.getTokenUrl("/mobileAPI/v4_0/invoiceAction/get/invoice");
        requestServerPostJson(true, token_url, URLConstant.INVOICED_DETAILS_ID,
                HttpParams.getInvoiceDetalisParam(mInvoiceId));
    }

    @Override
    protected void onSuccess(String s, int requestCode) {
        super.onSuccess(s, requestCode);
        switch (requestCode) {
            case URLConstant.INVOICED_DETAILS_ID:
                mNsvContent.setVisibility(View.VISIBLE);
                handInvoiceDetails(s);
                break;
        }
    }

    private void handInvoiceDetails(String s) {
        // The parsed model replaces any earlier one, so a reload after the e-mail changes
        // refreshes what the button handler reads.
        mDetailsModel = GsonUtils.toObject(s, InvoiceDetailsModel.class);
        mTvInvoiceNum.setText(mDetailsModel.invoiceNo);
        mTvInvoiceStatus.setText(mDetailsModel.appInvoiceState);
        // '1' hides the button, and '2' shows it relabelled as apply again. '3' shows it with
        // whatever text it already has: the layout's text on a first load, but still '重新申请' if an
        // earlier reply used '2'. Other values leave the button untouched, and a null state throws
        // on the String switch.
        switch (mDetailsModel.invoiceBtnState) {
            case "1":
                mTvResendInvoice.setVisibility(View.GONE);
                break;
            case "2":
                mTvResendInvoice.setVisibility(View.VISIBLE);
                mTvResendInvoice.setText("重新申请");
                break;
            case "3":
                mTvResendInvoice.setVisibility(View.VISIBLE);
                break;
        }
        mTvEmail.setText(mDetailsModel.emailAddress);
        mTvPhoneNumber.setText(mDetailsModel.mobile);
        // Company ('1') shows all five optional rows and personal ('2') hides them. The emptiness
        // checks below run afterwards and set each row's visibility again, so in the end an empty
        // field hides its row and a filled one shows it, whatever the title type.
        switch (mDetailsModel.titleType) {
            case "1":
                setInvoiceTitleType("公司", View.VISIBLE);
                break;
            case "2":
                setInvoiceTitleType("个人", View.GONE);
                break;
        }

        // Every optional row follows the same rule: it is visible with its text when the field is
        // non-empty, otherwise GONE. For example, an empty taxNo hides ll_tax_number even for a
        // company title.
        if (!StringUtils.isEmpty(mDetailsModel.address)) {
            mLlEnterpriseAddress.setVisibility(View.VISIBLE);
            mTvEnterpriseAddress.setText(mDetailsModel.address);
        } else {
            mLlEnterpriseAddress.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(mDetailsModel.phoneNum)) {
            mLlTelephoneNumber.setVisibility(View.VISIBLE);
            mTvTelephoneNumber.setText(mDetailsModel.phoneNum);
        } else {
            mLlTelephoneNumber.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(mDetailsModel.openBank)) {
            mLlBankName.setVisibility(View.VISIBLE);
            mTvBankName.setText(mDetailsModel.openBank);
        } else {
            mLlBankName.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(mDetailsModel.bankAccount)) {
            mTvBankAccount.setText(mDetailsModel.bankAccount);
            mLlBankAccount.setVisibility(View.VISIBLE);
        } else {
            mLlBankAccount.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(mDetailsModel.taxNo)) {
            mLlTaxNumber.setVisibility(View.VISIBLE);
            mTvTaxNumber.setText(mDetailsModel.taxNo);
        } else {
            mLlTaxNumber.setVisibility(View.GONE);
        }
        // The remaining fields are copied straight from the model, with no formatting and no empty
        // checks.
        mTvInvoiceTitle.setText(mDetailsModel.title);
        mTvInvoiceName.setText(mDetailsModel.contentName);
        mTvInvoiceMoney.setText(mDetailsModel.amount);
        mTvInvoiceTime.setText(mDetailsModel.applyDate);
        mTvContractCode.setText(mDetailsModel.contractNo);
        mTvPlotName.setText(mDetailsModel.projectName);
    }

    /**
     * Sets the title-type label and applies one visibility to all five optional rows; the callers'
     * later checks may override those rows.
     */
    private void setInvoiceTitleType(String invoice, int visibility) {
        mTvInvoiceTitleType.setText(invoice);
        mLlTaxNumber.setVisibility(visibility);
        mLlEnterpriseAddress.setVisibility(visibility);
        mLlTelephoneNumber.setVisibility(visibility);
        mLlBankName.setVisibility(visibility);
        mLlBankAccount.setVisibility(visibility);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload after the receiving e-mail has been changed
        if (3 == requestCode &&
                4 == resultCode) {
            getInvoiceDetailsData();
        }
    }

    //endregion

    //region InitUI
    @Override
    protected int getContentView() {
        return R.layout.activity_invoice_details;
    }
    //endregion
}
