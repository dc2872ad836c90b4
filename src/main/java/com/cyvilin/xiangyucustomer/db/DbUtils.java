/*
 * Thin static wrapper that forwards whole-table deletion to LitePal's static API.
 */
package com.cyvilin.xiangyucustomer.db;

import org.litepal.LitePal;

/**
 * 数据库 (LitePal).
 */
public class DbUtils {

    public static void deleteAll(Class<?> modelClass) {
        LitePal.deleteAll(modelClass);
    }
}
