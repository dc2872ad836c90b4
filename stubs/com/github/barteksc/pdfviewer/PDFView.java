// Stand-in for android-pdf-viewer 3.x (com.github.barteksc.pdfviewer.PDFView): opens the file with
// android.graphics.pdf.PdfRenderer, shows one page at a time (swipe up/down to turn) and reports the page
// count and page changes through the listeners.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;

public class PDFView extends View {
    private ParcelFileDescriptor mFd;
    private PdfRenderer mRenderer;
    private Bitmap mBitmap;
    private int mPage;
    private int mPageCount;
    private int mSpacing;
    private float mDownY;
    private OnPageChangeListener mOnPageChange;
    private OnPageErrorListener mOnPageError;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return mPageCount;
    }

    public int getCurrentPage() {
        return mPage;
    }

    public void jumpTo(int page) {
        showPage(page);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacing;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageErrorListener onPageError;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * The flag is ignored here, while the library's flag turns annotation rendering on.
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator spacing(int spacingDp) {
            spacing = spacingDp;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        /**
         * Opens the file synchronously, so onLoad and the first onPageChange fire before load()
         * returns; the library decodes in a background task.
         */
        public void load() {
            recycle();
            mOnPageChange = onPageChange;
            mOnPageError = onPageError;
            mSpacing = Math.round(spacing * getResources().getDisplayMetrics().density);
            try {
                mFd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                mRenderer = new PdfRenderer(mFd);
                mPageCount = mRenderer.getPageCount();
            } catch (Throwable t) {
                // A failed open goes to onPageError with defaultPage, since there is no onError
                // here; the library reports it through onError.
                recycle();
                if (mOnPageError != null) {
                    mOnPageError.onPageError(defaultPage, t);
                }
                return;
            }
            if (onLoad != null) {
                onLoad.loadComplete(mPageCount);
            }
            showPage(defaultPage);
        }
    }

    private void showPage(int page) {
        if (mRenderer == null || mPageCount == 0) {
            return;
        }
        page = Math.max(0, Math.min(mPageCount - 1, page));
        if (page == mPage && mBitmap != null) {
            return;
        }
        try {
            PdfRenderer.Page pdfPage = mRenderer.openPage(page);
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * pdfPage.getHeight() / pdfPage.getWidth()),
                    Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pdfPage.close();
            mBitmap = bitmap;
        } catch (Throwable t) {
            if (mOnPageError != null) {
                mOnPageError.onPageError(page, t);
            }
            return;
        }
        mPage = page;
        invalidate();
        if (mOnPageChange != null) {
            mOnPageChange.onPageChanged(page, mPageCount);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            int height = getWidth() * mBitmap.getHeight() / mBitmap.getWidth();
            // Spacing is only a top margin here; the library puts it between pages in a continuous
            // scroll.
            canvas.drawBitmap(mBitmap, null, new Rect(0, mSpacing, getWidth(), mSpacing + height), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - mDownY;
            if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4) {
                showPage(dy < 0 ? mPage + 1 : mPage - 1);
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    private void recycle() {
        try {
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mFd != null) {
                mFd.close();
            }
        } catch (Throwable ignored) {
            // already closed
        }
        mRenderer = null;
        mFd = null;
        mBitmap = null;
        mPageCount = 0;
    }
}
