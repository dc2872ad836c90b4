/*
 * Asks the user to re-enter the login password and compares its MD5 digest with the password held
 * by AccountUtils. The confirm button drives checkPwd, which reads the field bound in initView. A
 * match opens the gesture-creation screen and closes this one. Empty input or a mismatch leaves
 * the user here with a toast.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.MD5Utils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.security.NoSuchAlgorithmException;

/**
 * 智能门锁: the login password is checked before a gesture password is first created.
 */
public class SmartLockPwdAuthenticationActivity extends BaseActivity {

    /**
     * Password input; bound in initView and read only by checkPwd.
     */
    private EditText mEtLoginPwd;

    /**
     * Opens the screen from any Context. No extras are passed, because everything is checked
     * against locally stored account data.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SmartLockPwdAuthenticationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_smart_lock_pwd_authentication;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.verify_login_pwd);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves without verifying, so no gesture screen is opened.
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mEtLoginPwd = findViewById(R.id.et_login_pwd);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Verification runs only when the confirm button is tapped, not on each keystroke.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPwd();
            }
        });
    }

    private void checkPwd() {
        // Surrounding spaces are trimmed first, so " abc " is checked as "abc".
        String loginPwd = mEtLoginPwd.getText().toString().trim();
        try {
            // Empty input short-circuits before hashing and takes the toast branch. Otherwise the
            // MD5 of the typed text must equal AccountUtils.getPwd(), so the stored value has to
            // be kept in the same digest form.
            if (!StringUtils.isEmpty(loginPwd) && StringUtils.isEquals(MD5Utils.getMD5(loginPwd), AccountUtils.getPwd())) {
                UIHelper.showGestureCreate(mContext);
                // Finishing here means back from gesture creation does not return to this check.
                finish();
            } else {
                ToastUtil.showToast(mContext, R.string.please_input_correct_input_pwd);
            }
        } catch (NoSuchAlgorithmException e) {
            // When the digest algorithm is missing, only the stack trace is printed, and neither
            // navigation nor toast happens.
            e.printStackTrace();
        }
    }
}
