// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.auth): a Weibo access token.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Holds only uid and token; the SDK's token also keeps expiry.
 */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = bundle.getString("uid", "");
        accessToken.token = bundle.getString("access_token", "");
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
