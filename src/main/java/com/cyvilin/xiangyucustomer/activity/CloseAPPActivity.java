/*
 * Shows a fixed notice layout with no title bar or behaviour; actionStart opens it from any
 * Context.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;

/**
 * 提示页面
 */
public class CloseAPPActivity extends BaseActivity {

    public static void actionStart(Context activity) {
        Intent intent = new Intent(activity, CloseAPPActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_close_app;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    public void initView() {
    }
}
