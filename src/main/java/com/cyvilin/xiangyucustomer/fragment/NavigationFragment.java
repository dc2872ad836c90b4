/*
 * Runs a bottom tab bar of five NavigationButtons that swap content fragments in a host container.
 * The host calls setup after the view is built, passing the FragmentManager, the container id and
 * a reselect listener; setup clears leftover fragments and selects the product tab. Clicks go
 * through onClick, which records an analytics event or requires login, and then calls doSelect.
 * doSelect either reports a reselect or hands the old and new buttons to doTabChanged. Each button
 * keeps its own fragment, created by class name on first selection and afterwards only hidden and
 * shown, so a tab's state survives switching.
 */
package com.cyvilin.xiangyucustomer.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseFragment;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.BorderShape;
import com.cyvilin.xiangyucustomer.widget.NavigationButton;

import java.util.List;

public class NavigationFragment extends BaseFragment implements View.OnClickListener {
    private NavigationButton mNbProduct;
    private NavigationButton mNbHouseOnMap;
    private NavigationButton mNbOwnerEntrust;
    private NavigationButton mNbMy;
    private NavigationButton mNbMessageCenter;

    /**
     * Tab currently shown; null until the first doSelect, which setup triggers.
     */
    private NavigationButton mCurrentNavigationButton;
    private FragmentManager mFragmentManager;
    /**
     * Id of the container view that tab fragments are added to; set by setup.
     */
    private int mContentId;
    private OnNavigationReselectListener mOnNavigationReselectListener;

    @Override
    public void initView(View view) {
        // The background layers a white fill under a shape drawable painted in the divider color;
        // the RectF given to BorderShape is 1 at the top and 0 on the other sides.
        BorderShape borderShape = new BorderShape(new RectF(0, 1, 0, 0));
        ShapeDrawable shapeDrawable = new ShapeDrawable(borderShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(getResources().getColor(R.color.line));
        view.setBackground(new LayerDrawable(new Drawable[]{new ColorDrawable(Color.WHITE), shapeDrawable}));

        mNbProduct = (NavigationButton) view.findViewById(R.id.nb_product);
        mNbHouseOnMap = (NavigationButton) view.findViewById(R.id.nb_house_on_map);
        mNbOwnerEntrust = (NavigationButton) view.findViewById(R.id.nb_owner_entrust);
        mNbMy = (NavigationButton) view.findViewById(R.id.nb_my);
        mNbMessageCenter = (NavigationButton) view.findViewById(R.id.nb_message_center);
    }

    @Override
    public void initData() {
        super.initData();
        // Each button is bound to an icon selector, a label and the fragment class that
        // doTabChanged will instantiate; this must run before setup, which selects mNbProduct.
        mNbProduct.init(R.drawable.selector_tab_icon_home, R.string.main_tab_name_product, HomeFragment.class);
        mNbHouseOnMap.init(R.drawable.selector_tab_house_on_map, R.string.house_on_map_search, HouseOnMapMainFragment.class);
        mNbOwnerEntrust.init(R.drawable.selector_tab_owner_entrust, R.string.owner, OwnerEntrustFragment.class);
        mNbMessageCenter.init(R.drawable.selector_tab_message, R.string.message, MessageFragment.class);
        mNbMy.init(R.drawable.selector_tab_icon_my, R.string.main_tab_name_my, MyFragment.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_navagation;
    }

    @Override
    protected void initTitleBar(View view) {

    }

    @Override
    protected void initListener() {
        super.initListener();
        mNbProduct.setOnClickListener(this);
        mNbHouseOnMap.setOnClickListener(this);
        mNbOwnerEntrust.setOnClickListener(this);
        mNbMy.setOnClickListener(this);
        mNbMessageCenter.setOnClickListener(this);
    }

    /**
     * Must be called after initView and initData, since it selects a button and needs that
     * button's fragment class. The listener is needed for reselects, which doSelect reports
     * without a null check.
     */
    public void setup(FragmentManager manager, int contentId, OnNavigationReselectListener listener) {
        mFragmentManager = manager;
        mContentId = contentId;
        mOnNavigationReselectListener = listener;
        // Leftovers are removed first because every button starts with no fragment, so doSelect
        // adds a fresh one even if the manager still holds earlier tab fragments.
        clearOldFragment();
        doSelect(mNbProduct);
    }

    /**
     * Selects the message tab directly, without the login check that onClick applies to that tab.
     */
    public void switchMessage() {
        doSelect(mNbMessageCenter);
    }

    public void setMessageCount(int messageCount) {
        mNbMessageCenter.showRedDot(messageCount);
    }

    private void clearOldFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        List<Fragment> oldFragments = mFragmentManager.getFragments();
        boolean transcationContainHistoryFragment = false;
        // This fragment is itself in the manager's list and is skipped, so a list holding only it
        // commits nothing.
        if (null != transaction && null != oldFragments && !oldFragments.isEmpty()) {
            for (Fragment item : oldFragments) {
                if (item != this) {
                    transaction.remove(item);
                    transcationContainHistoryFragment = true;
                }
            }

            if (transcationContainHistoryFragment) {
                // commitNow finishes the removal before setup adds the first tab fragment.
                transaction.commitNow();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nb_product: //首页
                onEvent(mContext, "a_hp");
                break;
            case R.id.nb_house_on_map: //地图
                onEvent(mContext, "a_hp_map");
                break;
            case R.id.nb_owner_entrust://业主委托
                String cityCode = DbCityInfoUtils.getCityModel().cityCode;
                onEvent(mContext, "a_hp_entrust_" + cityCode);
                break;
            case R.id.nb_my://我的
                onEvent(mContext, "a_mine");
                break;
            case R.id.nb_message_center://消息中心
                // When not logged in, the login screen opens and the return skips doSelect, so the
                // tab doesn't change.
                if(!AccountUtils.isLogin()) { //没有登录
                    UIHelper.showLogin(this);
                    return;
                }

                break;
        }
        // Every view given this listener is a NavigationButton, so this holds for all five tabs.
        if (v instanceof NavigationButton) {
            final NavigationButton newNavigationButton = (NavigationButton) v;
            doSelect(newNavigationButton);
        }
    }

    /**
     * Reselecting the current tab only notifies the listener. Otherwise the old button is
     * deselected and the new one selected, then the fragments are swapped. The current button is
     * updated last so that doTabChanged still receives the previous one.
     */
    private void doSelect(NavigationButton newNavigationButton) {
        NavigationButton oldNavigationButton = null;
        if (mCurrentNavigationButton != null) {
            oldNavigationButton = mCurrentNavigationButton;
            if (oldNavigationButton == newNavigationButton) {
                mOnNavigationReselectListener.onReselect(oldNavigationButton);
                return;
            } else {
                oldNavigationButton.setSelected(false);
            }
        }

        newNavigationButton.setSelected(true);
        doTabChanged(oldNavigationButton, newNavigationButton);
        mCurrentNavigationButton = newNavigationButton;
    }

    /**
     * Example: at setup, old is null, so HomeFragment is instantiated and added. Clicking the map
     * tab hides it and adds the map fragment. Clicking product again hides the map fragment and
     * shows the existing HomeFragment.
     */
    private void doTabChanged(NavigationButton oldNavigationButton, NavigationButton newNavigationButton) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (null != oldNavigationButton && null != oldNavigationButton.getFragment()) {
            ft.hide(oldNavigationButton.getFragment());
        }

        if (null != newNavigationButton) {
            if (null == newNavigationButton.getFragment()) {
                // The fragment is stored on the button and tagged with the button's tag, so later
                // selections reuse it.
                Fragment fragment = Fragment.instantiate(mContext, newNavigationButton.getClx().getName());
                ft.add(mContentId, fragment, newNavigationButton.getTag());
                newNavigationButton.setFragment(fragment);
            } else {
                ft.show(newNavigationButton.getFragment());
            }
        }

        // commitNow applies the change synchronously, so the new fragment is attached before the
        // next click reads getFragment.
        ft.commitNow();
    }

    public interface OnNavigationReselectListener {
        void onReselect(NavigationButton navigationButton);
    }
}
