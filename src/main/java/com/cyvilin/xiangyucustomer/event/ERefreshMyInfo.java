package com.cyvilin.xiangyucustomer.event;

/**
 * refreshMy: reload the My page; otherwise login tells whether the user is logged in.
 */
public class ERefreshMyInfo {

    private boolean refreshMy;
    private boolean login;

    public boolean isRefreshMy() {
        return refreshMy;
    }

    public void setRefreshMy(boolean refreshMy) {
        this.refreshMy = refreshMy;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
