/*
 * Drives the user's account page: a header with avatar and masked phone, a contract red dot, an ad
 * banner, a broadband entry and a row of entries that each open another screen. initData sends a
 * banner request and, when logged in, a user-info request. The responses come back through
 * onSuccess, keyed by request code, and a user-info response in turn sends the contract red-dot
 * request. Most entries first pass checkLogin and checkIsAms, which open the login screen or show
 * a toast and return false. The fragment registers with EventManager in initTitleBar and
 * unregisters in onDestroy. City-switch, refresh, phone and avatar events update the page, but a
 * city switch is only acted on the next time the fragment is shown, through the mIsSwitchCity
 * flag.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.api.WebUrlConstants;
import com.cyvilin.xiangyucustomer.base.BaseFragment;
import com.cyvilin.xiangyucustomer.event.EChangeAvatar;
import com.cyvilin.xiangyucustomer.event.EChangeBindPhone;
import com.cyvilin.xiangyucustomer.event.ECitySwitch;
import com.cyvilin.xiangyucustomer.event.ERefreshMyInfo;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.interf.OnBottomTabReselectListener;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.model.ResponseUserInfoModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.BannerView;

import java.lang.reflect.Type;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment implements OnBottomTabReselectListener {
    private ImageView mIvAvatar;
    private TextView mTvNickname;
    private TextView mTvMyAuthentication;
    private TextView mTvAboutSee;
    private TextView mTvContract;
    private TextView mTvRepairs;
    private TextView mTvMyOrder;
    private TextView mTvSmartLock;
    private TextView mTvMyRedPacket;
    private TextView mTvMore;
    private TextView mTvMeIsOwner;
    private ImageView mContractIcon;
    private BannerView mHhbBanner;
    private TextView mTvMyAttention;
    private TextView mTvBroadBand;
    private View mClMyInfo;
    private View mTvCompanyAuthentication;
    private View mVBroadBandLine;
    private View mVCompanyAuthentication;
    /**
     * Set to true by the city-switch event and cleared in onHiddenChanged, which only then redoes
     * the city-dependent work.
     */
    private boolean mIsSwitchCity;
    /**
     * Link of the first entry in the broadband banner group. It stays null until a banner response
     * carrying that group arrives while CommonUtils.isBeijing() is true, and it keeps its old
     * value when a later response lacks the group.
     */
    private String mBroadBandUrl;
    private TextView mTvCustomerService;
    /**
     * Null until the first user-info response is parsed in handlerMyInfo; while it is null, the
     * smart-lock and repair entries return without any message.
     */
    private ResponseUserInfoModel mResponseUserInfoModel;
    private ImageButton mIbService;

    @Override
    protected void initTitleBar(View rootView) {
        // The isRegistered guard keeps a repeated call from registering the same subscriber twice;
        // the matching unregister is in onDestroy.
        if (!EventManager.isRegistered(this)) {
            EventManager.register(this);
        }
    }


    @Override
    public void initView(View rootView) {
        mIvAvatar = rootView.findViewById(R.id.iv_avatar);
        mTvNickname = rootView.findViewById(R.id.tv_nickname);
        mTvMyRedPacket = rootView.findViewById(R.id.tv_my_red_packet);
        mTvMore = rootView.findViewById(R.id.tv_more);
        mTvMyAuthentication = rootView.findViewById(R.id.tv_my_authentication);
        mTvAboutSee = rootView.findViewById(R.id.tv_about_see);
        mTvContract = rootView.findViewById(R.id.tv_contract);
        mTvRepairs = rootView.findViewById(R.id.tv_repairs);
        mTvMyOrder = rootView.findViewById(R.id.tv_my_order);
        mTvSmartLock = rootView.findViewById(R.id.tv_smart_lock);
        mTvMeIsOwner = rootView.findViewById(R.id.tv_me_is_owner);
        mContractIcon = rootView.findViewById(R.id.iv_contract_icon);
        mHhbBanner = rootView.findViewById(R.id.hhb_banner);
        mTvMyAttention = rootView.findViewById(R.id.tv_my_attention);
        mTvBroadBand = rootView.findViewById(R.id.tv_broad_band);
        mClMyInfo = rootView.findViewById(R.id.cl_my_info);
        mVBroadBandLine = rootView.findViewById(R.id.v_broad_band_line);
        mTvCompanyAuthentication = rootView.findViewById(R.id.tv_company_authentication);
        mVCompanyAuthentication = rootView.findViewById(R.id.v_company_authentication);
        mTvCustomerService = rootView.findViewById(R.id.tv_customer_service);
        mIbService = rootView.findViewById(R.id.ib_service);
        // Visibility of the city-specific items is set once here and set again only after a city
        // switch, in onHiddenChanged.
        showBeijingFunction();
    }

    /**
     * 是否展示北京独有的功能
     */
    private void showBeijingFunction() {
        // The divider views are toggled together with their entries, so a hidden entry leaves no
        // stray line behind.
        if (CommonUtils.isBeijing()) {
            mTvCompanyAuthentication.setVisibility(View.VISIBLE);
            mVCompanyAuthentication.setVisibility(View.VISIBLE);
            mIbService.setVisibility(View.VISIBLE);
        } else {
            mTvCompanyAuthentication.setVisibility(View.GONE);
            mVCompanyAuthentication.setVisibility(View.GONE);
            mIbService.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The banner is requested whether or not the user is logged in; only the header and the
        // user-info request depend on login state.
        getAdvertising();
        if (!checkLogin()) {
            setNoLoginView();
        } else {
            // Shows the cached phone and avatar at once; getMyInfo(true) then overwrites them when
            // the server response reaches handlerMyInfo.
            setUserInfo(StringUtils.maskMobile(AccountUtils.getBindPhone()), AccountUtils.getAvatar());
            getMyInfo(true);
        }
    }

    private void setNoLoginView() {
        setUserInfo(mContext.getResources().getString(R.string.not_login), null);
        mContractIcon.setVisibility(View.GONE);
    }


    /**
     * 获取广告位
     */
    private void getAdvertising() {
        // Uses the city code of the current city model, so the banner set follows the selected
        // city. False means no loading indicator, and hideLoading likewise skips this request
        // code.
        requestServerPostJson(false, "http://xyapp.example/api/mobileAPI/v4_0/bannerDetailsAction/bannerList", URLConstant.GET_HOME_BANNER_ID, HttpParams.getMyAdvertisingParam(getCityModel().cityCode));
    }

    private void getMyInfo(boolean isShowLoading) {
        // The response goes to handlerMyInfo through onSuccess. isShowLoading is true from
        // initData and onHiddenChanged and false from event-driven refreshes.
        requestServerPostJson(isShowLoading, StringUtils.getTokenUrl("/mobileAPI/v4_0/personalAction/myInfo"), URLConstant.GET_MY_INFO_ID, HttpParams.getNoTokenParamStr());
    }

    @Override
    protected void initListener() {
        super.initListener();
        mClMyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMyInfo();
            }
        });

        mTvMyAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener logs its analytics event name before calling its action, so the
                // event is counted even when a login or authentication check then stops the
                // action.
                onEvent(mContext, "a_mine_authentication");
                myAuthentication();
            }
        });
        mTvAboutSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_mine_see");
                myAboutSee();
            }
        });
        mTvContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_mine_contract");
                myContract();
            }
        });
        mTvRepairs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_mine_repair");
                readyToRepairs();
            }
        });
        mTvMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_mine_recard");
                myOrder();
            }
        });
        mTvMyRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_mine_package");
                myRedPacket();
            }
        });
        mTvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_mine_name");
                toMyInfo();
            }
        });
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_mine_more");
                UIHelper.showMore(mContext);
            }
        });
        mTvSmartLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_mine_lock");
                openSmartLock();
            }
        });
        mTvMeIsOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(mContext, "a_hp_mine_zk_switchyz");
                meIsOwner();
            }
        });
        mTvMyAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry logs no analytics event and opens its screen directly once both
                // checks pass.
                if (checkLogin() && checkIsAms()) {
                    UIHelper.showMyAttention(mContext);
                }
            }
        });
        mTvBroadBand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    UIHelper.showWebView(mContext, WebUrlConstants.getBroadBand(mBroadBandUrl));
                }
            }
        });
        mTvCompanyAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyAuthentication();
            }
        });
        mTvCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    // Only the login check guards this entry; checkIsAms is not applied here or to
                    // the service button.
                    UIHelper.showCustomerService(mContext, "0");
                }
            }
        });
        mIbService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showService();
            }
        });
    }

    private void showService() {
        if (checkLogin()) {
            UIHelper.showOnLineCustomerService(mContext);
        }
    }

    /**
     * 企业认证
     */
    private void companyAuthentication() {
        if (checkLogin() && checkIsAms()) {
            // The answer comes back in onSuccess under IS_HAVE_BIG_CUSTOMER_ID, which opens the
            // company authentication screen with 0 or 1.
            requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/bigCustomer/isHaveBigCustomer"), URLConstant.IS_HAVE_BIG_CUSTOMER_ID, HttpParams.getNoTokenParamStr());
        }
    }

    /**
     * 我是业主
     */
    private void meIsOwner() {
        if (checkLogin() && checkIsAms()) {
            // Logged-in users outside the isBeijing case only get the not_owner toast.
            if (CommonUtils.isBeijing()) {
                UIHelper.showOwner(mContext);
            } else {
                ToastUtil.showToast(mContext, R.string.not_owner);
            }
        }
    }

    /**
     * 我的红包
     */
    private void myRedPacket() {
        if (checkLogin() && checkIsAms()) {
            UIHelper.showMyRedPacket(mContext);
        }
    }

    /**
     * 我的订单
     */
    private void myOrder() {
        if (checkLogin() && checkIsAms()) {
            UIHelper.showMyOrder(mContext);
        }
    }

    /**
     * 我的合同
     */
    private void myContract() {
        if (checkLogin() && checkIsAms()) {
            UIHelper.showMyContract(mContext);
        }
    }

    /**
     * 我约看的房子
     */
    private void myAboutSee() {
        if (checkLogin() && checkIsAms()) {
            UIHelper.showMyAboutSee(mContext);
        }
    }

    /**
     * 我的认证信息
     */
    private void myAuthentication() {
        // The checks short-circuit in order: login first, then checkIsAms with its toast, then
        // authentication. So checkAuthentication opens the identity screen only when the first two
        // pass.
        if (checkLogin() && checkIsAms() && checkAuthentication()) {
            UIHelper.showMyAuthenticationInfo(mContext);
        }
    }

    /**
     * 检查是否认证过
     */
    private boolean checkAuthentication() {
        boolean isAuthentication = isAuthentication();
        if (!isAuthentication) {
            // A user who is not authenticated is sent to identity authentication instead of the
            // info screen.
            UIHelper.showAuthenticateIdentity(getActivity());
        }
        return isAuthentication;
    }

    /**
     * 智能锁
     */
    private void openSmartLock() {
        if (checkLogin() && checkIsAms()) {
            // Returns without feedback while user info is still loading or its request never
            // succeeded.
            if (mResponseUserInfoModel == null) {
                return;
            }
            // Server-provided flag: when false, a toast explains that the feature is unavailable
            // and no lock screen opens.
            if (!mResponseUserInfoModel.availableSmartLock) {
                ToastUtil.showToast(mContext, R.string.not_open_smart_lock);
                return;
            }
            // An empty stored gesture password routes the user to password authentication first;
            // otherwise they go straight to gesture unlock.
            if (StringUtils.isEmpty(AccountUtils.getGestureSmartPwd())) {
                UIHelper.showSmartLockPwdAuthentication(mContext);
            } else {
                UIHelper.showGestureUnLock(mContext);
            }
        }
    }

    /**
     * 去报修
     */
    private void readyToRepairs() {
        if (checkLogin() && checkIsAms()) {
            if (mResponseUserInfoModel == null) {
                return;
            }
            if (!mResponseUserInfoModel.availableRepair) {
                ToastUtil.showToast(mContext, R.string.current_city_not_repairs);
                return;
            }
            // This reads the contract flag stored in AccountUtils, not a field of
            // mResponseUserInfoModel.
            if (AccountUtils.isHaveCFContract()) {
                //是否有地产合同
                //去报修
                UIHelper.showSelectRepairs(mContext);
            } else {
                ToastUtil.showToast(mContext, R.string.not_repairs);
            }

        }
    }

    /**
     * 到我的资料
     */
    private void toMyInfo() {
        if (checkLogin()) {
            UIHelper.showMyInfo(mContext);
        }
    }

    /**
     * 检查登录
     */
    private boolean checkLogin() {
        // Has a side effect: returning false also opens the login screen through login().
        boolean isLogin = isLogin();
        if (!isLogin) {
            login();
        }
        return isLogin;
    }

    @Override
    protected void login() {
        UIHelper.showLogin(mContext);
    }

    private boolean checkIsAms() {
        boolean isAms = CommonUtils.isAms();
        if (!isAms) {
            // Returns false after showing the my_building toast, so callers need not show their
            // own message.
            ToastUtil.showToast(mContext, R.string.my_building);
        }
        return isAms;
    }


    @Override
    public void onTabReselect() {
        // 进行刷新
        initData();
        // Reports the stored user name to analytics as a profile sign-in on every reselect,
        // whether or not the user is logged in.
        MobclickAgent.onProfileSignIn(AccountUtils.getUserName());
        LogUtil.e("cq", "MyFragment onTabReselect");
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_my;
    }


    public void setUserInfo(String userName, String avatar) {
        LogUtil.e("cq", userName + "--------" + avatar);
        // In the not-logged-in state the avatar argument is null, and it is passed to the loader
        // as is.
        ImageLoader.displayCircle(mContext, mIvAvatar, avatar, 13);
        // An empty name shows the not_nickname placeholder instead of a blank header.
        if (StringUtils.isEmpty(userName)) {
            mTvNickname.setText(R.string.not_nickname);
        } else {
            mTvNickname.setText(userName);
        }
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        switch (requestCode) {
            case URLConstant.GET_MY_INFO_ID:
                // The red-dot request is sent before the info is parsed, and here it shows a
                // loading indicator.
                getContractShowRedDot(true);
                handlerMyInfo(data);
                break;
            case URLConstant.GET_HOME_BANNER_ID:
                setData2Advertising(data);
                break;
            case URLConstant.GET_RED_DOT_ID:
                // Only a body exactly equal to "true" shows the dot; any other body hides it.
                showContractRedDot(StringUtils.isEquals("true", data));
                break;
            case URLConstant.IS_HAVE_BIG_CUSTOMER_ID:
                // A body of "N" opens the screen with 0; any other body, empty included, opens it
                // with 1.
                if (StringUtils.isEquals("N", data)) {
                    UIHelper.showCompanyAuthentication(mContext, 0);
                } else {
                    UIHelper.showCompanyAuthentication(mContext, 1);
                }
                break;
        }
    }

    @Override
    protected void hideLoading(int requestCode) {
        // Banner responses never reach the base hideLoading, which matches getAdvertising sending
        // that request without a loading indicator.
        if (URLConstant.GET_HOME_BANNER_ID != requestCode) {
            super.hideLoading(requestCode);
        }
    }

    private void setData2Advertising(String advertising) {
        Type entityType = new TypeToken<Map<String, ResponseBannersModel>>() {
        }.getType();
        // The response is a JSON object keyed by group id strings, with one banner group per key.
        Map<String, ResponseBannersModel> map = GsonUtils.toMaps(advertising, entityType);

        // Only the group under "110008" feeds the banner; a missing key, null list or empty list
        // hides the banner.
        ResponseBannersModel model = map.get("110008");

        if (model != null && model.bannerDetailsList != null && !model.bannerDetailsList.isEmpty()) {
            mHhbBanner.setVisibility(View.VISIBLE);
            // 设置广告位
            mHhbBanner.setData(model.bannerDetailsList);
        } else {
            mHhbBanner.setVisibility(View.GONE);
        }
        // The broadband entry is decided from the same parsed map, after the banner.
        showBroadBand(map);
    }

    private void showBroadBand(Map<String, ResponseBannersModel> map) {
        if (CommonUtils.isBeijing()) {
            // Only the first entry of the "110011" group is used; if the group lists three
            // banners, the title and link come from index 0.
            ResponseBannersModel model = map.get("110011");
            if (model != null && model.bannerDetailsList != null && !model.bannerDetailsList.isEmpty()) {
                BannerModel bannerModel = model.bannerDetailsList.get(0);
                mTvBroadBand.setText(bannerModel.title);
                mTvBroadBand.setVisibility(View.VISIBLE);
                mVBroadBandLine.setVisibility(View.VISIBLE);
                mBroadBandUrl = bannerModel.linkAddress;
            } else {
                mTvBroadBand.setVisibility(View.GONE);
                mVBroadBandLine.setVisibility(View.GONE);
            }
        } else {
            mTvBroadBand.setVisibility(View.GONE);
            mVBroadBandLine.setVisibility(View.GONE);
        }
    }

    private void handlerMyInfo(String data) {
        mResponseUserInfoModel = GsonUtils.toObject(data, ResponseUserInfoModel.class);
        AccountUtils.storeBaseInfo(mResponseUserInfoModel);
        // Stores the base info and repair flag through AccountUtils, then updates the header with
        // the masked bound mobile and head picture.
        AccountUtils.putCityIsCanRepair(mResponseUserInfoModel.availableRepair);
        setUserInfo(StringUtils.maskMobile(mResponseUserInfoModel.bdMobile), mResponseUserInfoModel.headPic);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The flag is cleared before the requests are sent, so a later show without another
            // switch takes the red-dot branch instead.
            if (mIsSwitchCity) {
                mIsSwitchCity = false;
                showBeijingFunction();
                //从别的城市切换至北京、需要重新加载模块的功能
                if (isLogin()) {
                    getMyInfo(true);
                }
                //切换城市重新获取广告位
                getAdvertising();
            } else if (isLogin()) {
                //不是切换城市时，需要更新红点
                getContractShowRedDot(false);
            }
        }
    }

    /**
     * 根据有无认证以及是否为管家决定是否获取合同红点
     */
    private void getContractShowRedDot(boolean isShowLoading) {
        // The dot is requested only when both conditions hold; otherwise it is hidden without any
        // request.
        if (isAuthentication() && CommonUtils.isAms()) {  //认证了&& 是管家
            requestServerPostJson(isShowLoading, StringUtils.getTokenUrl("/mobileAPI/v4_0/cfContractPaperlessAction/getCfContractByAppStatus"), URLConstant.GET_RED_DOT_ID, HttpParams.getNoTokenParamStr());
        } else {
            // Hiding the icon here also clears a dot left over from an earlier logged-in state.
            showContractRedDot(false);
        }
    }

    private void showContractRedDot(boolean isHaveContract) {
        if (isHaveContract) {
            mContractIcon.setVisibility(View.VISIBLE);
        } else {
            mContractIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventManager.isRegistered(this)) {
            EventManager.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ECitySwitch e) {
        // Only sets the flag. If the fragment is visible when the switch arrives, nothing changes
        // until it is hidden and shown again.
        mIsSwitchCity = true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ERefreshMyInfo refreshMyInfo) {
        // Three cases. isRefreshMy reloads the banner, and reloads user info when logged in.
        // isLogin reloads only user info, without checking isLogin() again. Otherwise the header
        // is reset to not logged in.
        if (refreshMyInfo.isRefreshMy()) {
            getAdvertising();
            if (isLogin()) {
                getMyInfo(false);
            }
        } else if (refreshMyInfo.isLogin()) {
            getMyInfo(false);
        } else {
            // 未登录删除数据
            setNoLoginView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EChangeBindPhone config) {
        // The bound phone is set exactly as carried by the event, without the maskMobile step used
        // elsewhere.
        mTvNickname.setText(config.bindPhone);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EChangeAvatar config) {
        // Uses the same circle display and argument as setUserInfo, so the avatar looks the same
        // after a change.
        ImageLoader.displayCircle(mContext, mIvAvatar, config.avatarUrl, 13);
    }


    /**
     * token失效时显示未登录状态
     */
    @Override
    protected void tokenInvalid(int requestCode) {
        super.tokenInvalid(requestCode);
        // After the base handling, the header returns to the not-logged-in text and the contract
        // dot is hidden.
        setNoLoginView();
    }
}
