package com.cyvilin.xiangyucustomer.interf;

/**
 * Loading, setup and login/authentication hooks that an activity must provide.
 */
public interface BaseActivityInterface {
    void hideLoading();// 停止loading

    void showLoading(); // 显示loading

    void initView();//初始化控件

    void initData();//初始化数据

    boolean isAuthentication();// 是否已经认证

    boolean isLogin();// 是否已经登录
}
