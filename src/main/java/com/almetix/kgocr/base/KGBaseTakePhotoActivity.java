/*
 * Base activity that wraps the TakePhoto library for photo capture and cropping. getTakePhoto()
 * lazily creates a proxied TakePhotoImpl so that its calls pass through invoke() for permission
 * checks. A call that has to wait for permission is saved and replayed from
 * onRequestPermissionsResult. The take callbacks here only log, and activity results are forwarded
 * to TakePhoto before the superclass handles them.
 */
package com.almetix.kgocr.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.almetix.kgocr.util.KGLog;

import java.io.File;

public class KGBaseTakePhotoActivity extends Activity implements TakePhoto.TakeResultListener, InvokeListener {
    private static final String TAG = "KGBaseTakePhotoActivity";

    private TakePhoto mTakePhoto;
    /**
     * Set only when a permission check returns WAIT; it is later handed to
     * handlePermissionsResult.
     */
    private InvokeParam mInvokeParam;

    /**
     * Returns a file Uri for tmp.jpg in the external storage root, removing any file already
     * there; the boolean result of delete() is ignored.
     */
    protected Uri createTmpUri() {
        // 外部存储根目录下的临时文件
        String tmpPath = Environment.getExternalStorageDirectory() + "/tmp.jpg";
        File tmpFile = new File(tmpPath);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        Uri imageUri = Uri.fromFile(tmpFile);
        return imageUri;
    }

    protected CropOptions getCropOptions(int width, int height, int lockAspectRatioX, int lockAspectRatioY) {
        CropOptions.Builder cropBuiler = new CropOptions.Builder();
        cropBuiler.setAspectX(lockAspectRatioX).setAspectY(lockAspectRatioY);
        // Uses TakePhoto's own crop screen, with a fixed aspect ratio and output size.
        cropBuiler.setWithOwnCrop(true);
        cropBuiler.setOutputX(width).setOutputY(height);
        return cropBuiler.create();
    }
    protected TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            // Binding through TakePhotoInvocationHandler wraps the instance, so its calls go
            // through invoke() in this activity.
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl
                    (this, this));
        }
        // The options and compression are set again on every call, not only when the instance is
        // first created.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true); //纠正照片角度
        mTakePhoto.setTakePhotoOptions(builder.create());
        // 开启压缩
        mTakePhoto.onEnableCompress(null, true);
        return mTakePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        KGLog.i(TAG, "takeSuccess");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        KGLog.i(TAG, "takeFail");
    }

    @Override
    public void takeCancel() {
        KGLog.i(TAG, "takeCancel");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam
                .getMethod());
        // Only a WAIT result stores the param; GRANTED and DENIED return without saving it.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.mInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode,
                permissions, grantResults);
        // Uses the mInvokeParam saved in invoke(), so the operation that was waiting resumes once
        // permission is resolved.
        PermissionManager.handlePermissionsResult(this, type, mInvokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling through getTakePhoto() ensures an instance exists even if none was made before
        // the result arrived.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
