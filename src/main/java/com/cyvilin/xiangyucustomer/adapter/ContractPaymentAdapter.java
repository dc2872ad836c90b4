/*
 * Pages the caller's fragments in a ViewPager and labels each page from a fixed four-entry title
 * array by position.
 */
package com.cyvilin.xiangyucustomer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 合同付款状态的四个标签页, in the host's order: 已还, 未还, 其他已收, 其他应退.
 */
public class ContractPaymentAdapter extends FragmentPagerAdapter {
    /**
     * Titles are matched by index, so the fragment list must follow this order. Any page past the
     * fourth makes getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] TITLES = {"已还金额", "未还金额", "其他已收", "其他应退"};
    private final List<Fragment> mFragments;

    public ContractPaymentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
