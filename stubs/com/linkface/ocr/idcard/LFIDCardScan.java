// Stand-in for the LinkFace ID-card scanner (com.linkface.ocr.idcard). Recognition runs only with a
// valid LinkFace licence; none can be had here, so the licence never checks out (no remaining days),
// the scanner fails to initialise and no card is ever found.
package com.linkface.ocr.idcard;

import android.content.Context;
import android.graphics.Rect;

import com.linkface.ocr.bankcard.LFBankCardScan;

public class LFIDCardScan {
    private static final LFIDCardScan INSTANCE = new LFIDCardScan();

    public static LFIDCardScan getInstance() {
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

    public boolean initIDCardScan(Context context) {
        return checkLicenseValid(context);
    }

    public static IDCard scanIDCard(byte[] nv21, int width, int height, int mode, int flag, boolean isFirst,
                                    boolean isInFrame) {
        return null;
    }

    public static byte[] clipNv21Byte(byte[] nv21, Rect rect, int previewWidth, int previewHeight) {
        return LFBankCardScan.clipNv21Byte(nv21, rect, previewWidth, previewHeight);
    }

    public static void releaseIDCardScan() {
    }
}
