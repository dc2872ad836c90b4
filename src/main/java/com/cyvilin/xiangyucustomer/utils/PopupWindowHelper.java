package com.cyvilin.xiangyucustomer.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Builds a PopupWindow for a content view, sized to the full width and to the content's height.
 */
public class PopupWindowHelper {

    /**
     * Full width, content height, focusable; a touch outside dismisses it.
     */
    public static PopupWindow getMatchWrapPopupWindow(View content) {
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background, even a transparent one, is what lets an outside touch dismiss the window
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
