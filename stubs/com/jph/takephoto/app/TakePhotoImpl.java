// Stand-in for TakePhoto 4.0 (com.jph.takephoto): the 4.1 stand-in's picking, crop and compression,
// reported with the 4.0 types.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    private final org.devio.takephoto.app.TakePhotoImpl mImpl;

    /**
     * Only the Activity constructor exists here; TakePhoto 4.0's TakePhotoImpl also accepts a
     * Fragment.
     */
    public TakePhotoImpl(Activity activity, final TakeResultListener listener) {
        mImpl = new org.devio.takephoto.app.TakePhotoImpl(activity, new org.devio.takephoto.app.TakePhoto.TakeResultListener() {
            @Override
            public void takeSuccess(org.devio.takephoto.model.TResult result) {
                listener.takeSuccess(convert(result));
            }

            @Override
            public void takeFail(org.devio.takephoto.model.TResult result, String msg) {
                listener.takeFail(convert(result), msg);
            }

            @Override
            public void takeCancel() {
                listener.takeCancel();
            }
        });
    }

    private static TResult convert(org.devio.takephoto.model.TResult result) {
        if (result == null) {
            return null;
        }
        ArrayList<TImage> images = new ArrayList<>();
        for (org.devio.takephoto.model.TImage image : result.getImages()) {
            TImage converted = TImage.of(image.getOriginalPath(), TImage.FromType.valueOf(image.getFromType().name()));
            converted.setCompressPath(image.getCompressPath());
            converted.setCompressed(image.isCompressed());
            images.add(converted);
        }
        return TResult.of(images);
    }

    @Override
    public void onPickMultiple(int limit) {
        mImpl.pick(limit, null, null);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        mImpl.capture(outPutUri, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        mImpl.pick(1, outPutUri, options.toArray());
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        mImpl.capture(outPutUri, options.toArray());
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // Only the correct-image flag is passed on; TakePhotoOptions' own-gallery setting is
        // dropped here.
        mImpl.setCorrectImage(options != null && options.isCorrectImage());
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mImpl.onEnableCompress(config, showCompressDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mImpl.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mImpl.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mImpl.onActivityResult(requestCode, resultCode, data);
    }
}
