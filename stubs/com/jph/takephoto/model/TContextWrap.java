// Stand-in for TakePhoto 4.0 (com.jph.takephoto): the activity that TakePhoto works for.
package com.jph.takephoto.model;

import android.app.Activity;

public class TContextWrap extends org.devio.takephoto.model.TContextWrap {
    private TContextWrap(Activity activity) {
        super(activity);
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }
}
