/*
 * Base for recognizers that wrap a card SDK. The constructor runs initRecognizer(null) and throws
 * RecognizerInitFailException on false, so any instance that exists has a working SDK. Subclasses
 * supply frame recognition over NV21 bytes, clipping to a rect and release; results come back
 * through ICardRecognizeCallback.
 */
package com.almetix.kgocr.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.linkface.ocr.card.Card;

/**
 * Base of the card recognizers: sets the SDK up on creation and fails when it cannot.
 */
public abstract class CardRecognizer {
    private final Context mContext;

    public CardRecognizer(Context context) throws RecognizerInitFailException {
        // Set before initRecognizer runs, because subclasses read getContext() there while their
        // own field initialisers haven't run yet.
        mContext = context;
        if (!initRecognizer(null)) {
            throw new RecognizerInitFailException();
        }
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract void recognizeCard(byte[] nv21, int width, int height, Rect rect, boolean isVertical,
                                          boolean isInFrame, ICardRecognizeCallback callback);

    protected abstract boolean initRecognizer(String path);

    public abstract byte[] clipNv21Byte(byte[] nv21, Rect rect, int previewWidth, int previewHeight);

    protected abstract void destroyRecognizer();

    public interface ICardRecognizeCallback {
        void callback(Card card, Bitmap bitmap);
    }
}
