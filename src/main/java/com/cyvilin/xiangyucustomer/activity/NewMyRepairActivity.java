/*
 * Shows the user's repairs in two tabs, in progress and done, each a fragment in the same
 * container that is swapped by hiding one and showing the other. initView either creates both
 * fragments or takes back the ones the fragment manager already holds under their tags, then syncs
 * the tab labels with whichever fragment is visible. The title bar's add button opens the repair
 * type picker only when AccountUtils allows repairs in the current city and isHaveCFContract is
 * true. Otherwise it shows the toast for the first check that fails.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.fragment.DoneFragment;
import com.cyvilin.xiangyucustomer.fragment.UnderWayFragment;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * 我的报修(新版): 进行中 / 已完成 tabs. The fragments are switched by hide/show, which drives
 * UnderWayFragment.onHiddenChanged.
 */
public class NewMyRepairActivity extends BaseActivity {

    private TextView mTvUnderWay;
    private TextView mTvDone;
    private Fragment mUnderWayFragment;
    private Fragment mDoneFragment;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, NewMyRepairActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_my_repair;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.my_repairs);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightBackground(R.mipmap.maintain_add);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, so a city without repairs gets its own message before the
                // contract check is reached.
                if (!AccountUtils.isCanRepairCity()) {
                    ToastUtil.showToast(mContext, R.string.current_city_not_repairs);
                } else if (!AccountUtils.isHaveCFContract()) {
                    ToastUtil.showToast(mContext, R.string.not_repairs);
                } else {
                    UIHelper.showSelectRepairs(mContext);
                }
            }
        });
    }

    @Override
    public void initView() {
        mTvUnderWay = findViewById(R.id.tv_under_way);
        mTvDone = findViewById(R.id.tv_done);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragments under these tags, so
        // looking them up first avoids adding a second pair over the old ones.
        mUnderWayFragment = fm.findFragmentByTag("under_way");
        mDoneFragment = fm.findFragmentByTag("done");
        // Only the under-way fragment is checked because both are added in one transaction and so
        // exist together.
        if (mUnderWayFragment == null) {
            mUnderWayFragment = new UnderWayFragment();
            mDoneFragment = new DoneFragment();
            // commitNow runs the transaction at once, so isHidden below reads the final state
            // rather than a pending one.
            fm.beginTransaction()
                    .add(R.id.fl_repair_content, mUnderWayFragment, "under_way")
                    .add(R.id.fl_repair_content, mDoneFragment, "done")
                    .hide(mDoneFragment)
                    .commitNow();
        }
        // Restores the tab that was showing: a hidden under-way fragment means the done tab was
        // active.
        selectTab(mUnderWayFragment.isHidden());
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvUnderWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(false);
            }
        });
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(true);
            }
        });
    }

    /**
     * true selects 已完成 and false selects 进行中; the selected label gets the darker text colour.
     */
    private void selectTab(boolean done) {
        mTvUnderWay.setSelected(!done);
        mTvDone.setSelected(done);
        mTvUnderWay.setTextColor(done ? 0xFF999999 : 0xFF333333);
        mTvDone.setTextColor(done ? 0xFF333333 : 0xFF999999);
        Fragment show = done ? mDoneFragment : mUnderWayFragment;
        Fragment hide = done ? mUnderWayFragment : mDoneFragment;
        // Commits only when the fragments are not already in the wanted state, so tapping the
        // current tab does nothing.
        if (show.isHidden() || !hide.isHidden()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(hide).show(show).commit();
        }
    }
}
