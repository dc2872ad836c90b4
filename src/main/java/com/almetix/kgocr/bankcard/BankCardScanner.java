/*
 * Package-private bank-card scanner that reuses CardScanner unchanged and only chooses the
 * recognizer. It passes width and orientation straight to the base constructor, and its factory
 * method returns a BankCardRecognizer.
 */
package com.almetix.kgocr.bankcard;

import android.content.Context;

import com.almetix.kgocr.card.CardRecognizer;
import com.almetix.kgocr.card.CardScanner;
import com.almetix.kgocr.card.RecognizerInitFailException;

/**
 * Describe : 银行卡扫描器
 */
class BankCardScanner extends CardScanner {
    /**
     * 构造方法
     *
     * @param context        Context
     * @param mainImgWidth   主显示画面宽度
     * @param cardOrientationVertical  扫描证件是否为纵向
     */
    BankCardScanner(Context context, int mainImgWidth, boolean cardOrientationVertical) {
        super(context, mainImgWidth, cardOrientationVertical);
    }

    /**
     * 初始化识别器，返回银行卡识别器
     */
    @Override
    protected CardRecognizer initRecognizer(Context context) throws RecognizerInitFailException {
        // Exceptions from the recognizer constructor are passed on to the caller of this factory.
        return new BankCardRecognizer(context);
    }
}
