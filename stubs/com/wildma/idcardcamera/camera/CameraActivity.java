// Stand-in for wildma IDCardCamera's CameraActivity (com.wildma.idcardcamera.camera): takes a picture of
// the ID card side asked for with the device's camera app and answers with result code = the side
// (1 front, 2 back, as the app's caller expects) and the picture's path.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class CameraActivity extends Activity {
    public static final int TYPE_IDCARD_FRONT = 1;
    public static final int TYPE_IDCARD_BACK = 2;
    public static final int REQUEST_CODE = 0x11;
    private static final String TAKE_TYPE = "take_type";
    private static final String IMAGE_PATH = "image_path";
    private File mFile;

    public static void toCameraActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(TAKE_TYPE, type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static String getImagePath(Intent data) {
        return data == null ? "" : data.getStringExtra(IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getExternalFilesDir("idcard") != null ? getExternalFilesDir("idcard") : new File(getFilesDir(), "idcard");
        dir.mkdirs();
        int type = getIntent().getIntExtra(TAKE_TYPE, TYPE_IDCARD_FRONT);
        mFile = new File(dir, (type == TYPE_IDCARD_BACK ? "idCardBack" : "idCardFront") + ".jpg");
        if (savedInstanceState != null) {
            return;
        }
        mFile.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(mFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && mFile.length() > 0) {
            setResult(getIntent().getIntExtra(TAKE_TYPE, TYPE_IDCARD_FRONT), new Intent().putExtra(IMAGE_PATH, mFile.getPath()));
        }
        finish();
    }

    /**
     * A content Uri from the app's FileProvider, so the camera app may write the file.
     */
    private Uri uriForFile(File file) {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers) {
                if (FileProvider.class.isAssignableFrom(Class.forName(provider.name))) {
                    return FileProvider.getUriForFile(this, provider.authority.split(";")[0], file);
                }
            }
        } catch (Exception ignored) {
            // no usable FileProvider: fall back to the file Uri
        }
        return Uri.fromFile(file);
    }
}
