package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;

/**
 * The two-button warning dialog with a title; NewWarnDialog under the name DialogHelper uses.
 */
public class WarnDialog extends NewWarnDialog {

    public WarnDialog(Context context) {
        super(context);
    }

    public void setDialogTitle(String title) {
        setWarnTitle(title);
    }
}
