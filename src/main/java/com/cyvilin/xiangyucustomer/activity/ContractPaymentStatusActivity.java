/*
 * Shows a contract's payment status in four tabbed pages: paid, unpaid, other received and other
 * refundable amounts. Each page fragment receives the contract id and an itemType from "0" to "3"
 * in its arguments, and gets this activity as its FragmentListener. actionStart writes the
 * contract id to a static field, and initView overwrites it from the intent before the fragments
 * are built. The tab strip is styled with vertical dividers between tabs and scrolls horizontally.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.ContractPaymentAdapter;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.fragment.ContractHasPayFragment;
import com.cyvilin.xiangyucustomer.fragment.ContractNoPayFragment;
import com.cyvilin.xiangyucustomer.fragment.ContractOtherHasPayFragment;
import com.cyvilin.xiangyucustomer.fragment.ContractOtherHasReceiptFragment;
import com.cyvilin.xiangyucustomer.interf.FragmentListener;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.cyvilin.xiangyucustomer.utils.TabLayoutUtils;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 合同付款状态
 */

public class ContractPaymentStatusActivity extends BaseActivity implements FragmentListener {

    private TitleBar mTitleBar;
    /**
     * Static, so it is shared by all instances. initView reassigns it from the intent so the pages
     * use the id this screen was launched with.
     */
    private static String mContractId;

    public static void actionStart(Context context, String contractId) {
        Intent intent = new Intent(context, ContractPaymentStatusActivity.class);
        mContractId = contractId;
        intent.putExtra("contractId", contractId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_earnings);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Must be set before getFragmentList, which copies it into every fragment's arguments.
        mContractId = getIntent().getStringExtra("contractId");
        viewPager.setAdapter(new ContractPaymentAdapter(getSupportFragmentManager(), getFragmentList()));
        // With four pages the farthest one is three away, so a limit of 4 keeps all four fragments
        // created and none is torn down while swiping.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);

        //标签之间的竖线
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        // The tab strip is TabLayout's first child, cast to LinearLayout. Middle dividers draw
        // only between tabs, not at the ends, and the divider padding trims 18dp from each end of
        // every divider.
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);// 设置分割线的样式;
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        tabStrip.setDividerPadding(DensityUtil.dpToPx(mContext, 18));// 设置分割线的内边距;
        // Scrollable mode lets the four tabs keep their natural width and scroll sideways instead
        // of being squeezed to the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        TabLayoutUtils.reflex(tabLayout);

    }

    /**
     * 添加fragment
     */
    private List<Fragment> getFragmentList() {
        //合同已还金额
        ContractHasPayFragment hasPayFragment = new ContractHasPayFragment();
        // itemType follows the list order below, so each page's index equals its itemType, from 0
        // for paid to 3 for refundable.
        Bundle hasPay = new Bundle();
        hasPay.putString("itemType", "0");
        hasPay.putString("contractId", mContractId);
        hasPayFragment.setFragmentListener(this);
        hasPayFragment.setArguments(hasPay);

        //合同未还金额
        ContractNoPayFragment noPayFragment = new ContractNoPayFragment();
        Bundle noPay = new Bundle();
        noPay.putString("itemType", "1");
        noPay.putString("contractId", mContractId);
        noPayFragment.setFragmentListener(this);
        noPayFragment.setArguments(noPay);

        //其他已还金额-已还
        ContractOtherHasReceiptFragment otherHasReceiptFragment = new ContractOtherHasReceiptFragment();
        Bundle otherHasReceiptBundle = new Bundle();
        otherHasReceiptBundle.putString("itemType", "2");
        otherHasReceiptBundle.putString("contractId", mContractId);
        otherHasReceiptFragment.setFragmentListener(this);
        otherHasReceiptFragment.setArguments(otherHasReceiptBundle);

        //其他已还金额-应退
        ContractOtherHasPayFragment otherHasPayFragment = new ContractOtherHasPayFragment();
        Bundle otherHasPayBundle = new Bundle();
        otherHasPayBundle.putString("itemType", "3");
        otherHasPayBundle.putString("contractId", mContractId);
        otherHasPayFragment.setFragmentListener(this);
        otherHasPayFragment.setArguments(otherHasPayBundle);

        // Insertion order sets both page order and tab order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(hasPayFragment);
        fragments.add(noPayFragment);
        fragments.add(otherHasReceiptFragment);
        fragments.add(otherHasPayFragment);
        return fragments;
    }

    @Override
    protected void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBackground(R.mipmap.back);
        mTitleBar.setTitle("合同付款状态");
        mTitleBar.setTitleSize(17);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contract_payment_status;
    }

    /**
     * Replaces the title bar text. It writes to mTitleBar, so initTitleBar must have run first.
     */
    @Override
    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }
}
