package com.almetix.kgocr.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.almetix.kgocr.util.KGCameraProxy;
import com.almetix.kgocr.util.KGImageUtils;
import com.almetix.kgocr.util.KGLog;
import com.almetix.kgocr.util.KGSensorAccelerometerController;
import com.almetix.kgocr.util.PreviewSaver;
import com.almetix.kgocr.util.Util;
import com.linkface.ocr.card.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: Card scanner base, for using other scan mode.
 */
public abstract class CardScanner implements Camera.PreviewCallback, SurfaceHolder.Callback, KGSensorAccelerometerController.CameraFocusListener {
    static final String TAG = "CardScanner";

    private static final int KEY_MESSAGE_HANDLER_AUTO_FOCUS = 100;
    // debug 信息
    protected TextView mTvDebug;
    // camera helper
    private KGCameraProxy mCameraProxy;
    // context
    protected Context mContext;
    // card recognizer
    protected CardRecognizer mCardRecognizer;
    // card scan listener
    protected KGCardScanListener mCardScanListener;
    // set rotate degree for preview, init by frame orientation, we get frame from 4 different orientation
    private int mRotateDegree;
    // set rotation for recognize function, for user set, not using now.
    protected int mRotation;
    // current frame orientation
    private int mFrameOrientation;
    // this flag is need auto focus, camera focus only work one time,
    // when scanner start or auto start second time, will reset this flag
    private boolean mIsNeedAutoFocus = true;
    // card scan rect, this is scan rect in view space
    private Rect mCardScanRect;
    // get scan bitmap & invoke recognize with clip rect.
    // when need recognize, get current preview buffer,
    // but this buffer will change when preview, so copy buffer to other byte array.
    private byte[] mCurPreviewBuffer;
    // clip rect of the card
    private Rect mClipRect;
    // should invoke recognize when get PreviewFrame, for stopping scanning.
    private boolean mIsNeedAutoRecognize = true;
    // now card orientation
    boolean mCardOrientationVertical = false;
    // recognizer number, set it by different recognizer!!!
    protected final int mRecognizerNumber = 1;
    // true to detect in the frame, false for mask.
    private boolean mIsInFrame = true;
    // the start detect time
    private long mStartDetectTime = 0;
    // camera should release or not before buffer release
    private boolean mIsCameraRelease = false;
    // handler
    Handler mMainHandler;
    // preview saver, for debug
    private PreviewSaver mPreviewSaver;
    // buffer queue
    private byte[][] mPreviewBuffer;
    // thread pools
    private ExecutorService mExecutor;
    // timer out
    private int mScanTimeOut = 0;

    // 手机加速度传感器，用于判断晃动，当不晃动时开始识别。
    private KGSensorAccelerometerController mAccelerometerSensor;


    private long mLastFocusTime;
    boolean mIsFocusSuccess;
    /**
     * 是否开始自动聚焦
     */
    private boolean mIsStartAutoFocus;


    // fps
    private int mFps;
    private Camera mCamera;
    private List<Long> mTimeCounter = new ArrayList<>();
    private int mTimeStart = 0;

    /**
     * 构造函数
     *
     * @param context
     * @param frameOrientation
     * @param cardOrientationVertical
     */
    protected CardScanner(Context context, int frameOrientation, boolean cardOrientationVertical) {
        mContext = context;
        mFrameOrientation = frameOrientation;
        // Maps the frame orientation index to degrees; for example, 1 gives 90, 3 gives 270 and 5
        // wraps to 90.
        mRotateDegree = (mFrameOrientation * 90) % 360;
        mCardOrientationVertical = cardOrientationVertical;
        mMainHandler = new Handler();
    }

    /**
     * 初始化卡片扫描仪，分别初始化摄像头工具和识别引擎。
     */
    public void init() {
        try {
            initCameraUtils();
            mCardRecognizer = initRecognizer(mContext);
        } catch (RecognizerInitFailException e) {
            // The listener only hears about the failure if it was set before init() was called.
            e.printStackTrace();
            if (null != mCardScanListener) {
                mCardScanListener.initFail();
            }
        }
    }

    /**
     * set frame mode, true is continuous, false is stop when capture one frame.
     *
     * @param isNeed is need
     */
    public void setIsNeedAutoRecognize(boolean isNeed) {
        mIsNeedAutoRecognize = isNeed;
    }

    /**
     * 初始化摄像头控制工具
     */
    private void initCameraUtils() {
        mCameraProxy = new KGCameraProxy(mContext);
        mCameraProxy.setFrameOrientation(mFrameOrientation);
        initAccelerometerSensor();
        // The phone not support Motion detector, start continuous focus first
        mCameraProxy.setIsContinuousFocusFirst(!isSupportAccelerometerSensor());
    }

    /**
     * 初始化加速度传感器
     */
    private void initAccelerometerSensor() {
        // setIsStartAutoFocus must be called before this runs. When it is false, focus counts as
        // already successful, so recognition starts without waiting for a focus callback.
        if (mIsStartAutoFocus) {
            //如果系统开启聚焦
            mIsFocusSuccess = false;
            // 开启传感器
            mAccelerometerSensor = KGSensorAccelerometerController.getInstance(mContext);
            // 设置聚焦监听事件
            mAccelerometerSensor.setCameraFocusListener(this);
        } else {
            mIsFocusSuccess = true;
        }
    }

    /**
     * Check camera support Accelerometer sensor or not.
     *
     * @return
     */
    private boolean isSupportAccelerometerSensor() {
        // Also false when the sensor was never created because auto focus is off.
        return null != mAccelerometerSensor && mAccelerometerSensor.isSupportAccelerometerSensor();
    }

    /**
     * open motion detector listener.
     * 开启加速度传感器监听器
     */
    private void startAccelerometerSensor() {
        if (null != mAccelerometerSensor) {
            mAccelerometerSensor.onStart();
        }
    }

    /**
     * close motion detector listener.
     * 取消加速度传感器监听器
     */
    private void destroyAccelerometerSensor() {
        if (null != mAccelerometerSensor) {
            mAccelerometerSensor.onStop();
        }
    }


    /**
     * create thread pool, using to recognize card.
     * 线程池，用来识别卡片，默认里面只有一个线程，不会有相应的等待线程。
     */
    private void createExecutor() {
        if (null == mExecutor) {
            // mRecognizerNumber is 1, so recognition tasks run one at a time on a single thread.
            mExecutor = Executors.newFixedThreadPool(mRecognizerNumber);
        }
    }

    /**
     * destroy thread pool, using to recognize card.
     * 销毁线程池
     */
    private void destroyExecutor() {
        if (null != mExecutor) {
            // A running task may still finish after shutdown. The field is cleared so the next
            // resume builds a fresh pool.
            mExecutor.shutdown();
            mExecutor = null;
        }
    }


    /**
     * Prepare to scan the image.
     */
    void prepareScanner() {
        mCameraProxy.openCamera();
    }


    /**
     * Resume scanning, here we open camera, start preview.
     * 重新打开扫描仪， 打开摄像头，重新预览，并创建一个线程池
     *
     * @param surfaceHolder surface view holder
     */
    boolean resumeScanning(SurfaceHolder surfaceHolder) {
        // The camera is opened lazily, so a resume after a pause reopens it.
        if (null == mCameraProxy.getCamera()) {
            prepareScanner();
        }
        boolean hasPermission;
        if (mCameraProxy.hasCameraPermission(mCameraProxy.getCamera())) {
            createExecutor();
            createPreviewBuffer();
            if (null != surfaceHolder) {
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                mCameraProxy.setPreviewCallbackWithBuffer(this);
                startPreview(surfaceHolder);
            }
            hasPermission = true;
        } else {
            hasPermission = false;
        }
        // The timeout clock restarts even when permission is missing.
        mStartDetectTime = System.currentTimeMillis();
        return hasPermission;
    }

    /**
     * Restet the start detect time
     */
    public void resetStartDetectTime() {
        mStartDetectTime = System.currentTimeMillis();
    }


    /**
     * Pause camera, when need background, you need to pauseScanning,
     * then resumeScanning when you on return.
     * 暂停扫描仪，同时释放资源。
     * 执行顺序，扫描仪 -> 线程池 -> 传感器
     */
    public void pauseScanning() {

        // This runs only once until setCameraRelease(false) clears the flag. resumeScanning does
        // not clear it.
        if (!mIsCameraRelease) {
            mIsCameraRelease = true;
            mCameraProxy.releaseCamera();
            mPreviewBuffer = null;
            destroyExecutor();
            destroyAccelerometerSensor();
        }

    }

    public void setCameraRelease(boolean isCameraRelease) {
        this.mIsCameraRelease = isCameraRelease;
    }


    /**
     * destroy the card recognizer.
     */
    public void endScanning() {

        CardRecognizer recognizer = getCardRecognizer();

        if (null != recognizer) {
            recognizer.destroyRecognizer();
        }
    }


    /**
     * Init camera preview buffer queue.
     * 创建摄像头预览缓冲区
     */
    private void createPreviewBuffer() {
        if (mPreviewBuffer == null) {
            android.hardware.Camera camera = mCameraProxy.getCamera();
            if (camera != null) {
                // 获得该拍照分辨率下的每个像素点需要的比特数
                int bytesPerPixel = ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8;
                // 为相机添加1个buffer，能容纳预览分辨率的字节数
                int bufferSizeAtLeast = mCameraProxy.getPreviewWidth() * mCameraProxy.getPreviewHeight() * bytesPerPixel * 3 / 2;
                // Only one callback buffer is queued, so no new preview frame arrives until the
                // current one is handed back with addCallbackBuffer. For a 12-bit format such as
                // NV21, the integer division gives 1 byte per pixel, so 1280x960 needs
                // 1280*960*1*3/2 = 1,843,200 bytes.
                mPreviewBuffer = new byte[1][bufferSizeAtLeast];
                // 创建一个新的buffer，用来存图（为了提速）
                mCurPreviewBuffer = new byte[bufferSizeAtLeast];
                // The loop runs exactly once and matches the single buffer above.
                for (int i = 0; i <= 0; i++) {
                    mCameraProxy.addCallbackBuffer(mPreviewBuffer[i]);
                }
            }
        }
    }

    /**
     * start camera preview.
     * 设置视图，并打开摄像头开始预览
     *
     * @param surfaceHolder surface view holder
     */
    private void startPreview(SurfaceHolder surfaceHolder) {
        if (null != surfaceHolder) {
            mCameraProxy.setPreviewDisplay(surfaceHolder);
            mCameraProxy.startPreview();

            startAccelerometerSensor();

            // Auto focus is requested again on the first frame after each preview start. A zero
            // last-focus time makes that first request pass the one-second throttle.
            mIsNeedAutoFocus = true;
            mLastFocusTime = 0;
            // This runs after startAccelerometerSensor, so a sensor created here for the first
            // time is not started until a later preview start. It also resets mIsFocusSuccess.
            initAccelerometerSensor();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (null != mCameraProxy.getCamera()) {
            startPreview(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (null != mCameraProxy.getCamera()) {
            startPreview(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (null != mCameraProxy) {
            mCameraProxy.stopPreview();
        }
    }

    /**
     * 获取识别引擎
     *
     * @return
     */
    protected CardRecognizer getCardRecognizer() {
        return mCardRecognizer;
    }

    /**
     * calculate Fps
     */
    public void calculateFps() {
        long endTime = System.currentTimeMillis();
        mTimeCounter.add(endTime);
        // Skips timestamps older than one second, so mFps is the number of frames seen in the last
        // 1000 ms.
        while (mTimeStart < mTimeCounter.size() && mTimeCounter.get(mTimeStart) < (endTime - 1000)) {
            mTimeStart++;
        }
        mFps = mTimeCounter.size() - mTimeStart;
        // Once more than 100 stale timestamps have built up, the list is trimmed so it does not
        // grow without bound.
        if (mTimeStart > 100) {
            mTimeCounter = new ArrayList<>(mTimeCounter.subList(mTimeStart, mTimeCounter.size()));
            mTimeStart = 0;
        }
        KGLog.i(TAG, "calculateFps", "mFps", mFps);
    }

    /**
     * Get camera preview.
     *
     * @param data   byte data.
     * @param camera camera
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (null == data) {
            return;
        }

        // The first camera seen is kept; takePicture treats it as proof that a frame has arrived.
        if (mCamera == null) {
            mCamera = camera;
        }
        synchronized (this) {
            //将预览数据copy到bitmapBuffer去
            System.arraycopy(data, 0, mCurPreviewBuffer, 0, data.length);
        }
        if (mIsNeedAutoFocus) {
            autoFocus();
            mIsNeedAutoFocus = false;
        }

        // save preview when set preview info
        if (null != mPreviewSaver) {
            mPreviewSaver.saveBuffer(mContext, mRotateDegree, data);
        }

        // if need autoRecognize
        if (mIsNeedAutoRecognize) {
            // Each frame must end in addCallbackBuffer on some path, or with a single buffer the
            // preview callbacks stop.
            autoRecognize(data, camera);
        } else {
            if (null != camera) {
                camera.addCallbackBuffer(data);
            }
        }
    }

    /**
     * auto recognize
     *
     * @param data   preview frame byte data
     * @param camera camera
     */
    private void autoRecognize(byte[] data, Camera camera) {


        // Frames are returned at once, without recognition, while the pool is missing or shut
        // down, or until focus has succeeded.
        if (isCanExecute(mExecutor) && mIsFocusSuccess) {
            KGLog.i(TAG, "onAutoFocusMoving", "onRecognize");
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // On timeout the buffer is not handed back, so no further preview frames
                    // arrive after the timeout is reported.
                    if (isScanTimeOut()) {
                        dealScanTimeOut();
                    } else {
                        onRecognize(data, mCardOrientationVertical);
                        // set for capture
                        if (null != camera) {
                            // The buffer is re-queued only after recognition, which also throttles
                            // the frame rate to the recognition speed. The camera may have
                            // been released by pauseScanning while recognition ran.
                            try {
                                camera.addCallbackBuffer(data);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else {
            // set for capture
            if (null != camera) {
                camera.addCallbackBuffer(data);
            }
        }

    }

    public Bitmap takePicture() {
        if (mCurPreviewBuffer != null && mCamera != null) {
            // 根据我们预览的buffer，如果拍照成功，我们直接保存buffer
            byte[] scanByte = getScanByte(mCurPreviewBuffer);
            // The clip height is passed as the width and the clip width as the height, matching
            // the buffer after a 90 or 270 degree turn in getScanByte. mClipRect must already be
            // set.
            return getScanBitmap(scanByte, mClipRect.height(), mClipRect.width());
        } else {
            return null;
        }
    }

    final void autoFocus() {
        KGLog.i(TAG, "onAutoFocus");
        if (null != mCameraProxy && !mIsFocusSuccess) {
            long currentTimeMillis = System.currentTimeMillis();
            // Focus is requested at most once per second. A second call within that second just
            // marks focus as successful, so recognition is not held back.
            if ((currentTimeMillis - mLastFocusTime) > 1000) {
                //大于1秒重试一次
                KGLog.i(TAG, "onAutoFocus", "111");
                mLastFocusTime = System.currentTimeMillis();
                mCameraProxy.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        KGLog.i(TAG, "onAutoFocus", "success", success);
                        mIsFocusSuccess = success;
                        if (!mIsFocusSuccess) {
                            // A failed focus retries after one second on the handler made in the
                            // constructor, so the constructor's thread needs a looper.
                            mMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    autoFocus();
                                }
                            }, 1000);
                        }
                    }
                });
            } else {
                mIsFocusSuccess = true;
            }

        }
    }

    final boolean isScanTimeOut() {
        // The timeout is in seconds, and 0 or less disables it; for example, 30 times out 30,000
        // ms after mStartDetectTime.
        return mScanTimeOut > 0 && System.currentTimeMillis() - mStartDetectTime > (mScanTimeOut * 1000);
    }

    final void dealScanTimeOut() {
        if (null != mCardScanListener) {
            mCardScanListener.scanTimeOut();
        }
    }

    /**
     * recognize card
     *
     * @param deal byte data
     */
    protected void onRecognize(byte[] deal, boolean cardOrientationVertical) {
        final CardRecognizer recognizer = getCardRecognizer();
        if (null != recognizer) {
            final byte[] scanByte = getScanByte(deal);

            int recognizeWidth;
            int recognizeHeight;

            // The width is the longer clip side and the height the shorter; a 600x400 clip gives
            // 600x400.
            if (mClipRect.width() > mClipRect.height()) {
                recognizeWidth = mClipRect.width();
            } else {
                recognizeWidth = mClipRect.height();
            }

            if (mClipRect.width() < mClipRect.height()) {
                recognizeHeight = mClipRect.width();
            } else {
                recognizeHeight = mClipRect.height();
            }

            // For a vertical card the sides swap, so a 600x400 clip becomes 400x600.
            if (cardOrientationVertical) {
                int temp = recognizeWidth;
                recognizeWidth = recognizeHeight;
                recognizeHeight = temp;
            }

            final int finalRecognizeWidth = recognizeWidth;
            final int finalRecognizeHeight = recognizeHeight;

            recognizer.recognizeCard(scanByte, recognizeWidth, recognizeHeight, null,
                    cardOrientationVertical, mIsInFrame, new CardRecognizer.ICardRecognizeCallback() {
                        @Override
                        public void callback(Card card, Bitmap bitmap) {
                            if (card != null) {
                                if (null != mCardScanListener) {
                                    // The bitmap is rebuilt from the same clipped bytes and sizes
                                    // that were passed to the recognizer.
                                    Bitmap scanBitmap = getScanBitmap(scanByte, finalRecognizeWidth, finalRecognizeHeight);
                                    if (null != mCardScanListener) {
                                        mCardScanListener.onCardDetected(card, scanBitmap, bitmap);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * get scan byte, here we scan dynamic card size
     *
     * @param deal the byte which can scan
     * @return the scan byte
     */
    public byte[] getScanByte(byte[] deal) {

        // When no scan rect is set, the previous mClipRect is reused.
        if (null != mCardScanRect) {
            Rect tempRect = Util.extendRect(mCardScanRect, getPreviewWidth(), getPreviewHeight(), mRotateDegree, mCardOrientationVertical);
            if (mRotateDegree == 0) {
                mClipRect = new Rect(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
            } else if (mRotateDegree == 180) {
                // At 180 degrees the rect is mirrored vertically; with a preview height of 960,
                // top 100 and bottom 400 become 560 and 860.
                mClipRect = new Rect(tempRect.left, getPreviewHeight() - tempRect.bottom, tempRect.right, getPreviewHeight() - tempRect.top);
            } else if (mRotateDegree == 90 || mRotateDegree == 270) {
                // swap x and y for the rotated frame
                mClipRect = new Rect(tempRect.top, tempRect.left, tempRect.bottom, tempRect.right);
            }
        }

        // mClipRect is in unrotated preview coordinates. The rotation below uses its pre-rotation
        // width and height.
        byte[] outData = getCardRecognizer().clipNv21Byte(deal, mClipRect, getPreviewWidth(), getPreviewHeight());

        outData = getPreviewScanByte(mRotateDegree, outData, mClipRect.width(), mClipRect.height());
        return outData;
    }

    /**
     * get preview size depend rotate degree.
     *
     * @param rotateDegree rotate degree
     * @return width and height
     */
    private int[] getPreviewScanSize(int rotateDegree) {
        int[] size = {getPreviewWidth(), getPreviewHeight()};
        if (rotateDegree == 90) {
            size[0] = getPreviewHeight();
            size[1] = getPreviewWidth();
        } else if (rotateDegree == 270) {
            size[0] = getPreviewHeight();
            size[1] = getPreviewWidth();
        }
        return size;
    }

    /**
     * get scan array depend rotate degree.
     *
     * @param rotateDegree  rotate degree
     * @param data          byte data
     * @param clipRectWidth clip rect width
     * @param clipRectHeight clip rect height
     * @return byte data
     */
    private byte[] getPreviewScanByte(int rotateDegree, byte[] data, int clipRectWidth, int clipRectHeight) {
        if (rotateDegree == 90) {
            data = KGImageUtils.rotateYUV420Degree90(data, clipRectWidth, clipRectHeight);
        } else if (rotateDegree == 180) {
            data = KGImageUtils.rotateYUV420Degree180(data, clipRectWidth, clipRectHeight);
        } else if (rotateDegree == 270) {
            data = KGImageUtils.rotateYUV420Degree270(data, clipRectWidth, clipRectHeight);
        }

        return data;
    }

    /**
     * 判断该线程池中是否还能执行任务
     *
     * @param executorService executor service
     * @return boolean
     */
    private boolean isCanExecute(ExecutorService executorService) {
        return null != executorService && !executorService.isShutdown();
    }

    /**
     * Get the scan bitmap.
     *
     * @param deal           byte data
     * @param scanRectWidth  scan rect width
     * @param scanRectHeight scan rect height
     * @return bitmap
     */
    final Bitmap getScanBitmap(byte[] deal, int scanRectWidth, int scanRectHeight) {
        Bitmap bitmap = Util.NV21ToRGBABitmap(deal, scanRectWidth, scanRectHeight, mContext);
        return bitmap;
    }

    /**
     * Set card scan listener
     */
    public void setCardScanListener(KGCardScanListener cardScanListener) {
        this.mCardScanListener = cardScanListener;
    }

    /**
     * 旋转角度，顺时针的角度
     *
     * @param rotation
     */
    public void setRotation(int rotation) {
        mRotation = rotation;
        if (null != mCameraProxy) {
            mCameraProxy.setRotation(rotation);
        }
    }

    protected void setCardOrientationVertical(boolean cardOrientationVertical) {
        this.mCardOrientationVertical = cardOrientationVertical;
    }

    public int getPreviewWidth() {
        if (null != mCameraProxy) {
            return mCameraProxy.getPreviewWidth();
        } else {
            // This 1280x960 fallback is used only before the camera proxy exists.
            return 1280;
        }
    }

    public int getPreviewHeight() {
        if (null != mCameraProxy) {
            return mCameraProxy.getPreviewHeight();
        } else {
            return 960;
        }
    }

    /**
     * Set card scan rect
     *
     * @param cardScanRect card rect
     */
    public void setCardScanRect(Rect cardScanRect) {
        mCardScanRect = new Rect(cardScanRect);
        //奇数转偶数
        mCardScanRect.left = mCardScanRect.left & (~0x1);
        mCardScanRect.right = mCardScanRect.right & (~0x1);
        mCardScanRect.top = mCardScanRect.top & (~0x1);
        mCardScanRect.bottom = mCardScanRect.bottom & (~0x1);
    }


    /**
     * Set debug preview, this method MUST invoke before resumeScanning.
     * 设置预览存储信息
     *
     * @param count count of the preview
     */
    public void setPreviewInfo(int count, String path, int interval) {
        // A positive count and a non-null path turn saving on; anything else turns it off. The
        // preview size is read at the time of this call.
        if (count > 0 && null != path) {
            mPreviewSaver = new PreviewSaver(count, path, interval);
            mPreviewSaver.setPreviewSize(getPreviewWidth(), getPreviewHeight());
        } else {
            mPreviewSaver = null;
        }
    }

    /**
     * switch flash light for camera
     *
     * @param switchToOnOrOff on or off
     */
    public void switchCameraFlashLight(boolean switchToOnOrOff) {
        // The flash is switched only while the camera has not been released by pauseScanning.
        if (null != mCameraProxy && !mIsCameraRelease) {
            mCameraProxy.switchCameraFlashLight(switchToOnOrOff);
        }
    }

    /**
     * set is in frame to detect, true for in frame, false for mask.
     *
     * @param isInFrame is in frame to detect
     */
    public void setIsInFrame(boolean isInFrame) {
        this.mIsInFrame = isInFrame;
    }

    /**
     * init recognizer.
     *
     * @param context context
     * @return recognizer
     */
    protected abstract CardRecognizer initRecognizer(Context context) throws RecognizerInitFailException;

    /**
     * set scan time out, time in second.
     *
     * @param timeOut time out.
     */
    public void setScanTimeOut(int timeOut) {
        mScanTimeOut = timeOut;
    }

    /**
     * 设置debug的textView
     *
     * @param tvDebug debug textView
     */
    public void setTvDebug(TextView tvDebug) {
        this.mTvDebug = tvDebug;
    }

    public void setIsStartAutoFocus(boolean isStartAutoFocus) {
        mIsStartAutoFocus = isStartAutoFocus;
    }

    @Override
    public void onFocus() {
        // Called when the accelerometer reports the device has settled. Clearing the success flag
        // pauses recognition until the new focus completes.
        KGLog.i(TAG, "accelerometer", "onFocus");
        mIsFocusSuccess = false;
        autoFocus();
    }
}
