/*
 * Requests the company authentication record once in initData and fills a read-only screen from
 * the reply: the status drives the timeline, four text views show the submitted data and the
 * picture addresses go to a four-column grid. Replies for other request codes, or a reply that
 * parses to null, leave the screen as it was.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.ProveFileAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseFragment;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.widget.TimeLineCompanyAuthentication;

import java.util.List;

/**
 * 公司认证详情：审核进度、提交的资料和证明文件
 */
public class CompanyAuthDetailFragment extends BaseFragment {

    private TimeLineCompanyAuthentication mTlAuth;
    private TextView mTvName;
    private TextView mTvCertificateType;
    private TextView mTvCertificateCode;
    private TextView mTvCompanyName;
    private ProveFileAdapter mProveFileAdapter;

    /**
     * 226 的返回：status 1 已提交、2 身份认证、3 消息通知；pictures 为证明文件地址
     */
    static class BigCustomerDetail {
        String name;
        String certificateTypeName;
        String certificateCode;
        String companyName;
        /**
         * Passed unchecked to the timeline's setProgress.
         */
        int status;
        /**
         * When null the adapter is not updated at all.
         */
        List<String> pictures;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_company_auth_detail;
    }

    /**
     * Empty: this screen adds nothing to the title bar.
     */
    @Override
    protected void initTitleBar(View rootView) {
    }

    @Override
    public void initView(View rootView) {
        mTlAuth = rootView.findViewById(R.id.tl_auth);
        mTvName = rootView.findViewById(R.id.tv_name);
        mTvCertificateType = rootView.findViewById(R.id.tv_certificate_type);
        mTvCertificateCode = rootView.findViewById(R.id.tv_certificate_code);
        mTvCompanyName = rootView.findViewById(R.id.tv_company_name);
        RecyclerView rvProveFile = rootView.findViewById(R.id.rv_prove_file);
        // Proof images are laid out four per row.
        rvProveFile.setLayoutManager(new GridLayoutManager(mContext, 4));
        mProveFileAdapter = new ProveFileAdapter(mContext);
        rvProveFile.setAdapter(mProveFileAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The token goes in the URL while the body uses the no-token parameters; the reply is
        // matched by BIG_CUSTOMER_DETAIL_ID in onSuccess.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/bigCustomer/detailBigCustomer"), URLConstant.BIG_CUSTOMER_DETAIL_ID,
                HttpParams.getNoTokenParamStr());
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        // Replies to any request made through the base class land here, so others are filtered out
        // by request code.
        if (URLConstant.BIG_CUSTOMER_DETAIL_ID != requestCode) {
            return;
        }
        BigCustomerDetail detail = GsonUtils.toObject(data, BigCustomerDetail.class);
        // When parsing yields null the fields keep their earlier contents.
        if (detail == null) {
            return;
        }
        mTlAuth.setProgress(detail.status);
        mTvName.setText(detail.name);
        mTvCertificateType.setText(detail.certificateTypeName);
        mTvCertificateCode.setText(detail.certificateCode);
        mTvCompanyName.setText(detail.companyName);
        if (detail.pictures != null) {
            mProveFileAdapter.setImageList(detail.pictures);
        }
    }
}
