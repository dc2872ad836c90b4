// Stand-in for wheelview's ArrayWheelAdapter (com.wx.wheelview.adapter): the wheel's items shown as text.
package com.wx.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> {
    private List<T> mList = new ArrayList<>();

    /**
     * The context goes unused here; the library keeps it to build item views.
     */
    public ArrayWheelAdapter(Context context) {
    }

    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
    }

    public int getCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public String getText(int position) {
        return String.valueOf(mList.get(position));
    }
}
