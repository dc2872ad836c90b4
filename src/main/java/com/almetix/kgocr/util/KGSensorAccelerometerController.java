package com.almetix.kgocr.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and asks for a refocus once the phone settles after moving.
 */
public class KGSensorAccelerometerController implements SensorEventListener {
    private static final float MOVE_THRESHOLD = 1.4f;
    private static final long SETTLE_MILLIS = 500;
    private static KGSensorAccelerometerController sInstance;

    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private CameraFocusListener mCameraFocusListener;
    private float[] mLast;
    private boolean mIsMoving;
    private long mLastMoveTime;

    private KGSensorAccelerometerController(Context context) {
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized KGSensorAccelerometerController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KGSensorAccelerometerController(context);
        }
        return sInstance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        mCameraFocusListener = listener;
    }

    public boolean isSupportAccelerometerSensor() {
        return mSensor != null;
    }

    public void onStart() {
        if (mSensor != null) {
            mLast = null;
            mIsMoving = false;
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStop() {
        if (mSensor != null) {
            mSensorManager.unregisterListener(this, mSensor);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        long now = System.currentTimeMillis();
        if (mLast != null) {
            float delta = Math.abs(values[0] - mLast[0]) + Math.abs(values[1] - mLast[1]) + Math.abs(values[2] - mLast[2]);
            if (delta > MOVE_THRESHOLD) {
                mIsMoving = true;
                mLastMoveTime = now;
            } else if (mIsMoving && now - mLastMoveTime > SETTLE_MILLIS) {
                mIsMoving = false;
                if (mCameraFocusListener != null) {
                    mCameraFocusListener.onFocus();
                }
            }
        }
        mLast = values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface CameraFocusListener {
        void onFocus();
    }
}
