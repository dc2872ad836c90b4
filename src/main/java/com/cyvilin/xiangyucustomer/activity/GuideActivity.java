/*
 * Introduces the app on a three-page swipe pager built from plain centred text views. It then
 * stores the first-run flag and the current version name and opens the main screen. The skip link
 * and the enter button lead to the same exit, and the enter button is shown only on the last page.
 * Each page view is created when the pager asks for it and removed again in destroyItem.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

/**
 * 引导页：首次安装或版本更新后展示，看过后记下当前版本并进入首页
 */
public class GuideActivity extends BaseActivity {

    /**
     * Each string is one page. The page count and the last-page check both come from this array's
     * length.
     */
    private static final String[] PAGES = {"海量真实房源\n找房更轻松", "在线签约缴费\n租房更省心", "报修保洁一键办\n入住更安心"};

    private ViewPager mVpGuide;
    private Button mBtEnter;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    public void initView() {
        mVpGuide = findViewById(R.id.vp_guide);
        mBtEnter = findViewById(R.id.bt_enter);
        mVpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is returned as its own key, so the view and the key object are
                // the same instance.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(mContext);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(22);
                page.setText(PAGES[position]);
                // The page has to be added to the container here, because the pager does not add
                // the returned view itself.
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        mVpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages the button appears only at position 2, and it hides again if
                // the user swipes back.
                mBtEnter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        View.OnClickListener enter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        };
        // One listener instance serves both controls, so skipping and finishing the guide behave
        // the same way.
        mBtEnter.setOnClickListener(enter);
        findViewById(R.id.tv_skip).setOnClickListener(enter);
    }

    private void enterMain() {
        // Both values are written before the main screen opens. finish() then removes the guide
        // from the back stack.
        AccountUtils.setFirst(false);
        AccountUtils.setVersionName(SystemInfoUtils.getVersionName());
        UIHelper.showMain(mContext);
        finish();
    }
}
