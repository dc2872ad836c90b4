/*
 * Builds an invoice application for one contract and passes it to the confirm screen. initData
 * asks the server for the amount that can be invoiced. onSuccess keeps that answer in
 * mIssueInvoiceModel and shows the amount, and next refuses to continue until it has arrived.
 * setTitleType shows or hides the company-only fields, and it is called by the prefilled earlier
 * invoice, the server answer or a tap. On a valid next, the title joins a JSON list in shared
 * preferences that the title picker receives, and a picked title comes back through
 * onActivityResult.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.InvoiceDetailsModel;
import com.cyvilin.xiangyucustomer.model.IssueInvoiceModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.SPUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请开票: checks the invoice amount of one contract (238), takes the title and receiving
 * e-mail, and goes on to the confirm screen. A re-application comes prefilled from the earlier
 * invoice. Titles used are saved for the title picker.
 */
public class IssueAnInvoiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference key holding a JSON array of the titles used before, such as ["A","B"].
     */
    private static final String SP_TITLE_LIST = "invoice_title_list";

    private String mContractId;
    private String mServiceType;
    /**
     * Earlier invoice for a re-application, or null for a new one; when present, its fields and
     * title type take precedence over the server's.
     */
    private InvoiceDetailsModel mDetailsModel;
    private IssueInvoiceModel mIssueInvoiceModel;
    /**
     * "1" company, "2" person, as the confirm screen reads it.
     */
    private String mTitleType = "2";

    private TextView mTvInvoiceMoney;
    private TextView mTvTitleCompany;
    private TextView mTvTitlePerson;
    private EditText mEtInvoiceTitle;
    private View mLlCompanyInfo;
    private EditText mEtTaxNumber;
    private EditText mEtEnterpriseAddress;
    private EditText mEtPhoneNumber;
    private EditText mEtBankName;
    private EditText mEtBankAccount;
    private EditText mEtEmail;

    public static void actionStart(Context context, String contractId, String serviceType, InvoiceDetailsModel invoiceDetails) {
        Intent intent = new Intent(context, IssueAnInvoiceActivity.class);
        intent.putExtra("contractId", contractId);
        intent.putExtra("serviceType", serviceType);
        intent.putExtra("invoiceDetails", invoiceDetails);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected boolean initBundle(Bundle bundle) {
        // mContractId and mServiceType feed the amount check in initData.
        mContractId = bundle.getString("contractId");
        mServiceType = bundle.getString("serviceType");
        mDetailsModel = (InvoiceDetailsModel) bundle.getSerializable("invoiceDetails");
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_issue_invoice;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("申请开票");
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
        mTvInvoiceMoney = findViewById(R.id.tv_invoice_money);
        mTvTitleCompany = findViewById(R.id.tv_title_company);
        mTvTitlePerson = findViewById(R.id.tv_title_person);
        mEtInvoiceTitle = findViewById(R.id.et_invoice_title);
        mLlCompanyInfo = findViewById(R.id.ll_company_info);
        mEtTaxNumber = findViewById(R.id.et_tax_number);
        mEtEnterpriseAddress = findViewById(R.id.et_enterprise_address);
        mEtPhoneNumber = findViewById(R.id.et_phone_number);
        mEtBankName = findViewById(R.id.et_bank_name);
        mEtBankAccount = findViewById(R.id.et_bank_account);
        mEtEmail = findViewById(R.id.et_email);
        mTvTitleCompany.setOnClickListener(this);
        mTvTitlePerson.setOnClickListener(this);
        findViewById(R.id.tv_choose_title).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // Prefills from the earlier invoice. Without one, the default person type is applied, so
        // the company fields start hidden.
        if (mDetailsModel != null) {
            mEtInvoiceTitle.setText(mDetailsModel.title);
            mEtTaxNumber.setText(mDetailsModel.taxNo);
            mEtEnterpriseAddress.setText(mDetailsModel.address);
            mEtPhoneNumber.setText(mDetailsModel.phoneNum);
            mEtBankName.setText(mDetailsModel.openBank);
            mEtBankAccount.setText(mDetailsModel.bankAccount);
            mEtEmail.setText(mDetailsModel.emailAddress);
            setTitleType(mDetailsModel.titleType);
        } else {
            setTitleType(mTitleType);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The answer arrives in onSuccess under this request code; until then, next shows 请求数据为空.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/invoiceAction/check/invoiceAmount"), URLConstant.INVOICE_ALOE_CONFIRM_ID,
                HttpParams.getInvoiceValueConfirmParam(mContractId, mServiceType));
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (requestCode == URLConstant.INVOICE_ALOE_CONFIRM_ID) {
            // A failed parse leaves mIssueInvoiceModel null, so next keeps blocking.
            mIssueInvoiceModel = GsonUtils.toObject(data, IssueInvoiceModel.class);
            if (mIssueInvoiceModel == null) {
                ToastUtil.showToast(mContext, "请求数据为空");
                return;
            }
            mTvInvoiceMoney.setText(mIssueInvoiceModel.amount);
            // The server's title type applies only to a new application and only when it is
            // non-empty, so a prefilled type or the default is never replaced by a blank.
            if (mDetailsModel == null && !StringUtils.isEmpty(mIssueInvoiceModel.titleType)) {
                setTitleType(mIssueInvoiceModel.titleType);
            }
        }
    }

    private void setTitleType(String titleType) {
        // Any value other than "1", including null or "0", is treated as person "2"; the selected
        // states and the company block follow from that.
        mTitleType = StringUtils.isEquals("1", titleType) ? "1" : "2";
        boolean isCompany = "1".equals(mTitleType);
        mTvTitleCompany.setSelected(isCompany);
        mTvTitlePerson.setSelected(!isCompany);
        mLlCompanyInfo.setVisibility(isCompany ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_company:
                setTitleType("1");
                break;
            case R.id.tv_title_person:
                setTitleType("2");
                break;
            case R.id.tv_choose_title:
                // Opens the picker for a result, and the list is read fresh from preferences each
                // time.
                UIHelper.showInvoiceTitle(this, getSavedTitles());
                break;
            case R.id.tv_next:
                next();
                break;
        }
    }

    private void next() {
        // Guards against tapping next before the amount check has returned, since both the amount
        // and the model passed on come from it.
        if (mIssueInvoiceModel == null) {
            ToastUtil.showToast(mContext, "请求数据为空");
            return;
        }
        String title = mEtInvoiceTitle.getText().toString().trim();
        String taxNo = mEtTaxNumber.getText().toString().trim();
        String email = mEtEmail.getText().toString().trim();
        boolean isCompany = "1".equals(mTitleType);
        // The title is always required, the tax number only for a company, and the e-mail must be
        // non-empty and well formed; the first failure shows a toast and stops.
        if (StringUtils.isEmpty(title)) {
            ToastUtil.showToast(mContext, "请输入发票抬头");
            return;
        }
        if (isCompany && StringUtils.isEmpty(taxNo)) {
            ToastUtil.showToast(mContext, "请输入纳税人识别号");
            return;
        }
        if (StringUtils.isEmpty(email) || !StringUtils.isEmail(email)) {
            ToastUtil.showToast(mContext, R.string.input_correct_email);
            return;
        }
        // Saved only after all checks pass, so rejected input never reaches the picker list.
        saveTitle(title);
        // Writes the chosen type into the server model so the confirm screen receives it with the
        // rest.
        mIssueInvoiceModel.titleType = mTitleType;
        // Company-only fields are left out for a person.
        UIHelper.showInvoiceConfirmInfo(mContext, mIssueInvoiceModel, mIssueInvoiceModel.amount, title,
                isCompany ? taxNo : null,
                isCompany ? mEtEnterpriseAddress.getText().toString().trim() : null,
                isCompany ? mEtPhoneNumber.getText().toString().trim() : null,
                isCompany ? mEtBankName.getText().toString().trim() : null,
                isCompany ? mEtBankAccount.getText().toString().trim() : null,
                email);
    }

    private ArrayList<String> getSavedTitles() {
        // A missing key parses as "[]", an empty list. A null parse also yields an empty list, and
        // the result is always a new ArrayList the caller may change.
        List<String> titles = GsonUtils.toList(SPUtils.getString(SP_TITLE_LIST, "[]"), new TypeToken<List<String>>() {
        }.getType());
        return titles == null ? new ArrayList<String>() : new ArrayList<>(titles);
    }

    private void saveTitle(String title) {
        ArrayList<String> titles = getSavedTitles();
        // Duplicates are skipped, so each title is stored once and preferences are rewritten only
        // when the list grows; saving A when the list is ["A"] changes nothing.
        if (!titles.contains(title)) {
            titles.add(title);
            SPUtils.putString(SP_TITLE_LIST, GsonUtils.toJsonString(titles));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the picker's own request and result codes with data, so backing out of the
        // picker leaves the title field as it was.
        if (requestCode == InvoiceTitleActivity.REQUEST_CODE && resultCode == InvoiceTitleActivity.RESULT_CODE && data != null) {
            mEtInvoiceTitle.setText(data.getStringExtra("title"));
        }
    }
}
