/*
 * Shows one house or room in detail, filled from a single detail request. The ids come either from
 * a "xiangyuapp" deep link or from intent extras; getHouseDetail posts them, and onSuccess routes
 * the reply by request code to setHouseDetailData. That method parses the reply into mHouseDetail
 * and hands it to the section modules, which are stacked in one LinearLayout. The title bar offers
 * back, share and correction, and the bottom bar offers booking a viewing, calling a contact and
 * toggling a collection, whose state lives in isHaveCollection and mCollectionId. Share,
 * correction, calling and adding a collection do nothing until a detail reply has been parsed.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.tencent.tauth.Tencent;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.ResponseHouseDetailModel;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.module.HouseConfigInfoModule;
import com.cyvilin.xiangyucustomer.module.HouseDetailInfoModule;
import com.cyvilin.xiangyucustomer.module.HouseDetailPictureModule;
import com.cyvilin.xiangyucustomer.module.HouseMapInfoModule;
import com.cyvilin.xiangyucustomer.module.HouseRoommateModule;
import com.cyvilin.xiangyucustomer.module.RecommendHouseModule;
import com.cyvilin.xiangyucustomer.module.ServiceIntroductionModule;
import com.cyvilin.xiangyucustomer.share.QqShare;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.ShareDialog;

/**
 * 房源详情
 */
public class HouseDetailActivity extends BaseActivity {

    /**
     * Null until the first successful detail reply, and replaced on every reload; the section
     * modules, share dialog, booking and collection requests all read from it.
     */
    private ResponseHouseDetailModel mHouseDetail;
    private String mHouseId;
    private String mRoomId;
    private String mRentType;
    private ImageView mIvAttention;
    /**
     * Decides whether collection() sends a cancel or a save. It is set from the server flag
     * isHouseCollection equal to "2", or by the result of a save or cancel.
     */
    private boolean isHaveCollection;
    private Button mBtnCallPhone;
    private HouseDetailPictureModule mHouseDetailPictureModule;
    private HouseDetailInfoModule mHouseDetailInfoModule;
    private Button mBtnOrderSeeHouse;
    private LinearLayout mLlBottom;
    private HouseConfigInfoModule mHouseConfigInfoModel;
    private RecommendHouseModule mRecommendHouseModule;
    /**
     * Sent when cancelling a collection; it comes from the detail field scId or from the raw body
     * of a successful save reply.
     */
    private String mCollectionId;
    private HouseRoommateModule mHouseRoommateModule;
    private ServiceIntroductionModule mServiceIntroductionModule;
    private HouseMapInfoModule mHouseMapInfoModule;
    private View networkError;
    /**
     * Read from the "sfContractId" extra or query parameter; actionStart fills that extra from its
     * sfHouseTypeId argument.
     */
    private String mSfContractId;
    private TextView mTvHouseCorrection;
    private View mVBgLoading;
    /**
     * Built lazily on the first share and reused afterwards.
     */
    private ShareDialog mShareDialog;

    /**
     * Stores the ids under the extra keys that initBundle reads back; note that sfHouseTypeId is
     * stored as "sfContractId".
     */
    public static void actionStart(Context context, String houseId, String roomId, String rentType, String sfHouseTypeId) {
        Intent intent = new Intent(context, HouseDetailActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("rentType", rentType);
        intent.putExtra("sfContractId", sfHouseTypeId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        Intent intent = getIntent();
        // A deep link with the scheme "xiangyuapp" carries the ids as URI query parameters, with
        // the room id under "roomsID" rather than "roomId". Any other start reads the extras
        // written by actionStart. The bundle argument is not used, and the method always returns
        // true.
        if (StringUtils.isEquals(intent.getScheme(), "xiangyuapp")) {
            LogUtil.e("cq","浏览器进入");
            Uri uri = intent.getData();
            mHouseId = uri.getQueryParameter("houseId");
            mRoomId = uri.getQueryParameter("roomsID");
            mRentType = uri.getQueryParameter("rentType");
            mSfContractId = uri.getQueryParameter("sfContractId");
        } else {
            mHouseId = intent.getStringExtra("houseId");
            mRoomId = intent.getStringExtra("roomId");
            mRentType = intent.getStringExtra("rentType");
            mSfContractId = intent.getStringExtra("sfContractId");
        }
        return true;
    }

    @Override
    protected void initTitleBar() {
        ImageView ivBack = findViewById(R.id.iv_back);
        mTvHouseCorrection = findViewById(R.id.tv_house_correction);
        ImageView ivShare = (ImageView)findViewById(R.id.iv_share);
        // When house sharing is switched off in CommonUtils the share icon is removed; otherwise a
        // tap logs an event and then opens the share dialog.
        if (!CommonUtils.isOpenHouseShare()) {
            ivShare.setVisibility(View.GONE);
        } else {
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEvent(mContext, "a_hp_home_share");
                    showShare();
                }
            });
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvAttention = findViewById(R.id.iv_attention);
    }

    private void showShare() {
        if (mHouseDetail == null) {
            return;
        }
        // The dialog is only created while mShareDialog is null, so this content is used on the
        // first share only; later taps reshow the same dialog.
        ShareContentModel shareContent = new ShareContentModel(mHouseDetail.shareTitle,
            mHouseDetail.shareDes, mHouseDetail.shareUrl, mHouseDetail.fmpic);
        if (mShareDialog == null) {
            mShareDialog = DialogHelper.showShareDialog(mContext, shareContent);
        }
        mShareDialog.show();
    }

    @Override
    public void initView() {
        networkError = findViewById(R.id.network_error);
        LinearLayout llHouseDetail = (LinearLayout) findViewById(R.id.ll_house_detail);
        mBtnOrderSeeHouse = findViewById(R.id.btn_order_see_house);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mBtnCallPhone = (Button) findViewById(R.id.btn_call_phone);
        mBtnCallPhone.setSelected(true);
        // Every module is built on the same container. The order of the addView calls below fixes
        // the on-screen order, top to bottom: pictures, info, configuration, roommates, service,
        // map, recommendations.
        mHouseDetailPictureModule = new HouseDetailPictureModule(mContext, llHouseDetail);
        mHouseDetailInfoModule = new HouseDetailInfoModule(mContext, llHouseDetail);
        mHouseConfigInfoModel = new HouseConfigInfoModule(mContext, llHouseDetail);
        mHouseRoommateModule = new HouseRoommateModule(mContext, llHouseDetail);
        mServiceIntroductionModule = new ServiceIntroductionModule(mContext, llHouseDetail);
        mHouseMapInfoModule = new HouseMapInfoModule(mContext, llHouseDetail);
        mRecommendHouseModule = new RecommendHouseModule(mContext, llHouseDetail);
        llHouseDetail.addView(mHouseDetailPictureModule.createView());
        llHouseDetail.addView(mHouseDetailInfoModule.createView());
        llHouseDetail.addView(mHouseConfigInfoModel.createView());
        llHouseDetail.addView(mHouseRoommateModule.createView());
        llHouseDetail.addView(mServiceIntroductionModule.createView());
        llHouseDetail.addView(mHouseMapInfoModule.createView());
        llHouseDetail.addView(mRecommendHouseModule.createView());
        mVBgLoading = findViewById(R.id.v_bg_loading);
    }

    @Override
    public void initData() {
        super.initData();
        getHouseDetail();
    }

    /**
     * 获取房源详情
     */
    private void getHouseDetail() {
        // The body is the JSON of the four ids. The reply returns through onSuccess or onFailure
        // tagged with HOUSE_DETAIL_ID, which is how it is told apart from collection replies.
        String params = GsonUtils.toJsonString(HttpParams.getHouseDetailParams(mHouseId, mRoomId, mRentType
            , mSfContractId));
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appTenantAction/houseDetail"), URLConstant.HOUSE_DETAIL_ID, params);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtnOrderSeeHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name is suffixed with the current city code. A logged-in user goes to
                // booking with request code 50; anyone else goes to login with code 42, and
                // onActivityResult reloads the detail when that code returns.
                onEvent(mContext, "a_hp_home_showings_" + getCityModel().cityCode);
                if (isLogin()) {
                    UIHelper.showAboutToSubmit(HouseDetailActivity.this, mHouseDetail, 50);
                }else {
                    UIHelper.showLogin(HouseDetailActivity.this, 42);
                }
            }
        });
        // The error view acts as a retry button that resends the same detail request.
        networkError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHouseDetail();
            }
        });
        mBtnCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contractBroker();
            }
        });
        mIvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collection();
            }
        });
        mTvHouseCorrection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHouseDetail != null) {
                    UIHelper.showHouseCorrection(mContext, mHouseDetail);
                }
            }
        });
    }

    /**
     * 房源关注
     */
    private void collection() {
        // Without a login, reLogin is called and nothing is sent. A collected house is cancelled
        // by its collection id under request code 208; otherwise it is saved with project, house
        // and room ids and rent price under code 206. Both results are applied in onSuccess.
        if (!isLogin()) {
            reLogin();
            return;
        }
        String postJson;
        if (isHaveCollection) {
            postJson = HttpParams.cancelCollectionParam(mCollectionId);
            requestServerPostJson(false, StringUtils.getTokenUrl("/mobileAPI/v4_0/appHouseFollowAction/userCancelHouseSelected"),
                208, postJson);
        } else if (mHouseDetail != null) {
            postJson = HttpParams
                .getCollectionParam(mHouseDetail.projectId, mHouseDetail.houseId, mHouseDetail.roomId, mHouseDetail.rentPrice);
            requestServerPostJson(false, StringUtils.getTokenUrl("/mobileAPI/v4_0/appHouseFollowAction/saveHouseCollection"), 206
                , postJson);
        }
    }

    private void setHaveCollection() {
        if (isHaveCollection) {
            mIvAttention.setImageResource(R.mipmap.collection_pre);
        } else {
            mIvAttention.setImageResource(R.mipmap.collection_nor);
        }
    }

    private void contractBroker() {
        if (mHouseDetail != null && mHouseDetail.contactPeoples != null) {
            UIHelper.showContractBroker(mContext, mHouseDetail.contactPeoples);
        }
    }

    @Override
    protected void onSuccess(String response, int requestCode) {
        // The bottom bar is revealed on any successful reply, including collection replies.
        mLlBottom.setVisibility(View.VISIBLE);
        super.onSuccess(response, requestCode);
        switch (requestCode) {
            case URLConstant.HOUSE_DETAIL_ID:
                setHouseDetailData(response);
                break;
            case 206:
                isHaveCollection = true;
                setHaveCollection();
                // The whole body of a successful save reply is kept as the collection id, so a
                // later cancel sends exactly that value.
                mCollectionId = response;
                ToastUtil.showToast(mContext, R.string.house_collection_success);
                break;
            case 208:
                isHaveCollection = false;
                setHaveCollection();
                ToastUtil.showToast(mContext, R.string.house_collection_cancel_success);
                break;
        }
    }

    /**
     * Hides the retry view, then parses the reply. The booking button is shown only when
     * appointmentSwitch equals "YES". Each module gets the whole model except recommendations,
     * which get dataList. showType then sets the booking button's label and enabled state, and the
     * collection flag and id are refreshed.
     */
    public void setHouseDetailData(String response) {
        showNoNetwork(View.GONE);
        mHouseDetail = GsonUtils.toObject(response, ResponseHouseDetailModel.class);
        if (StringUtils.isEquals("YES", mHouseDetail.appointmentSwitch)){
            mBtnOrderSeeHouse.setVisibility(View.VISIBLE);
        } else {
            mBtnOrderSeeHouse.setVisibility(View.GONE);
        }
        mHouseDetailPictureModule.setData(mHouseDetail);
        mHouseDetailInfoModule.setData(mHouseDetail);
        mHouseConfigInfoModel.setData(mHouseDetail);
        mHouseRoommateModule.setData(mHouseDetail);
        mServiceIntroductionModule.setData(mHouseDetail);
        mHouseMapInfoModule.setData(mHouseDetail);
        mRecommendHouseModule.setData(mHouseDetail.dataList);
        setRentState(mHouseDetail.showType);
        isHaveCollection = StringUtils.isEquals(mHouseDetail.isHouseCollection, "2");
        mCollectionId = mHouseDetail.scId;
        // The icon follows the state on every load (a reload after logging in as another user may
        // find the house no longer collected).
        setHaveCollection();
    }

    @Override
    protected void onFailure(String errorCode, String errorMessage, String errorDetails, int requestCode) {
        super.onFailure(errorCode, errorMessage, errorDetails, requestCode);
        switch (requestCode) {
            case URLConstant.HOUSE_DETAIL_ID:
                finish();
                break;
        }
    }

    /**
     * 设置租赁状态
     *
     * @param showType 租赁状态
     */
    private void setRentState(String showType) {
        //显示类型 0:已签约 1:可预约 2:已预定 3:已预约
        switch (showType) {
            case "0":
                setAppointBtnState(R.string.already_rent, false);
                break;
            case "1":
                setAppointBtnState(R.string.order_see_house, true);
                break;
            case "2":
                setAppointBtnState(R.string.already_book, false);
                break;
            case "3":
                setAppointBtnState(R.string.already_appoint, false);
                break;
        }
    }

    /**
     * Selected and enabled are set together, so the button is only tappable when it is also drawn
     * as selected.
     */
    private void setAppointBtnState(@StringRes int text, Boolean state) {
        mBtnOrderSeeHouse.setText(text);
        mBtnOrderSeeHouse.setSelected(state);
        mBtnOrderSeeHouse.setEnabled(state);
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        if (URLConstant.HOUSE_DETAIL_ID == requestCode) {
            showNoNetwork(View.VISIBLE);
        }
    }

    private void showNoNetwork(int visibility) {
        networkError.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open so it does not outlive the activity window.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_house_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //QQ / QQ空间分享回调
        if(requestCode == 10103 || requestCode == 10104) {
            // Results for the two QQ share request codes are forwarded to the Tencent SDK with the
            // shared QqShare listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, QqShare.baseUiListener);
        } else if (requestCode == 42) {//登录
            // Returning from login reloads the detail whatever the result code, so the collection
            // icon and the buttons reflect the user now signed in.
            getHouseDetail();
        } else if (54 == requestCode && 55 == resultCode) {
            finish();
        } else if (requestCode == 50 && 50 == resultCode) {
            // Code 50 is the request code used when opening booking; returning with result 50
            // closes this page too.
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void showLoading(boolean show) {
        // Only showing is handled here; the background is hidden in hideLoading.
        if (show) {
            mVBgLoading.setVisibility(View.VISIBLE);
        }
        super.showLoading(show);
    }

    @Override
    public void hideLoading() {
        mVBgLoading.setVisibility(View.GONE);
        super.hideLoading();
    }

}
