/*
 * Bank-card scanning screen built on CardActivity. When the view is set up, it checks storage
 * write permission on newer Android versions and closes the screen if the permission is missing.
 * Otherwise it points the LFBankCardScan license at a file on the SD card and starts a download
 * when the license is invalid or close to expiry. It supplies a BankCardScanner for live scanning,
 * rebuilds the card frame when the user rotates it, and shrinks the portrait frame for manual
 * recognition. Manual recognition runs a BankCardRecognizer on the shared KGGlobalVar.sCardBitmap
 * and hands the card and images to the result screen.
 */
package com.almetix.kgocr.bankcard;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.almetix.kgocr.base.KGGlobalVar;
import com.almetix.kgocr.card.CardActivity;
import com.almetix.kgocr.card.CardRecognizer;
import com.almetix.kgocr.card.CardScanner;
import com.almetix.kgocr.card.RecognizerInitFailException;
import com.almetix.kgocr.network.KGLicDownloadManager;
import com.almetix.kgocr.util.KGImageUtils;
import com.almetix.kgocr.util.KGSDCardUtils;
import com.almetix.kgocr.util.Util;
import com.linkface.ocr.bankcard.LFBankCardScan;
import com.linkface.ocr.card.Card;

import java.io.File;

/**
 * Describe : 扫描银行卡界面
 */
public class BankCardActivity extends CardActivity {

    @Override
    protected void initView() {
        // 检查SD卡读写权限，没有权限时不初始化识别SDK
        requestPersmision();
        // finish() only asks the activity to close, so super.initView() still runs after a denied
        // permission; it just runs without the SDK license being set up.
        super.initView();
    }

    /**
     * 检查SD卡读写权限，有权限时初始化SDK
     */
    private void requestPersmision() {
        // 6.0及以上检查SD卡读写权限。如果SD卡读写权限没有，就不要初始化识别SDK了
        if (Util.isMarshmallow()) {
            // Reached only when Util.isMarshmallow() is true, which guards this runtime permission
            // call.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "无读写SD卡权限", Toast.LENGTH_LONG).show();
                // Closing here skips initSDK(), so the recognizer is never licensed on this path.
                finish();
            } else {
                initSDK();
            }
        } else {
            // When Util.isMarshmallow() is false no runtime check is made and the SDK is
            // initialized directly.
            initSDK();
        }
    }

    /**
     * 初始化SDK
     */
    private void initSDK() {
        // The license path is <SD base dir>/SenseID_OCR/SenseID_OCR.lic, the same path the
        // download below writes to, so a downloaded file lands where the SDK was told to look.
        LFBankCardScan.getInstance().initLicensePath(this,
                KGSDCardUtils.getSDCardBaseDir() + File.separator + "SenseID_OCR" + File.separator + "SenseID_OCR.lic",
                "SenseID_OCR.lic");
        int remainingDays = LFBankCardScan.getInstance().getRemainingDays(this);
        // The download starts if either test fails: a valid license with 4 days left still
        // downloads, while 5 days or more with a valid license does not.
        if (!LFBankCardScan.getInstance().checkLicenseValid(this) || remainingDays < 5) {
            // license无效或者剩余天数小于5天，开始下载license文件
            KGLicDownloadManager.getInstance(this).downLoadLic("https://cloud-license.linkface.cn/json/" +
                    "YOUR_LICENSE_ID.json", KGSDCardUtils.getSDCardBaseDir() +
                    File.separator + "SenseID_OCR" + File.separator + "SenseID_OCR.lic");
        }
    }

    /**
     * 创建扫描器，返回银行卡扫描器
     *
     * @param context         Context
     * @param mainImgWidth    主显示画面宽度
     * @param cardIsPortrait  扫描证件是否为纵向
     * @return CardScanner    证件扫描器
     */
    @Override
    protected CardScanner initCardScanner(Context context, int mainImgWidth, boolean cardIsPortrait) {
        // The scanner gets the same display width and orientation the activity uses for its
        // overlay.
        return new BankCardScanner(context, mainImgWidth, cardIsPortrait);
    }

    /**
     * 切换证件扫描的方向
     *
     * @param view View
     */
    @Override
    protected void onClickRotateCardBtn(View view) {
        // 切换当前方向
        setCardOrientationVertical(!getCardOrientationVertical());

        // 重新初始化View，初始化证件框位置
        clearOverlayView();
        // The old overlay is cleared first so that only the frame for the new orientation is
        // drawn.
        initOverlayView();

        // 刷新右侧按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // refreshRightTitleBtnView() needs API 17 (it calls removeRule), so older devices keep
            // the button as it was.
            refreshRightTitleBtnView();
        }

        // 重新开始识别
        CardScanner cardScanner = getCardScanner();
        if (cardScanner != null) {
            // The scanner is null until it has been created; when present, resetting its start
            // time restarts detection for the new orientation.
            cardScanner.resetStartDetectTime();
        }
    }

    /**
     * 调整扫描区域
     * 竖版且手动识别时，将扫描框按1.12的比例缩小并居中
     *
     * @param initScanRect  初始的扫描区域
     * @param surfaceWidth  以竖版为例，最大可扫描的区域宽度
     * @param surfaceHeight 以竖版为例，最大可扫描的区域高度
     */
    @Override
    protected void adjustCardScanRect(Rect initScanRect, int surfaceWidth, int surfaceHeight) {
        // Only portrait manual recognition is changed. For example, a 560x880 rect on a 720x1280
        // surface becomes 500x785 (the int cast truncates 785.7), left 110, top 247, right 610,
        // bottom 1032.
        if (mCardOrientationVertical && mScanIsManualRecognize) {
            // 只处理竖版扫描区域
            int cardRealWidth = (int) (initScanRect.width() / 1.12f);
            int cardRealHeight = (int) (initScanRect.height() / 1.12f);

            int cardRealLeft = (surfaceWidth - cardRealWidth) / 2;
            int cardRealTop = (surfaceHeight - cardRealHeight) / 2;

            int cardRealRight = cardRealWidth + cardRealLeft;
            int cardRealBottom = cardRealHeight + cardRealTop;
            initScanRect.set(cardRealLeft, cardRealTop, cardRealRight, cardRealBottom);
        }
    }

    /**
     * 刷新右侧按钮
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void refreshRightTitleBtnView() {
        mIvTitleRight.setVisibility(View.VISIBLE);
        int rightResId = getRightButtonResId();
        mIvTitleRight.setImageResource(rightResId);
        if (!mScanIsManualRecognize) {
            // 非手动识别时，右侧按钮对齐到顶部
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mIvTitleRight.getLayoutParams();
            // Switching from bottom to top alignment needs removeRule, which is why the method is
            // limited to API 17 and up.
            lps.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mIvTitleRight.setLayoutParams(lps);
        } else {
            // 手动识别时，显示右侧的TextView
            mTvTitleRight.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void processManualRecognize() {
        Bitmap cardbitmap = KGGlobalVar.sCardBitmap;
        // The copy is taken before the null check and becomes the original image passed to the
        // result screen, next to the rectified one.
        final Bitmap copyBitmap = KGImageUtils.copyBitmap(cardbitmap);
        if (null != cardbitmap && !cardbitmap.isRecycled()) {
            // 识别后进入结果界面
            try {
                // A new recognizer is built on each manual confirm; its constructor can throw
                // RecognizerInitFailException.
                BankCardRecognizer bankCardRecognizer = new BankCardRecognizer(this);
                // recognizeCard calls the callback before returning, with a null card if all five
                // attempts fail; the result screen is opened in either case.
                bankCardRecognizer.recognizeCard(cardbitmap, getCardOrientationVertical(), getScanIsInFrame(), new CardRecognizer
                        .ICardRecognizeCallback() {
                    @Override
                    public void callback(Card card, Bitmap rectifyImg) {
                        goToResultActivity(card, copyBitmap, rectifyImg);
                    }
                });
            } catch (RecognizerInitFailException e) {
                // Init failure is logged and shown to the user as a toast; no result screen follows.
                e.printStackTrace();
                Toast.makeText(this, "识别器初始化失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // This covers both a missing bitmap and one that has already been recycled.
            Toast.makeText(this, "手动确认图片不能为空！", Toast.LENGTH_SHORT).show();
        }
    }
}
