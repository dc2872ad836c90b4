package com.cyvilin.xiangyucustomer.utils;

import com.google.android.material.tabs.TabLayout;

public class TabLayoutUtils {

    /**
     * The indicator as wide as each tab's text, not the whole tab.
     */
    public static void reflex(TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
