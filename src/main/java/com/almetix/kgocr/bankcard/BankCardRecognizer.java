/*
 * Bank-card recognizer that feeds NV21 frames to LFBankCardScan.scanBankCard. It has two paths:
 * live scanning, with one attempt per preview frame, and manual recognition, which converts a
 * bitmap to NV21 and tries up to five times. Both paths share the mIsFirstRecognize flag and
 * report through the callback. When a card is found, its rectified image is scaled to 500x800
 * (portrait) or 800x500 (landscape). Init, clipping and release all go straight to LFBankCardScan.
 */
package com.almetix.kgocr.bankcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.almetix.kgocr.card.CardRecognizer;
import com.almetix.kgocr.card.RecognizerInitFailException;
import com.almetix.kgocr.util.KGImageUtils;
import com.linkface.ocr.bankcard.BankCard;
import com.linkface.ocr.bankcard.LFBankCardScan;

/**
 * Describe : 银行卡识别器
 */
public class BankCardRecognizer extends CardRecognizer {
    private static final String TAG = "BankCardRecognizer";
    /**
     * Passed to every scanBankCard call and shared by both recognize paths of this instance; it
     * starts true and is cleared after the first live frame or after a failed manual attempt.
     */
    private boolean mIsFirstRecognize = true;

    public BankCardRecognizer(Context context) throws RecognizerInitFailException {
        super(context);
    }

    /**
     * 用于扫描识别证件
     *
     * @param nv21     nv21数据byte[]
     * @param width    nv21数据图片宽度
     * @param height   nv21数据图片高度
     * @param rect     截取区域（未使用）
     * @param isVertical 证件是否竖版。 true 竖版， false 横版
     * @param isInFrame  是否框内
     * @param callback   识别回调 如果没有识别到信息，回调的card为null
     */
    @Override
    protected void recognizeCard(byte[] nv21, int width, int height, Rect rect, boolean isVertical, boolean
            isInFrame, ICardRecognizeCallback callback) {
        BankCard bankCard = null;
        Bitmap rectifyImg = null;
        if (null != nv21) {
            // The rect argument is ignored and null is passed instead; cropping is done separately
            // through clipNv21Byte.
            bankCard = LFBankCardScan.scanBankCard(nv21, width, height, null, mIsFirstRecognize, isVertical,
                    isInFrame);
            if (null != bankCard) {
                int[] bitmapWHs = getRecognizeBitmapSize(isVertical);
                rectifyImg = KGImageUtils.getBitmap(bankCard.getRectifiedImage(), bitmapWHs[0], bitmapWHs[1]);
            }
            // Cleared whether or not a card was found, so only the first non-null frame is scanned
            // with the flag set.
            mIsFirstRecognize = false;
        }
        // The callback gets a null card and a null image when nv21 is null or nothing is
        // recognized.
        if (null != callback) {
            callback.callback(bankCard, rectifyImg);
        }
    }

    /**
     * 用于手动识别证件
     *
     * @param bitmap     手动识别的bitmap
     * @param isVertical 证件是否竖版。 true 竖版， false 横版
     * @param isInFrame  是否框内
     * @param callback   识别回调
     */
    public void recognizeCard(Bitmap bitmap, boolean isVertical, boolean isInFrame, ICardRecognizeCallback
            callback) {
        BankCard bankCard = null;
        Bitmap rectifyImg = null;
        if (null != bitmap) {
            // The bitmap is converted once, and every retry reuses the same NV21 bytes and size.
            byte[] nv21 = KGImageUtils.compressImageToNv21(bitmap);
            int reapetCount = 5;// 最多尝试识别5次
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Post-decrement means the counter is tested at 5, 4, 3, 2 and 1, giving at most five
            // scans; a hit breaks out early.
            while (reapetCount-- > 0) {
                bankCard = LFBankCardScan.scanBankCard(nv21, width, height, null, mIsFirstRecognize, isVertical,
                        isInFrame);
                if (null != bankCard) {
                    break;
                }
                // The flag is cleared only after a failed attempt, so a first-try success leaves
                // it true for the next call.
                mIsFirstRecognize = false;
            }
            if (null != bankCard) {
                int[] bitmapWHs = getRecognizeBitmapSize(isVertical);
                rectifyImg = KGImageUtils.getBitmap(bankCard.getRectifiedImage(), bitmapWHs[0], bitmapWHs[1]);
            }
        }
        if (null != callback) {
            callback.callback(bankCard, rectifyImg);
        }
    }

    /**
     * 证件结果图的宽高信息
     *
     * @param isVertical 证件是否竖版
     * @return 宽高数组，[0]为宽，[1]为高
     */
    private int[] getRecognizeBitmapSize(boolean isVertical) {
        int[] bitmapWHs = new int[2];
        // A portrait card yields 500 wide by 800 high; a landscape card yields 800 by 500.
        if (isVertical) {
            // w:h = 5:8
            bitmapWHs[0] = 500;
            bitmapWHs[1] = 800;
        } else {
            // w:h = 8:5
            bitmapWHs[0] = 800;
            bitmapWHs[1] = 500;
        }
        return bitmapWHs;
    }

    /**
     * 配置识别SDK
     *
     * @param path 配置路径（未使用）
     * @return boolean 是否配置成功
     */
    @Override
    protected boolean initRecognizer(String path) {
        boolean isSuccess;
        try {
            // Any exception from SDK init becomes a false result instead of propagating.
            isSuccess = LFBankCardScan.getInstance().initBankCardScan(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    public byte[] clipNv21Byte(byte[] nv21, Rect rect, int previewWidth, int previewHeight) {
        return LFBankCardScan.clipNv21Byte(nv21, rect, previewWidth, previewHeight);
    }

    @Override
    protected void destroyRecognizer() {
        LFBankCardScan.releaseIDCardScan();
    }
}
