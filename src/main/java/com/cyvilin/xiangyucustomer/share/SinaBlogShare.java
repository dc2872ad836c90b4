/*
 * Shares a text and the logo image to Weibo through its share SDK. The constructor creates the API
 * with the app key and registers it. shareBlog builds a multi-message, reads any stored access
 * token, and sends the request along with the auth info. A token from a completed authorization is
 * saved for later shares.
 */
package com.cyvilin.xiangyucustomer.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.ImageUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;

/**
 * des 新浪微博分享
 */
public class SinaBlogShare implements BaseShare {

	private IWeiboShareAPI mWeiboShareAPI;
	private Context mContext;

	public SinaBlogShare(Context context) {
		this.mContext = context;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, getAppId());
		// Registration happens once per instance, before any shareBlog call sends a request.
		mWeiboShareAPI.registerApp();
	}

	/**
	 * 分享到新浪微博.
	 */
	public void shareBlog(ShareContentModel shareContentModel) {
		boolean weiboAppInstalled = mWeiboShareAPI.isWeiboAppInstalled();
		// Only an installed app without API support stops here; when the app is not installed, the
		// method still goes on to send.
		if (weiboAppInstalled && !mWeiboShareAPI.isWeiboAppSupportAPI()) {
			ToastUtil.showToast(mContext, "您的微博版本不支持分享");
			return;
		}
		WeiboMultiMessage multiMessage = new WeiboMultiMessage();

		TextObject textObj = getTextObj(shareContentModel);
		multiMessage.textObject = textObj;
		ImageObject imageObj = getImageObj();
		multiMessage.imageObject = imageObj;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = multiMessage;

		// The redirect URL and the comma-separated scope list go to the SDK as authorization
		// settings.
		AuthInfo authInfo = new AuthInfo(mContext, getAppId(), "http://www.rental.example", "email,direct_messages_read,direct_messages_write," +
				"friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write");
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
		// The token starts empty, so a missing stored token is sent as an empty string rather than
		// null.
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		// mContext must be an Activity for this cast to succeed.
		mWeiboShareAPI.sendRequest((Activity) mContext, request, authInfo, token, new WeiboAuthListener() {
			@Override public void onComplete(Bundle bundle) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				// Stores the token from the authorization result so the next share reads it above.
				AccessTokenKeeper.writeAccessToken(mContext, newToken);
				LogUtil.d(null, "onAuthorizeComplete");
			}

			@Override public void onWeiboException(WeiboException e) {
			}

			@Override public void onCancel() {
			}
		});
	}

	//获得文字
	private TextObject getTextObj(ShareContentModel shareContentModel) {
		TextObject textObject = new TextObject();
		// A full-width comma joins the title and description, and the URL follows the description
		// directly. For example, title A, description B and URL C give A，BC.
		textObject.text = shareContentModel.shareTitle + "，" + shareContentModel.shareDes + shareContentModel.shareUrl;
		return textObject;
	}

	//获得图片
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// The image is always the bundled logo and never the model's share image.
		Bitmap shareLogo = ImageUtils.getShareLogo();
		imageObject.setImageObject(shareLogo);
		return imageObject;
	}

	@Override public String getAppId() {
		return "YOUR_WEIBO_APP_KEY";
	}
}
