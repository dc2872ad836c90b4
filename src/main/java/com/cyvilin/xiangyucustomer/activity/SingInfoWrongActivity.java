/*
 * Collects the customer's description of wrong contract data and submits it as an objection for
 * one contract. The contract id comes from the "cfContractId" extra. The submit button requires a
 * non-empty reason and posts it, and a successful reply opens the contract list and closes this
 * screen.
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

/**
 * 签约信息有误: the customer objects to the contract data (flag "Y" with the reason); the contract
 * then leaves the online signing and the contract list opens.
 */
public class SingInfoWrongActivity extends BaseActivity {

    private EditText mEtWrongReason;
    private Button mBtSubmit;
    private String mCfContractId;

    public static void actionStart(Context context, String cfContractId) {
        Intent intent = new Intent(context, SingInfoWrongActivity.class);
        intent.putExtra("cfContractId", cfContractId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // The bundle is read directly, and actionStart always writes cfContractId. The explicit
        // null default covers a start that lacks that key.
        mCfContractId = bundle.getString("cfContractId", null);
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sign_info_wrong;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("签约信息有误");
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
        mEtWrongReason = findViewById(R.id.et_wrong_reason);
        mBtSubmit = findViewById(R.id.bt_submit);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = mEtWrongReason.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input is rejected as well.
                if (StringUtils.isEmpty(reason)) {
                    ToastUtil.showToast(mContext, "请填写有误的签约信息");
                    return;
                }
                // The trimmed reason is sent with the fixed flag "Y", and the reply is matched by
                // SIGN_OBJECTION_ID.
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/cfContractPaperlessAction/updateCfContractAppStatus"),
                        URLConstant.SIGN_OBJECTION_ID, HttpParams.getSingInfoWrong(mCfContractId, "Y", reason));
            }
        });
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (requestCode == URLConstant.SIGN_OBJECTION_ID) {
            ToastUtil.showToast(mContext, "提交成功");
            // The contract list opens before finish, so going back from it does not return to this
            // form.
            UIHelper.showMyContract(mContext);
            finish();
        }
    }
}
