/*
 * Shares links to QQ friends or to QQ Zone through the Tencent SDK. The constructor creates the
 * Tencent instance from the app id. Both share methods pack the title, summary, target URL and
 * image into a Bundle and hand it, with the Activity, to the SDK. Results from both go to one
 * static listener, which logs them and shows a toast.
 */
package com.cyvilin.xiangyucustomer.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.application.MyApplication;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * des QQ空间和qq 好友分享.
 */
public class QqShare implements BaseShare {

	/**
	 * One listener serves every instance; its callbacks use the application context, so it holds
	 * no reference to a screen.
	 */
	public static BaseUiListener baseUiListener = new BaseUiListener();
	private Context mContext;
	private Tencent mTencent;

	public QqShare(Context context) {
		this.mContext = context;
		mTencent = Tencent.createInstance(getAppId(), mContext);
	}

	/**
	 * 分享到qq好友.
	 */
	public void ShareToQq(ShareContentModel shareContentModel) {

		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareContentModel.shareTitle);
		params.putString("summary", shareContentModel.shareDes);
		params.putString("targetUrl", shareContentModel.shareUrl);
		params.putString("imageUrl", shareContentModel.shareImage);
		// mContext must be an Activity, or this cast throws ClassCastException.
		mTencent.shareToQQ((Activity) mContext, params, baseUiListener);
	}

	/**
	 * 分享到空间.
	 *
	 * @param shareContentModel 分享内容
	 */
	public void shareToQzone(ShareContentModel shareContentModel) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareContentModel.shareTitle);
		params.putString("summary", shareContentModel.shareDes);
		params.putString("targetUrl", shareContentModel.shareUrl);
		// QQ Zone takes image URLs as a list, so the single share image is wrapped in a
		// one-element list.
		ArrayList<String> imageUrls = new ArrayList<>();
		imageUrls.add(shareContentModel.shareImage);
		params.putStringArrayList("imageUrl", imageUrls);
		mTencent.shareToQzone((Activity) mContext, params, baseUiListener);
	}

	@Override public String getAppId() {
		return "YOUR_QQ_APP_ID";
	}

	public static class BaseUiListener implements IUiListener {

		/**
		 * The constructor is private, so the static field above is the only instance this code
		 * creates.
		 */
		private BaseUiListener() {
		}

		@Override public void onComplete(Object response) {
			// The success response is treated as a JSONObject; any other type would throw
			// ClassCastException here.
			JSONObject jsonObject = (JSONObject) response;
			doComplete(jsonObject);
		}


		void doComplete(JSONObject values) {
			LogUtil.d(null, values.toString());
			ToastUtil.showToast(MyApplication.getContext(), R.string.share_success);
		}

		@Override public void onError(UiError e) {
			ToastUtil.showToast(MyApplication.getContext(), R.string.share_failure);
			LogUtil.d(null, "onError: code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override public void onCancel() {
			ToastUtil.showToast(MyApplication.getContext(), R.string.cancel_share);
			LogUtil.d(null, "qq onCancel");
		}
	}
}
