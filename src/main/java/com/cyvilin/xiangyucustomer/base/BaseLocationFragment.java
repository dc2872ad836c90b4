/*
 * Fragment version of the location base: initView creates the LocationServiceUtils, registers one
 * listener, applies the default options and then starts updates. Unlike the activity, registration
 * happens once in initLocation, so startLocation and stopLocation only start and stop the client
 * and add no listeners when called again. Each non-null fix is logged, saved as JSON through
 * AccountUtils, kept in mBdLocation and handed to setLocation.
 */
package com.cyvilin.xiangyucustomer.base;

import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cyvilin.xiangyucustomer.model.LocationModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LocationServiceUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;

/**
 * desc: 获取手机定位的fragment
 */
public abstract class BaseLocationFragment extends BaseFragment {
    //定位相关
    protected LocationServiceUtils mLocationServiceUtils;
    protected MyLocationListener myListener;
    protected BDLocation mBdLocation;

    /**
     * desc:  初始化定位
     */
    @Override
    public void initView(View view) {
        //定位
        initLocation();
        startLocation();
    }

    protected void initLocation() {
        mLocationServiceUtils = new LocationServiceUtils(mContext);
        myListener = new MyLocationListener();
        mLocationServiceUtils.registerListener(myListener);
        mLocationServiceUtils.setLocationOption(mLocationServiceUtils.getDefaultLocationClientOption());
    }


    protected void startLocation() {
        mLocationServiceUtils.start();
    }

    /**
     * Requires initLocation to have run first, since mLocationServiceUtils is used directly here.
     */
    protected void stopLocation() {
        mLocationServiceUtils.stop();
    }

    /**
     * Empty hook called after each non-null fix is stored; subclasses override it to use the
     * location.
     */
    protected void setLocation(BDLocation location) {
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtil.d(null, "onReceiveLocation");
            if (location == null) {
                return;
            }
            LogUtil.e("cq", "onReceiveLocation" + "我的位置纬度=" + String.valueOf(location.getLatitude()) + "," +

                    String.valueOf(location.getLongitude()) + "-城市=" + location.getCity() + "--详细地址信息=" + location.getAddrStr());
            AccountUtils.setLocation(GsonUtils.toJsonString(new LocationModel(location.getLongitude(), location.getLatitude(), location.getCity(), location.getAddrStr())));
            mBdLocation = location;
            setLocation(location);
        }
    }
}
