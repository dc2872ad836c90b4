/*
 * Callback contract through which a card scan reports an init failure, a detected card with two
 * bitmaps, or a timeout.
 */
package com.almetix.kgocr.card;

import android.graphics.Bitmap;

import com.linkface.ocr.card.Card;

public interface KGCardScanListener {
    void initFail();
    void onCardDetected(Card card, Bitmap cardBtimap, Bitmap cardFrameBtimap);
    void scanTimeOut();
}
