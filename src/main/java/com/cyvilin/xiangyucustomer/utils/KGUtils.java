/*
 * Holds string constants for face-recognition challenge levels and single actions. Adds helpers
 * that turn a chosen position into an output type and join a list of actions into one sequence.
 */
package com.cyvilin.xiangyucustomer.utils;

import java.util.List;

/**
 * Description: 跨国请求的一些数据
 */
public class KGUtils {
    //面部识别挑战类型
    /**
     * 随机挑战
     */
    public static final String HARD = "hard";
    public static final String NORMAL = "normal";
    public static final String EASY = "easy";
    public static final String HELL = "hell";
    /**
     * 单独挑战
     * <p>
     * 眨眼
     */
    public static final String BLINK = "BLINK";
    //摇头
    public static final String YAW = "YAW";
    //张嘴
    public static final String MOUTH = "MOUTH";
    //点头
    public static final String NOD = "NOD";

    /**
     * 根据位置获取输出类型, 未知位置返回 null
     */
    public static String getOutputType(int pos) {
        // Positions 0 to 3 map in order to the four output types; any other position falls through
        // to null.
        switch (pos) {
            case 0:
                return "singleImg";
            case 1:
                return "multiImg";
            case 2:
                return "video";
            case 3:
                return "fullVideo";
        }
        return null;
    }

    public static String getActionSequence(List<String> list) {
        StringBuilder builder = new StringBuilder();
        // A null list yields an empty string; each entry is followed by a space, so ["BLINK",
        // "NOD"] gives "BLINK NOD " with a trailing space.
        if (list != null)
            for (String s : list) {
                builder.append(s);
                builder.append(" ");
            }
        return builder.toString();
    }
}
