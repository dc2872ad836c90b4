// Stand-in for TakePhoto 4.1 (org.devio.takephoto): picks images through the system gallery/document
// intents or takes one with the system camera, optionally crops, compresses to the CompressConfig with
// Bitmap.compress and reports TResult/TImage.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_CAPTURE = 1003;
    private static final int RC_PICK = 1005;

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private CompressConfig mCompressConfig;
    private Uri mOutPutUri;
    private File mCaptureFile;
    private int mLimit;
    private int[] mCrop;
    private boolean mCorrectImage;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutPutUri = savedInstanceState.getParcelable("takephoto_out");
            mCaptureFile = (File) savedInstanceState.getSerializable("takephoto_capture");
            mLimit = savedInstanceState.getInt("takephoto_limit");
            mCrop = savedInstanceState.getIntArray("takephoto_crop");
            mCompressConfig = (CompressConfig) savedInstanceState.getSerializable("takephoto_compress");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_out", mOutPutUri);
        outState.putSerializable("takephoto_capture", mCaptureFile);
        outState.putInt("takephoto_limit", mLimit);
        outState.putIntArray("takephoto_crop", mCrop);
        outState.putSerializable("takephoto_compress", mCompressConfig);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here; the library shows a progress dialog while it
        // compresses.
        mCompressConfig = config;
    }

    @Override
    public void onPickMultiple(int limit) {
        pick(limit, null, null);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, null);
    }

    public void setCorrectImage(boolean correctImage) {
        mCorrectImage = correctImage;
    }

    /**
     * Opens the gallery for up to limit images; with crop {aspectX, aspectY, outputX, outputY} the one
     * image picked is cropped into cropOut.
     */
    public void pick(int limit, Uri cropOut, int[] crop) {
        if (limit <= 0) {
            mListener.takeCancel();
            return;
        }
        mLimit = limit;
        mOutPutUri = cropOut;
        mCrop = crop;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker knows no count, so pickedUris drops picks past mLimit; the library
        // opens its own album screen that stops at the limit.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        try {
            mActivity.startActivityForResult(intent, RC_PICK);
        } catch (ActivityNotFoundException e) {
            start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RC_PICK);
        }
    }

    /**
     * Takes a picture into outPutUri; with crop the picture goes to a cache file and is cropped into
     * outPutUri.
     */
    public void capture(Uri outPutUri, int[] crop) {
        mOutPutUri = outPutUri;
        mCrop = crop;
        mCaptureFile = crop == null ? new File(outPutUri.getPath()) : cacheFile("capture");
        File parent = mCaptureFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(mActivity, mCaptureFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, RC_CAPTURE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(null, "没有可用的相册或相机");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK && requestCode != RC_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            if (requestCode == RC_CAPTURE) {
                if (!mCaptureFile.isFile() || mCaptureFile.length() == 0) {
                    throw new IOException("拍照失败");
                }
                images.add(TImage.of(mCaptureFile.getPath(), TImage.FromType.CAMERA));
            } else {
                for (Uri uri : pickedUris(data)) {
                    images.add(TImage.of(localPath(uri), TImage.FromType.OTHER));
                }
            }
            if (images.isEmpty()) {
                mListener.takeCancel();
                return;
            }
            // Crops the centre in-process with no crop screen; the library hands the image to a
            // crop activity where the user picks the area.
            if (mCrop != null) {
                File out = new File(mOutPutUri.getPath());
                writeJpeg(crop(decode(images.get(0).getOriginalPath(), 0, 0)), out, 100);
                images.get(0).setOriginalPath(out.getPath());
            }
            if (mCompressConfig != null) {
                for (TImage image : images) {
                    compress(image);
                }
            }
        } catch (Exception e) {
            mListener.takeFail(TResult.of(images), e.getMessage());
            return;
        }
        mListener.takeSuccess(TResult.of(images));
    }

    private List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < mLimit; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * A file Uri is used where it is; any other Uri is copied into the cache.
     */
    private String localPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = cacheFile("pick");
        InputStream in = mActivity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("图片读取失败");
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file.getPath();
    }

    private void compress(TImage image) throws IOException {
        CompressConfig config = mCompressConfig;
        Bitmap bitmap = decode(image.getOriginalPath(), config.getMaxWidth(), config.getMaxHeight());
        float scale = Math.min(1f, Math.min((float) config.getMaxWidth() / bitmap.getWidth(),
                (float) config.getMaxHeight() / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 100;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > config.getMaxSize() && quality > 5) {
            quality -= 5;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out = cacheFile("compress");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bytes.writeTo(stream);
        } finally {
            stream.close();
        }
        image.setCompressPath(out.getPath());
        image.setCompressed(true);
        if (!config.isEnableReserveRaw() && image.getFromType() == TImage.FromType.CAMERA) {
            new File(image.getOriginalPath()).delete();
        }
    }

    /**
     * Decodes with a power-of-two sample size that keeps the image at least maxWidth x maxHeight (0: whole),
     * turned upright from its EXIF orientation when correction is on.
     */
    private Bitmap decode(String path, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("图片读取失败");
        }
        if (mCorrectImage) {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return bitmap;
    }

    /**
     * Centre crop to aspectX:aspectY, then scaled to outputX x outputY where given.
     */
    private Bitmap crop(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (mCrop[0] > 0 && mCrop[1] > 0) {
            if ((long) w * mCrop[1] > (long) h * mCrop[0]) {
                w = Math.max(1, h * mCrop[0] / mCrop[1]);
            } else {
                h = Math.max(1, w * mCrop[1] / mCrop[0]);
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        }
        if (mCrop[2] > 0 && mCrop[3] > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, mCrop[2], mCrop[3], true);
        }
        return bitmap;
    }

    private static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    private File cacheFile(String prefix) {
        File base = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
        File dir = new File(base, "takephoto_cache");
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.nanoTime() + ".jpg");
    }

    /**
     * A content Uri from the app's FileProvider, so the camera app may write the file; a file Uri if the
     * app declares none.
     */
    static Uri uriForFile(Context context, File file) {
        try {
            ProviderInfo[] providers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers) {
                if (FileProvider.class.isAssignableFrom(Class.forName(provider.name))) {
                    return FileProvider.getUriForFile(context, provider.authority.split(";")[0], file);
                }
            }
        } catch (Exception ignored) {
            // no usable FileProvider: fall back to the file Uri
        }
        return Uri.fromFile(file);
    }
}
