// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout (no tiles are drawn) holding a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMap.setSize(w, h);
    }

    public void onDestroy() {
        mMap.clear();
        mMap.setOnMapStatusChangeListener(null);
        mMap.setOnMarkerClickListener(null);
    }
}
