/*
 * Runs the launch screen: when the logo fade animation ends, it shows a first-install privacy
 * dialog, requests permissions, or fetches a splash advert. Every path ends in readyGo, which
 * opens either the guide or the main screen and finishes this activity. The advert path shows the
 * first banner image with a three-second skip countdown driven by mHandler and mRunnable. Tapping
 * the image pauses the countdown and opens a web view whose return arrives in onActivityResult
 * with request code 68. mIsFirstInstall is read once in initView and decides whether the privacy
 * dialog appears and whether the advert is requested.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseLocationActivity;
import com.cyvilin.xiangyucustomer.constant.EventTrack;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.PermissionUtils;
import com.cyvilin.xiangyucustomer.utils.SPUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.RoundDialog;

import java.text.MessageFormat;
import java.util.Map;

/**
 * @desc: 頁面功能：app启动页
 */
public class SplashActivity extends BaseLocationActivity {

    /**
     * 展示广告
     */
    private FrameLayout mFlAdvertise;
    private ImageView mIvAdvertise;
    private TextView mTvSkip;
    /**
     * Seconds left on the skip countdown; each tick of mRunnable decrements it before the label is
     * updated, so the label shows 2s and then 1s, and navigation happens when it reaches 0.
     */
    private int mSecond = 3;
    /**
     * Created only when an advert is shown, so it stays null on the other paths; readyGo and
     * onDestroy check for null before removing callbacks.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Link of the displayed banner; while it is empty or null, tapping the advert does nothing.
     */
    private String mLinkAddress;

    /**
     * Defaults to true until the privacy dialog's agree button stores false under
     * "base_config"/"isFirstInstall".
     */
    private boolean mIsFirstInstall = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 68 is the request code showAdvertise uses for the advert web view, so returning from it,
        // with any result code, continues to the next screen.
        if (68 == requestCode) {
            readyGo();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void initView() {
        super.initView();
        ImageView ivLogo = findViewById(R.id.iv_logo);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.splash_alpha);

        mFlAdvertise = findViewById(R.id.fl_advertise);
        mIvAdvertise = findViewById(R.id.iv_advertise);
        mTvSkip = findViewById(R.id.tv_skip);
        // 是否首次安装
        mIsFirstInstall = SPUtils.getBoolean("base_config", "isFirstInstall", true);
        // 启动动画
        ivLogo.startAnimation(animation);
        // The listener is attached after startAnimation, and the privacy or advert step runs only
        // once the fade animation finishes.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toGetAdvertise();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void toGetAdvertise() {
        // On first install only the privacy dialog runs; no advert is fetched on this launch,
        // because getAdvertise also refuses while mIsFirstInstall is true.
        if (mIsFirstInstall) {
            privacy();
        } else {
            // checkMyPermission returns true when permissions are missing, so missing permissions
            // are requested and the advert is skipped; the request result then goes straight to
            // readyGo.
            if(checkMyPermission()){
                requestPermissions();
            } else {
                getAdvertise();
            }
        }
    }

    private void privacy() {
        View view = View.inflate(mContext, R.layout.dialog_prvacy, null);
        TextView tvHintInfo = view.findViewById(R.id.tv_hint_info);
        TextView tvNo = view.findViewById(R.id.tv_no);
        TextView tvYes = view.findViewById(R.id.tv_yes);
        // 250 and 180 are passed to RoundDialog as given; setCancelable(false) is applied so the
        // choice is left to the two buttons.
        final RoundDialog roundDialog = new RoundDialog(mContext, 250, 180, view,
                R.style.DialogTheme);
        roundDialog.setCancelable(false);
        tvHintInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebView(mContext, "http://www.rental.example/resources/static/privacyPolicy.html");
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the dismiss listener first stops the dismissal from requesting
                // permissions or navigating, so declining only records the event and finishes this
                // screen.
                roundDialog.setOnDismissListener(null);
                roundDialog.dismiss();
                // 埋点
                onEvent(mContext, EventTrack.a_hp_privacy_policy_disagree);
                finish();
            }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation after agreeing happens in the dismiss listener below, not here; the
                // stored false flag keeps the dialog from appearing on later launches.
                roundDialog.dismiss();
                // 埋点
                onEvent(mContext, EventTrack.a_hp_privacy_policy_agree);
                SPUtils.putBoolean("base_config", "isFirstInstall", false);

            }
        });

        roundDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(checkMyPermission()){
                    requestPermissions();
                } else {
                    readyGo();
                }
            }
        });
        roundDialog.show();
    }


    /**
     * Returns true when PermissionUtils.isHasPermissions reports that location, phone state and
     * storage are not all held, so true means a request is needed.
     */
    private boolean checkMyPermission() {
        return !PermissionUtils.isHasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,  Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    private void requestPermissions() {
        PermissionUtils.requestPermissions(this, 0x25, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Navigation happens whatever the user granted; the result arrays are not inspected.
        readyGo();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readyGo();
            }
        });
        mIvAdvertise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdvertise();
            }
        });
    }

    /**
     * 打开广告详细
     */
    private void showAdvertise() {
        // Without a link the tap is ignored and the countdown keeps running.
        if (TextUtils.isEmpty(mLinkAddress)) {
            return;
        }
        // Stops the countdown so it cannot navigate away while the web view is open;
        // onActivityResult continues the flow on return.
        mHandler.removeCallbacks(mRunnable);
        UIHelper.showWebView(this, mLinkAddress, 68);
    }

    private void getAdvertise() {
        if (!mIsFirstInstall) {
            String url = "http://app.rental.example/api/mobileAPI/v4_0/bannerDetailsAction/bannerList";

            // The city code comes from the location base class; the response is routed to
            // onSuccess or onFailure by URLConstant.GET_HOME_BANNER_ID.
            requestServerPostJson(false, url, URLConstant.GET_HOME_BANNER_ID, HttpParams.getSplashAdvertisingParam(getCityModel().cityCode));
        }
    }

    @Override
    protected void onSuccess(String json, int requestCode) {
        super.onSuccess(json, requestCode);
        if (requestCode == URLConstant.GET_HOME_BANNER_ID) {
            setAdvertise(json);
        }
    }

    private void setAdvertise(String json) {
        // An empty body has no advert to show, so the launch continues immediately.
        if (StringUtils.isEmpty(json)) {
            readyGo();
            return;
        }
        Map<String, ResponseBannersModel> responseBannersModels = GsonUtils.toMaps(json, new TypeToken<Map<String, ResponseBannersModel>>() {
        }.getType());
        // Only the entry under the key "110010" is used, and only its first banner is shown.
        ResponseBannersModel bannersModel = responseBannersModels.get("110010");
        if (bannersModel != null &&
                bannersModel.bannerDetailsList != null &&
                !bannersModel.bannerDetailsList.isEmpty()) {
            mFlAdvertise.setVisibility(View.VISIBLE);
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Pre-decrement: with mSecond at 3, the first tick after one second leaves 2
                    // and shows "跳过 2s", the second leaves 1, and the third reaches 0 and calls
                    // readyGo, about three seconds in total.
                    if (--mSecond != 0) {
                        mTvSkip.setText(MessageFormat.format("跳过 {0}s", mSecond));
                        mHandler.postDelayed(mRunnable, 1000);
                    } else {
                        readyGo();
                    }
                }
            };
            mHandler.postDelayed(mRunnable, 1000);

            BannerModel data = bannersModel.bannerDetailsList.get(0);
            mLinkAddress = data.linkAddress;
            ImageLoader.displayImage(mContext, data.imageUrl, mIvAdvertise, 12);
        } else {
            // When the entry is missing or has no banners, the advert area stays hidden and the
            // app moves on.
            mFlAdvertise.setVisibility(View.INVISIBLE);
            readyGo();
        }
    }

    /**
     * Shows the guide when AccountUtils reports a first run or when the stored version name
     * differs from the installed one; otherwise opens the main screen. Any pending countdown tick
     * is removed so it cannot call readyGo a second time after finish.
     */
    private void readyGo() {
        //版本改变之后再次进入首页要显示引导页
        String process = AccountUtils.getVersionName();
        String currentProcess = SystemInfoUtils.getVersionName();
        if (AccountUtils.isFirst() || !StringUtils.isEquals(process, currentProcess)) {
            UIHelper.showGuide(this);
        } else {
            UIHelper.showMain(this);
        }
        if(null != mHandler){
            mHandler.removeCallbacks(mRunnable);
        }
        finish();
    }

    @Override
    protected void onFailure(String code, String errorMsg, String requestApi, int requestCode) {
        super.onFailure(code, errorMsg, requestApi, requestCode);
        // Any request failure, including the banner request, skips the advert and continues.
        readyGo();
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        readyGo();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the runnable does not fire after the activity is gone.
        if (null != mHandler) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();
    }
}
