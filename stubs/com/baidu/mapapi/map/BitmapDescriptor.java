// Stand-in for the Baidu map SDK's BitmapDescriptor: keeps the view a marker icon was made from.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    private final View mView;

    BitmapDescriptor(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }
}
