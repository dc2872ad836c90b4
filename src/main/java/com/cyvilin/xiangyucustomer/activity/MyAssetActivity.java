/*
 * Shows an owner's houses: a banner pages through the houses returned by one asset-info request,
 * and three module views stacked in a shared content layout are filled with whichever house is
 * selected. initView builds and attaches the modules before initData sends the request, so the
 * success callback can hand the parsed data straight to them. The house on display is kept in
 * mAssetModel, which both the banner callback and the scroll-driven title read. A missing or empty
 * house list, or any failed request, reveals the no-entrustment view instead.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.AssetModel;
import com.cyvilin.xiangyucustomer.model.MyAssetListModel;
import com.cyvilin.xiangyucustomer.ownerAssetModule.AssetIncomeModule;
import com.cyvilin.xiangyucustomer.ownerAssetModule.CurrentTenantModule;
import com.cyvilin.xiangyucustomer.ownerAssetModule.HistoryEntrustModule;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.HouseBanner;
import com.cyvilin.xiangyucustomer.widget.MyScrollView;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.List;

public class MyAssetActivity extends BaseActivity implements HouseBanner.HouseSelectListener {
    private TitleBar mTitleBar;
    private LinearLayout mLlNoEntrust;
    private TextView mTvOnlineEntrust;
    private LinearLayout mLlContent;
    private AssetIncomeModule mAssetIncomeModule;
    private CurrentTenantModule mCurrentTenantModule;
    private HistoryEntrustModule mHistoryEntrustModule;
    private MyScrollView mSvAssertContent;
    private HouseBanner mHbAsset;
    /**
     * House whose data the modules currently show; set to the first list entry on load and
     * replaced on every banner page change.
     */
    private AssetModel mAssetModel;
    /**
     * Houses from the last successful response, in the same order the banner pages through them.
     */
    private List<AssetModel> mHouseInfoViewVoList;

    public static void actionStart(Context context) {
        Intent starter = new Intent(context, MyAssetActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setLeftBackground(R.mipmap.back);
        mTitleBar.setTitle(R.string.my_property);
        mTitleBar.setTitleSize(17);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAssetActivity.this.finish();
            }
        });
    }

    @Override
    public void initView() {
        initEmptyView();
        mLlContent = findViewById(R.id.ll_content);
        mSvAssertContent = findViewById(R.id.sv_assert_content);
        mHbAsset = findViewById(R.id.hb_asset);

        // Each module gets the content layout, and its view is appended here, so the on-screen
        // order follows these three addView calls; later setData calls refresh them in place
        // rather than adding views.
        mAssetIncomeModule = new AssetIncomeModule(mContext, mLlContent);
        mCurrentTenantModule = new CurrentTenantModule(mContext, mLlContent);
        mHistoryEntrustModule = new HistoryEntrustModule(mContext, mLlContent);

        mLlContent.addView(mAssetIncomeModule.createView());
        mLlContent.addView(mCurrentTenantModule.createView());
        mLlContent.addView(mHistoryEntrustModule.createView());
    }


    private void initEmptyView() {
        mLlNoEntrust = findViewById(R.id.ll_no_entrust);
        mTvOnlineEntrust = findViewById(R.id.tv_online_entrust);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvOnlineEntrust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showOwnerWeb(mContext);
            }
        });
        // Every scroll change re-evaluates the title against the banner height.
        mSvAssertContent.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                changeTitle(y);
            }
        });
    }

    /**
     * Once scrolled past the banner the title becomes the selected house's name: with a banner 600
     * px tall, y = 600 still shows the fixed title and y = 601 shows the house name.
     */
    private void changeTitle(int y) {
        if (y <= mHbAsset.getHeight()) {
            mTitleBar.setTitle(R.string.my_property);
        } else {
            mTitleBar.setTitle(mAssetModel.houseName);
        }
    }

    @Override
    public void initData() {
        super.initData();
        getMyAsset();
    }

    private void getMyAsset() {
        String url = "/mobileAPI/v4_0/owner/asset/getAssetInfo";
        // Tagged with GET_ASSET_INFO_ID so onSuccess can pick this response out from any others
        // the base class delivers.
        requestServerPostJson(true, StringUtils.getTokenUrl(url), URLConstant.GET_ASSET_INFO_ID, HttpParams.getMyAsset());
    }

    @Override
    protected void onSuccess(String result, int reqType) {
        super.onSuccess(result, reqType);
        if (reqType == URLConstant.GET_ASSET_INFO_ID) {
            setAssetData(result);
        }
    }

    private void setAssetData(String result) {
        // A null parse result and a null or empty house list both end at showEmpty, leaving the
        // modules without data.
        MyAssetListModel myAssetListModel = GsonUtils.toObject(result, MyAssetListModel.class);
        if (myAssetListModel == null) {
            showEmpty();
            return;
        }
        mHouseInfoViewVoList = myAssetListModel.houseInfoViewVoList;
        if (mHouseInfoViewVoList == null || mHouseInfoViewVoList.isEmpty()) {
            showEmpty();
            return;
        }
        // Passing this as listener makes each banner page change call onPageSelected.
        mHbAsset.setVptData(mHouseInfoViewVoList, this);
        // Until the banner is paged, the first house is the one whose data is shown.
        mAssetModel = mHouseInfoViewVoList.get(0);

        setOtherData(mAssetModel);
    }

    private void setOtherData(AssetModel assetModel) {
        mAssetIncomeModule.setData(assetModel);
        mCurrentTenantModule.setData(assetModel);
        mHistoryEntrustModule.setData(assetModel);
    }

    /**
     * The position indexes the same list that was handed to the banner, so page 2 loads the third
     * house into all three modules.
     */
    @Override
    public void onPageSelected(int position) {
        mAssetModel = mHouseInfoViewVoList.get(position);
        setOtherData(mAssetModel);
    }

    /**
     * Both failure overloads reveal the empty view whatever the request type.
     */
    @Override
    protected void onFailure(Exception error, int reqType) {
        super.onFailure(error, reqType);
        showEmpty();
    }

    @Override
    protected void onFailure(String code, String message, String result, int reqType) {
        super.onFailure(code, message, result, reqType);
        showEmpty();
    }

    /**
     * Only makes the empty layout visible; the content views are not hidden here.
     */
    private void showEmpty() {
        mLlNoEntrust.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_asset;
    }
}
