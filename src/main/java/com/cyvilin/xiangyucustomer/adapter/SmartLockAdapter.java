/*
 * Pages through a caller-supplied list of prebuilt views. It attaches the view for a position when
 * the pager asks for it and detaches it when the pager drops it.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 智能门锁Adapter
 */

public class SmartLockAdapter extends PagerAdapter {

    private List<View> mViews;

    public SmartLockAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.isEmpty() ? 0 : mViews.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view object is reused every time. destroyItem must remove it first, because a
        // view that already has a parent cannot be added to another container.
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
