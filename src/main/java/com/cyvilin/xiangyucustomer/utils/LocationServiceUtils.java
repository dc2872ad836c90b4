/*
 * Wraps one Baidu LocationClient created on the application context. Callers set options, register
 * a listener and call start; fixes then reach the listener. stop ends the client, and
 * unregisterListener detaches a listener.
 */
package com.cyvilin.xiangyucustomer.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务 (Baidu location client).
 */
public class LocationServiceUtils {

    private final LocationClient mClient;

    public LocationServiceUtils(Context context) {
        // The application context is used so the client does not hold on to an activity.
        mClient = new LocationClient(context.getApplicationContext());
    }

    /**
     * bd09ll coordinates with the address.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // bd09ll gives coordinates in Baidu's own system, which differ from raw GPS (WGS84)
        // values.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        return option;
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            // Returning false tells the caller that nothing was applied.
            return false;
        }
        mClient.setLocOption(option);
        return true;
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        mClient.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            mClient.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        // A client that is already running is asked for one more fix; a stopped client is started
        // instead.
        if (mClient.isStarted()) {
            mClient.requestLocation();
        } else {
            mClient.start();
        }
    }

    public void stop() {
        mClient.stop();
    }
}
