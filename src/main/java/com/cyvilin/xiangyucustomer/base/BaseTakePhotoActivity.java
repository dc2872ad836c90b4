/*
 * Base activity that lets the user pick album photos or take camera shots through the TakePhoto
 * library. The size of mImageList limits how many more pictures the album may return. The
 * TakePhoto instance is created lazily and wrapped so each library call first passes through
 * invoke for a permission check. A call that must wait for a grant keeps its InvokeParam until
 * onRequestPermissionsResult hands it to PermissionManager. Saved state and activity results are
 * forwarded to the library, and outcomes come back through takeSuccess, takeFail and takeCancel.
 */
package com.cyvilin.xiangyucustomer.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * desc:通用照相activity
 */
public abstract class BaseTakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {


    /**
     * Created on the first getTakePhoto call; always reach it through that method so the proxy
     * exists.
     */
    private TakePhoto takePhoto;
    /**
     * Set only when a permission check returns WAIT, then passed on in onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    protected List<TImage> mImageList;
    /**
     * The album picker is asked for mLimit minus the images already in mImageList.
     */
    protected int mLimit = 4;//最大上传个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getTakePhoto is called before super.onCreate so the instance exists and has restored its
        // saved state before the base activity's onCreate runs.
        this.getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        mImageList = new ArrayList<>();

    }


    /**
     * desc:获取TakePhoto实例
     */
    protected TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy routes each TakePhoto call through invoke, which checks permissions before
            // the real TakePhotoImpl runs.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Empty here; subclasses override it to receive the chosen or captured images.
     */
    @Override
    public void takeSuccess(TResult result) {

    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    @Override
    public void takeCancel() {
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The library sees the result first, so it can finish a pick or capture before the base
        // activity handles the same result.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
 /*   权限请求结果回调*/
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result is remembered; a granted or denied check leaves the earlier
        // invokeParam in place.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * desc:配置压缩
     */
    protected void configCompress(TakePhoto takePhoto, int size, int height, int width) {
        int maxSize = size;
        boolean showProgressBar = false;
        // The longer side becomes the pixel limit; for example, height 1280 and width 720 give
        // 1280.
        int maxPixes = width >= height ? width : height;
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(maxPixes)
                .enableReserveRaw(true)
                .create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    protected void configCompressLuBan(TakePhoto takePhoto, int size, int height, int width) {
        int maxSize = size;

        boolean showProgressBar = false;
        LubanOptions option = new LubanOptions.Builder()
                .setMaxHeight(height)
                .setMaxWidth(width)
                .setMaxSize(maxSize)
                .create();
        CompressConfig compressConfig = CompressConfig.ofLuban(option);
        takePhoto.onEnableCompress(compressConfig, showProgressBar);
    }

    /**
     * desc:选择照片来源的弹窗
     */
    protected void showChoicePhotoDialog() {
        String title = "";
        // selectPhoto maps index 0 to the album and 1 to the camera, so the third entry only
        // closes the dialog.
        final String[] listActionLists = new String[]{"从相册选择", "相机", "取消"};
        DialogHelper.getSelectDialog(mContext, title, listActionLists,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectPhoto(which);
                        dialog.dismiss();

                    }
                }).create().show();

    }

    /**
     * desc:选择照片
     */
    protected void selectPhoto(int which) {
        switch (which) {
            case 0:
                pikeByAlbum();
                break;
            case 1:
                pikeByCamera();
                break;
            default:

                break;
        }
    }

    /**
     * desc:从相册中选择
     */
    private void pikeByAlbum() {
        TakePhoto takePhoto = getTakePhoto();
        //压缩配置
        configCompress(takePhoto, 1048576, 1280, 720);
        // With mLimit 4 and one image already held, the picker allows 3 more.
        takePhoto.onPickMultiple(mLimit - mImageList.size());
    }

    /**
     * desc:拍照
     */
    private void pikeByCamera() {
        // Each capture gets a file in the public pictures directory named by the current time in
        // milliseconds.
        File file = new File(SystemInfoUtils.getExternalPublicPath(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(file);//获取照片路径
        TakePhoto takePhoto = getTakePhoto();
        //压缩配置
        configCompress(takePhoto, 1048576, 1280, 720);
        takePhoto.onPickFromCapture(uri);

    }

}
