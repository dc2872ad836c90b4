/*
 * Base activity that starts location updates from initView and stops them in onPause. initLocation
 * must run before startLocation, because startLocation registers a new listener on the
 * LocationServiceUtils that initLocation creates. Each non-null fix is logged, saved as JSON
 * through AccountUtils, kept in mBdLocation and passed to the overridable setLocation hook.
 */
package com.cyvilin.xiangyucustomer.base;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cyvilin.xiangyucustomer.model.LocationModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LocationServiceUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;

/**
 * desc: 获取手机定位的activity
 */
public abstract class BaseLocationActivity extends BaseActivity {
    //定位相关
    protected LocationServiceUtils mLocationServiceUtils;
    protected MyLocationListener myListener;
    protected BDLocation mBdLocation;

    /**
     * desc:  初始化定位
     */
    @Override
    public void initView() {
        //定位
        initLocation();
        startLocation();
    }

    protected void initLocation() {
        mLocationServiceUtils = new LocationServiceUtils(mContext);
        mLocationServiceUtils.setLocationOption(mLocationServiceUtils.getDefaultLocationClientOption());
    }

    protected void startLocation() {
        myListener = new MyLocationListener();
        mLocationServiceUtils.registerListener(myListener);
        mLocationServiceUtils.start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    /**
     * The null check covers the case where initLocation never ran; the listener is unregistered
     * before the client is stopped.
     */
    protected void stopLocation() {
        if (mLocationServiceUtils != null) {
            mLocationServiceUtils.unregisterListener(myListener);
            mLocationServiceUtils.stop();
        }
    }

    /**
     * Empty hook called after each non-null fix has been stored; subclasses override it to use the
     * location.
     */
    protected void setLocation(BDLocation location) {
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            LogUtil.w("cq", "onReceiveLocation" + "我的位置纬度=" + location.getLatitude() + "," + location.getLongitude() + "-城市=" + location.getCity() + "--详细地址信息=" + location.getAddrStr());
            // Saves longitude first, then latitude, with city and address, as a JSON string
            // through AccountUtils.
            AccountUtils.setLocation(GsonUtils.toJsonString(new LocationModel(location.getLongitude(), location.getLatitude(), location.getCity(), location.getAddrStr())));
            mBdLocation = location;
            setLocation(location);
        }
    }

}
