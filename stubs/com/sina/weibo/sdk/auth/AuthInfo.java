// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.auth): the app's Weibo key, redirect and scope
// (nothing to authorise against here).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
