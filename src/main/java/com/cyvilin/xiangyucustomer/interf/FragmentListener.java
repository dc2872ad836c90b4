/*
 * Callback through which a title can be set at runtime.
 */
package com.cyvilin.xiangyucustomer.interf;

public interface FragmentListener {

    /**
     * 动态设置标题
     */
    void setTitle(String title);

}
