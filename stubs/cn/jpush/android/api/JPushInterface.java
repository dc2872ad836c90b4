// Stand-in for JPush's JPushInterface (cn.jpush.android.api). There is no push service here, so the
// device never registers and its registration id stays empty.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
