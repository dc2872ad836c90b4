/*
 * Asks the server to email a contract to an address the user types in. The contract id arrives in
 * the intent as conid. On confirm, the trimmed email is validated, then posted with the id to the
 * send-email endpoint. A success reply for that request shows a toast and closes the screen.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.Map;

/**
 * 下载合同
 */

public class DownloadContractActivity extends BaseActivity {

    private Button mBtConfirmCommit;
    private EditText mEtInputEmail;
    private String mConid;


    public static void actionStart(Context context, String conid) {
        Intent in = new Intent(context, DownloadContractActivity.class);
        in.putExtra("conid", conid);
        context.startActivity(in);
    }

    @Override
    public void initView() {
        mEtInputEmail = findViewById(R.id.et_input_email);
        mBtConfirmCommit = findViewById(R.id.bt_confirm_commit);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing extra becomes an empty string rather than null, so the request always carries
        // a conid field.
        mConid = bundle.getString("conid", "");
        return true;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.my_titlebar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.download_contrac);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtConfirmCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCommit();
            }
        });
    }

    private void confirmCommit() {
        // Trimmed, so leading or trailing spaces neither fail validation nor get sent.
        String email = mEtInputEmail.getText().toString().trim();
        if (checkData(email)) {
            downloadContract(email);
        }
    }

    private void downloadContract(String email) {
        //提交必要的参数
        Map<String, String> paramMap = HttpParams.getNoTokenParamMap();
        paramMap.put("email", email);
        paramMap.put("conid", mConid);

        String upLoadData = GsonUtils.toJsonString(paramMap);

        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/cfContractPaperlessAction/sendEmail"), URLConstant.DOWNLOAD_CONTRACT_ID, upLoadData);
    }

    @Override
    protected void onSuccess(String json, int requestCode) {
        // Only the send-email request is handled; any other request code leaves the screen open.
        if (requestCode == URLConstant.DOWNLOAD_CONTRACT_ID) {
            //成功
            ToastUtil.showToast(mContext, R.string.download_contract_success);
            finish();
        }
    }

    private boolean checkData(String email) {
        // Empty text and malformed addresses get the same prompt, and nothing is sent.
        if (TextUtils.isEmpty(email) || !StringUtils.isEmail(email)) {
            ToastUtil.showToast(mContext, R.string.input_email);
            return false;
        }

        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_download_contract;
    }
}
