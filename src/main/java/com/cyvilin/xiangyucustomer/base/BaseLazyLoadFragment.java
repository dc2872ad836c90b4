/*
 * Calls loadData once per created view. Any of onViewCreated, setUserVisibleHint, onResume or
 * onHiddenChanged can trigger it, whichever first finds the view present, the page shown and the
 * load still pending. onDestroyView resets both flags, so a view rebuilt later loads again.
 */
package com.cyvilin.xiangyucustomer.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Loads its data only when the page is first visible, and again when visible after mIsFirstLoad
 * was set back to true.
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {
    protected boolean mIsFirstLoad = true;
    /**
     * True only between onViewCreated and onDestroyView, so a visibility hint that arrives before
     * the view exists can't trigger a load.
     */
    private boolean mIsViewCreated;

    @Override
    public void initView(View contentView) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreated = false;
        mIsFirstLoad = true;
    }

    private void lazyLoad() {
        if (mIsViewCreated && mIsFirstLoad && getUserVisibleHint() && !isHidden()) {
            // Cleared before loadData runs, so a lifecycle hook fired during loading can't start a
            // second load.
            mIsFirstLoad = false;
            loadData();
        }
    }

    protected abstract void loadData();
}
