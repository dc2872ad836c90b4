/*
 * Sends a text reason for the contract given at launch to the returnReserve endpoint. When the
 * server reports success, the screen opens the user's contract list and closes. The contract id
 * arrives as an Intent extra that initBundle reads, and the request code BACK_MONEY_ID links the
 * response in onSuccess back to this request.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

public class BackMoneyActivity extends BaseActivity {

    private Button mBtConfirm;
    private EditText mEtBackMoneyReason;

    private String mContractId;

    /**
     * The contract id is stored under the "contractId" key, which initBundle reads back, and it is
     * sent in the request.
     */
    public static void actionStart(Context context, String contractId) {
        Intent intent = new Intent(context, BackMoneyActivity.class);
        intent.putExtra("contractId", contractId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // If the extra is missing, mContractId stays null and is still passed to
        // getBackMoneyParam.
        mContractId = bundle.getString("contractId", null);
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_back_money;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.back_money);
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
        mEtBackMoneyReason = findViewById(R.id.et_back_money_reason);
        mBtConfirm = findViewById(R.id.bt_confirm);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData();
            }
        });
    }

    /**
     * The reason is trimmed. An empty or whitespace-only reason shows a hint toast and sends
     * nothing.
     */
    private void checkData() {
        String reason = mEtBackMoneyReason.getText().toString().trim();
        if (StringUtils.isEmpty(reason)) {
            ToastUtil.showToast(mContext, R.string.hint_input_back_money_reason);
            return;
        }
        // Posts JSON to a URL built by StringUtils.getTokenUrl. The reply comes back through
        // onSuccess tagged with BACK_MONEY_ID.
        requestServerPostJson(true,
                StringUtils.getTokenUrl("/mobileAPI/v4_0/appCfContractAction/returnReserve"),
                URLConstant.BACK_MONEY_ID, HttpParams.getBackMoneyParam(mContractId, reason));
    }

    @Override
    protected void onSuccess(String response, int requestCode) {
        super.onSuccess(response, requestCode);
        // Only this request's code triggers navigation; any other code is left to the base
        // implementation.
        if (requestCode == URLConstant.BACK_MONEY_ID) {
            UIHelper.showMyContract(mContext);
            BackMoneyActivity.this.finish();
        }
    }
}
