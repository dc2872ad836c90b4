/*
 * Changes the login password. The three fields are validated, then each is hashed with MD5 and the
 * hashes are posted. On success the new hash is written to SPUtils under "password" and the screen
 * closes. The new hash is kept in a field so the response handler can store it after the request
 * returns.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.MD5Utils;
import com.cyvilin.xiangyucustomer.utils.SPUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.security.NoSuchAlgorithmException;

/**
 * 修改登录密码，密码与登录时一样以 MD5 提交
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private EditText mEtConfirmPassword;
    /**
     * Set just before the request and read in onSuccess; it holds the hash, never the plain text.
     */
    private String mNewPasswordMd5;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("修改密码");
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
        mEtOldPassword = findViewById(R.id.et_old_password);
        mEtNewPassword = findViewById(R.id.et_new_password);
        mEtConfirmPassword = findViewById(R.id.et_confirm_password);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        String oldPassword = mEtOldPassword.getText().toString().trim();
        String newPassword = mEtNewPassword.getText().toString().trim();
        String confirmPassword = mEtConfirmPassword.getText().toString().trim();
        // An empty old or new password stops here. An empty confirmation is caught later by the
        // equality check.
        if (StringUtils.isEmpty(oldPassword) || StringUtils.isEmpty(newPassword)) {
            ToastUtil.showToast(mContext, R.string.password_empty);
            return;
        }
        // Only the new password must satisfy isPassword; the old one is sent as typed.
        if (!StringUtils.isPassword(newPassword)) {
            ToastUtil.showToast(mContext, R.string.password_error);
            return;
        }
        // Compares the trimmed values, so spaces at either end do not cause a mismatch.
        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.showToast(mContext, "两次输入的新密码不一致");
            return;
        }
        try {
            mNewPasswordMd5 = MD5Utils.getMD5(newPassword);
            String param = GsonUtils.toJsonString(HttpParams.getChangePasswordParam(
                    MD5Utils.getMD5(oldPassword), mNewPasswordMd5, MD5Utils.getMD5(confirmPassword)));
            requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/personalAction/updatePws"), URLConstant.CHANGE_PASSWORD_ID, param);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (URLConstant.CHANGE_PASSWORD_ID == requestCode) {
            // 本地密码同步为新密码，手势密码重置时用它校验
            SPUtils.putString("password", mNewPasswordMd5);
            ToastUtil.showToast(mContext, StringUtils.isEmpty(data) ? "密码修改成功" : data);
            finish();
        }
    }
}
