/*
 * Signs a user in. The password field's listener turns the login button on or off, and a tap on it
 * validates both fields, hashes the password with MD5, builds a signed parameter map and posts it
 * as JSON through the base activity's request helper. The reply returns through onSuccess under
 * LOGIN_ID. There the parsed user info is stored along with the account and the hash kept in
 * fields, the profile view is refreshed and the screen closes with a result code. getAccountInfo
 * refreshes mAccount and mPassWord from the inputs before each check.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.ResponseUserInfoModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.DateUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.MD5Utils;
import com.cyvilin.xiangyucustomer.utils.SPUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.MyInputAccountView;
import com.cyvilin.xiangyucustomer.widget.MyInputPasswordView;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    private MyInputAccountView mEtUsername;
    private MyInputPasswordView mEtPassword;
    private Button mBtLogin;
    private TextView mTvForgetPassword;
    private TextView mTvCreateUser;

    /**
     * Trimmed copies of the inputs, rewritten by getAccountInfo on every password edit and on each
     * login tap.
     */
    private String mAccount, mPassWord;
    /**
     * Set only in login() and read later in handleLoginData, so the stored hash is the one that
     * was sent.
     */
    private String mPasswordMd5;

    /**
     * Opens the screen for a result. The Fragment overload below starts it from the fragment, so
     * the fragment receives the result.
     */
    public static void actionStart(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, LoginActivity.class), requestCode);
    }
    public static void actionStart(Fragment context, int requestCode) {
        context.startActivityForResult(new Intent(context.getActivity(), LoginActivity.class), requestCode);
    }
    /**
     * Plain start with no result expected, for callers that don't react to a successful login.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
    public static void actionStart(Fragment context) {
        context.startActivity(new Intent(context.getActivity(), LoginActivity.class));
    }

    @Override
    protected void initTitleBar() {
        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvSplash = findViewById(R.id.tv_splash);
        String text = "相寓欢迎您！";
        // Colours only the matching substring of the greeting in the theme colour; the rest keeps
        // the view's default colour.
        tvSplash.setText(StringUtils.richText(text, "相寓", mContext.getResources().getColor(R.color.xiangyu_theme_color)));
    }

    @Override
    public void initView() {
        mEtUsername = (MyInputAccountView) findViewById(R.id.et_username);
        mEtPassword = (MyInputPasswordView) findViewById(R.id.et_password);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mTvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        mTvCreateUser = (TextView) findViewById(R.id.tv_create_user);
        // Prefills the last stored user name and puts the cursor at its end so the user can keep
        // typing after it.
        String usname = AccountUtils.getUserName();
        if (!TextUtils.isEmpty(usname)) {
            mEtUsername.setText(usname);
            mEtUsername.setSelection(usname.length());
        }
        // Login starts disabled; only the password listener below enables it.
        mBtLogin.setEnabled(false);
        TextView tv_date_year = findViewById(R.id.tv_date_year);//显示当前年份
        tv_date_year.setText("Copyright © " + DateUtils.getYear() + ",示例科技");
    }

    @Override
    protected void initListener() {
        super.initListener();
        mEtPassword.setAfterTextChangedListener(new MyInputPasswordView.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(boolean isEdit) {
                // The button follows the password view's isEdit flag only while the account field
                // holds text. With an empty account the button keeps whatever state it had.
                getAccountInfo();
                if (!StringUtils.isEmpty(mAccount)) {
                    if (isEdit) {
                        mBtLogin.setEnabled(true);
                        mBtLogin.setSelected(true);
                    } else {
                        mBtLogin.setEnabled(false);
                        mBtLogin.setSelected(false);
                    }
                }
            }
        });

        // 忘记密码
        mTvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showForgetPassword(mContext);
            }
        });

        // 新建账户
        mTvCreateUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showRegister(mContext);
                // Finishing here removes login from the back stack, so backing out of registration
                // does not return to this screen.
                finish();
            }
        });

        // 登录
        mBtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // checkData also refreshes mAccount and mPassWord, so the values below are the current
        // trimmed inputs.
        if (!checkData()) {
            return;
        }
        try {
            mPasswordMd5 = MD5Utils.getMD5(mPassWord);
            // The sign is built from the account and the hash, not the plain password, with null
            // as the third argument.
            String sign = StringUtils.getSign(mAccount, mPasswordMd5, null);
            // The parameter variant depends on whether the account looks like a mobile number.
            boolean isMobileNO = StringUtils.isMobileNO(mAccount);
            Map<String, String> parms = HttpParams.getLoginParam(mAccount, mPasswordMd5, sign, isMobileNO);
            login2Server(parms);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, no request is sent and the stored login flag is cleared.
            SPUtils.putBoolean("isLogin", false);
        }
    }

    private void getAccountInfo() {
        mAccount = mEtUsername.getText().toString().trim();
        mPassWord = mEtPassword.getText().toString().trim();
    }

    public void login2Server(Map<String, String> params) {
        // The reply arrives later in onSuccess, tagged with LOGIN_ID.
        requestServerPostJson(true, "/mobileAPI/v4_0/userAction/login", URLConstant.LOGIN_ID, GsonUtils.toJsonString(params));
    }

    /**
     * 检查账号、密码输入
     */
    private boolean checkData() {
        getAccountInfo();

        // Whitespace-only input also fails here, because both values were trimmed first.
        if (TextUtils.isEmpty(mAccount)) {
            ToastUtil.showToast(mContext, R.string.account_hint);
            return false;
        }
        if (TextUtils.isEmpty(mPassWord)) {
            ToastUtil.showToast(mContext, R.string.password_empty);
            return false;
        }
        return true;
    }

    @Override
    protected void onSuccess(String data, int messageType) {
        super.onSuccess(data, messageType);
        if (messageType == URLConstant.LOGIN_ID) {//登录成功
            handleLoginData(data);
        }
    }

    private void handleLoginData(String data) {
        // An empty body is ignored: nothing is stored and the screen stays open.
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // 用户统计
        CommonUtils.accountStatistics(mAccount);
        ResponseUserInfoModel userInfoModel = GsonUtils.toObject(data, ResponseUserInfoModel.class);
        // 保存用户信息
        AccountUtils.storeAccountInfo(userInfoModel, mPasswordMd5, mAccount);
        refreshMy(true);
        // A caller that started this screen for a result receives code 43; finish() follows so
        // that result is delivered.
        setResult(43);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }
}
