package com.cyvilin.xiangyucustomer.jpush;

import com.cyvilin.xiangyucustomer.application.MyApplication;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import cn.jpush.android.api.JPushInterface;

public class JpushUtil {

    /**
     * The push id sent with login and register; kept, so that MainActivity can tell when it
     * changes.
     */
    public static String getJpushRegisteId() {
        String id = JPushInterface.getRegistrationID(MyApplication.getContext());
        if (!StringUtils.isEmpty(id)) {
            AccountUtils.setJpushRegistrationId(id);
        }
        return id;
    }
}
