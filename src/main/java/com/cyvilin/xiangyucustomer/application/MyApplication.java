/*
 * Sets up the process: stores the application context for static access, then initializes LitePal,
 * Umeng, JPush and the Baidu Map SDK in onCreate.
 */
package com.cyvilin.xiangyucustomer.application;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.umeng.commonsdk.UMConfigure;

import cn.jpush.android.api.JPushInterface;

import org.litepal.LitePal;

public class MyApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK calls, so getContext already returns it in any code they start.
        sContext = getApplicationContext();
        LitePal.initialize(this);
        // Keys come from the manifest's meta-data.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
    }
}
