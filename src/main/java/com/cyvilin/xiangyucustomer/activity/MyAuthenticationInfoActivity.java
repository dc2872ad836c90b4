/*
 * Shows the signed-in user's real-name verification record. The content layout starts hidden and
 * is made visible only when the detail request succeeds; the name and certificate number go
 * through StringUtils masking helpers, while verification time, method and certificate type are
 * shown as received. The title bar's right icon opens a help page in a web view.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.ResponseCertificationModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

public class MyAuthenticationInfoActivity extends BaseActivity {

    private LinearLayout mLlContent;
    private TextView mTvZhiMaInfo;
    private TextView mTvName;
    private TextView mTvCertificateType;
    private TextView mTvCertificateNumber;

    public static void actionStart(Context context) {
        Intent starter = new Intent(context, MyAuthenticationInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.my_real_name_authentication);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightBackground(R.mipmap.icon_doubt);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebView(mContext, "http://www.rentals.example/resources/static/qa/html/answer_2.html");
            }
        });
    }

    @Override
    public void initView() {
        mLlContent = findViewById(R.id.ll_content);
        // Stays hidden when the request fails, as only handleData makes it visible.
        mLlContent.setVisibility(View.GONE);
        mTvZhiMaInfo = findViewById(R.id.tv_zhi_ma_info);
        mTvName = findViewById(R.id.tv_name);
        mTvCertificateType = findViewById(R.id.tv_certificate_type);
        mTvCertificateNumber = findViewById(R.id.tv_certificate_number);
    }

    @Override
    public void initData() {
        super.initData();
        getDetailCertification();
    }

    private void getDetailCertification() {
        // The request body is the no-token parameter map serialized to JSON here.
        String json = GsonUtils.toJsonString(HttpParams.getNoTokenParamMap());
        String url = "/mobileAPI/v4_0/detailCertificationAction/detailCertification";
        requestServerPostJson(true, StringUtils.getTokenUrl(url), URLConstant.GET_DETAIL_CERTIFICATION_ID, json);
    }

    @Override
    protected void onSuccess(String result, int reqType) {
        super.onSuccess(result, reqType);
        if (reqType == URLConstant.GET_DETAIL_CERTIFICATION_ID) {
            handleData(result);
        }
    }

    private void handleData(String result) {
        ResponseCertificationModel certificationModel = GsonUtils.toObject(result, ResponseCertificationModel.class);
        mLlContent.setVisibility(View.VISIBLE);
        // The first placeholder takes the verification time and the second the verification type.
        mTvZhiMaInfo.setText(String.format("已于 %s 通过【%s】", certificationModel.authTime, certificationModel.authType));
        // Name and certificate number are shown only in masked form.
        mTvName.setText(StringUtils.maskName(certificationModel.userName));
        mTvCertificateType.setText(certificationModel.credentialsType);
        mTvCertificateNumber.setText(StringUtils.maskIDNumber(certificationModel.credentialsNo));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_authentication_info;
    }
}
