// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.api): a Weibo post with text and picture.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
