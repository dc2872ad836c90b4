// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). There is no positioning
// service here: the device's position is whatever the run sets with setDeviceLocation, and start() or
// requestLocation() delivers it (on the main thread) to the registered listeners. With none set, no fix
// is delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile BDLocation sDeviceLocation;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    /**
     * Sets (or with null clears) the position that every client reports.
     */
    public static void setDeviceLocation(BDLocation location) {
        sDeviceLocation = location;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            requestLocation();
        }
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = sDeviceLocation;
                if (!mStarted || location == null) {
                    return;
                }
                BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(),
                        mOption.isNeedAddress() ? location.getCity() : null, mOption.isNeedAddress() ? location.getAddrStr() : null);
                for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
        return 0;
    }
}
