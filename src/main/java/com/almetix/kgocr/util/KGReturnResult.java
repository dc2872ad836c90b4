package com.almetix.kgocr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.linkface.liveness.LFLivenessSDK;

import java.io.Serializable;

/**
 * What the liveness screen hands back: the face images (kept as encoded bytes, since a Bitmap
 * cannot travel in an Intent) and the saved video's path.
 */
public class KGReturnResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private byte[][] mImages = new byte[0][];
    private String mVideoResultPath;

    public void setImageResults(LFLivenessSDK.LFLivenessImageResult[] imageResults) {
        if (imageResults == null) {
            mImages = new byte[0][];
            return;
        }
        mImages = new byte[imageResults.length][];
        for (int i = 0; i < imageResults.length; i++) {
            mImages[i] = imageResults[i].image;
        }
    }

    public void setVideoResultPath(String videoResultPath) {
        mVideoResultPath = videoResultPath;
    }

    public String getVideoResultPath() {
        return mVideoResultPath;
    }

    /**
     * The images of result decoded, in detection order.
     */
    public Bitmap[] getImages(KGReturnResult result) {
        Bitmap[] bitmaps = new Bitmap[result.mImages.length];
        for (int i = 0; i < bitmaps.length; i++) {
            byte[] image = result.mImages[i];
            bitmaps[i] = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
        }
        return bitmaps;
    }
}
