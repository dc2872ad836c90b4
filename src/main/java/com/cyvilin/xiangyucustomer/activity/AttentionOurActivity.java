/*
 * Shows a static follow-us page. Its single action hands the WEI_BO address to
 * UIHelper.showWebView, and the title bar's back arrow closes the page.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.WebUrlConstants;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 关注我们：官方微博
 */
public class AttentionOurActivity extends BaseActivity {

    /**
     * Started with plain startActivity, so nothing is returned to the caller.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AttentionOurActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_attention_our;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("关注我们");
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
        // The click listener is attached in initView rather than initListener; it is the only
        // interactive view on the page.
        findViewById(R.id.tv_wei_bo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebView(mContext, WebUrlConstants.WEI_BO);
            }
        });
    }
}
