/*
 * Reuses HouseCorrectUploadImageAdapter unchanged for feedback images, passing the context
 * straight through.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;

/**
 * 意见反馈的图片上传列表，与房源纠错的上传列表相同（最多三格，末格为添加）
 */
public class FeedUploadImageAdapter extends HouseCorrectUploadImageAdapter {

    public FeedUploadImageAdapter(Context context) {
        super(context);
    }
}
