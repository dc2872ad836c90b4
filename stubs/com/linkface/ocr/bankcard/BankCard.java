// Stand-in for the LinkFace OCR SDK's BankCard (com.linkface.ocr.bankcard): a recognised bank card.
package com.linkface.ocr.bankcard;

import android.graphics.Bitmap;

import com.linkface.ocr.card.Card;

public class BankCard extends Card {
    BankCard(byte[] cardResult, Bitmap rectifiedImage) {
        super(cardResult, rectifiedImage);
    }
}
