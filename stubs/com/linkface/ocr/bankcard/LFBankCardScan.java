// Stand-in for the LinkFace bank-card scanner (com.linkface.ocr.bankcard). Recognition runs only with a
// valid LinkFace licence; none can be had here, so the licence never checks out (no remaining days),
// the scanner fails to initialise and no card is ever found.
package com.linkface.ocr.bankcard;

import android.content.Context;
import android.graphics.Rect;

public class LFBankCardScan {
    private static final LFBankCardScan INSTANCE = new LFBankCardScan();

    public static LFBankCardScan getInstance() {
        return INSTANCE;
    }

    public void initLicensePath(Context context, String licensePath, String licenseName) {
    }

    public int getRemainingDays(Context context) {
        return 0;
    }

    public boolean checkLicenseValid(Context context) {
        return false;
    }

    public boolean initBankCardScan(Context context) {
        return checkLicenseValid(context);
    }

    public static BankCard scanBankCard(byte[] nv21, int width, int height, Rect rect, boolean isFirst,
                                        boolean isVertical, boolean isInFrame) {
        return null;
    }

    /**
     * The NV21 image cut to rect (even-aligned), as the scanner would be fed.
     */
    public static byte[] clipNv21Byte(byte[] nv21, Rect rect, int previewWidth, int previewHeight) {
        int left = Math.max(0, rect.left) & ~1;
        int top = Math.max(0, rect.top) & ~1;
        int width = (Math.min(previewWidth, rect.right) - left) & ~1;
        int height = (Math.min(previewHeight, rect.bottom) - top) & ~1;
        if (width <= 0 || height <= 0) {
            return null;
        }
        byte[] out = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            System.arraycopy(nv21, (top + y) * previewWidth + left, out, y * width, width);
        }
        for (int y = 0; y < height / 2; y++) {
            System.arraycopy(nv21, previewWidth * previewHeight + (top / 2 + y) * previewWidth + left,
                    out, width * height + y * width, width);
        }
        return out;
    }

    public static void releaseIDCardScan() {
    }
}
