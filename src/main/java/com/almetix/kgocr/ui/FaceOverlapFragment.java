/*
 * onCreate reads the motion order and output type from the host's intent, checks the license and
 * creates the detector handle; any failure goes to onError. onResume opens the front camera,
 * starts the preview and posts the wait stage. The host then calls startLiveness, and
 * onPreviewFrame moves through the motions until success or tracking loss, while onTimeEnd reports
 * a timeout. onPause stops detection and releases the camera.
 */
package com.almetix.kgocr.ui;

import android.app.Activity;
import android.app.Fragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.almetix.kgocr.util.KGCameraProxy;
import com.almetix.kgocr.util.LivenessUtils;
import com.linkface.liveness.LFLivenessSDK;

/**
 * The liveness camera (front camera preview) and detector. It reports the wait stage (5000, then
 * 5001), each next motion, and the end: success with the results, tracking lost, or timeout.
 * Errors end the hosting liveness screen through its onErrorHappen(code).
 */
@SuppressWarnings("deprecation")
public class FaceOverlapFragment extends Fragment implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Only LIVENESS_TRACKING_MISSED is compared with the detector's return value; LIVENESS_SUCCESS
     * and LIVENESS_TIME_OUT are only sent to the callback.
     */
    static final int LIVENESS_SUCCESS = 0x86243331;
    static final int LIVENESS_TRACKING_MISSED = 0x86243332;
    static final int LIVENESS_TIME_OUT = 0x86243333;
    /**
     * Sent as the callback value with status 0.
     */
    static final int DETECT_BEGIN_WAIT = 5000;
    static final int DETECT_END_WAIT = 5001;
    /**
     * Time between DETECT_BEGIN_WAIT and DETECT_END_WAIT.
     */
    private static final long WAIT_MILLIS = 2000;
    // The front camera's frames are turned by 270 degrees in portrait.
    private static final int FRAME_ROTATION = 270;

    /**
     * Bound to the looper of the thread that builds the fragment.
     */
    private final Handler mHandler = new Handler();
    /**
     * Posted in onResume and removed in onPause, so it doesn't fire after the fragment is paused.
     */
    private final Runnable mEndWait = () -> notifyCallback(DETECT_END_WAIT, 0, null, null, null);
    private OnLivenessCallBack mCallback;
    private LFLivenessSDK mDetector;
    private LFLivenessSDK.LFLivenessMotion[] mMotions;
    private String mOutputType;
    private boolean mHandleCreated;
    private KGCameraProxy mCameraProxy;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Index of the motion being detected; it equals mMotions.length once all are done.
     */
    private int mMotionIndex;
    /**
     * Set only by startLiveness; cleared on pause, tracking loss, timeout and success.
     */
    private boolean mIsDetecting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        mMotions = LivenessUtils.getMctionOrder(activity.getIntent().getStringExtra(LivenessActivity.EXTRA_MOTION_SEQUENCE));
        mOutputType = activity.getIntent().getStringExtra(LivenessActivity.OUTTYPE);
        mCameraProxy = new KGCameraProxy(activity);
        mCameraProxy.setFrameOrientation(1);
        mDetector = LFLivenessSDK.getInstance(activity);
        if (!mDetector.checkLicenseValid()) {
            // Zero or fewer remaining days report the out-of-date code; otherwise the
            // application-id code.
            onError(mDetector.getRemainingDays() <= 0 ? LivenessActivity.RESULT_SDK_INIT_FAIL_OUT_OF_DATE
                    : LivenessActivity.RESULT_SDK_INIT_FAIL_APPLICATION_ID_ERROR);
        } else {
            // A handle is made only with a valid license; mHandleCreated then gates onResume,
            // startLiveness, addSequentialInfo and the release in onDestroy.
            mHandleCreated = mDetector.createHandle();
            if (!mHandleCreated) {
                onError(LivenessActivity.RESULT_CREATE_HANDLE_ERROR);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView surfaceView = new SurfaceView(getActivity());
        surfaceView.getHolder().addCallback(this);
        return surfaceView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // No camera is opened without a handle or once the host is finishing.
        if (!mHandleCreated || getActivity().isFinishing()) {
            return;
        }
        mCameraProxy.openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (!mCameraProxy.hasCameraPermission(mCameraProxy.getCamera())) {
            onError(LivenessActivity.RESULT_CAMERA_ERROR_NOPRERMISSION_OR_USED);
            return;
        }
        // One NV21 buffer of width * height * 3 / 2 bytes, 1,843,200 for 1280x960; while it is
        // out, the camera drops frames.
        mCameraProxy.addCallbackBuffer(new byte[mCameraProxy.getPreviewWidth() * mCameraProxy.getPreviewHeight() * 3 / 2]);
        mCameraProxy.setPreviewCallbackWithBuffer(this);
        // Starts only if the surface already exists; otherwise surfaceCreated starts it.
        startPreview();
        // A new run: the user settles in front of the camera, then the first motion begins.
        mMotionIndex = 0;
        mIsDetecting = false;
        notifyCallback(DETECT_BEGIN_WAIT, 0, null, null, null);
        // DETECT_END_WAIT follows 2000 ms later; detection itself waits for startLiveness.
        mHandler.postDelayed(mEndWait, WAIT_MILLIS);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mEndWait);
        mIsDetecting = false;
        // The camera is released on every pause and opened again in onResume.
        mCameraProxy.releaseCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handle is released once and the flag cleared.
        if (mHandleCreated) {
            mDetector.releaseHandle();
            mHandleCreated = false;
        }
    }

    private void startPreview() {
        // Needs both the surface and the camera, so whichever of onResume or surfaceCreated comes
        // last starts the preview.
        if (mSurfaceHolder != null && mCameraProxy.getCamera() != null) {
            mCameraProxy.setPreviewDisplay(mSurfaceHolder);
            mCameraProxy.startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        mCameraProxy.stopPreview();
    }

    /**
     * Each frame goes to the detector for the current motion; the detector answers with that
     * motion's value once it is done, LIVENESS_TRACKING_MISSED when the face is lost, else 0.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The bounds check keeps frames after the last motion from indexing past the array.
        if (mIsDetecting && mMotionIndex < mMotions.length) {
            int result = mDetector.detect(data, mCameraProxy.getPreviewWidth(), mCameraProxy.getPreviewHeight(),
                    FRAME_ROTATION, mMotions[mMotionIndex]);
            // Any other result, 0 included, keeps detecting the same motion.
            if (result == mMotions[mMotionIndex].getValue()) {
                onMotionDone();
            } else if (result == LIVENESS_TRACKING_MISSED) {
                mIsDetecting = false;
                notifyCallback(LIVENESS_TRACKING_MISSED, mMotionIndex, null, null, null);
            }
        }
        // The buffer is returned on every frame, detecting or not; with a single buffer no further
        // frames would arrive otherwise.
        camera.addCallbackBuffer(data);
    }

    private void onMotionDone() {
        mMotionIndex++;
        if (mMotionIndex < mMotions.length) {
            // The status is the new index: with three motions the first done sends mMotions[1]
            // with status 1, and the third leads to success with status 2.
            notifyCallback(mMotions[mMotionIndex].getValue(), mMotionIndex, null, null, null);
            return;
        }
        mIsDetecting = false;
        // Video is fetched only when the output type contains "video" in any case; a null type
        // gives none.
        boolean video = mOutputType != null && mOutputType.toLowerCase().contains("video");
        notifyCallback(LIVENESS_SUCCESS, mMotions.length - 1, mDetector.getLivenessResult(),
                video ? mDetector.getVideoResult() : null, mDetector.getImageResult());
    }

    private void notifyCallback(int value, int status, byte[] encryptResult, byte[] videoResult,
                                LFLivenessSDK.LFLivenessImageResult[] imageResults) {
        // Events raised before a callback is registered are dropped.
        if (mCallback != null) {
            mCallback.onLivenessDetect(value, status, encryptResult, videoResult, imageResults);
        }
    }

    private void onError(int code) {
        Activity activity = getActivity();
        // Any other host receives no error.
        if (activity instanceof LivenessActivity) {
            ((LivenessActivity) activity).onErrorHappen(code);
        } else if (activity instanceof Liveness2Activity) {
            ((Liveness2Activity) activity).onErrorHappen(code);
        }
    }

    public void registerLivenessDetectCallback(OnLivenessCallBack callback) {
        mCallback = callback;
    }

    /**
     * Detection goes on (or on again) from the current motion.
     */
    public void startLiveness() {
        // False without a handle or after the last motion, so a finished run stays stopped until
        // onResume resets the index.
        mIsDetecting = mHandleCreated && mMotionIndex < mMotions.length;
    }

    public void stopLiveness() {
        mIsDetecting = false;
    }

    /**
     * The step's time ran out: the current motion timed out.
     */
    public void onTimeEnd() {
        // Only a running detection times out, so no timeout follows a success or a loss.
        if (mIsDetecting) {
            mIsDetecting = false;
            notifyCallback(LIVENESS_TIME_OUT, mMotionIndex, null, null, null);
        }
    }

    public void addSequentialInfo(int sensorType, float[] values) {
        if (mHandleCreated) {
            mDetector.addSequentialInfo(sensorType, values);
        }
    }

    public interface OnLivenessCallBack {
        void onLivenessDetect(int value, int status, byte[] encryptResult, byte[] videoResult,
                              LFLivenessSDK.LFLivenessImageResult[] imageResults);
    }
}
