package com.almetix.kgocr.view;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Counts one liveness step down on a CircleTimeView and reports the end.
 */
public class TimeViewContoller {
    private static final long STEP_MILLIS = 10000;
    private final CircleTimeView mTimeView;
    private CountDownTimer mTimer;
    private CallBack mCallBack;

    public TimeViewContoller(CircleTimeView timeView) {
        mTimeView = timeView;
    }

    /**
     * Restarts the countdown from the full step time.
     */
    public void start() {
        cancel();
        mTimeView.setVisibility(View.VISIBLE);
        mTimeView.setTime(STEP_MILLIS, STEP_MILLIS);
        mTimer = new CountDownTimer(STEP_MILLIS, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeView.setTime(millisUntilFinished, STEP_MILLIS);
            }

            @Override
            public void onFinish() {
                mTimeView.setTime(0, STEP_MILLIS);
                if (mCallBack != null) {
                    mCallBack.onTimeEnd();
                }
            }
        }.start();
    }

    public void hide() {
        cancel();
        mTimeView.setVisibility(View.GONE);
    }

    private void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        void onTimeEnd();
    }
}
