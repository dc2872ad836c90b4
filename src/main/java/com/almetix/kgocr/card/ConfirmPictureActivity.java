/*
 * Shows a captured card image for the user to accept or reject. The image comes from the shared
 * static KGGlobalVar.sCardBitmap, not from the Intent. Back closes the screen, recapture goes
 * through onBackPressed, and use posts a ConfirmPictureEvent on the default EventBus before
 * closing.
 */
package com.almetix.kgocr.card;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almetix.kgocr.R;
import com.almetix.kgocr.base.KGGlobalVar;
import com.almetix.kgocr.event.ConfirmPictureEvent;
import com.almetix.kgocr.view.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

public class ConfirmPictureActivity extends Activity {
    private static final String TAG = "ConfirmPictureActivity";

    private ImageView mIvBack;
    private RoundedImageView mRivConfirmPicture;
    private TextView mTvReCapture;
    private TextView mTvUse;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_picture);
        // initView must run first, because initData puts the image into mRivConfirmPicture, which
        // is only looked up in initView.
        initView();
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.id_iv_back);
        mRivConfirmPicture = (RoundedImageView) findViewById(R.id.id_riv_confirm_picture);
        mTvReCapture = (TextView) findViewById(R.id.tv_recapture);
        mTvUse = (TextView) findViewById(R.id.tv_use);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvReCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no data, so subscribers learn only that the shown picture was
                // accepted. It is posted before finish so it goes out while the activity is still
                // open.
                EventBus.getDefault().post(new ConfirmPictureEvent());
                finish();
            }
        });
    }

    private void initData() {
        // If the shared field is null, the image view simply shows no picture.
        mBitmap = KGGlobalVar.sCardBitmap;
        mRivConfirmPicture.setImageBitmap(mBitmap);
    }
}
