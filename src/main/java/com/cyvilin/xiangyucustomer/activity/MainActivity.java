/*
 * Hosts the bottom navigation and runs start-up work. It wires the navigation fragment to the
 * content container, registers an update check, resends the push registration id when it has
 * changed, and requests start-up banners. Location from the base class drives a second flow: the
 * first fix stops location, and if its city differs from the current city model, the city list is
 * fetched. If a listed city then matches, a switch dialog is offered. Both server replies return
 * through onSuccess, told apart by message type, and mCity carries the located name from
 * setLocation to that handler.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseLocationActivity;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.fragment.NavigationFragment;
import com.cyvilin.xiangyucustomer.interf.OnBottomTabReselectListener;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.SPUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.utils.UpdateVersionUtils;
import com.cyvilin.xiangyucustomer.widget.BannerDialog;
import com.cyvilin.xiangyucustomer.widget.NavigationButton;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseLocationActivity implements NavigationFragment.OnNavigationReselectListener {

    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press never exits.
     */
    private long preTime = 0;
    private NavigationFragment mFtBottom;
    /**
     * Located city name, set in setLocation and read when the city list arrives.
     */
    private String mCity;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent flagged with unread_message switches the bottom bar to the message
        // tab.
        if (intent != null) {
            if (intent.getBooleanExtra("unread_message", false)) {
                mFtBottom.switchMessage();
            }
        }
    }

    @Override
    public void initView() {
        AccountUtils.isFirstStart(mContext);
        FragmentManager manager = getSupportFragmentManager();
        mFtBottom = (NavigationFragment) manager.findFragmentById(R.id.fg_navigation);
        // mFtBottom stays null until this line, so showMessageCount and onNewIntent rely on
        // initView having run first.
        mFtBottom.setup(manager, R.id.fl_content, this);
        checkVersion();//检查版本
        updateJpushRegistrationId();
        super.initView();
    }

    public void showMessageCount(int count) {
        mFtBottom.setMessageCount(count);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void initData() {
        super.initData();
        getBanner();
    }

    /**
     * 开启应用时显示banner图
     */
    private void getBanner() {
        // The banner request is keyed by the current city code from the base class's city model;
        // its reply is handled under GET_HOME_BANNER_ID.
        requestServerPostJson(false, "http://app-server.example/api/mobileAPI/v4_0/bannerDetailsAction/bannerList", URLConstant.GET_HOME_BANNER_ID,
                HttpParams.getAdvertisingParam(getCityModel().cityCode));
    }

    @Override
    protected void onSuccess(String data, int messageType) {
        super.onSuccess(data, messageType);
        if (messageType == URLConstant.GET_HOME_BANNER_ID) {
            setData2Banner(data);
        } else if (messageType == URLConstant.GET_CITY_LIST_ID) {
            List<CityModel> cityModelList = GsonUtils.toList(data, new TypeToken<List<CityModel>>() {
            }.getType());
            // A dialog appears only when a listed city matches the located name and its code
            // differs from the current city's code.
            CityModel locationCityInfo = getLocationCityInfo(cityModelList, mCity);
            if (locationCityInfo != null && !StringUtils.isEquals(locationCityInfo.cityCode, getCityModel().cityCode)) {
                showChangeCityDialog(mCity, locationCityInfo);
            }
        }
    }

    private void setData2Banner(String data) {
        // The reply is a map of banner groups; a null result ends processing.
        Map<String, ResponseBannersModel> responseBanersModel = GsonUtils.toMaps(data, new TypeToken<Map<String, ResponseBannersModel>>() {
        }.getType());
        if (responseBanersModel == null) {
            return;
        }
        Iterator<Map.Entry<String, ResponseBannersModel>> it1 = responseBanersModel.entrySet().iterator();

        while (it1.hasNext()) {
            Map.Entry<String, ResponseBannersModel> entry1 = it1.next();
            ResponseBannersModel value = entry1.getValue();
            // Empty groups are dropped. Each non-empty group pops its own dialog showing only its
            // first banner, so two groups give two dialogs.
            if (value == null || value.bannerDetailsList == null || value.bannerDetailsList.isEmpty()) {
                it1.remove();
            } else {
                BannerModel bannerModel = value.bannerDetailsList.get(0);
                popBanner(bannerModel.title, bannerModel.descStr, bannerModel.imageUrl, bannerModel.linkAddress);
            }
        }
    }

    private void popBanner(final String title, final String shareDesc, final String imageUrl, final String clickUrl) {
        final BannerDialog dialog = new BannerDialog(mContext);
        dialog.setImageUrl(imageUrl);
        dialog.setBannerOnclickListener(new BannerDialog.onBannerOnClickListener() {
            @Override
            public void onBannerClick() {
                // A banner without a link still shows but does nothing on tap. With a link, the
                // tap opens a web view whose share content is built from the same fields.
                if (!TextUtils.isEmpty(clickUrl)) {
                    ShareContentModel shareContentModel = CommonUtils.getShareModel(title, shareDesc, clickUrl, imageUrl);
                    UIHelper.showWebView(mContext, clickUrl, shareContentModel);
                }
            }
        });
        dialog.setCloseOnclickListener(new BannerDialog.onCloseOnClickListener() {
            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取上次的极光推送的设备ID
     */
    private void updateJpushRegistrationId() {
        boolean isLogin = SPUtils.getBoolean("isLogin", false);
        String oldRegistrationId = AccountUtils.getJpushRegistrationId();
        // Posts only for a logged-in user with a saved id, and only when that id differs from the
        // SDK's current one. For example, saved A and current B sends B, while saved A and current
        // A sends nothing.
        if (isLogin && !TextUtils.isEmpty(oldRegistrationId)) {
            if (!StringUtils.isEquals(oldRegistrationId, JPushInterface.getRegistrationID(mContext))) {
                requestServerPostJson(false, "/mobileAPI/v4_0/userAction/updateRegistrationID", URLConstant.UPDATE_JUPSH_REGISTRATION_ID,
                        GsonUtils.toJsonString(HttpParams.getUpdateJpushParam(JPushInterface.getRegistrationID(mContext))));
            }
        }
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        // Registers the update manager, which onDestroy unregisters; an available update is handed
        // to update().
        new PgyUpdateManager.Builder()
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onNoUpdateAvailable() {
                        LogUtil.e("MainActivity", "onNoUpdateAvailable");
                    }

                    @Override
                    public void onUpdateAvailable(AppBean appBean) {
                        update(appBean);
                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {

                    }
                })
                .register();
    }

    /**
     * 检查版本
     */
    private void update(AppBean appBean) {
        UpdateVersionUtils.checkVersion(this, appBean);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void onReselect(NavigationButton navigationButton) {
        Fragment fragment = navigationButton.getFragment();
        if (fragment instanceof OnBottomTabReselectListener) {
            ((OnBottomTabReselectListener) fragment).onTabReselect();
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses less than 3000 ms apart exit. A press at 10000 ms stores its time and shows
        // the hint, and a press at 12500 ms finishes. A press at 14000 ms instead shows the hint
        // again and restarts the window.
        if ((currentTime - preTime) < 3000) {
            finish();
        } else {
            preTime = currentTime;
            ToastUtil.showToast(this, R.string.log_out_app);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PgyUpdateManager.unRegister();//注销小蒲公英更新后台服务
        // Records the exit time after the base teardown has run.
        AccountUtils.saveExitTime();
    }

    /**
     * 首次定位回调
     */
    @Override
    protected void setLocation(BDLocation location) {
        super.setLocation(location);

        // Location stops after the first fix, so the check below runs once per location start.
        stopLocation();
        mCity = location.getCity();
        CityModel cityModel = getCityModel();
        // The test is containment, not equality: a located "Hangzhou City" counts as the current
        // city "Hangzhou", and nothing is fetched.
        if (StringUtils.isEmpty(mCity) || mCity.contains(cityModel.cityName)) {
            return;
        }
        initCityInfo();
    }

    /**
     * 获取所有的城市数据
     */
    private void initCityInfo() {
        // Fetched without a token; the reply reaches onSuccess under GET_CITY_LIST_ID.
        requestServerPostJson(false, "http://app-server.example/api/mobileAPI/v4_0/cityConfigAction/cityList", URLConstant.GET_CITY_LIST_ID,
                HttpParams.getNoTokenParamStr());
    }

    private void showChangeCityDialog(String cityName, final CityModel cityModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View dialog = View.inflate(mContext, R.layout.dialog_switch_city, null);
        String des = "当前你在" + cityName + "，是否切换到" + cityName + "？";
        TextView des_city = dialog.findViewById(R.id.tv_switch_city_des);
        des_city.setText(des);
        View tvCancel = dialog.findViewById(R.id.tv_cancel_switch);
        View tvSwitchCity = dialog.findViewById(R.id.tv_switch_city);
        builder.setView(dialog);
        // The dialog is created before the listeners are set so both buttons can dismiss it.
        final AlertDialog show = builder.create();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
        tvSwitchCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                // Hands the matched city model to DbCityInfoUtils.switchCity after the dialog
                // closes.
                DbCityInfoUtils.switchCity(cityModel);
            }
        });

        show.show();
    }

    /**
     * 获取定位后的城市信息
     */
    private CityModel getLocationCityInfo(List<CityModel> allModel, String cityName) {
        if (allModel == null || StringUtils.isEmpty(cityName)) {
            return null;
        }
        for (CityModel cityModel : allModel) {
            // Returns the first entry whose name is contained in the located name, so list order
            // decides between overlapping names. A null list, an empty name or no match gives
            // null.
            if (cityName.contains(cityModel.cityName)) {
                return cityModel;
            }
        }
        return null;
    }
}
