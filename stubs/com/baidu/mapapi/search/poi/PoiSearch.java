// Stand-in for the Baidu search SDK's PoiSearch: no Baidu server here, so a nearby search matches an in-process list (setPlaces) by keyword within the radius, answered on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final List<PoiInfo> sPlaces = new ArrayList<>();
    private OnGetPoiSearchResultListener mListener;

    public static void setPlaces(List<PoiInfo> places) {
        sPlaces.clear();
        sPlaces.addAll(places);
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.mLocation == null || option.mKeyword == null) {
            return false;
        }
        final List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : sPlaces) {
            boolean matches = (poi.name != null && poi.name.contains(option.mKeyword))
                    || (poi.address != null && poi.address.contains(option.mKeyword));
            if (matches && poi.location != null && metres(option.mLocation.latitude, option.mLocation.longitude,
                    poi.location.latitude, poi.location.longitude) <= option.mRadius) {
                found.add(poi);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    // The result carries no error code here, unlike Baidu's PoiResult, which
                    // reports one in its error field.
                    mListener.onGetPoiResult(new PoiResult(found));
                }
            }
        });
        return true;
    }

    /**
     * Flat-earth approximation on a 6371 km sphere, e.g. 0.01° of latitude gives about 1112 m.
     */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    public void destroy() {
        mListener = null;
    }
}
