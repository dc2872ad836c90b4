/*
 * Lists the tenant's smart locks, one swipeable page per lock, and links to the gesture-password
 * reset and the usage instructions. initData posts the info request, onSuccess parses it into
 * LockInfo, and showLocks rebuilds the pager. Each page's password button opens
 * SetSmartLockPasswordActivity with that lock's type and sign, and that screen fetches the same
 * list again to find the lock. LockInfo is also that screen's parse type, so renaming a field
 * changes how both screens read the reply.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.SmartLockAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.api.WebUrlConstants;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.SmartLockElectric;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能门锁: one page per lock of the tenant (battery, online state, set the lock password); the
 * gesture password can be reset (66/67) and the instructions opened.
 */
public class SmartLockDetailActivity extends BaseActivity {

    /** one lock in the reply of /lock/info (164) */
    public static class LockInfo {
        public String roomName;
        public String contractCode;
        public String roomId;
        /**
         * smartLockType and sign together identify a lock, and SetSmartLockPasswordActivity
         * matches on both.
         */
        public String smartLockType;
        public String sign;
        /**
         * electric and online go to SmartLockElectric.setSmartPercent. If the reply lacks them,
         * Gson leaves them at 0 and false.
         */
        public int electric;
        public boolean online;
    }

    private ViewPager mVpSmartLock;
    private TextView mTvNoLock;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SmartLockDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_smart_lock_detail;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("智能门锁");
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
        mVpSmartLock = findViewById(R.id.vp_smart_lock);
        mTvNoLock = findViewById(R.id.tv_no_lock);
    }

    @Override
    public void initData() {
        super.initData();
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appSmartLockInfo/lock/info"), URLConstant.SMART_LOCK_INFO_ID,
                HttpParams.getNoTokenParamStr());
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.tv_reset_gesture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult below checks for request code 66.
                UIHelper.showResetGesturePassword(SmartLockDetailActivity.this, 66);
            }
        });
        findViewById(R.id.tv_instruction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebView(mContext, WebUrlConstants.getSmartLockInstruction());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 67: the gesture is being created again, which opens this screen afresh
        if (66 == requestCode && 67 == resultCode) {
            // Only request 66 with result 67 closes this screen. Any other result, such as a plain
            // back from the reset screen, falls through to the base class.
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (URLConstant.SMART_LOCK_INFO_ID == requestCode) {
            List<LockInfo> locks = GsonUtils.toList(data, new TypeToken<List<LockInfo>>() {
            }.getType());
            // A failed parse is shown as an empty list, so the no-lock hint appears and the pager
            // is emptied.
            showLocks(locks == null ? new ArrayList<LockInfo>() : locks);
        }
    }

    private void showLocks(List<LockInfo> locks) {
        // The hint is toggled, and the pager still gets a new adapter, which is empty when there
        // are no locks.
        mTvNoLock.setVisibility(locks.isEmpty() ? View.VISIBLE : View.GONE);
        List<View> pages = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The loop variable is final so each anonymous listener can capture it, and each page's
        // button keeps its own lock.
        for (final LockInfo lock : locks) {
            // attachToRoot is false, so the page is not attached here. The pager is passed only as
            // the parent for layout params, and the pages go to SmartLockAdapter instead.
            View page = inflater.inflate(R.layout.item_smart_lock, mVpSmartLock, false);
            ((TextView) page.findViewById(R.id.tv_lock_name)).setText(lock.roomName);
            ((SmartLockElectric) page.findViewById(R.id.sle_electric)).setSmartPercent(lock.electric, lock.online);
            page.findViewById(R.id.tv_set_password).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showSetSmartLockPassword(mContext, lock.smartLockType, lock.sign);
                }
            });
            pages.add(page);
        }
        // Each reply installs a new adapter, so the pages are rebuilt completely instead of being
        // updated.
        mVpSmartLock.setAdapter(new SmartLockAdapter(pages));
    }
}
