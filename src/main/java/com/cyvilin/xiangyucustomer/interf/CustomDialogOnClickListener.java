/*
 * Callbacks for a custom dialog's left and right buttons.
 */
package com.cyvilin.xiangyucustomer.interf;

/**
 * 对话框的接口
 */
public interface CustomDialogOnClickListener {

    void leftClick();

    void rightClick();
}
