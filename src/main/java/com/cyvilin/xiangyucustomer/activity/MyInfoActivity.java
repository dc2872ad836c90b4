/*
 * Shows the signed-in user's profile: an avatar, a name line, a number line and a description. The
 * name and number lines are filled from one of two sources. When isAuthentication() holds, a
 * certification-detail request is posted and its reply supplies the real name and masked ID
 * number. Otherwise, or when that request fails, the stored nickname and masked bound phone are
 * shown. Replies come back through onSuccess and onFailure, keyed by the URLConstant flag passed
 * with each request. The activity is subscribed to EventManager from initView until onDestroy, so
 * profile edits made elsewhere update the screen, and logging out clears the stored account and
 * closes the screen.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.event.EChangeAvatar;
import com.cyvilin.xiangyucustomer.event.EChangeBindPhone;
import com.cyvilin.xiangyucustomer.event.EChangeNickName;
import com.cyvilin.xiangyucustomer.event.ERefreshMyInfo;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.model.ResponseCertificationModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInfoActivity extends BaseActivity {

    private ImageView mIvAvatar;
    private TextView mTvUsername;
    private TextView mTvCardNum;
    /**
     * Holds the masked bound phone in the uncertified layout and the masked ID number once
     * certification details load, so anything writing to it must know which mode is active.
     */
    private TextView mTvUserInfo;
    private TextView mTvAuthentication;
    private View mRlAuthenticate;
    private TextView mTvLogout;
    private TextView mTvDes;

    /**
     * Plain start with an empty Intent; the caller gets no result back.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts for a result with flag as the request code, so the caller's onActivityResult sees
     * result code 2 after a successful logout (see handlerLogOutData).
     */
    public static void actionStart(Activity activity, int flag) {
        Intent intent = new Intent(activity, MyInfoActivity.class);
        activity.startActivityForResult(intent, flag);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("我的资料");
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_info;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; the @Subscribe methods below only receive
        // events within that span.
        EventManager.register(this);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvUsername = (TextView) findViewById(R.id.tv_username);
        mTvCardNum = (TextView) findViewById(R.id.tv_card_num);
        mTvUserInfo = (TextView) findViewById(R.id.tv_user_info);
        mTvAuthentication = (TextView) findViewById(R.id.tv_authentication);
        mRlAuthenticate = findViewById(R.id.rl_authenticate);
        mTvLogout = (TextView) findViewById(R.id.tv_logout);
        mTvDes = (TextView) findViewById(R.id.tv_des);
    }

    @Override
    public void initData() {
        super.initData();
        // Certified users get their details from the server, so the name and number lines are not
        // set here for them until the reply arrives.
        if (isAuthentication()) {
            getCertificationInfo();
        } else {
            setNoAuthenticationInfo();
        }
        // The avatar always comes from the stored account at this point; later changes arrive
        // through the EChangeAvatar event.
        ImageLoader.displayCircle(
                mContext,
                mIvAvatar,
                AccountUtils.getAvatar(),
                13
        );
    }

    /**
     * Uncertified view: stored nickname, bound phone masked by StringUtils.maskMobile, and the
     * not_authentication description. It is also the fallback when the certification request
     * fails.
     */
    private void setNoAuthenticationInfo() {
        setUserInfo(AccountUtils.getNickName(),
                StringUtils.maskMobile(AccountUtils.getBindPhone()),
                R.string.not_authentication);
    }


    private void getCertificationInfo() {
        // The body is the no-token parameter map serialized to JSON, while the token goes into the
        // URL through getTokenUrl; logOut follows the same pattern.
        String jsonString = GsonUtils.toJsonString(HttpParams.getNoTokenParamMap());
        String certificationUrl = StringUtils.getTokenUrl("/mobileAPI/v4_0/detailCertificationAction/detailCertification");
        // GET_DETAIL_CERTIFICATION_ID routes the reply to setData in onSuccess, or to the fallback
        // in onFailure.
        requestServerPostJson(true, certificationUrl, URLConstant.GET_DETAIL_CERTIFICATION_ID, jsonString);
    }


    @Override
    protected void initListener() {
        super.initListener();
        mTvUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPersonInfo();
            }
        });
        mRlAuthenticate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row opens the existing certification details for certified users and the
                // identity verification flow for everyone else.
                if (isAuthentication()) {
                    UIHelper.showMyAuthenticationInfo(mContext);
                } else {
                    xiangYuAuthentication();
                }
            }
        });
        mTvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logOut();
            }
        });
    }

    private void xiangYuAuthentication() {
        UIHelper.showAuthenticateIdentity(this);
    }


    private void showPersonInfo() {
        UIHelper.showPersonalData(mContext);
    }

    /**
     * 退出
     */
    private void logOut() {
        String jsonString = GsonUtils.toJsonString(HttpParams.getNoTokenParamMap());
        String matchUrl = StringUtils.getTokenUrl("/mobileAPI/v4_0/userAction/logoutForApp");
        requestServerPostJson(true, matchUrl, URLConstant.LOG_OUT_ID, jsonString);
    }

    @Override
    protected void onSuccess(String responseStr, int flagId) {
        super.onSuccess(responseStr, flagId);
        // Replies are told apart only by the flag each request passed; unknown flags are ignored.
        switch (flagId) {
            case URLConstant.LOG_OUT_ID:
                handlerLogOutData(responseStr);
                break;
            case URLConstant.GET_DETAIL_CERTIFICATION_ID:
                setData(responseStr);
                break;
            default:
                break;
        }
    }

    private void setData(String responseStr) {
        ResponseCertificationModel model = GsonUtils.toObject(responseStr, ResponseCertificationModel.class);
        // Only reached after a successful certification reply, so the label is switched to its
        // certified, selected state here rather than in initData.
        mTvAuthentication.setText("已认证");
        mTvAuthentication.setSelected(true);
        // The number line now shows the ID number masked by maskIDNumber instead of the phone, and
        // the description switches to info_encrypt.
        String cardNum = StringUtils.maskIDNumber(model.credentialsNo);
        setUserInfo(model.userName, cardNum, R.string.info_encrypt);
    }


    private void setUserInfo(String name, String cardNum, @StringRes int resId) {
        mTvUsername.setText(name);
        mTvCardNum.setText(cardNum);
        mTvDes.setText(resId);
    }

    /**
     * 处理退出成功
     */
    private void handlerLogOutData(String message) {
        // Result code 2 must be set before finish() so that a caller using actionStart(Activity,
        // int) receives it.
        setResult(2);
        CommonUtils.accountStatisticsFinish();
        // Account data is cleared before the login=false event goes out, so any subscriber that
        // reads AccountUtils in response finds it already cleared.
        AccountUtils.clearAccountInfo();
        ERefreshMyInfo info = new ERefreshMyInfo();
        info.setLogin(false);
        EventManager.post(info);
        // The server's response string is used as the toast text.
        ToastUtil.showToast(mContext, message);
        finish();
    }

    @Override
    protected void onFailure(String errorCode, String errorMsg, String throwable, int flag) {
        // A failed certification lookup falls back to the stored nickname and phone and skips the
        // base class's failure handling; every other failure goes to the base class.
        if (flag == URLConstant.GET_DETAIL_CERTIFICATION_ID) {
            setNoAuthenticationInfo();
        } else {
            super.onFailure(errorCode, errorMsg, throwable, flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EChangeBindPhone changeBindPhone) {
        // Only the uncertified layout shows the phone on this line, so certified users keep their
        // masked ID. The new phone is written as received, without maskMobile.
        if (!isAuthentication()) {
            mTvCardNum.setText(changeBindPhone.bindPhone);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EChangeNickName changeNickName) {
        // Same rule as the phone: a certified user's line shows the certified name, and a nickname
        // change must not overwrite it.
        if (!isAuthentication()) {
            mTvUsername.setText(changeNickName.nickName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EChangeAvatar changeAvatar) {
        // The avatar is shown in both modes, so this handler updates it with no mode check.
        ImageLoader.displayCircle(
                mContext,
                mIvAvatar,
                changeAvatar.avatarUrl,
                13
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }
}
