/*
 * Card-scanning screen for ID cards. Before the base activity's creation runs, it checks storage
 * permission and the license. It substitutes an ID card scanner and applies the recognize mode and
 * flag taken from the launching intent. On manual recognition, it runs a fresh recognizer on the
 * shared card bitmap with the remembered mode and forwards the result to the result screen.
 */
package com.almetix.kgocr.idcard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.almetix.kgocr.base.KGGlobalVar;
import com.almetix.kgocr.card.CardActivity;
import com.almetix.kgocr.card.CardRecognizer;
import com.almetix.kgocr.card.CardScanner;
import com.almetix.kgocr.card.RecognizerInitFailException;
import com.almetix.kgocr.network.KGLicDownloadManager;
import com.almetix.kgocr.util.KGImageUtils;
import com.almetix.kgocr.util.KGSDCardUtils;
import com.almetix.kgocr.util.Util;
import com.linkface.ocr.card.Card;
import com.linkface.ocr.idcard.LFIDCardScan;

import java.io.File;

public class IDCardActivity extends CardActivity {

    public static final String EXTRA_IDCARD_FACE = "com.linkface.idcard.face";
    /**
     * Keys read in createCardScan: the mode as a Serializable and the flag as an int that defaults
     * to 0.
     */
    public static final String EXTRA_RECOGNIZE_MODE = "com.almetix.idcard.recognizeMode";
    public static final String EXTRA_RECOGNIZE_FLAG = "com.almetix.idcard.recognizeFlag";

    /**
     * Mode remembered for manual recognition; it stays null until setRecognizeMode runs, and the
     * intent may also supply null.
     */
    private IDCardRecognizer.Mode mRecognizeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate, so a denied permission calls finish before base creation
        // and initSDK is skipped.
        requestPersmision();
        super.onCreate(savedInstanceState);
    }

    private void requestPersmision(){
        // The write permission is checked at runtime only when Util.isMarshmallow is true;
        // otherwise initialization proceeds directly.
        if(Util.isMarshmallow()){
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this,"\u65E0\u8BFB\u5199SD\u5361\u6743\u9650",Toast.LENGTH_LONG).show();
                finish();
            }else{
                initSDK();
            }
        }else{
            initSDK();
        }
    }


    private void initSDK(){
        // The license path sits under the SD card base directory, and the same path is the
        // download target below.
        LFIDCardScan.getInstance().initLicensePath(this,KGSDCardUtils.getSDCardBaseDir()+ File.separator+"SenseID_OCR"+File.separator+"SenseID_OCR"+".lic", "SenseID_OCR"+".lic");
        int remainingDays = LFIDCardScan.getInstance().getRemainingDays(this);
        // A download is triggered when the license is invalid or has fewer than 5 days left; for
        // example, 4 remaining days triggers it even for a valid license.
        if (!LFIDCardScan.getInstance().checkLicenseValid(this) || remainingDays < 5) {
            //重置license
            KGLicDownloadManager.getInstance(this).downLoadLic("https://cloud-license.linkface.cn/json/20181017164354d324e2d4922d4d2aaab5046434444995.json",KGSDCardUtils.getSDCardBaseDir()+ File.separator+"SenseID_OCR"+File.separator+"SenseID_OCR"+".lic");
        }
    }

    protected void setRecognizeMode(IDCardRecognizer.Mode recognizeMode) {
        // The mode is stored first so manual recognition can use it even when no ID card scanner
        // exists.
        this.mRecognizeMode = recognizeMode;
        IDCardScanner scanner = getIDCardScanner();
        if (scanner != null) {
            scanner.setRecognizerMode(mRecognizeMode);
        }
    }

    protected void setRecognizerFlag(int flag) {
        // The flag is not stored; without an ID card scanner it is dropped.
        IDCardScanner scanner = getIDCardScanner();
        if (scanner != null) {
            scanner.setRecognizerFlag(flag);
        }
    }

    @Override
    protected void refreshRightTitleBtnView() {
        // Shows the button only in manual mode and never hides it here.
        if (mScanIsManualRecognize) {
            mTvTitleRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected CardScanner initCardScanner(Context context, int type, boolean flag) {
        // The flag argument is ignored, so every scanner built here is an ID card scanner.
        return new IDCardScanner(context, type);
    }

    @Override
    protected void createCardScan() {
        // Intent values are applied after base setup because the setters act on whatever
        // getCardScanner returns at that point.
        super.createCardScan();

        Intent intent = getIntent();
        if (intent != null) {
            IDCardRecognizer.Mode mRecognizeMode = (IDCardRecognizer.Mode) intent.getSerializableExtra(EXTRA_RECOGNIZE_MODE);
            // A missing flag becomes 0, and a missing mode is passed on as null.
            int mRecognizerFlag = intent.getIntExtra(EXTRA_RECOGNIZE_FLAG, 0);

            setRecognizeMode(mRecognizeMode);
            setRecognizerFlag(mRecognizerFlag);
        }

    }

    /**
     * Returns null when the scanner is absent or of another type, so callers must check for null.
     */
    private IDCardScanner getIDCardScanner() {
        CardScanner scanner = getCardScanner();
        if (scanner instanceof IDCardScanner) {
            return (IDCardScanner) scanner;
        }
        return null;
    }


    @Override
    protected void processManualRecognize() {
        Bitmap src = KGGlobalVar.sCardBitmap;
        // The copy is kept for the result screen next to the recognizer's own output bitmap.
        final Bitmap btimap = KGImageUtils.copyBitmap(src);
        if(src != null && !src.isRecycled()){
            try {
                IDCardRecognizer recognizer = new IDCardRecognizer(IDCardActivity.this);
                recognizer.setMode(mRecognizeMode);
                // The flag is always 0 here, whatever flag the intent gave the scanner.
                recognizer.setRecognizeFlag(0);
                recognizer.recognizeCard(src, getScanIsInFrame(), new CardRecognizer.ICardRecognizeCallback() {
                    @Override
                    public void callback(Card card, Bitmap resultBitmap) {
                        goToResultActivity(card, btimap, resultBitmap);
                    }
                });
            } catch (RecognizerInitFailException e) {
                e.printStackTrace();
                Toast.makeText(IDCardActivity.this, "识别器初始化失败！", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(IDCardActivity.this, "手动确认图片不能为空！", Toast.LENGTH_SHORT).show();
        }

    }

}
