// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout holding a BaiduMap; no tiles, but each
// marker's icon view is drawn at its place within the map's visible bounds.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context) {
        super(context);
        mMap.mView = this;
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap.mView = this;
    }

    public BaiduMap getMap() {
        return mMap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMap.setSize(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        LatLngBounds bound = mMap.getMapStatus().bound;
        for (Overlay overlay : mMap.getOverlays()) {
            if (!(overlay instanceof Marker) || ((Marker) overlay).getIcon() == null) {
                continue;
            }
            LatLng position = ((Marker) overlay).getPosition();
            View icon = ((Marker) overlay).getIcon().getView();
            icon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            icon.layout(0, 0, icon.getMeasuredWidth(), icon.getMeasuredHeight());
            // the icon's bottom centre stands on the marker's place within the map's visible bounds
            float x = (float) ((position.longitude - bound.southwest.longitude) / (bound.northeast.longitude - bound.southwest.longitude) * getWidth()) - icon.getWidth() / 2f;
            float y = (float) ((bound.northeast.latitude - position.latitude) / (bound.northeast.latitude - bound.southwest.latitude) * getHeight()) - icon.getHeight();
            canvas.save();
            canvas.translate(x, y);
            icon.draw(canvas);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    public void onDestroy() {
        mMap.clear();
        mMap.setOnMapStatusChangeListener(null);
        mMap.setOnMarkerClickListener(null);
    }
}
