/*
 * Shows two paged lists of one invoice kind under a two-tab header. The title, kind code and start
 * tab arrive as extras, and initBundle copies them into fields. initTitleBar then shows the title,
 * and initView hands the kind code to each fragment and opens the pager on the start tab.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.fragment.InvoicedFragment;
import com.cyvilin.xiangyucustomer.fragment.UnInvoicedFragment;
import com.cyvilin.xiangyucustomer.widget.TabViewTwo;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 开票状态: the not-yet-invoiced (0) and invoiced (1) lists of one invoice kind, opened at
 * startIndex.
 */
public class InvoiceStateActivity extends BaseActivity {

    /**
     * May be null when the extra is absent; initTitleBar shows an empty title in that case.
     */
    private String mTitle;
    private String mInvoiceCode;
    private int mStartIndex;

    /**
     * CLEAR_TOP brings a state screen already in the stack back fresh, closing the apply screens
     * above it.
     */
    public static void actionStart(Context context, String title, String invoiceCode, int startIndex) {
        Intent intent = new Intent(context, InvoiceStateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", title);
        intent.putExtra("invoice_code", invoiceCode);
        intent.putExtra("startIndex", startIndex);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        mTitle = bundle.getString("title");
        mInvoiceCode = bundle.getString("invoice_code");
        // Defaults to 0, the not-yet-invoiced tab, when no index was passed.
        mStartIndex = bundle.getInt("startIndex", 0);
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invoice_state;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(mTitle == null ? "" : mTitle);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // Array order fixes the tab index: 0 is not-yet-invoiced and 1 is invoiced, matching the
        // left and right tab texts.
        final Fragment[] fragments = {new UnInvoicedFragment(), new InvoicedFragment()};
        for (Fragment fragment : fragments) {
            // Each fragment gets its own Bundle carrying the kind code it lists, set before the
            // adapter attaches it.
            Bundle bundle = new Bundle();
            bundle.putString("invoice_code", mInvoiceCode);
            fragment.setArguments(bundle);
        }
        TabViewTwo tabView = findViewById(R.id.tab_invoice);
        tabView.setLeftText("未开发票");
        tabView.setRightText("已开发票");
        ViewPager viewPager = findViewById(R.id.vp_invoice);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // The pager gets its adapter before tabView is linked to it, and the start page is chosen
        // last, after both are wired.
        tabView.setViewPager(viewPager);
        // ViewPager clamps an index outside 0..1 to the nearest page.
        viewPager.setCurrentItem(mStartIndex);
    }
}
