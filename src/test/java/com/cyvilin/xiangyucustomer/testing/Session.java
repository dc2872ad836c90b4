package com.cyvilin.xiangyucustomer.testing;

import android.widget.EditText;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.LoginActivity;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;

/** Logs a seeded user in through the login screen, as the user would. */
public final class Session {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc123";

    private Session() {
    }

    public static void login() {
        login(PHONE, PASSWORD);
    }

    public static void login(String phone, String password) {
        final LoginActivity login = AppRunner.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        AppRunner.until(login::isFinishing);
        if (!AccountUtils.isLogin()) {
            throw new AssertionError("login failed for " + phone);
        }
    }
}
