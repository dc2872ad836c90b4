/*
 * Section of a repair details screen: it builds its view, then takes visibility and data.
 */
package com.cyvilin.xiangyucustomer.view.repairs_details_view;

import android.view.View;

/**
 * 维修详情监听
 */
public interface RepairsDetailsListener<T> {
    View onCreateView();

    void setVisibility(int visibility);

    void setData(T bean);
}
