/*
 * Shares a web page link to WeChat, either to a chat or to the timeline. The constructor creates
 * the API client with the app id. shareWeChat checks that the app is installed, builds a web page
 * message with the title, description and bundled logo thumbnail, and sends it with the chosen
 * scene.
 */
package com.cyvilin.xiangyucustomer.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyvilin.xiangyucustomer.application.MyApplication;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.ImageUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;

/**
 * des 微信分享
 */
public class WeChatShare implements BaseShare {

	private IWXAPI api;

	public WeChatShare(Context context) {
		api = WXAPIFactory.createWXAPI(context, getAppId());
	}

	/**
	 * 分享到微信好友或朋友圈.
	 */
	public void shareWeChat(ShareContentModel shareContentModel, boolean isFriend) {
		// 检查是否安装微信.
		boolean wxAppInstalled = api.isWXAppInstalled();
		if (!wxAppInstalled) {
			// The toast uses the application context because this class keeps no context of its
			// own.
			ToastUtil.showToast(MyApplication.getContext(), "您还没有没有安装微信!");
			return;
		}
		// 初始化一个 WXWebpageObject 对象，填写 URL
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = shareContentModel.shareUrl;
		// 使用 WXWebpageObject 对象初始WXMediaMessage 对象
		WXMediaMessage webMsg = new WXMediaMessage(webPage);
		webMsg.title = shareContentModel.shareTitle;
		webMsg.description = shareContentModel.shareDes;

		Bitmap shareLogo = ImageUtils.getShareLogo();
		webMsg.setThumbImage(shareLogo);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = StringUtils.buildTransaction("webpage");
		req.message = webMsg;
		// When isFriend is true the message goes to a chat session; when false it goes to the
		// moments timeline.
		req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

		api.sendReq(req);
	}

	@Override public String getAppId() {
		return "YOUR_WECHAT_APP_ID";
	}
}
