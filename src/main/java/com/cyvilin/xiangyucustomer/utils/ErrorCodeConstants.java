/*
 * Interprets result-code strings from server responses. isSuccess treats "0" as success,
 * getMessage maps a failure code to a string resource id for display, and each public check tests
 * for exactly one status code. The first two are package-private, so only classes in this utils
 * package can call them.
 */
package com.cyvilin.xiangyucustomer.utils;

import com.cyvilin.xiangyucustomer.R;

/**
 * 功能：code判断
 */
public class ErrorCodeConstants {

    private static final String CORRECT = "0";          //回调成功

    static boolean isSuccess(String result) {
        // Comparing on the constant makes a null result return false.
        return CORRECT.equals(result);
    }

    /**
     * result must not be null for the switch. "1" and "9995" get their own messages; "9997" to
     * "9999" log a reason but, like unknown codes, return data_error. Example: "9998" logs the IP
     * check and returns data_error.
     */
    static int getMessage(String result) {
        int msg;
        switch (result) {
            case "1":
                msg = R.string.error_account;
                break;
            case "9995":
                msg = R.string.error_phone_empty;
                break;
            case "9999":
                LogUtil.d(null, "接口异常");
                msg = R.string.data_error;
                break;
            case "9998":
                LogUtil.d(null, "安全ip认证未通过");
                msg = R.string.data_error;
                break;
            case "9997":
                LogUtil.d(null, "验签失败");
                msg = R.string.data_error;
                break;
            default:
                msg = R.string.data_error;
                break;
        }
        return msg;
    }

    public static boolean isTokenValid(String result) {
        // Only "403" marks the token as invalid; any other value, null included, counts as valid.
        return !"403".equals(result);
    }

    public static boolean isWaitPay(String result) {
        return "409".equals(result);
    }

    public static boolean isSigned(String result) {
        return "507".equals(result);
    }

    public static boolean isErrorCreateContract(String result) {
        return "508".equals(result);
    }

    public static boolean isErrorRepair(String result) {
        return "510".equals(result);
    }

    public static boolean isContractExpiration(String result) {
        return "509".equals(result);
    }

    public static boolean isOfficeHouseEmpty(String result) {
        return "204".equals(result);
    }

}
