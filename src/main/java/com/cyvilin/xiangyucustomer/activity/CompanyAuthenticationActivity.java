/*
 * Hosts one of two company authentication fragments in fl_content, chosen by the page type passed
 * to actionStart. initBundle reads the type, and initView then places the fragment with a replace
 * transaction.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.fragment.CompanyAuthDetailFragment;
import com.cyvilin.xiangyucustomer.fragment.CompanyAuthFragment;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 公司认证页面
 */
public class CompanyAuthenticationActivity extends BaseActivity {

    /**
     * Extra key shared by actionStart and initBundle.
     */
    private static final String PAGE_TYPE = "page_type";
    /**页面类型 0 为公司认证 1 为认证详情**/
    private int mPageType;
    private FragmentManager mSupportFragmentManager;

    /**
     * 跳转到公司认证页面
     * @param activity 上下文
     * @param pageType 页面类型 0 为公司认证 1 为认证详情
     */
    public static void actionStart(Context activity,int pageType){
        Intent intent = new Intent(activity,CompanyAuthenticationActivity.class);
        intent.putExtra(PAGE_TYPE,pageType);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Bundle.getInt returns 0 when the extra is absent, so a missing type opens the
        // authentication form.
        mPageType = bundle.getInt(PAGE_TYPE);
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_authentication;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.company_authentication_title);
        titleBar.setTitleSize(17f);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mSupportFragmentManager = getSupportFragmentManager();
        // Types other than 0 and 1 place no fragment, leaving fl_content empty.
        switch (mPageType) {
            case 0:
                //跳转到公司验证
                goToCompanyAuthFragment();
                break;
            case 1:
                //跳转到公司验证详情
                goToCompanyAuthDetailFragment();
                break;
        }
    }

    /**
     * 跳转到公司认证页面
     */
    public void goToCompanyAuthFragment() {
        CompanyAuthFragment companyAuthFragment = new CompanyAuthFragment();
        FragmentTransaction fragmentTransaction = mSupportFragmentManager.beginTransaction();
        // replace removes any fragment already in fl_content, and the fragment's class name serves
        // as its tag for later lookup.
        fragmentTransaction.replace(R.id.fl_content, companyAuthFragment, companyAuthFragment.getClass().getName());
        fragmentTransaction.commit();
    }
    /**
     * 跳转到公司认证详情页面
     */
    public void goToCompanyAuthDetailFragment() {
        // Same replace-and-commit pattern as goToCompanyAuthFragment, but with the detail
        // fragment.
        FragmentTransaction fragmentTransaction = mSupportFragmentManager.beginTransaction();
        CompanyAuthDetailFragment companyAuthFragment = new CompanyAuthDetailFragment();
        fragmentTransaction.replace(R.id.fl_content, companyAuthFragment, companyAuthFragment.getClass().getName());
        fragmentTransaction.commit();
    }

}
