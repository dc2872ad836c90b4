// Stand-in for the Baidu search SDK's SuggestionSearch: no Baidu server here, so suggestions come from an in-process list (setPlaces) matched by keyword and city, answered on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private static final List<SuggestionResult.SuggestionInfo> sPlaces = new ArrayList<>();
    private OnGetSuggestionResultListener mListener;

    public static void setPlaces(List<SuggestionResult.SuggestionInfo> places) {
        sPlaces.clear();
        sPlaces.addAll(places);
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.mKeyword == null || option.mKeyword.isEmpty()) {
            return false;
        }
        final List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : sPlaces) {
            // Cities match when either is missing or one name contains the other, e.g. "Shenzhen"
            // matches "Shenzhen City"; Baidu filters on its servers instead.
            boolean inCity = option.mCity == null || info.city == null || info.city.contains(option.mCity) || option.mCity.contains(info.city);
            if (inCity && info.key != null && info.key.contains(option.mKeyword)) {
                found.add(info);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    SuggestionResult result = new SuggestionResult();
                    result.setSuggestionInfo(found);
                    mListener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
