/*
 * Fragment base class: onCreateView inflates the layout and sets mContext to the host activity.
 * onViewCreated then runs initTitleBar, initView, initData and initListener in that order.
 * Requests share mStringCallback, which unwraps the JSON envelope. Here every server-reported
 * failure passes through onFailure(code, error, requestCode), which itself decides whether the
 * login expired, so a subclass that overrides it without super loses that check. Login reopens
 * with request code 42, and a result of 43 reruns only initData. The class also fixes the font
 * scale, tracks pages in Umeng and cancels its requests on destroy.
 */
package com.cyvilin.xiangyucustomer.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HostManager;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.interf.BaseFragmentInterface;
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

public abstract class BaseFragment extends Fragment implements BaseFragmentInterface {

    public Context mContext;

    protected LayoutInflater mInflater;

    private LoadingDialog mLoadingDialog;

    protected StringCallback mStringCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int requestCode) {
            // The dialog is always hidden on error, before the error kind is examined.
            hideLoading();
            if (e instanceof ConnectException) {
                ToastUtil.showToast(mContext, R.string.net_error);
                onFailure(e, requestCode);
            } else if (e instanceof SocketTimeoutException) {
                ToastUtil.showToast(mContext, R.string.net_time_out);
                onFailure(e, requestCode);
            } else {
                //下线APP，关闭APP
                if (StringUtils.isHttp404(e.getMessage())) {
                    // On a matching 404 the close-app prompt is shown over the host activity and
                    // that activity is finished. onFailure is skipped.
                    UIHelper.showCloseAPP(getActivity());
                    getActivity().finish();
                } else {
                    ToastUtil.showToast(mContext, R.string.net_connect_error);
                    onFailure(e, requestCode);
                }
            }
        }

        @Override
        public void onResponse(String response, int requestCode) {

            hideLoading(requestCode);
            try {
                JSONObject jsonObject = new JSONObject(response);

                if (HostManager.isOfficeRequest(requestCode)) {
                    //官网接口
                    String status = jsonObject.optString("status");
                    if (StringUtils.isEquals(status, "200")) {
                        String data = jsonObject.optString("data");
                        onSuccess(data, requestCode);
                    } else {
                        LogUtil.e("cq", "网经接口错误= " + jsonObject.optString("msg"));
                        // An official-site failure passes its status as the code, so onFailure's
                        // token check also runs against that status.
                        onFailure(status, null, requestCode);
                    }
                } else {
                    //非官网接口
                    if (jsonObject.optBoolean("success")) {
                        // Here "data" is read only on success; failures pass just the code and
                        // error text.
                        String data = jsonObject.optString("data");
                        onSuccess(data, requestCode);
                    } else {
                        String code = jsonObject.optString("code");
                        String error = jsonObject.optString("error");
                        // There is no token check at this point; onFailure(code, error,
                        // requestCode) performs it.
                        onFailure(code, error, requestCode);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(e, requestCode);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 42 matches login(). A result of 43 reruns only initData, since the views already
        // exist; other results are ignored, whereas BaseActivity finishes.
        if (42 == requestCode) {

            if (43 == resultCode) {
                initData();
            }
        }
    }

    /**
     * 统一设置字体大小为 系统默认大小
     *
     * @param newConfig 新配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // A non-default scale, such as 1.3, resets the shared resources to a default configuration
        // instead of calling super. Only a scale of exactly 1 reaches super.
        if (newConfig.fontScale != 1) {
            Resources res = getResources();
            if (res.getConfiguration().fontScale != 1) {//非默认值
                Configuration defaultConfig = new Configuration();
                // 设置默认
                defaultConfig.setToDefaults();
                res.updateConfiguration(defaultConfig, res.getDisplayMetrics());
            }
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // mContext is the host activity, captured before inflation; the dialog and toasts depend
        // on it.
        mContext = getActivity();
        mInflater = inflater;
        // Passing false keeps the inflated view detached, because the fragment manager attaches
        // it.
        return inflater.inflate(getContentView(), container, false);
    }

    protected abstract int getContentView();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs after initView, so it can use views found there. Subclasses such as
        // BaseContractAssetFragment rely on this order.
        initTitleBar(view);
        initView(view);
        initData();
        initListener();
    }

    protected abstract void initTitleBar(View rootView);

    @Override
    public void initData() {
    }

    protected void initListener() {
    }


    public void requestServerPostJson(boolean isShowLoadDialog, String url, int requestCode, String params) {
        showLoading(isShowLoadDialog);
        // The fragment itself is handed to HttpHelper, matching the object given to cancelRequest
        // in onDestroy.
        HttpHelper.postJson(this, url, requestCode, params, mStringCallback);
    }

    protected void requestServerPostForm(boolean isShowLoadDialog, String url, int requestCode, Map<String, String> params) {
        showLoading(isShowLoadDialog);
        if (params != null) {
            LogUtil.e("cq", params.toString());
        }

        HttpHelper.postForm(this, url, requestCode, params, mStringCallback);
    }


    protected void onSuccess(String data, int requestCode) {
    }

    protected void onFailure(String code, String error, int requestCode) {
        // An invalid-token code shows the login-expired toast, then calls tokenInvalid. Any other
        // code toasts the error text only when it is non-empty.
        if (!ErrorCodeConstants.isTokenValid(code)) {
            ToastUtil.showToast(mContext, R.string.login_pass);
            tokenInvalid(requestCode);
        } else {
            if (!StringUtils.isEmpty(error)) {
                ToastUtil.showToast(mContext, error);
            }
        }
    }


    /**
     * 用户登录过期
     */
    protected void tokenInvalid(int requestCode) {
        // Unlike BaseActivity.reLogin, no logged-out event is posted here; the account is cleared
        // and login opens directly.
        AccountUtils.clearAccountInfo(); // 清除账号信息
        login();
    }


    protected void login() {
        // Starting login from the fragment means the result is delivered to this fragment's
        // onActivityResult, checked there against 42.
        UIHelper.showLogin(this, 42);
    }

    protected void onFailure(Exception e, int requestCode) {
        // Exception failures are only logged; the callback has already shown the matching toast.
        LogUtil.d(null, e.toString());
    }

    protected void showLoading(boolean isShowDialog) {
        if (isShowDialog) {
            showLoading();
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily with mContext, which is the host activity, so it needs
        // onCreateView to have run first.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.setCancelable(false);
        }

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
        hideLoading();
    }

    @Override
    public boolean isLogin() {
        return AccountUtils.isLogin();
    }

    @Override
    public boolean isAuthentication() {
        return AccountUtils.isAuthentication();
    }

    protected void onEvent(Context context, String viewName) {
        CommonUtils.onEvent(context, viewName);
    }


    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e("cq", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.e("cq", "onResume");
        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();

        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending requests tagged with this fragment are cancelled. mContext is left set.
        hideLoading();
        //取消网络请求
        HttpHelper.getInstance().cancelRequest(this);

    }


    /**
     * 获取当前城市配置信息
     */
    protected CityModel getCityModel() {
        // The city record is read from DbCityInfoUtils on every call, so callers always see the
        // currently stored city.
        return DbCityInfoUtils.getCityModel();
    }

}
