/*
 * Describes one share option: its label text, icon resource and the ShareContentModel to share.
 * The label is resolved from the string resource when the object is built.
 */
package com.cyvilin.xiangyucustomer.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.cyvilin.xiangyucustomer.application.MyApplication;

import java.io.Serializable;

/**
 * Description: 分享
 */
public class ShareModel implements Serializable {

    public String type;
    @DrawableRes
    public int drawableId;
    @StringRes
    public int strId;
    public ShareContentModel shareContentModel;

    /**
     * Resolves strId to text at once through the application context, so type holds the string for
     * the locale in use at construction. This needs MyApplication.getContext() to return a context
     * at that point. strId is kept as well.
     */
    public ShareModel(@StringRes int strId, @DrawableRes int drawableId, ShareContentModel shareContentModel) {
        this.type = MyApplication.getContext().getResources().getString(strId);
        this.drawableId = drawableId;
        this.strId = strId;
        this.shareContentModel = shareContentModel;
    }
}
