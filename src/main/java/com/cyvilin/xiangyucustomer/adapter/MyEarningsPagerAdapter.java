/*
 * Builds one page view per house entry and shows its property address. The page is added to the
 * container when created and removed when destroyed. The page View is also the key object, so
 * isViewFromObject compares by identity.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.MyEarningsModel;

import java.util.List;

/**
 * One page per house on the earnings screen.
 */
public class MyEarningsPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<MyEarningsModel.HouseProfitEntrysBean> mList;

    public MyEarningsPagerAdapter(Context context, List<MyEarningsModel.HouseProfitEntrysBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity test holds because instantiateItem returns the very view it adds.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, since the adapter must add the page itself on the next step.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_earnings_page, container, false);
        ((TextView) view.findViewById(R.id.tv_address)).setText(mList.get(position).propertyAddress);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because every key object is the View returned by instantiateItem.
        container.removeView((View) object);
    }
}
