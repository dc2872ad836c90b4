/*
 * Opens the messaging app through an ACTION_SENDTO intent with an empty smsto: address and the
 * share text filled in, so the user picks the recipient. If no app can handle the intent, a toast
 * appears instead of a crash.
 */
package com.cyvilin.xiangyucustomer.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;

/**
 * des 短信分享: the system's messaging app with the share text filled in.
 */
public class SmsShare {

	private Context mContext;

	public SmsShare(Context context) {
		mContext = context;
	}

	public void sendSms(ShareContentModel shareContentModel) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		// The text is the title, a full-width comma, then the description and the url with nothing
		// between them.
		intent.putExtra("sms_body", shareContentModel.shareTitle + "，" + shareContentModel.shareDes + shareContentModel.shareUrl);
		// Starting an activity from a context that is not an activity needs
		// FLAG_ACTIVITY_NEW_TASK, or the platform throws.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(mContext, "您的设备不支持短信");
		}
	}
}
