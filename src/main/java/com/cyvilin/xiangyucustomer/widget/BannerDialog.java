/*
 * Dialog showing one advert picture loaded by URL, with optional listeners for the picture and the
 * close button. The layout is set and both click handlers are wired in the constructor, so
 * setImageUrl and the listener setters work any time after construction.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

/**
 * Pop-up advert: one picture and a close button. A click on the picture reports it and closes the
 * dialog; the close button only reports, the caller dismisses.
 */
public class BannerDialog extends Dialog {
    private ImageView mIvBanner;
    private onBannerOnClickListener mBannerListener;
    private onCloseOnClickListener mCloseListener;

    public BannerDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_banner);
        if (getWindow() != null) {
            // A transparent window background leaves only the layout's own content visible instead
            // of the theme's dialog box.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mIvBanner = findViewById(R.id.iv_banner_image);
        mIvBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog dismisses even when none is set.
                if (mBannerListener != null) {
                    mBannerListener.onBannerClick();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_banner_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no close listener set, the close button does nothing, since dismissing is
                // left to the caller.
                if (mCloseListener != null) {
                    mCloseListener.onCloseClick();
                }
            }
        });
    }

    public void setImageUrl(String imageUrl) {
        ImageLoader.displayImage(getContext(), imageUrl, mIvBanner, 12);
    }

    public void setBannerOnclickListener(onBannerOnClickListener listener) {
        mBannerListener = listener;
    }

    public void setCloseOnclickListener(onCloseOnClickListener listener) {
        mCloseListener = listener;
    }

    public interface onBannerOnClickListener {
        void onBannerClick();
    }

    public interface onCloseOnClickListener {
        void onCloseClick();
    }
}
