/*
 * Shows a cover image with rounded corners for a VR link and opens the link in a web view when the
 * view is tapped. The link is only known once setImageUrl has stored it. Taps before that, or taps
 * with an empty link, do nothing.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

/**
 * VR page of the house pictures: the cover picture with a VR mark; a tap opens the VR link.
 */
public class VRView extends FrameLayout {
    private ImageView mIvCover;
    private String mVrUrl;

    public VRView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_vr, this, true);
        mIvCover = findViewById(R.id.iv_vr_cover);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "", so neither opens a web view.
                if (!TextUtils.isEmpty(mVrUrl)) {
                    UIHelper.showWebView(getContext(), mVrUrl);
                }
            }
        });
    }

    public void setImageUrl(String vrUrl, String coverImageUrl) {
        // Only the link is kept in a field. The cover URL goes straight to the image loader.
        mVrUrl = vrUrl;
        ImageLoader.displayRoundedCorner(getContext(), mIvCover, 10, coverImageUrl, 11);
    }
}
