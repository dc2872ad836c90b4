/*
 * Shows a contract's bills in two swipeable pages under a two-tab header: unpaid bills on page 0
 * and paid bills on page 1. The contract code comes from actionStart as the "contractCode" extra
 * and is read in initBundle. getFragments then copies it into each page fragment's own arguments,
 * so initBundle must run before initView builds the fragments. The title bar's right button opens
 * a help page in the app's web view.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.fragment.PrepaidBillFragment;
import com.cyvilin.xiangyucustomer.fragment.UnpaidBillFragment;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TabViewTwoWithIcon;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 合同账单列表
 */

public class ContractBillActivity extends BaseActivity {

    /**
     * Contract code from the launching intent. If the extra is absent it is null, and both
     * fragments receive null.
     */
    private String mContractCode;
    /**
     * Page fragments backing MyPageAdapter. The field is assigned in initView before the adapter
     * is attached, because getItem and getCount read it directly.
     */
    private List<Fragment> mFragments;

    public static void actionStart(Context context, String contractCode) {
        Intent intent = new Intent(context, ContractBillActivity.class);
        intent.putExtra("contractCode", contractCode);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        mContractCode = bundle.getString("contractCode", null);
        return true;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.contract_bill);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setRightBackground(R.mipmap.icon_doubt);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed help page in the app's web view from this screen's context.
                UIHelper.showWebView(mContext,"http://www.rental.example/resources/static/qa/html/answer_5.html");
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contract_bill;
    }

    @Override
    public void initView() {
        TabViewTwoWithIcon tabViewTwoIcon = (TabViewTwoWithIcon) findViewById(R.id.tvt_tab);
        // Tab order must match getFragments: the left tab is page 0 (unpaid) and the right tab is
        // page 1 (paid).
        tabViewTwoIcon.setLeftText("待支付");
        tabViewTwoIcon.setRightText("已支付");
        tabViewTwoIcon.setIcon(R.mipmap.bill_icon_paid, R.mipmap.bill_icon_unpaid_pre);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_bill);
        mFragments = getFragments();
        viewPager.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
        tabViewTwoIcon.setViewPager(viewPager);
    }

    private List<Fragment> getFragments() {
        // Each fragment gets its own Bundle carrying the same code, so the two fragments do not
        // share an arguments object.
        List<Fragment> fragments = new ArrayList<>();
        UnpaidBillFragment unpaidBillFragment = new UnpaidBillFragment();
        Bundle bundleUnPay = new Bundle();
        bundleUnPay.putString("contractCode", mContractCode);
        unpaidBillFragment.setArguments(bundleUnPay);
        fragments.add(unpaidBillFragment);

        PrepaidBillFragment prepaidBillFragment = new PrepaidBillFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contractCode", mContractCode);
        prepaidBillFragment.setArguments(bundle);
        fragments.add(prepaidBillFragment);
        return fragments;
    }

    /**
     * Serves the prebuilt fragments by list index. The page count is the list size, which is 2
     * here.
     */
    class MyPageAdapter extends FragmentPagerAdapter {

        MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
