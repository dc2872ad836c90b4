/*
 * Preview frames are scanned once each; a bitmap is turned into NV21 bytes and scanned up to five
 * times. Both paths go through scan, which sends the mode's ordinal and the flag and clears the
 * first-recognize flag. Both end in deliver, which hands the card and its rectified picture, or
 * two nulls, to the callback.
 */
package com.almetix.kgocr.idcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.almetix.kgocr.card.CardRecognizer;
import com.almetix.kgocr.card.RecognizerInitFailException;
import com.almetix.kgocr.util.KGImageUtils;
import com.linkface.ocr.idcard.IDCard;
import com.linkface.ocr.idcard.LFIDCardScan;

/**
 * ID-card recognizer over LFIDCardScan. The mode picks the side to look for.
 */
public class IDCardRecognizer extends CardRecognizer {
    private Mode mMode = Mode.SMART;
    private int mRecognizeFlag;
    /**
     * True only for the first scan call on this instance, from either path.
     */
    private boolean mIsFirstRecognize = true;

    /**
     * The side the SDK looks for; its ordinal is the SDK's side code (0 either, 1 front, 2 back).
     */
    public enum Mode {
        /**
         * The ordinal is sent to the SDK, so reordering these changes the codes.
         */
        SMART, FRONT, BACK
    }

    public IDCardRecognizer(Context context) throws RecognizerInitFailException {
        super(context);
    }

    /**
     * A null mode recognises either side.
     */
    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.SMART : mode;
    }

    public void setRecognizeFlag(int flag) {
        mRecognizeFlag = flag;
    }

    @Override
    protected void recognizeCard(byte[] nv21, int width, int height, Rect rect, boolean isVertical, boolean isInFrame,
                                 ICardRecognizeCallback callback) {
        IDCard card = null;
        // A null frame still calls back, with a null card and bitmap.
        if (nv21 != null) {
            card = scan(nv21, width, height, isInFrame);
        }
        deliver(card, callback);
    }

    /**
     * Manual recognition of a picture: up to five tries.
     */
    public void recognizeCard(Bitmap bitmap, boolean isInFrame, ICardRecognizeCallback callback) {
        IDCard card = null;
        if (bitmap != null) {
            byte[] nv21 = KGImageUtils.compressImageToNv21(bitmap);
            // Stops at the first card found: a card found on the third try means three scans of
            // the same bytes.
            for (int i = 0; i < 5 && card == null; i++) {
                card = scan(nv21, bitmap.getWidth(), bitmap.getHeight(), isInFrame);
            }
        }
        deliver(card, callback);
    }

    private IDCard scan(byte[] nv21, int width, int height, boolean isInFrame) {
        // FRONT sends 1.
        IDCard card = LFIDCardScan.scanIDCard(nv21, width, height, mMode.ordinal(), mRecognizeFlag, mIsFirstRecognize, isInFrame);
        mIsFirstRecognize = false;
        return card;
    }

    private void deliver(IDCard card, ICardRecognizeCallback callback) {
        if (callback != null) {
            // The bitmap is built from the SDK's rectified image with 800 and 500 as size
            // arguments; with no card it is null.
            callback.callback(card, card == null ? null : KGImageUtils.getBitmap(card.getRectifiedImage(), 800, 500));
        }
    }

    @Override
    protected boolean initRecognizer(String path) {
        try {
            // Any exception counts as failure, so the base constructor throws
            // RecognizerInitFailException.
            return LFIDCardScan.getInstance().initIDCardScan(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public byte[] clipNv21Byte(byte[] nv21, Rect rect, int previewWidth, int previewHeight) {
        return LFIDCardScan.clipNv21Byte(nv21, rect, previewWidth, previewHeight);
    }

    @Override
    protected void destroyRecognizer() {
        LFIDCardScan.releaseIDCardScan();
    }
}
