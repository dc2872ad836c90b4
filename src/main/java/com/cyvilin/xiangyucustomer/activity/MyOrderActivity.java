/*
 * Order hub with two entries, repairs and cleaning; each entry checks the user's city before it
 * navigates anywhere.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

public class MyOrderActivity extends BaseActivity {

    private View mClRepair;
    private View mClCleaning;

    /**
     * Launch helper; nothing is put in the Intent and no result is returned.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.my_order);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        // Both rows must exist in activity_order, because initListener sets click listeners on
        // them without null checks.
        mClRepair = findViewById(R.id.cl_repair);
        mClCleaning = findViewById(R.id.cl_cleaning);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mClRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repairs need an eligible city first. Beijing then gets the newer repair list
                // screen and other eligible cities get the older one, while ineligible cities get
                // a toast and no navigation.
                if (AccountUtils.isCanRepairCity()) {
                    if (CommonUtils.isBeijing()) {
                        UIHelper.showNewMyRepairs(mContext);
                    } else {
                        UIHelper.showMyRepairs(mContext);
                    }
                } else {
                    ToastUtil.showToast(mContext, R.string.current_city_not_repairs);
                }

            }
        });
        mClCleaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleaning is checked only against Beijing, with no repair-city check; elsewhere
                // the not_open_clean toast is shown.
                if (CommonUtils.isBeijing()) {
                    UIHelper.showCleanList(mContext);
                } else {
                    ToastUtil.showToast(mContext, R.string.not_open_clean);
                }
            }
        });
    }
}
