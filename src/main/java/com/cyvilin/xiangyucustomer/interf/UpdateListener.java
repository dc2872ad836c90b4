/*
 * Hands back a typed image list with its position and an int type.
 */
package com.cyvilin.xiangyucustomer.interf;

public interface UpdateListener<T> {
    void setImageList(T imageList, int position, int type);
}
