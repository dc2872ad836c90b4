/*
 * Base class for app screens. onCreate runs initBundle, then the layout, then initTitleBar,
 * initView, initData and initListener in that order. Network calls go through HttpHelper with the
 * shared mStringCallback. That callback unwraps the JSON envelope and routes it to onSuccess,
 * onFailure or tokenInvalid by request code. An expired login clears the account, broadcasts a
 * logged-out event and opens login with request code 42; a result of 43 reruns the init methods.
 * The class also pins text to the default font scale, reports page visits to Umeng and cancels
 * this activity's requests on destroy.
 */
package com.cyvilin.xiangyucustomer.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HostManager;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.event.ERefreshMyInfo;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.interf.BaseActivityInterface;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.okhttp.callback.StringCallback;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.ErrorCodeConstants;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.LoadingDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity implements BaseActivityInterface {

    protected Context mContext;

    private LoadingDialog mLoadingDialog;

    /**
     * One callback serves every request from this activity; the requestCode passed back is the
     * only way subclasses tell responses apart.
     */
    protected StringCallback mStringCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int requestCode) {

            // Errors always hide the dialog through the plain hideLoading(). Successful responses
            // go through the overridable hideLoading(int) instead.
            hideLoading();

            LogUtil.e("cq", e.toString());

            if (e instanceof ConnectException) {
                ToastUtil.showToast(mContext, R.string.net_error);
                onFailure(e, requestCode);
            } else if (e instanceof SocketTimeoutException) {
                ToastUtil.showToast(mContext, R.string.net_time_out);
                onFailure(e, requestCode);
            } else {
                //下线APP，关闭APP
                if (StringUtils.isHttp404(e.getMessage())) {
                    // When StringUtils.isHttp404 matches the message, a close-app prompt is shown
                    // and this activity finishes. onFailure is not called in this branch.
                    UIHelper.showCloseAPP(mContext);
                    finish();
                } else {
                    ToastUtil.showToast(mContext, R.string.net_connect_error);
                    onFailure(e, requestCode);
                }
            }
        }

        @Override
        public void onResponse(String response, int requestCode) {

            // Going through hideLoading(int) lets a subclass keep the dialog up for particular
            // request codes.
            hideLoading(requestCode);
            try {
                JSONObject jsonObject = new JSONObject(response);

                // There are two envelope formats. Official-site requests succeed when the string
                // "status" equals "200"; all others succeed when the boolean "success" is true.
                if (HostManager.isOfficeRequest(requestCode)) {
                    //官网接口
                    String status = jsonObject.optString("status");
                    if (StringUtils.isEquals(status, "200")) {
                        String data = jsonObject.optString("data");
                        onSuccess(data, requestCode);
                    } else {
                        LogUtil.e("cq", "网经接口错误= " + jsonObject.optString("msg"));
                        // The status is passed as the code, with empty data and a null error. The
                        // default onFailure therefore shows no toast for these failures.
                        onFailure(status, "", null, requestCode);
                    }
                } else {
                    //非官网接口
                    String data = jsonObject.optString("data");
                    if (jsonObject.optBoolean("success")) {
                        onSuccess(data, requestCode);
                    } else {
                        String code = jsonObject.optString("code");
                        boolean isTokenValid = ErrorCodeConstants.isTokenValid(code);
                        // When ErrorCodeConstants.isTokenValid(code) is false, control goes to
                        // tokenInvalid. onFailure never sees that response.
                        if (!isTokenValid) {
                            tokenInvalid(requestCode);
                        } else {
                            String error = jsonObject.optString("error");
                            onFailure(code, data, error, requestCode);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // An unparseable body is reported through the exception overload of onFailure,
                // which does nothing by default, so no toast appears.
                onFailure(e, requestCode);
            }
        }
    };


    protected void onFailure(String code, String data, String error, int requestCode) {
        // Default handling only toasts the server's error text, and only when it is non-empty.
        if (!StringUtils.isEmpty(error)) {
            ToastUtil.showToast(mContext, error);
        }
    }

    /**
     * 用户登录过期
     */
    protected void tokenInvalid(int requestCode) {
        ToastUtil.showToast(mContext, R.string.login_pass);
        reLogin();
    }

    // 通知登录状态刷新
    protected void refreshMy(boolean isRefreshMy) {
        ERefreshMyInfo event = new ERefreshMyInfo();
        // true marks the event as a profile refresh; false marks it as logged out. reLogin is the
        // only caller shown here, and it passes false.
        if (isRefreshMy) {
            event.setRefreshMy(true);
        } else {
            event.setLogin(false);
        }
        EventManager.post(event);
    }


    /**
     * 跳转登录页面
     */
    public void reLogin() {
        // Order matters: stored account data is cleared first, then listeners are told the user is
        // logged out, then login opens with request code 42, which onActivityResult watches for.
        AccountUtils.clearAccountInfo();
        refreshMy(false);
        UIHelper.showLogin(this, 42);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 42 from reLogin is handled. A result of 43 rebuilds the screen; any other
        // result, such as backing out of login, finishes this activity.
        if (42 == requestCode) {
            if (43 == resultCode) {
                reLoginRefresh();
            } else {
                finish();
            }
        }
    }

    /**
     * 授权后重新加载初始化
     */
    protected void reLoginRefresh() {
        // The layout and title bar are not rebuilt, so initView, initData and initListener must
        // tolerate running a second time on the same views.
        initView();
        initData();
        initListener();
    }

    /**
     * 统一设置字体大小为 系统默认大小
     *
     * @param newConfig 新配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // When the scale isn't 1, calls getResources for its side effect of resetting the
        // configuration before calling super.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();

        // Whenever the system font scale is not 1, for example 1.3, the resources are updated with
        // a default configuration whose fontScale is 1. Text therefore always renders at the
        // default size regardless of the user's setting.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtil.d(null, "onCreate");
        // If initBundle rejects the intent extras, the activity finishes without a layout and
        // mContext stays null. The default always accepts.
        if (initBundle(getIntent().getExtras())) {
            setContentView(getContentView());
            // mContext is set before the init methods because showLoading and the toasts they may
            // trigger use it.
            mContext = this;
            initTitleBar();
            initView();
            initData();
            initListener();
        } else {
            finish();
        }
    }

    protected boolean initBundle(Bundle bundle) {
        return true;
    }

    protected abstract int getContentView();

    /**
     * 初始化标题栏
     */
    protected abstract void initTitleBar();

    @Override
    public void initData() {

    }

    protected void initListener() {

    }

    protected void requestServerGet(boolean isShowLoadDialog, String url, int requestCode, Map<String, String> params) {
        // The dialog is optional per request. HttpHelper receives this activity, the same object
        // later passed to cancelRequest in onDestroy.
        showLoading(isShowLoadDialog);
        HttpHelper.get(this, url, requestCode, params, mStringCallback);
    }

    protected void requestServerPostForm(boolean isShowLoadDialog, String url, int requestCode, Map<String, String> params) {
        showLoading(isShowLoadDialog);
        if (params != null) {
            LogUtil.e("cq", params.toString());
        }

        // Unlike the GET and JSON variants, this one logs the form parameters before sending them.
        HttpHelper.postForm(this, url, requestCode, params, mStringCallback);
    }

    protected void requestServerPostJson(boolean isShowLoadDialog, String url, int requestCode, String params) {
        showLoading(isShowLoadDialog);
        HttpHelper.postJson(this, url, requestCode, params, mStringCallback);
    }

    protected void showLoading(boolean isShowDialog) {
        if (isShowDialog) {
            showLoading();
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once, with mContext, and cannot be cancelled by the user. It is
        // reused for every later request.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.setCancelable(false);
        }

        // The isShowing check stops a second request from calling show() again while the dialog is
        // already on screen.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 扩展hideLoading
     */
    protected void hideLoading(int requestCode) {
        // The default ignores the request code; subclasses override it to keep the dialog for
        // chosen requests.
        hideLoading();
    }

    protected void onEvent(Context context, String viewName) {
        CommonUtils.onEvent(context, viewName);
    }

    @Override
    public boolean isLogin() {
        return AccountUtils.isLogin();
    }

    @Override
    public boolean isAuthentication() {
        return AccountUtils.isAuthentication();
    }


    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("cq", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        LogUtil.e("cq", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
        LogUtil.e("cq", "onPause");
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is hidden when the screen stops, even if a request is still running.
        hideLoading();
        LogUtil.e("cq", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("cq", "onDestroy");
        hideLoading();
        //取消网络请求
        HttpHelper.getInstance().cancelRequest(this);
        mContext = null;
    }

    /**
     * 获取当前城市配置信息
     */
    protected CityModel getCityModel() {
        return DbCityInfoUtils.getCityModel();
    }

    /**
     * Does nothing by default; the callback has already shown any toast before this runs.
     */
    protected void onFailure(Exception e, int requestCode) {
    }

    /**
     * Does nothing by default; subclasses override it to handle the data string for their own
     * request codes.
     */
    protected void onSuccess(String data, int requestCode) {
    }
}
