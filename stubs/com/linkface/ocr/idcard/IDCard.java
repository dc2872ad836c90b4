// Stand-in for the LinkFace OCR SDK's IDCard (com.linkface.ocr.idcard): a recognised ID card.
package com.linkface.ocr.idcard;

import android.graphics.Bitmap;

import com.linkface.ocr.card.Card;

public class IDCard extends Card {
    IDCard(byte[] cardResult, Bitmap rectifiedImage) {
        super(cardResult, rectifiedImage);
    }
}
