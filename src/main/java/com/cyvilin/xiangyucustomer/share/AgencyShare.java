/*
 * Routes a share request to one of the platform sharers. createShare returns the cached instance
 * when the context matches; otherwise it builds a new instance, which creates all five sharers up
 * front. share then picks the sharer by the model's string resource id. An unmatched id does
 * nothing, and a null model only shows a toast.
 */
package com.cyvilin.xiangyucustomer.share;

import android.content.Context;

import java.lang.ref.WeakReference;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.application.MyApplication;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.model.ShareModel;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;

/**
 * des 分享 代理类
 */
public class AgencyShare {

	/**
	 * One shared instance, made for the context of the latest createShare call, held weakly.
	 */
	private static WeakReference<AgencyShare> sAgencyShare;
	private WeChatShare mWeChatShare;
	private SinaBlogShare mSinaBlogShare;
	private QqShare mQqShare;
	private AlipayShare mAlipayShare;
	private SmsShare mSmsShare;
	private Context mContext;

	/**
	 * Every sharer is built at once, so each constructor's SDK setup runs here even if only one
	 * channel is used later.
	 */
	private AgencyShare(Context context) {
		mContext = context;
		mWeChatShare = new WeChatShare(context);
		mSinaBlogShare = new SinaBlogShare(context);
		mQqShare = new QqShare(context);
		mAlipayShare = new AlipayShare(context);
		mSmsShare = new SmsShare(context);
	}

	/**
	 * Not synchronized, so call from one thread. A call with another context makes a new instance
	 * for it.
	 */
	public static AgencyShare createShare(Context context) {
		AgencyShare share = sAgencyShare == null ? null : sAgencyShare.get();
		// This is an identity comparison: a different context object forces a new instance, and so
		// does a weak reference that has been cleared.
		if (share == null || share.mContext != context) {
			share = new AgencyShare(context);
			sAgencyShare = new WeakReference<AgencyShare>(share);
		}
		return share;
	}

	public void share(ShareModel shareModel) {
		if (shareModel == null) {
			ToastUtil.showToast(MyApplication.getContext(), "分享内容不能为空!");
			return;
		}
		ShareContentModel shareContentModel = shareModel.shareContentModel;

		//分享到微信好友
		switch (shareModel.strId) {
			// The friend and moments cases use the same WeChat sharer; the boolean picks a chat
			// session or the timeline.
			case R.string.we_chat_friend:
				mWeChatShare.shareWeChat(shareContentModel, true);
				break;
			//分享到朋友圈
			case R.string.share_moments:
				mWeChatShare.shareWeChat(shareContentModel, false);
				break;
			//分享到新浪微博
			case R.string.share_blog:
				mSinaBlogShare.shareBlog(shareContentModel);
				break;
			case R.string.qq:
				mQqShare.ShareToQq(shareContentModel);
				break;
			case R.string.alipay:
				mAlipayShare.shareToZFB(shareContentModel);
				break;
			case R.string.message:
				mSmsShare.sendSms(shareContentModel);
				break;
		}
	}
}
