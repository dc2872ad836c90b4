/*
 * Unlocks the smart lock screen with a drawn gesture. It reuses the drawing screen it extends and
 * only changes what happens when a gesture is finished. A match with the stored gesture opens the
 * lock detail and closes this screen, while a mismatch keeps it open with an error hint. A
 * forgot-gesture link starts the reset flow and waits for its result.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

/**
 * 手势解锁：与已保存的手势密码一致后进入智能门锁；忘记手势时验证登录密码后重设
 */
public class GestureUnLockActivity extends GestureCreateActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GestureUnLockActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        View tvForgetGesture = findViewById(R.id.tv_forget_gesture);
        tvForgetGesture.setVisibility(View.VISIBLE);
        tvForgetGesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with request code 66 so that onActivityResult can recognise the reply
                // from the reset flow.
                UIHelper.showResetGesturePassword(GestureUnLockActivity.this, 66);
            }
        });
    }

    @Override
    protected void onGesture(String gesture) {
        // The stored gesture is read again on every attempt, so a gesture saved by the reset flow
        // takes effect at once.
        if (StringUtils.isEquals(gesture, AccountUtils.getGestureSmartPwd())) {
            UIHelper.showSmartLockDetail(mContext);
            finish();
        } else {
            mTvHint.setText("手势密码错误，请重新绘制");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 重设手势的流程已接管，本页关闭
        if (66 == requestCode && 67 == resultCode) {
            finish();
        }
    }
}
