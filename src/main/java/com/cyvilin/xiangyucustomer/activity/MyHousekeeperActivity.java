/*
 * Shows the housekeeper or broker tied to a contract and lets the user phone them after
 * confirming. The launch extras give the role, the contract code and the contract kind.
 * getHouseKeeperInfo sets the labels and posts to the endpoint for that role, and onSuccess fills
 * in the avatar, name and phone. The number is kept in mMobile for the confirm dialog, the call
 * and the retry after a permission result. After a failure, mTitleDes holds the failure title so
 * that tapping the button still shows a dialog.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.ResponseHousekeeperModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

/**
 * func: 我的管家
 */
public class MyHousekeeperActivity extends BaseActivity {
    private ImageView mIvHousekeeperAvatar;
    private TextView mTvHousekeeperName;
    private TextView mTvHousekeeperPhone;
    private TextView mTvIntroduce;
    private Button mBtContactHousekeeper;
    private String mLesseeContractCode;
    /**
     * Phone number from the last successful response. It is null until a response arrives.
     */
    private String mMobile;
    /**
     * Dialog text: the failure title after onFailure, or rebuilt from mMobile whenever a number is
     * loaded.
     */
    private String mTitleDes;
    private TitleBar mTitleBar;
    private String mUserType;
    private String mRole;

    public static void actionStart(Context context, String role,String contractCode,String userType) {
        Intent intent = new Intent(context, MyHousekeeperActivity.class);
        intent.putExtra("contractCode", contractCode);
        intent.putExtra("userType", userType);
        intent.putExtra("role",role);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_housekeeper;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        mLesseeContractCode = bundle.getString("contractCode", null);
        // userType defaults to "0", which selects the CF kind in getHouseKeeperInfo.
        mUserType = bundle.getString("userType","0");
        mRole = bundle.getString("role",null);
        return true;
    }

    @Override
    protected void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setLeftBackground(R.mipmap.back);
        mTitleBar.setTitle(R.string.my_housekeeper);
        mTitleBar.setTitleSize(17);
        mTitleBar.setLeftClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mIvHousekeeperAvatar = findViewById(R.id.iv_housekeeper_avatar);
        mTvHousekeeperName = findViewById(R.id.tv_housekeeper_name);
        mTvHousekeeperPhone = findViewById(R.id.tv_housekeeper_phone);
        mTvIntroduce = findViewById(R.id.tv_introduce);
        mBtContactHousekeeper = findViewById(R.id.bt_contact_housekeeper);
    }

    @Override
    public void initData() {
        super.initData();
        getHouseKeeperInfo();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtContactHousekeeper.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                callHouseKeeper();
            }
        });
    }

    private void callHouseKeeper() {
        // Without a loaded number, the dialog shows the failure title from onFailure; before any
        // response no dialog opens.
        if (StringUtils.isEmpty(mMobile) && mTitleDes == null) {
            return;
        }
        if (!StringUtils.isEmpty(mMobile)) {
            // A loaded number takes priority over any stored failure title.
            mTitleDes = "您确认要拨打" + mMobile + "吗?";
        }
        DialogHelper.getConfirmDialog(mContext, mTitleDes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                call(mMobile);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    protected void call( String mobile) {
        CommonUtils.call(this, mobile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // A grant for request code 34 repeats the call with the stored number. An empty or
            // denied result shows a reminder toast instead, and other codes go to the base class.
            case 34:
                // an interrupted request delivers no results and counts as denied
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast(mContext, R.string.mobile_remind);
                    return;
                }
                call(mMobile);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void getHouseKeeperInfo() {
        String url;
        String param;
        // userType "1" requests the SF kind; any other value, including the default "0", requests
        // CF.
        if (StringUtils.isEquals(mUserType,"1")){
            param = HttpParams.getHouseKeeperParam(mLesseeContractCode, "SF");
        }else {
            param = HttpParams.getHouseKeeperParam(mLesseeContractCode, "CF");
        }
        // The role must equal one of the two labels exactly. Any other value sends no request and
        // leaves the housekeeper title set in initTitleBar.
        if (StringUtils.isEquals("联系管家",mRole)){
            mTitleBar.setTitle(R.string.my_housekeeper);
            mTvIntroduce.setText(mContext.getResources().getString(R.string.housekeeper_work));
            mBtContactHousekeeper.setText("联系管家");
            url = StringUtils.getTokenUrl("/mobileAPI/v4_0/appContractAction/gjByCfCode");
            requestServerPostJson(true, url, URLConstant.GET_HOUSEKEEPER_INFO_ID, param);
        }else if (StringUtils.isEquals("联系经纪人",mRole)){
            mTitleBar.setTitle(R.string.my_broker);
            mTvIntroduce.setText(mContext.getResources().getString(R.string.broker_work));
            mBtContactHousekeeper.setText("联系经纪人");
            url = StringUtils.getTokenUrl("/mobileAPI/v4_0/cfContractPaperlessAction/contactJjrByCfCode");
            requestServerPostJson(true, url, URLConstant.GET_BROKER_INFO_ID, param);
        }
    }

    @Override
    protected void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        // Housekeeper and broker replies share one handler because both are parsed into
        // ResponseHousekeeperModel.
        switch (requestCode) {
            case URLConstant.GET_HOUSEKEEPER_INFO_ID:
                setHousekeeperInfo(result);
                break;
            case URLConstant.GET_BROKER_INFO_ID:
                setHousekeeperInfo(result);
                break;
        }
    }

    private void setHousekeeperInfo(String result) {
        ResponseHousekeeperModel model = GsonUtils.toObject(result, ResponseHousekeeperModel.class);
        ImageLoader.displayCircle(mContext, mIvHousekeeperAvatar, model.headPic, 13);
        String name = model.userName;
        // Removes every run of digits from the name, so "Li08Ming" becomes "LiMing".
        mTvHousekeeperName.setText(name.replaceAll("\\d+",""));
        mMobile = model.mobile;
        mTvHousekeeperPhone.setText(mMobile);
    }

    @Override
    protected void onFailure(String responseString, String error_msg, String title, int requestCode) {
        super.onFailure(responseString, error_msg, title, requestCode);
        switch (requestCode) {
            case URLConstant.GET_HOUSEKEEPER_INFO_ID:
            case URLConstant.GET_BROKER_INFO_ID:
                // The failure title becomes the dialog text, so a later tap reports the failure
                // instead of doing nothing.
                mTitleDes = title;
                break;
        }
    }
}
