package com.cyvilin.xiangyucustomer.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvilin.xiangyucustomer.R;

import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Static text helpers with no state. They cover null-tolerant checks, validators for mobile
 * numbers, passwords, ID numbers and email, a sign built with MD5Utils, masking for display and
 * coloured highlighting with a span. The ID check reads two constant tables in step: a weight per
 * digit, and the check character picked by the weighted sum.
 */
public class StringUtils {

    /**
     * Weights for the first 17 ID characters, applied in order by isIDCardNO.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Check character, indexed by the weighted sum modulo 11.
     */
    private static final String ID_CHECKS = "10X98765432";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        // Two nulls are equal; a single null is not.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * @param url a path or a full URL without a query
     */
    public static String getTokenUrl(String url) {
        // Appends the token, read from AccountUtils at call time, as a token query parameter.
        return url + "?token=" + AccountUtils.getToken();
    }

    /**
     * Mainland mobile number: 11 digits starting 13-19.
     */
    public static boolean isMobileNO(String mobile) {
        // matches must cover the whole string, so spaces or a country-code prefix make it fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean isPassword(String password) {
        // Only ASCII letters and digits are allowed; any symbol, space or Chinese character fails.
        return password != null && password.matches("[0-9A-Za-z]{6,16}");
    }

    /**
     * Resident ID number: 15 digits, or 17 digits and a matching check character.
     */
    public static boolean isIDCardNO(String id) {
        if (id == null) {
            return false;
        }
        // The 15-digit form has no check character, so any 15 digits pass.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X,
            // in either case.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECKS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static boolean isEmail(String email) {
        // Uses the platform's EMAIL_ADDRESS pattern, which must match the whole string.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * @param msg the message of a request error (HttpHelper puts the status code in it)
     */
    public static boolean isHttp404(String msg) {
        // Depends on the exact ending of the message text. If that wording changes, this returns
        // false.
        return msg != null && msg.endsWith("code is : 404");
    }

    public static String getSign(String account, String md5Pwd, String code) throws NoSuchAlgorithmException {
        // A null code adds nothing, so the sign is the MD5 of account plus md5Pwd alone. No
        // separator is placed between the parts.
        return MD5Utils.getMD5(account + md5Pwd + (code == null ? "" : code));
    }

    public static String buildTransaction(String type) {
        // Example: type "img" gives "img" followed by the epoch milliseconds. Two calls in the
        // same millisecond return the same string.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static String listToString(List<String> list, String separator) {
        // A null list gives an empty string. join calls toString on each element, so null items
        // appear as "null".
        return list == null ? "" : TextUtils.join(separator, list);
    }

    /**
     * 138****5678
     */
    public static String maskMobile(String mobile) {
        return mask(mobile, 3, 4);
    }

    /**
     * 110***********123X
     */
    public static String maskIDNumber(String id) {
        return mask(id, 3, 4);
    }

    /**
     * All but the last character: **明
     */
    public static String maskName(String name) {
        // A one-character name comes back unmasked.
        return mask(name, 0, 1);
    }

    private static String mask(String s, int head, int tail) {
        // Input too short to have a middle is returned unchanged: "1234567" with head 3 and tail 4
        // has nothing left to hide. Null also comes back as null.
        if (s == null || s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        // Example: 13812345678 keeps 138 and 5678 and stars the 4 digits between them, giving
        // 138****5678.
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    /**
     * The text with the first occurrence of highlight in color.
     */
    public static SpannableStringBuilder richText(String text, String highlight, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Only the first match is coloured. An empty highlight or a null text gives plain text
        // with no span.
        int start = isEmpty(highlight) || text == null ? -1 : text.indexOf(highlight);
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE means text inserted later at either edge of the span is not
            // coloured.
            builder.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static void richText(TextView textView, String text, String highlight) {
        // Uses the app's theme colour from resources, resolved against the view's context.
        textView.setText(richText(text, highlight, ContextCompat.getColor(textView.getContext(), R.color.xiangyu_theme_color)));
    }
}
