// Stand-in for the LinkFace OCR SDK's Card (com.linkface.ocr.card): a recognised card, its encrypted
// result and its rectified picture.
package com.linkface.ocr.card;

import android.graphics.Bitmap;

public class Card {
    private final byte[] cardResult;
    private final Bitmap rectifiedImage;

    protected Card(byte[] cardResult, Bitmap rectifiedImage) {
        this.cardResult = cardResult;
        this.rectifiedImage = rectifiedImage;
    }

    public byte[] getCardResult() {
        return cardResult;
    }

    public Bitmap getRectifiedImage() {
        return rectifiedImage;
    }
}
