/*
 * Thin layer over Glide. Every method ties the load to the ImageView through
 * Glide.with(imageView), so the request follows that view's page. The methods differ only in the
 * source, a url or a File, and in the transformation applied. The rounded variants center-crop
 * first and then round the corners, using a radius converted from dp to pixels by corners.
 */
package com.cyvilin.xiangyucustomer.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

/**
 * 图片加载 (Glide, bound to the view's page). type names the caller's image kind; a null url
 * clears the view.
 */
public class ImageLoader {

    public static void displayImage(Context context, String url, ImageView imageView, int type) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void displayImage(Context context, File file, ImageView imageView) {
        Glide.with(imageView).load(file).into(imageView);
    }

    public static void displayImage(Context context, File file, ImageView imageView, int type) {
        // Delegates to the three-argument File form.
        displayImage(context, file, imageView);
    }

    public static void displayRoundedCorner(Context context, ImageView imageView, int radiusDp, String url, int type) {
        // Order matters: CenterCrop first fills the view's shape, then RoundedCorners rounds the
        // cropped bitmap. In the reverse order the crop would cut the rounded corners away.
        Glide.with(imageView).load(url).transform(new CenterCrop(), corners(imageView, radiusDp)).into(imageView);
    }

    public static void displayRoundedCorner(Context context, ImageView imageView, int radiusDp, File file) {
        Glide.with(imageView).load(file).transform(new CenterCrop(), corners(imageView, radiusDp)).into(imageView);
    }

    public static void displayCircle(Context context, ImageView imageView, String url, int type) {
        // CircleCrop cuts a circle from the centred square of the image.
        Glide.with(imageView).load(url).transform(new CircleCrop()).into(imageView);
    }

    private static RoundedCorners corners(ImageView imageView, int radiusDp) {
        // RoundedCorners requires a radius above 0, so 0 dp still yields 1 px. For example, 8 dp
        // at density 3 gives 24 px.
        return new RoundedCorners(Math.max(1, DensityUtil.dpToPx(imageView.getContext(), radiusDp)));
    }
}
