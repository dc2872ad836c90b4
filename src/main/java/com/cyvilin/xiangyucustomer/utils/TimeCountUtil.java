package com.cyvilin.xiangyucustomer.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时 on the get-code text, which can't be clicked while it counts.
 */
public class TimeCountUtil extends CountDownTimer {

    private final TextView mTextView;

    public TimeCountUtil(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setText(String.format("%ss后重新获取", millisUntilFinished / 1000));
    }

    /**
     * Also stops the count, since pages call it when they close.
     */
    @Override
    public void onFinish() {
        cancel();
        mTextView.setClickable(true);
        mTextView.setText("重新获取");
    }
}
