/*
 * Hosts one of two map fragments in fl_house_map_main: HouseOnMapFragment when CommonUtils.isAms()
 * is true, otherwise OtherCityHouseOnMapFragment. initData makes the first choice. A city-switch
 * event only sets a flag, and the choice is made again the next time onHiddenChanged reports the
 * fragment as shown. EventManager registration is checked with isRegistered on both ends, so
 * repeated initTitleBar calls do not register twice.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseFragment;
import com.cyvilin.xiangyucustomer.event.ECitySwitch;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图找房
 */
public class HouseOnMapMainFragment extends BaseFragment {

    private FragmentManager mChildFragmentManager;
    /**
     * Pending city switch, consumed the next time the fragment is unhidden.
     */
    private boolean isSelectCity;

    @Override
    protected void initTitleBar(View view) {
        if (!EventManager.isRegistered(this)) {
            EventManager.register(this);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_house_on_map_main;
    }

    @Override
    public void initView(View view) {
        mChildFragmentManager = getChildFragmentManager();
    }

    @Override
    public void initData() {
        super.initData();
        setView();
    }

    private void setView() {
        // 0 selects HouseOnMapFragment and 1 selects OtherCityHouseOnMapFragment.
        if (CommonUtils.isAms()) {
            switchHouseOnMap(0);
        } else {
            switchHouseOnMap(1);
        }
    }

    private void switchHouseOnMap(int position) {
        LogUtil.e("cq", "position= " + position);
        FragmentTransaction fragmentTransaction = mChildFragmentManager.beginTransaction();
        switch (position) {
            case 0:
                HouseOnMapFragment houseOnMapFragment = new HouseOnMapFragment();
                // Each child is tagged with its class name and replaces whatever the container
                // held.
                fragmentTransaction.replace(R.id.fl_house_map_main, houseOnMapFragment, houseOnMapFragment.getClass().getName());
                break;
            case 1:
                OtherCityHouseOnMapFragment otherCityHouseOnMapFragment = new OtherCityHouseOnMapFragment();
                fragmentTransaction.replace(R.id.fl_house_map_main, otherCityHouseOnMapFragment, otherCityHouseOnMapFragment.getClass().getName());
                break;
        }
        // Runs synchronously, so the new child is in place when setView returns.
        fragmentTransaction.commitNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ECitySwitch event) {
        // Only records the switch; rebuilding waits until the fragment is shown.
        isSelectCity = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is cleared before rebuilding, so each switch causes one rebuild.
        if (isSelectCity && !hidden) {
            isSelectCity = false;
            setView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventManager.isRegistered(this)) {
            EventManager.unregister(this);
        }
    }
}
