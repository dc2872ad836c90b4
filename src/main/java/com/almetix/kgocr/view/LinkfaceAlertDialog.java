package com.almetix.kgocr.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Fluent two-button alert: builder(), the setters, then show().
 */
public class LinkfaceAlertDialog {
    private final Context mContext;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;

    public LinkfaceAlertDialog(Context context) {
        mContext = context;
    }

    public LinkfaceAlertDialog builder() {
        mBuilder = new AlertDialog.Builder(mContext);
        return this;
    }

    public LinkfaceAlertDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public LinkfaceAlertDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public LinkfaceAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        mBuilder.setNegativeButton(text, forward(listener));
        return this;
    }

    public LinkfaceAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        mBuilder.setPositiveButton(text, forward(listener));
        return this;
    }

    private DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }

    public void show() {
        mDialog = mBuilder.create();
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
