/*
 * Builds an ID-card scanner whose card is always horizontal. The mode and flag are stored so the
 * recognizer created later in initRecognizer gets them, and they are also passed on at once when a
 * recognizer already exists.
 */
package com.almetix.kgocr.idcard;

import android.content.Context;

import com.almetix.kgocr.card.CardRecognizer;
import com.almetix.kgocr.card.CardScanner;
import com.almetix.kgocr.card.RecognizerInitFailException;

/**
 * ID-card scanner: a horizontal card, recognised by IDCardRecognizer with the set mode and flag.
 */
public class IDCardScanner extends CardScanner {
    /**
     * Null until set; IDCardRecognizer.setMode turns null into SMART.
     */
    private IDCardRecognizer.Mode mMode;
    private int mFlag;

    public IDCardScanner(Context context, int frameOrientation) {
        super(context, frameOrientation, false);
    }

    public void setRecognizerMode(IDCardRecognizer.Mode mode) {
        mMode = mode;
        // False also while no recognizer has been created yet.
        if (mCardRecognizer instanceof IDCardRecognizer) {
            ((IDCardRecognizer) mCardRecognizer).setMode(mode);
        }
    }

    public void setRecognizerFlag(int flag) {
        mFlag = flag;
        if (mCardRecognizer instanceof IDCardRecognizer) {
            ((IDCardRecognizer) mCardRecognizer).setRecognizeFlag(flag);
        }
    }

    @Override
    protected CardRecognizer initRecognizer(Context context) throws RecognizerInitFailException {
        IDCardRecognizer recognizer = new IDCardRecognizer(context);
        recognizer.setMode(mMode);
        recognizer.setRecognizeFlag(mFlag);
        return recognizer;
    }
}
