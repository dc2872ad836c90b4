/*
 * A signature pad on a SurfaceView. Touch events on the UI thread add strokes to one shared Path.
 * When the surface is created, an offscreen bitmap the size of the view is made and a new thread
 * loops: it draws the whole path into the bitmap, then copies the bitmap to the surface, until
 * surfaceDestroyed clears mIsDrawing. Access to mPath is synchronized on the path itself between
 * the two threads. getCanvasBitmap hands out that same bitmap, and only once a finger has moved.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SignHandView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * volatile because the UI thread clears it and the draw thread reads it in its loop.
     */
    private volatile boolean mIsDrawing;
    private SurfaceHolder mHolder;
    private Path mPath;
    private Canvas mCanvas;
    private Paint mPaint;
    private Bitmap mBitmap;
    /**
     * Set on the first move and never cleared.
     */
    private boolean mIsTouch = false;

    public SignHandView(Context context) {
        super(context);
        initView();
    }

    public SignHandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SignHandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mHolder = getHolder();
        mHolder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);

        // The window is translucent and drawn on top, so the cleared bitmap shows what lies
        // beneath.
        setZOrderOnTop(true);//使SurfaceView放到最顶层
        mHolder.setFormat(PixelFormat.TRANSLUCENT);//使窗口支持透明度

        mPath = new Path();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(15);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The bitmap takes the view size at surface creation; Bitmap.createBitmap throws if the
        // width or height is 0.
        mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawBitmap(mBitmap, 0, 0, null);
        // Clears the new bitmap to fully transparent pixels.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mIsDrawing = true;
        // A new drawing thread starts each time the surface is created.
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsDrawing = false;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        while (mIsDrawing) {
            draw();
        }
        long end = System.currentTimeMillis();
        try {
            if (end - start < 100) {
                Thread.sleep(100 - (end - start));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void draw() {
        // The full accumulated path is drawn again each pass; the lock stops touch events from
        // changing it mid-draw.
        synchronized (mPath) {
            mCanvas.drawPath(mPath, mPaint);
        }
        // lockCanvas can return null while the surface is unavailable, and then that frame is
        // skipped.
        Canvas canvas = mHolder.lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
            mHolder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                synchronized (mPath) {
                    // moveTo opens a new subpath, so separate strokes are not joined by a line.
                    mPath.moveTo(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                synchronized (mPath) {
                    mPath.lineTo(x, y);
                }
                // Only movement counts as signing; a tap alone leaves getCanvasBitmap returning
                // null.
                mIsTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning true for ACTION_DOWN is what keeps the following move events coming to this
        // view.
        return true;
    }

    /**
     * Returns the live bitmap, not a copy, so it keeps changing while the draw thread runs.
     */
    public Bitmap getCanvasBitmap() {
        Bitmap bitmap = null;
        if (mIsTouch) {
            bitmap = mBitmap;
        }
        return bitmap;
    }
}
