/*
 * Shares a web page link to Alipay through its share SDK. The constructor creates the API client
 * with the app id. shareToZFB checks that the app is installed and supports the API, then builds a
 * web page message with a title, description and thumbnail and sends it.
 */
package com.cyvilin.xiangyucustomer.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.ImageUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;

/**
 * des 支付宝分享
 */
public class AlipayShare implements BaseShare {

	private IAPApi api;
	private Context mContext;

	public AlipayShare(Context context) {
		this.mContext = context;
		api = APAPIFactory.createZFBApi(context, getAppId(), false);
	}

	/**
	 * 分享到支付宝.
	 */
	public void shareToZFB(ShareContentModel shareContentModel) {
		boolean zfbAppInstalled = api.isZFBAppInstalled();
		// Each failed check shows a toast and returns before any message is built.
		if (!zfbAppInstalled) {
			ToastUtil.showToast(mContext, "您还没有安装支付宝!");
			return;
		}
		boolean supportApi = api.isZFBSupportAPI();
		if (!supportApi) {
			ToastUtil.showToast(mContext, "您的支付宝版本不支持分享!");
			return;
		}

		APWebPageObject webPageObject = new APWebPageObject();
		webPageObject.webpageUrl = shareContentModel.shareUrl;

		// 构造一个Req
		APMediaMessage webMessage = new APMediaMessage();
		webMessage.mediaObject = webPageObject;
		webMessage.title = shareContentModel.shareTitle;
		webMessage.description = shareContentModel.shareDes;
		// With no image URL, the bundled share logo bitmap becomes the thumbnail; otherwise the
		// image URL is handed to the SDK as the thumbnail URL.
		if (StringUtils.isEmpty(shareContentModel.shareImage)) {
			Bitmap shareLogo = ImageUtils.getShareLogo();
			webMessage.setThumbImage(shareLogo);
		} else {
			webMessage.thumbUrl = shareContentModel.shareImage;
		}

		SendMessageToZFB.Req sReq = new SendMessageToZFB.Req();
		sReq.message = webMessage;
		// The transaction label comes from StringUtils, built with the prefix webpage.
		sReq.transaction = StringUtils.buildTransaction("webpage");
		// 执行分享
		api.sendReq(sReq);
	}

	@Override public String getAppId() {
		return "YOUR_ALIPAY_APP_ID";
	}
}
