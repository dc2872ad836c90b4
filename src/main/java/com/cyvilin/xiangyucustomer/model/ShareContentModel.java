/*
 * Serializable value holding the title, description and link of a share, plus an optional image.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

/**
 * Description: 分享内容
 */
public class ShareContentModel implements Serializable {

    /**
     * Leaves shareImage null, so code that reads it must allow for a missing image.
     */
    public ShareContentModel(String shareTitle, String shareDes, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareDes = shareDes;
        this.shareUrl = shareUrl;
    }

    /**
     * Sets all four fields.
     */
    public ShareContentModel(String shareTitle, String shareDes, String shareUrl, String shareImage) {
        this.shareTitle = shareTitle;
        this.shareDes = shareDes;
        this.shareUrl = shareUrl;
        this.shareImage = shareImage;
    }

    public String shareTitle;
    public String shareDes;
    public String shareUrl;
    public String shareImage;
}
