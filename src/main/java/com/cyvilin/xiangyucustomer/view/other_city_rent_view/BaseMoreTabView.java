/*
 * Filter panel that shows tabs in a four-column grid and exposes the adapter's selection. Every
 * constructor inflates the layout and builds the adapter from getTabData(), which each subclass
 * supplies. Callers then read the selection with getSelectStr(), preset it with
 * setSelectPosition(), or clear it with clearData().
 */
package com.cyvilin.xiangyucustomer.view.other_city_rent_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.MoreTabSelectAdapter;
import com.cyvilin.xiangyucustomer.model.MoreTabModel;

import java.util.List;

public abstract class BaseMoreTabView extends LinearLayout {
    protected Context mContext;
    private MoreTabSelectAdapter mMoreTabSelectAdapter;

    public BaseMoreTabView(Context context) {
        super(context);
        initView(context);
    }

    public BaseMoreTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public BaseMoreTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // This must be set before getTabData() runs below, because subclasses read mContext there.
        // getTabData() is called from this superclass constructor, so subclass instance fields are
        // not yet initialized at that point.
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_select_house_type, this, true);
        RecyclerView rvMoreTab = findViewById(R.id.rv_more_tab);
        // Each row holds four tabs, so the rows needed are the tab count divided by 4, rounded up.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        rvMoreTab.setLayoutManager(layoutManager);
        mMoreTabSelectAdapter = new MoreTabSelectAdapter(getTabData());
        rvMoreTab.setAdapter(mMoreTabSelectAdapter);
    }

    /**
     * Called once, during construction, and the result is passed straight to the adapter.
     */
    protected abstract List<MoreTabModel> getTabData();

    public String getSelectStr() {
        return mMoreTabSelectAdapter.getSelect();
    }

    public void setSelectPosition(MoreTabModel moreTabModel) {
        mMoreTabSelectAdapter.setSelectPosition(moreTabModel);
    }

    public void clearData() {
        mMoreTabSelectAdapter.clearSelect();
    }
}
