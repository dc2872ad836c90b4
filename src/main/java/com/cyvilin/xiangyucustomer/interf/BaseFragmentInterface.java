/*
 * Contract for fragment bases: show or hide loading, set up the view and data, and report login
 * and authentication state.
 */
package com.cyvilin.xiangyucustomer.interf;

import android.view.View;

public interface BaseFragmentInterface {
    void hideLoading();// 停止loading

    void showLoading(); // 显示loading

    void initView(View contentView);//初始化控件

    void initData();//初始化数据

    boolean isAuthentication();// 是否已经认证

    boolean isLogin();// 是否已经登录
}
