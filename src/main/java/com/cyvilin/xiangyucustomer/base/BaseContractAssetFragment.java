/*
 * Base for contract-benefit tabs that fetch data only once, the first time they are both laid out
 * and visible. Visibility and view readiness can arrive in either order, so both
 * setUserVisibleHint and initData try lazyLoad. Once both are true, lazyLoad reads itemType and
 * contractId from the arguments and posts the request. The parsed property address and payment
 * orders then go to the subclass's setData. Destroying the view resets the flags so a recreated
 * view loads again.
 */
package com.cyvilin.xiangyucustomer.base;

import android.os.Bundle;
import android.view.View;

import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.interf.FragmentListener;
import com.cyvilin.xiangyucustomer.model.ContractBenefitDetailsModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.List;

public abstract class BaseContractAssetFragment extends BaseFragment {

    protected FragmentListener mFragmentListener;
    private boolean isPrepared;      // 标志位，标志已经初始化完成。
    private boolean mHasLoadedOnce = false; //是否已被加载过一次，第二次就不再去请求数据了

    public void setFragmentListener(FragmentListener fragmentListener) {
        mFragmentListener = fragmentListener;
    }

    @Override
    public void initView(View rootView) {
        // A subclass overriding initView must call super, or isPrepared stays false and nothing
        // ever loads.
        isPrepared = true;
    }

    @Override
    public void initData() {
        super.initData();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint may arrive before the view exists. lazyLoad then does nothing, and the later
        // initData call performs the load.
        if (isVisibleToUser) {
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    protected void lazyLoad() {
        // All three guards must pass. Suppose the tab becomes visible first: it returns early;
        // initData then loads and sets mHasLoadedOnce. Later visibility changes return at once,
        // even if that first request failed.
        if (!isPrepared || !getUserVisibleHint() || mHasLoadedOnce) return;
        LogUtil.e("xy", "lazyLoad");
        mHasLoadedOnce = true;
        initBundleData(getArguments());
    }

    protected void onInvisible() {
    }

    protected void initBundleData(Bundle bundle) {

        // The arguments must be present and carry both keys; the values are passed on unchecked.
        String itemType = bundle.getString("itemType");
        String contractId = bundle.getString("contractId");

        getHttpData(itemType, contractId);
    }

    private void getHttpData(String itemType, String contractId) {
        // The relative path goes through StringUtils.getTokenUrl, and the response comes back to
        // onSuccess under CONTRACT_BENEFIT_DETAILS_ID.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/owner/profit/contracts"), URLConstant.CONTRACT_BENEFIT_DETAILS_ID,
                HttpParams.getContractBenefitDetailParam(itemType, contractId));
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);

        if (requestCode == URLConstant.CONTRACT_BENEFIT_DETAILS_ID) {
            ContractBenefitDetailsModel contractBenefitDetailsModel = GsonUtils.toObject(data, ContractBenefitDetailsModel.class);
            ContractBenefitDetailsModel.CollectionBean collection = contractBenefitDetailsModel.collection;
            // The parsed model and its collection are used directly, so the response must contain
            // a collection object.
            setData(collection.propertyAddress, collection.paymentOrderVos);
        }
    }

    protected abstract void setData(String propertyAddress, List<ContractBenefitDetailsModel.CollectionBean.PaymentOrderVosBean> paymentOrderVos);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e("xy", "onDestroyView");
        // Both flags are reset so a view rebuilt later, for example by a pager, fetches its data
        // again.
        isPrepared = false;
        mHasLoadedOnce = false;
    }
}
