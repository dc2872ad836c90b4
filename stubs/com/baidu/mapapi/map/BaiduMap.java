// Stand-in for the Baidu map SDK's BaiduMap: keeps overlays and status (its MapView draws the markers), reports status changes and marker clicks (performMarkerClick simulates a tap).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<Overlay> mOverlays = new ArrayList<>();
    private int mWidth, mHeight;
    private MapStatus mStatus;
    private OnMapStatusChangeListener mStatusListener;
    private OnMarkerClickListener mMarkerListener;
    View mView;

    BaiduMap() {
        mStatus = status(new LatLng(39.914935, 116.403119), 12f);
    }

    void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        mStatus = status(mStatus.target, mStatus.zoom);
    }

    private MapStatus status(LatLng target, float zoom) {
        zoom = Math.max(3f, Math.min(21f, zoom));
        double degreesPerPx = 360.0 / (256 * Math.pow(2, zoom));
        double halfLng = (mWidth > 0 ? mWidth : 1080) * degreesPerPx / 2;
        double halfLat = (mHeight > 0 ? mHeight : 1920) * degreesPerPx * Math.cos(Math.toRadians(target.latitude)) / 2;
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(new LatLng(target.latitude + halfLat, target.longitude + halfLng))
                .include(new LatLng(target.latitude - halfLat, target.longitude - halfLng)).build();
        return new MapStatus(target, zoom, bound);
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    /**
     * Here start, change and finish each fire exactly once, synchronously inside this call, and
     * the new status takes effect at once; in the Baidu SDK these callbacks come later, as the map
     * engine moves the map.
     */
    public void setMapStatus(MapStatusUpdate update) {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mStatus);
        }
        mStatus = status(update.target, update.zoom);
        redraw();
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChange(mStatus);
            mStatusListener.onMapStatusChangeFinish(mStatus);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        redraw();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
        redraw();
    }

    public void clear() {
        mOverlays.clear();
        redraw();
    }

    private void redraw() {
        if (mView != null) {
            mView.invalidate();
        }
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(mOverlays);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerListener = listener;
    }

    public boolean performMarkerClick(Marker marker) {
        return mMarkerListener != null && mOverlays.contains(marker) && mMarkerListener.onMarkerClick(marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
