/*
 * openCamera picks a camera by facing, and initParameters sets an NV21 preview whose area is
 * closest to 1280x960, a focus mode, the display orientation, then records the size the camera
 * accepted. setFrameOrientation and setIsContinuousFocusFirst are read only in initParameters, so
 * they must be called before openCamera. All other methods do nothing without an open camera, and
 * the preview size keeps its defaults until a camera reports one.
 */
package com.almetix.kgocr.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens and drives one android.hardware.Camera: NV21 preview near 1280x960, focus, flash.
 */
@SuppressWarnings("deprecation")
public class KGCameraProxy {
    private static final String TAG = "KGCameraProxy";
    /**
     * Target area of 1,228,800 pixels.
     */
    private static final int PREFERRED_AREA = 1280 * 960;

    private Camera mCamera;
    private int mFrameOrientation;
    private boolean mIsContinuousFocusFirst;
    /**
     * Kept when opening fails, so callers still get a size.
     */
    private int mPreviewWidth = 1280;
    private int mPreviewHeight = 960;

    public KGCameraProxy(Context context) {
    }

    public void setFrameOrientation(int frameOrientation) {
        mFrameOrientation = frameOrientation;
    }

    public void setIsContinuousFocusFirst(boolean isContinuousFocusFirst) {
        mIsContinuousFocusFirst = isContinuousFocusFirst;
    }

    public void openCamera() {
        openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Opens the first camera facing that way, or the default camera when none does.
     */
    public void openCamera(int facing) {
        // Only one camera is held: any earlier one is released first.
        releaseCamera();
        try {
            int id = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The loop ends at the first match, since id stops being negative.
            for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    id = i;
                }
            }
            // Camera.open() can return null, hence the check.
            mCamera = id >= 0 ? Camera.open(id) : Camera.open();
            if (mCamera != null) {
                initParameters();
            }
        } catch (RuntimeException e) {
            // On failure the camera is released, so getCamera returns null and hasCameraPermission
            // answers false.
            KGLog.i(TAG, "open camera failed", e);
            releaseCamera();
        }
    }

    private void initParameters() {
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Strict comparison keeps the earlier size on a tie; offered 1920x1080 and
                // 1280x720, 1280x720 wins, 307,200 off against 844,800.
                if (best == null || Math.abs(size.width * size.height - PREFERRED_AREA)
                        < Math.abs(best.width * best.height - PREFERRED_AREA)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        String focusMode = mIsContinuousFocusFirst ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_AUTO;
        // An unsupported mode leaves the camera's default focus.
        if (focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        mCamera.setParameters(parameters);
        // 1 gives 90 degrees, 3 gives 270, 4 wraps to 0.
        mCamera.setDisplayOrientation(mFrameOrientation * 90 % 360);
        // Read back after setParameters, so the stored size is the one the camera accepted.
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        if (size != null) {
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Some phones open the camera without the permission and fail on the first parameter change.
     */
    public boolean hasCameraPermission(Camera camera) {
        if (camera == null) {
            return false;
        }
        try {
            // Writing the same parameters back changes nothing, so only a refused call gives
            // false.
            camera.setParameters(camera.getParameters());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(callback);
        }
    }

    public void addCallbackBuffer(byte[] buffer) {
        if (mCamera != null) {
            mCamera.addCallbackBuffer(buffer);
        }
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                KGLog.i(TAG, "setPreviewDisplay failed", e);
            }
        }
    }

    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping, then the camera is released and nulled, so
            // later calls do nothing and openCamera can open again.
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void setRotation(int rotation) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // Sets the rotation recorded for taken pictures; the preview is not turned.
            parameters.setRotation(rotation);
            mCamera.setParameters(parameters);
        }
    }

    public void switchCameraFlashLight(boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // An unsupported mode changes nothing and raises no error.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (mCamera != null) {
            try {
                // autoFocus throws when the preview isn't running; that is logged and the callback
                // is then never called.
                mCamera.autoFocus(callback);
            } catch (RuntimeException e) {
                KGLog.i(TAG, "autoFocus failed", e);
            }
        }
    }
}
