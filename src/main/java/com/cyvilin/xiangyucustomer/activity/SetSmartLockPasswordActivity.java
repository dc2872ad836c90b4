/*
 * Sets a six-digit password for one smart lock, identified by the type and sign passed in. On
 * start it fetches the tenant's lock list and keeps in mLock the entry whose sign and type both
 * match. commit validates the two input fields and sends the reset request only once mLock is
 * known, using that lock's contract code and room id. A successful reset shows a toast and closes
 * the screen.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.ViewUtils;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.List;

/**
 * 设置门锁密码: the lock (type + sign) is looked up again in /lock/info for its contract code and room,
 * then a 6-digit password is sent to /lock/resetPwd.
 */
public class SetSmartLockPasswordActivity extends BaseActivity {

    private String mSmartLockType;
    private String mSign;
    /**
     * mLock stays null until an info reply contains a matching lock, and commit refuses to send
     * while it is null.
     */
    private SmartLockDetailActivity.LockInfo mLock;
    private EditText mEtPassword;
    private EditText mEtConfirmPassword;

    public static void actionStart(Context context, String smartLockType, String sign) {
        Intent intent = new Intent(context, SetSmartLockPasswordActivity.class);
        intent.putExtra("smartLockType", smartLockType);
        intent.putExtra("sign", sign);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Both values come from the extras written by actionStart and are the keys onSuccess uses
        // to pick the lock.
        mSmartLockType = bundle.getString("smartLockType");
        mSign = bundle.getString("sign");
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_set_smart_lock_password;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("设置门锁密码");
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
        mEtPassword = findViewById(R.id.et_password);
        mEtConfirmPassword = findViewById(R.id.et_confirm_password);
    }

    @Override
    public void initData() {
        super.initData();
        getLockInfo();
    }

    private void getLockInfo() {
        // This request is posted from initData and again from commit while the lock is still
        // unknown, and each reply rescans the whole list.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appSmartLockInfo/lock/info"), URLConstant.SMART_LOCK_INFO_ID,
                HttpParams.getNoTokenParamStr());
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ViewUtils.isFastClick returns true are dropped, so quick repeated
                // taps do not each call commit.
                if (!ViewUtils.isFastClick()) {
                    commit();
                }
            }
        });
    }

    private void commit() {
        String password = mEtPassword.getText().toString().trim();
        // The password must be exactly six ASCII digits after trimming: "123456" passes, while
        // "12345" and "12a456" fail.
        if (!password.matches("\\d{6}")) {
            ToastUtil.showToast(mContext, "请输入6位数字密码");
        } else if (!password.equals(mEtConfirmPassword.getText().toString().trim())) {
            ToastUtil.showToast(mContext, "两次输入的密码不一致");
        } else if (mLock == null) {
            ToastUtil.showToast(mContext, R.string.data_error);
            getLockInfo();
        } else {
            // The JSON body combines the matched lock's contractCode and roomId with the new
            // password.
            String param = GsonUtils.toJsonString(HttpParams.getResetLockPwdParam(mLock.contractCode, mLock.roomId, password));
            requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appSmartLockInfo/lock/resetPwd"), URLConstant.SMART_LOCK_RESET_PWD_ID, param);
        }
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (URLConstant.SMART_LOCK_INFO_ID == requestCode) {
            List<SmartLockDetailActivity.LockInfo> locks = GsonUtils.toList(data,
                    new TypeToken<List<SmartLockDetailActivity.LockInfo>>() {
                    }.getType());
            if (locks != null) {
                // The loop does not stop at the first match, so if several entries match, the last
                // one wins. With no match, mLock keeps its previous value.
                for (SmartLockDetailActivity.LockInfo lock : locks) {
                    if (StringUtils.isEquals(mSign, lock.sign) && StringUtils.isEquals(mSmartLockType, lock.smartLockType)) {
                        mLock = lock;
                    }
                }
            }
        } else if (URLConstant.SMART_LOCK_RESET_PWD_ID == requestCode) {
            ToastUtil.showToast(mContext, "门锁密码设置成功");
            finish();
        }
    }
}
