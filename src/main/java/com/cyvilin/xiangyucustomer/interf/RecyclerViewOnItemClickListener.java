/*
 * Passes the clicked item's typed data and its position.
 */
package com.cyvilin.xiangyucustomer.interf;

/**
 * RecyclerViewOnItemClickListener item点击事件
 */
public interface RecyclerViewOnItemClickListener<T> {
    void onItemClick(T data, int position);
}
