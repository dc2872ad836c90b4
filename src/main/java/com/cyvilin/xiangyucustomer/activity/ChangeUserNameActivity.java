/*
 * Edits the account name. The field is prefilled from AccountUtils and the trimmed value is
 * posted; on success it is written back to AccountUtils, any server text is shown, and RESULT_OK
 * is returned to the caller.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 修改用户名（登录账号名），成功后以 RESULT_OK 返回
 */
public class ChangeUserNameActivity extends BaseActivity {

    private EditText mEtUserName;
    /**
     * Captured on each tap and stored locally only after the server confirms, so a failed request
     * leaves the saved name unchanged.
     */
    private String mUserName;

    public static void actionStart(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChangeUserNameActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_user_name;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("修改用户名");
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
        mEtUserName = findViewById(R.id.et_user_name);
        mEtUserName.setText(AccountUtils.getUserAccount());
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserName = mEtUserName.getText().toString().trim();
                // An empty name stops before any request.
                if (StringUtils.isEmpty(mUserName)) {
                    ToastUtil.showToast(mContext, "请输入用户名");
                    return;
                }
                String param = GsonUtils.toJsonString(HttpParams.getChangeUsernameParam(mUserName));
                requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/personalAction/changeAccount"), URLConstant.CHANGE_ACCOUNT_NAME_ID, param);
            }
        });
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (URLConstant.CHANGE_ACCOUNT_NAME_ID == requestCode) {
            AccountUtils.setUserAccount(mUserName);
            if (!StringUtils.isEmpty(data)) {
                ToastUtil.showToast(mContext, data);
            }
            // RESULT_OK is set only on success; leaving by the back arrow returns the default
            // canceled result.
            setResult(RESULT_OK);
            finish();
        }
    }
}
