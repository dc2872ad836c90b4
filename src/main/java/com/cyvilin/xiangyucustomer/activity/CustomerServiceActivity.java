/*
 * Customer-service screen: a WebView with a question list, plus entry points for invoice service,
 * online customer service and self-service complaints. The region check in initView decides which
 * of those entries appear. A complaint starts only for a logged-in user: a JSON request is built
 * from a contract type derived from mUserType. The reply is checked in complain() before the
 * complaint-input screen opens. mContractType is set when the request is sent and read when the
 * reply arrives, so it ties the two steps together.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseWebViewActivity;
import com.cyvilin.xiangyucustomer.model.ComplainInitModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 客服
 */

public class CustomerServiceActivity extends BaseWebViewActivity {

    /**
     * Intent key shared by actionStart and initBundle.
     */
    public static final String USER_TYPE = "userType";
    private TextView mTvInvoiceService;
    private TextView mTvMyComplaint;
    private TextView mTvCustomerService;
    private String mUserType;
    /**
     * Holds the contract type between showComplain and the reply handled in complain.
     */
    private String mContractType;

    public static void actionStart(Context context, String userType) {
        Intent in = new Intent(context, CustomerServiceActivity.class);
        in.putExtra(USER_TYPE, userType);
        context.startActivity(in);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        mUserType = bundle.getString(USER_TYPE);
        return super.initBundle(bundle);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.my_titlebar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.customer_service);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        mTvInvoiceService = findViewById(R.id.tv_invoice_service);
        mTvMyComplaint = findViewById(R.id.tv_my_complaint);
        mTvCustomerService = findViewById(R.id.tv_customer_service);

        LinearLayout llSelfService = findViewById(R.id.ll_self_service);
        // Outside the isBeijing region, both the self-service row and the online customer-service
        // entry are hidden.
        if(CommonUtils.isBeijing()){
            llSelfService.setVisibility(View.VISIBLE);
            mTvCustomerService.setVisibility(View.VISIBLE);
            // Both branches hide the invoice entry, so the user type does not change its
            // visibility here.
            if(StringUtils.isEquals("1",mUserType)){
                mTvInvoiceService.setVisibility(View.GONE);
            }else{
                mTvInvoiceService.setVisibility(View.GONE);
            }
        }else{
            llSelfService.setVisibility(View.GONE);
            mTvCustomerService.setVisibility(View.GONE);
        }
    }

    @Override
    protected WebView getWebView() {
        return findViewById(R.id.wv_problem);
    }

    @Override
    protected void loadWebView() {
        try {
            // Any exception from loading the start page is only printed, so the screen stays open
            // with whatever the WebView shows.
            loadWebViewByUrl("http://www.housing.example/resources/static/qa/html/qusetion.html");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected WebViewClient initWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The five answer pages open in a separate web-view screen, and every other URL
                // loads in place. For example, answer_3.html leaves the question list on this
                // screen untouched.
                switch (url) {
                    case "http://www.housing.example/resources/static/qa/html/answer_1.html":
                    case "http://www.housing.example/resources/static/qa/html/answer_2.html":
                    case "http://www.housing.example/resources/static/qa/html/answer_3.html":
                    case "http://www.housing.example/resources/static/qa/html/answer_4.html":
                    case "http://www.housing.example/resources/static/qa/html/answer_5.html":
                        UIHelper.showWebView(mContext, url);
                        break;
                    default:
                        view.loadUrl(url);
                        break;
                }
                // Returning true for every URL means the WebView never applies its own default
                // handling; this method performs each navigation itself.
                return true;
            }
        };
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvInvoiceService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showInvoiceService(mContext);
            }
        });
        mTvCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showOnLineCustomerService(mContext);
            }
        });
        mTvMyComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自助投诉初始化请求（获取相关的初始化数据信息）
                showComplain();

            }
        });
    }

    private void showComplain() {
        // Without a login, no request is sent and the login screen opens with request code 42.
        if (isLogin()) {
            mContractType = CommonUtils.getContractType(mUserType);
            String cntParam = HttpParams.getInitComplainParam(mContractType);
            requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/OnlineDisputeAction/queryContractAdd"), URLConstant.INIT_COMPLAIN_ID, cntParam);
        } else {
            UIHelper.showLogin(this, 42);
        }
    }

    @Override
    protected void onSuccess(String json, int requestCode) {
        super.onSuccess(json, requestCode);
        if (URLConstant.INIT_COMPLAIN_ID == requestCode) {
            complain(json);
        }
    }

    private void complain(String json) {
        // An empty reply means the user has no matching contract. One of two fixed messages is
        // shown, chosen by whether the contract type is "CF".
        if (StringUtils.isEmpty(json)) {
            //没有申请
            if (StringUtils.isEquals("CF", mContractType)) {
                ToastUtil.showToast(mContext, "您还没有入住安居");
            } else {
                ToastUtil.showToast(mContext, "您还没有委托安居");
            }
        } else {
            //有申请
            ComplainInitModel complainInitModel = GsonUtils.toObject(json, ComplainInitModel.class);

            // A non-empty reply can still carry no addresses; that case gets the same messages and
            // stops before any screen opens.
            if (complainInitModel.propertyaddressAll == null || complainInitModel.propertyaddressAll.isEmpty()) {
                //double check是否有合同
                if (StringUtils.isEquals("CF", mContractType)) {
                    ToastUtil.showToast(mContext, "您还没有入住安居");
                } else {
                    ToastUtil.showToast(mContext, "您还没有委托安居");
                }
                return;
            }

            // The contract type is copied onto the model so the input screen receives it along
            // with the reply data.
            complainInitModel.contractType = mContractType;
            UIHelper.showInputComplain(mContext, complainInitModel);
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_customer_activity;
    }
}
