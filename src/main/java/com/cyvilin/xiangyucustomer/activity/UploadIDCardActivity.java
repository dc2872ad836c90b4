/*
 * Verifies a user's identity: the ID card front and back are captured with a camera screen,
 * checked by an OCR endpoint and uploaded to the app server, and then a liveness check supplies a
 * face photo and the whole record is submitted. The front is accepted only when its OCR number
 * equals the credentials number given to actionStart; the back only when authority and validity
 * period are recognised. The flags isUploadFace and isUploadFront tell the shared success and
 * failure handlers which photo a SAVE_UPLOAD_IMAGE_ID response belongs to. Success of the final
 * submission marks the account authenticated and opens the main screen.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.almetix.kgocr.ui.LivenessActivity;
import com.almetix.kgocr.util.KGReturnResult;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpHelper;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.SignBaseActivity;
import com.cyvilin.xiangyucustomer.model.IDCardModel;
import com.cyvilin.xiangyucustomer.okhttp.callback.StringCallback;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageUtils;
import com.cyvilin.xiangyucustomer.utils.KGUtils;
import com.cyvilin.xiangyucustomer.utils.PermissionUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.io.File;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;

public class UploadIDCardActivity extends SignBaseActivity {

    /**
     * Request code for the liveness screen, matched in onActivityResult.
     */
    private static final int KG_KEY_TO_DETECT_REQUEST_CODE = 1002;

    /**
     * True only while the face photo upload is in flight; it makes the next SAVE_UPLOAD_IMAGE_ID
     * success submit the final record instead of storing a card photo.
     */
    private boolean isUploadFace = false;
    /**
     * Chooses which card field an upload response fills: true for the front, false for the back.
     * It is set just before each card upload because the response carries only the request code.
     */
    private boolean isUploadFront = true;

    private View mIdentityFront;
    private View mIdentityReverse;
    private ImageView mIvIdentityFront;
    private ImageView mIvIdentityReverse;
    private TextView mUploadDone;
    private String mUserName;
    private String mIdentityNumber;

    private Bitmap mFaceBitmap;
    /**
     * Validity period read from the back of the card by OCR and sent with the final record.
     */
    private String mTimeLimit;
    /**
     * Card number read from the front by OCR; it is also the number submitted as the ID in the
     * final record.
     */
    private String mScanID;
    /**
     * Server response from the front photo upload. It is null until that upload succeeds and is
     * reset to null when the OCR number mismatches or the upload fails, which makes checkData
     * refuse.
     */
    private String mFrontPic;
    private String mOppositePic;

    /**
     * credentialsNo is the number that the front card's OCR result must match exactly.
     */
    public static void actionStart(Context context, String userName, String credentialsNo) {
        Intent intent = new Intent(context, UploadIDCardActivity.class);
        intent.putExtra("username", userName);
        intent.putExtra("credentialsNo", credentialsNo);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        mUserName = bundle.getString("username");
        mIdentityNumber = bundle.getString("credentialsNo");
        return super.initBundle(bundle);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.upload_id_card);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mIdentityFront = findViewById(R.id.fl_identity_front);
        mIdentityReverse = findViewById(R.id.fl_identity_reverse);
        mIvIdentityFront = findViewById(R.id.iv_identity_front);
        mIvIdentityReverse = findViewById(R.id.iv_identity_reverse);
        mUploadDone = findViewById(R.id.tv_upload_done);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIdentityFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPhotoDialog(0);
            }
        });
        mIdentityReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPhotoDialog(1);
            }
        });
        mUploadDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liveness detection starts only once both card upload responses are stored.
                if(checkData()){
                    faceIdentification();
                }
            }
        });
    }

    private void faceIdentification() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("outType", KGUtils.getOutputType(0));
            // Options for the liveness screen: the listed motions, sound prompts and normal
            // complexity; the two extras ask it to return the detected image and video.
            bundle.putString("com.almetix.liveness.motionSequence", "BLINK MOUTH NOD YAW");
            bundle.putBoolean("soundNotice", true);
            bundle.putString("complexity", "normal");

            Intent intent = new Intent();
            intent.setClass(this, LivenessActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("key_detect_image_result", true);
            intent.putExtra("key_detect_video_result", true);
            startActivityForResult(intent, KG_KEY_TO_DETECT_REQUEST_CODE);
        } catch (Exception e) {
            // A failure to build or start the liveness screen is only logged, and the user stays
            // on this screen.
            e.printStackTrace();
        }
    }

    private boolean checkData() {
        if(StringUtils.isEmpty(mFrontPic)) {
            ToastUtil.showToast(mContext, "请上传身份证正面照");
            return false;
        }
        if(StringUtils.isEmpty(mOppositePic)) {
            ToastUtil.showToast(mContext, "请上传身份证反面照");
            return false;
        }
        return true;
    }

    /**
     * No dialog is shown: this goes straight to the permission check and then the camera.
     */
    private void showSelectPhotoDialog(int index) {
        requestPermission(index);
    }

    private void requestPermission(int index) {
        boolean isHasPermissions = PermissionUtils.isHasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isHasCarmera = PermissionUtils.isHasPermissions(Manifest.permission.CAMERA);
        // Both storage and camera must be held to open the camera. Otherwise permissions are
        // requested, and the user has to tap the card area again after granting, because the
        // permission result does not start the scan.
        if (isHasPermissions && isHasCarmera) {
            scanIdCard(index);
        } else {
            PermissionUtils.requestPermissions(this, 0x1D, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * @param index 0 正面照，1 反面照
     */
    protected void scanIdCard(int index) {
        switch (index) {
            case 0:
                //正面照
                toScanIdCardFront();
                break;
            case 1:
                //反面照
                toScanIdCardBack();
                break;
            default:
                break;
        }
    }

    private void toScanIdCardFront() {
        // The argument 1 or 2 comes back as the result code with request code 17, which
        // onActivityResult uses to tell the front from the back.
        CameraActivity.toCameraActivity(this, 1);
    }

    private void toScanIdCardBack() {
        CameraActivity.toCameraActivity(this, 2);
    }

    private void dealDetectResult(Intent data, int resultCode) {
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; each other listed code shows its
        // own message, and unlisted codes are ignored.
        switch (resultCode) {
            case 1001:
                ToastUtil.showToast(mContext, "SDK初始化失败");
                break;
            case 0:
                ToastUtil.showToast(mContext, "检测取消");
                break;
            case -1:
                detectSuccess(data);
                break;
            case 4:
                ToastUtil.showToast(mContext, "未替换包名，初始化失败");
                break;
            case 5:
                ToastUtil.showToast(mContext, "License过期");
                break;
            default:
                break;
        }

    }

    private void detectSuccess(Intent data) {
        if (data != null) {
            //获取检测图片返回结果
            KGReturnResult resultImage = (KGReturnResult) data.getSerializableExtra("key_detect_image_result");
            if (null != resultImage) {
                //获取检测图片
                mFaceBitmap = resultImage.getImages(resultImage)[0];

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set before the upload so that onSuccess treats the response
                        // as the face photo rather than a card side.
                        isUploadFace = true;
                        uploadIDPhoto(mFaceBitmap, "hand");
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, which for request 0x1D is the camera permission.
        boolean isReadGranted = grantResults.length > 0 && (0 == grantResults[0]);
        switch (requestCode) {
            case 0X1D: //扫描身份证
                if (!isReadGranted) {
                    ToastUtil.showToast(mContext, R.string.is_can_scan);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String images = null;
        if (KG_KEY_TO_DETECT_REQUEST_CODE == requestCode) {
            dealDetectResult(data, resultCode);
        } else if (requestCode == 17 && resultCode == 1) {
            // Reached for request code 17 with result code 1, the front side passed to
            // toCameraActivity; result code 2 below is the back. An empty image path is ignored.
            images = CameraActivity.getImagePath(data);
            if (!StringUtils.isEmpty(images)) {
                identifyIDCard(images, 1);
            }
        } else if (requestCode == 17 && resultCode == 2) {
            images = CameraActivity.getImagePath(data);
            if (!StringUtils.isEmpty(images)) {
                identifyIDCard(images, 2);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void identifyIDCard(String data, int cardType){
        showLoading();
        try {
            // The file is posted as the "file" form field, and the callback hides the loading
            // indicator on both error and response.
            HttpHelper.postIDCard("https://dc.tosign.cn/tosignserver/kf/lf/ocr/idcard", URLConstant.POST_ID_CARD_ID, "file", new File(data), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideLoading();
                    ToastUtil.showToast(mContext, R.string.jin_ge_error);
                }

                @Override
                public void onResponse(String response, int id) {
                    hideLoading();
                    IDCardModel idCardModel = GsonUtils.toObject(response, IDCardModel.class);
                    IDCardModel.ValidityBean validity = idCardModel.validity;
                    // A missing validity block means OCR could not read the card at all.
                    if(null == validity) {
                        ToastUtil.showToast(mContext, R.string.jin_ge_error);
                        return;
                    }
                    if(1 == cardType){
                        // 正面
                        if (!validity.number) {
                            ToastUtil.showToast(mContext, R.string.front_error);
                            return;
                        }
                        mScanID = idCardModel.info.number;
                        // A mismatch discards any earlier accepted front photo and clears the
                        // preview, so the user must capture a card with the expected number.
                        if (!StringUtils.isEquals(mIdentityNumber, mScanID)) {
                            mFrontPic = null;
                            mIvIdentityFront.setImageDrawable(null);
                            ToastUtil.showToast(mContext, R.string.input_id_card_different);
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(data);
                            mIvIdentityFront.setImageBitmap(bitmap);
                            isUploadFront = true;
                            uploadIDPhoto(bitmap, "front");
                        }
                    } else {
                        // 反面
                        if (!validity.authority) {
                            ToastUtil.showToast(mContext, R.string.back_error);
                            return;
                        }
                        // An unrecognised validity period is treated as an expired card: the back
                        // photo is discarded and cleared, and nothing is uploaded.
                        if (validity.timelimit) {
                            mTimeLimit = idCardModel.info.timelimit;
                            Bitmap bitmap = BitmapFactory.decodeFile(data);
                            mIvIdentityReverse.setImageBitmap(bitmap);
                            isUploadFront = false;
                            uploadIDPhoto(bitmap, "opposite");
                        } else {
                            mOppositePic = null;
                            mIvIdentityReverse.setImageDrawable(null);
                            ToastUtil.showToast(mContext, R.string.id_card_time_out);
                        }
                    }
                }

            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // On this exception the request was not sent, so the loading indicator is hidden here.
            hideLoading();
        }


    }

    private void uploadIDPhoto(Bitmap bitmap, String type) {
        // An empty encoding shows a save failure and sends nothing, leaving the stored card field
        // unchanged.
        String base64 = getCompressBase64(bitmap);
        if(!TextUtils.isEmpty(base64)) {
            String json = GsonUtils.toJsonString(HttpParams.getUploadIDImageParam(base64, type));
            requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appCfContractAction/saveUploadImageBase64ForNew"), URLConstant.SAVE_UPLOAD_IMAGE_ID, json);
        } else {
            ToastUtil.showToast(mContext, R.string.save_image_failure);
        }
    }

    @Override
    protected void onSuccess(String json, int requestCode) {
        super.onSuccess(json, requestCode);
        if(requestCode == URLConstant.SAVE_UPLOAD_IMAGE_ID) {
            // The face upload response is passed as facePic together with both stored card
            // responses; the card flags are left as they were.
            if(isUploadFace) {
                isUploadFace = false;
                saveIdCardInfo(mFrontPic, mOppositePic, json);
            } else {
                if(isUploadFront) {
                    // The raw response body is stored as it is and later passed into the final
                    // record.
                    mFrontPic = json;
                } else {
                    mOppositePic = json;
                }
                ToastUtil.showToast(mContext, "上传证件照成功");
            }
        } else if (requestCode == URLConstant.SAVE_ID_CARD_INFO_ID) {
            // Final step: the authentication flag is saved locally before the main screen opens
            // and this screen finishes.
            AccountUtils.saveAuthentication(true);
            ToastUtil.showToast(mContext, "认证成功");
            UIHelper.showMain(mContext);
            refreshMy(true);
            finish();
        }
    }

    private void saveIdCardInfo(String frontPic, String oppositePic, String facePic) {
        // mScanID and mTimeLimit come from the latest accepted front and back OCR results.
        String json = HttpParams.getIDCardInfoParam(mUserName, mScanID, frontPic, oppositePic, facePic, mTimeLimit);
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appCfContractAction/checkIsSelfForNew"), URLConstant.SAVE_ID_CARD_INFO_ID, json);
    }

    private String getCompressBase64(Bitmap bitmap) {
        // The bitmap is scaled by ImageUtils.getScaleBitmap with 480 and then encoded as Base64
        // JPEG.
        return ImageUtils.bitmapToBase64Jpg(ImageUtils.getScaleBitmap(bitmap, 480f));
    }

    @Override
    protected void onFailure(String code, String errorMsg, String requestApi, int requestCode) {
        super.onFailure(code, errorMsg, requestApi, requestCode);
        // 上传图片失败
        if(requestCode == URLConstant.SAVE_UPLOAD_IMAGE_ID) {
            // Clears the card field that the failed upload was for, so checkData asks for that
            // side again. A failed face upload only clears isUploadFace, so a later upload is not
            // mistaken for the face.
            if(!isUploadFace) {
                if(isUploadFront) {
                    mFrontPic = null;
                } else {
                    mOppositePic = null;
                }
            } else {
                isUploadFace = false;
            }
        }
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        if(requestCode == URLConstant.SAVE_UPLOAD_IMAGE_ID) {
            // Same reset as the other failure handler, for failures reported as exceptions.
            if(!isUploadFace) {
                if(isUploadFront) {
                    mFrontPic = null;
                } else {
                    mOppositePic = null;
                }
            } else {
                isUploadFace = false;
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_upload_id_card;
    }
}
