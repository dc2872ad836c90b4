/*
 * onCreate reads the two intent extras, builds the views and the frame, then asks the subclass for
 * its scanner and starts it; the lifecycle callbacks then resume, pause and end that scanner. The
 * frame is laid out in screen pixels and scaled into preview pixels whenever a scanner exists.
 * Automatic results come back through the listener methods, which end the screen. In the manual
 * path the picture goes to ConfirmPictureActivity, and the ConfirmPictureEvent posted on EventBus
 * leads to the processManualRecognize hook.
 */
package com.almetix.kgocr.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almetix.kgocr.R;
import com.almetix.kgocr.base.KGGlobalVar;
import com.almetix.kgocr.event.ConfirmPictureEvent;
import com.linkface.ocr.card.Card;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card scan screen: camera preview with the card frame, automatic recognition through the
 * CardScanner, or a manual picture confirmed on ConfirmPictureActivity. A recognised card ends the
 * screen with RESULT_OK; the card is in sResultCard and its picture in KGGlobalVar.sCardBitmap.
 */
public abstract class CardActivity extends Activity implements KGCardScanListener {
    /**
     * Intent extra: true shows the text button for taking a picture by hand and turns automatic
     * recognition off.
     */
    public static final String EXTRA_SCAN_MANUAL = "com.almetix.card.manualRecognize";
    /**
     * Intent extra: true frames an upright card, 60% of the screen width and taller than it is
     * wide.
     */
    public static final String EXTRA_CARD_VERTICAL = "com.almetix.card.orientationVertical";
    /**
     * Result code set by initFail before finishing.
     */
    public static final int RESULT_RECOGNIZER_INIT_FAIL = 2;
    /**
     * Result code set by scanTimeOut before finishing.
     */
    public static final int RESULT_SCAN_TIMEOUT = 3;
    // The screen is held in portrait, so the back camera's frames are turned by 90 degrees.
    private static final int FRAME_ORIENTATION = 1;
    /**
     * Width over height of a standard 85.6 by 54 mm card, about 1.585.
     */
    private static final float CARD_RATIO = 85.6f / 54f;

    /**
     * Static, so the caller reads it after RESULT_OK; it stays set after this screen is gone and
     * is replaced by the next success.
     */
    public static Card sResultCard;

    protected boolean mCardOrientationVertical;
    protected boolean mScanIsManualRecognize;
    protected ImageView mIvTitleRight;
    protected TextView mTvTitleRight;
    private SurfaceView mSurfaceView;
    private ViewGroup mFlOverlay;
    private Rect mViewScanRect;
    private CardScanner mCardScanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mScanIsManualRecognize = getIntent().getBooleanExtra(EXTRA_SCAN_MANUAL, false);
        mCardOrientationVertical = getIntent().getBooleanExtra(EXTRA_CARD_VERTICAL, false);
        setContentView(R.layout.almetix_activity_card);
        initView();
        // If initView has already finished the screen, no scanner is built and nothing is
        // registered.
        if (isFinishing()) {
            return;
        }
        createCardScan();
        // Needed for onConfirmPicture to receive the event; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    protected void initView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mFlOverlay = (ViewGroup) findViewById(R.id.fl_overlay);
        mIvTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        mTvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        mIvTitleRight.setOnClickListener(this::onClickRotateCardBtn);
        mTvTitleRight.setOnClickListener(v -> takeManualPicture());
        refreshRightTitleBtnView();
        // Runs before createCardScan, so its own applyScanRect call returns early; the rect is
        // stored and applied once the scanner exists.
        initOverlayView();
    }

    /**
     * Subclasses return the scanner for their card type; frameOrientation arrives as 1, meaning 90
     * degrees.
     */
    protected abstract CardScanner initCardScanner(Context context, int frameOrientation, boolean cardOrientationVertical);

    protected void createCardScan() {
        mCardScanner = initCardScanner(this, FRAME_ORIENTATION, mCardOrientationVertical);
        // The listener is set before init() so that an init failure is heard.
        mCardScanner.setCardScanListener(this);
        mCardScanner.setIsStartAutoFocus(true);
        mCardScanner.setIsNeedAutoRecognize(!mScanIsManualRecognize);
        mCardScanner.init();
        // The frame computed in initOverlayView is handed over now that a scanner exists.
        applyScanRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCardScanner != null && !isFinishing()) {
            mCardScanner.setCameraRelease(false);
            // On false the screen stays open and only a toast about the camera permission is
            // shown.
            if (!mCardScanner.resumeScanning(mSurfaceView.getHolder())) {
                Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_LONG).show();
            }
            // Reapplied on each resume, so the frame is scaled with the preview size the scanner
            // reports at that moment.
            applyScanRect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCardScanner != null) {
            mCardScanner.pauseScanning();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCardScanner != null) {
            // The scanner is paused on every onPause and ended only here.
            mCardScanner.endScanning();
        }
    }

    /**
     * Hook for the rotate button; the base does nothing.
     */
    protected void onClickRotateCardBtn(View view) {
    }

    /**
     * Only the flag and the scanner change; the drawn frame stays until clearOverlayView and
     * initOverlayView rebuild it.
     */
    public void setCardOrientationVertical(boolean vertical) {
        mCardOrientationVertical = vertical;
        if (mCardScanner != null) {
            mCardScanner.setCardOrientationVertical(vertical);
        }
    }

    public boolean getCardOrientationVertical() {
        return mCardOrientationVertical;
    }

    public CardScanner getCardScanner() {
        return mCardScanner;
    }

    /**
     * The base always answers true; card types may override it.
     */
    public boolean getScanIsInFrame() {
        return true;
    }

    protected int getRightButtonResId() {
        return android.R.drawable.ic_menu_rotate;
    }

    /**
     * Only ever makes the button visible, so outside manual mode its visibility is whatever the
     * layout sets.
     */
    protected void refreshRightTitleBtnView() {
        if (mScanIsManualRecognize) {
            mTvTitleRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets a card type change the frame (in screen pixels) before it is drawn and scanned.
     */
    protected void adjustCardScanRect(Rect initScanRect, int surfaceWidth, int surfaceHeight) {
    }

    /**
     * Draws the card frame centred on the screen, 90% wide for a horizontal card, 60% for a vertical one.
     */
    public void initOverlayView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Multiplied before dividing to keep integer precision: a 1080-pixel-wide screen gives 972
        // for a horizontal card and 648 for a vertical one.
        int frameWidth = width * (mCardOrientationVertical ? 6 : 9) / 10;
        // 972 / 1.585 gives 613 pixels high for a horizontal card; 648 * 1.585 gives 1027 for a
        // vertical one.
        int frameHeight = (int) (mCardOrientationVertical ? frameWidth * CARD_RATIO : frameWidth / CARD_RATIO);
        // Centred: on a 1080x1920 screen the horizontal frame is left 54, top 653, right 1026,
        // bottom 1266.
        Rect rect = new Rect((width - frameWidth) / 2, (height - frameHeight) / 2,
                (width + frameWidth) / 2, (height + frameHeight) / 2);
        // The subclass edits the rect in place, before it is stored and drawn.
        adjustCardScanRect(rect, width, height);
        mViewScanRect = rect;
        // Each call adds one more overlay view, so clearOverlayView must run first when the frame
        // is redrawn.
        mFlOverlay.addView(new FrameOverlayView(this, rect));
        applyScanRect();
    }

    public void clearOverlayView() {
        mFlOverlay.removeAllViews();
    }

    /**
     * Hands the frame to the scanner in frame pixels (the preview turned upright).
     */
    private void applyScanRect() {
        if (mCardScanner == null || mViewScanRect == null) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // In portrait the preview frame is turned 90 degrees, so its height spans the screen width
        // and its width spans the screen height.
        float sx = mCardScanner.getPreviewHeight() / (float) dm.widthPixels;
        float sy = mCardScanner.getPreviewWidth() / (float) dm.heightPixels;
        // With a 1280x960 preview on a 1080x1920 screen, sx = 0.889 and sy = 0.667, so left 54,
        // top 653, right 1026, bottom 1266 become 48, 435, 912, 844.
        mCardScanner.setCardScanRect(new Rect((int) (mViewScanRect.left * sx), (int) (mViewScanRect.top * sy),
                (int) (mViewScanRect.right * sx), (int) (mViewScanRect.bottom * sy)));
    }

    private void takeManualPicture() {
        Bitmap bitmap = mCardScanner == null ? null : mCardScanner.takePicture();
        // A null picture, from a missing scanner or camera, leaves the screen open with a toast.
        if (bitmap == null) {
            Toast.makeText(this, "相机未就绪，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The picture is stored in KGGlobalVar before ConfirmPictureActivity starts.
        KGGlobalVar.setCardBitmap(bitmap);
        startActivity(new Intent(this, ConfirmPictureActivity.class));
    }

    /**
     * Delivered on the main thread, so the subclass's processManualRecognize may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmPicture(ConfirmPictureEvent event) {
        processManualRecognize();
    }

    protected void processManualRecognize() {
    }

    /**
     * Ends the scan with the card; without a card the user is asked to try again.
     */
    public void goToResultActivity(Card card, Bitmap cardBitmap, Bitmap rectifiedBitmap) {
        // Guards against a second result once finish has already been called.
        if (isFinishing()) {
            return;
        }
        if (card == null) {
            Toast.makeText(this, "未识别到卡片，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        sResultCard = card;
        // The rectified picture is kept when there is one, else the raw picture.
        KGGlobalVar.setCardBitmap(rectifiedBitmap != null ? rectifiedBitmap : cardBitmap);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void initFail() {
        Toast.makeText(this, "识别引擎初始化失败", Toast.LENGTH_LONG).show();
        setResult(RESULT_RECOGNIZER_INIT_FAIL);
        finish();
    }

    @Override
    public void onCardDetected(final Card card, final Bitmap cardBitmap, final Bitmap cardFrameBitmap) {
        // Switched off before the post to the UI thread, so the scanner stops recognising further
        // frames while the result is pending.
        mCardScanner.setIsNeedAutoRecognize(false);
        // The listener may be called off the UI thread, so the result and finish run through
        // runOnUiThread.
        runOnUiThread(() -> goToResultActivity(card, cardBitmap, cardFrameBitmap));
    }

    @Override
    public void scanTimeOut() {
        runOnUiThread(() -> {
            Toast.makeText(this, "扫描超时", Toast.LENGTH_SHORT).show();
            setResult(RESULT_SCAN_TIMEOUT);
            finish();
        });
    }

    /**
     * Dims the screen outside the card frame and outlines the frame.
     */
    private static class FrameOverlayView extends View {
        private final Rect mFrame;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameOverlayView(Context context, Rect frame) {
            super(context);
            mFrame = frame;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPaint.setStyle(Paint.Style.FILL);
            // Black at alpha 0x99, that is 153 out of 255, about 60% cover.
            mPaint.setColor(0x99000000);
            // The four rects cover everything outside the frame without overlap: full-width bands
            // above and below, and side strips between top and bottom.
            canvas.drawRect(0, 0, getWidth(), mFrame.top, mPaint);
            canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mPaint);
            canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
            canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            // The 4-pixel stroke is centred on the frame's edge.
            mPaint.setStrokeWidth(4);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(mFrame, mPaint);
        }
    }
}
