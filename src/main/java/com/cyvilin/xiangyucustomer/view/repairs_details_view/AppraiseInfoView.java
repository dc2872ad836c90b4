/*
 * Appraisal section of a repair details screen. onCreateView() inflates the layout and wires the
 * list, and setData() then fills a shared list that the adapter draws. The arrow button toggles
 * the list open and closed, and the whole section hides when there are no entries.
 */
package com.cyvilin.xiangyucustomer.view.repairs_details_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.NewRepairDetailsAdapter;
import com.cyvilin.xiangyucustomer.model.NewRepairsDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价信息
 */
public class AppraiseInfoView implements RepairsDetailsListener<NewRepairsDetailsModel>,
        View.OnClickListener {
    private LinearLayout mAppraiseView;
    private ImageView mIvArrow;
    private RecyclerView mRvRepair;
    private NewRepairDetailsAdapter mNewRepairAdapter;
    /**
     * True means the next arrow click shows the list; every click flips it.
     */
    private boolean isShow = true;
    /**
     * The adapter holds this same list, so setData() replaces the contents in place rather than
     * assigning a new list.
     */
    private List<NewRepairsDetailsModel.InfoListBean> mData = new ArrayList<>();
    private final ViewGroup mViewGroup;
    private final Context mContext;
    private List<NewRepairsDetailsModel.InfoListBean> mInfoList;

    public AppraiseInfoView(Context context, ViewGroup viewGroup) {
        this.mContext = context;
        this.mViewGroup = viewGroup;
    }

    @Override
    public View onCreateView() {
        // The view is not attached here, because the caller adds the returned view itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.view_appraise_info, mViewGroup, false);
        initView(view);
        return view;
    }

    /**
     * This section ignores outside visibility requests; only setData() shows or hides it.
     */
    @Override
    public void setVisibility(int visibility) {
    }

    /**
     * Called from onCreateView(), so setData() and onClick() need onCreateView() to have run
     * first, or the fields are still null.
     */
    public void initView(View view) {
        mAppraiseView = view.findViewById(R.id.ll_appraise_view);
        mIvArrow = view.findViewById(R.id.iv_arrow);
        mIvArrow.setOnClickListener(this);
        mRvRepair = view.findViewById(R.id.rv_repair);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL
                , false);
        mRvRepair.setLayoutManager(layoutManager);
        mNewRepairAdapter = new NewRepairDetailsAdapter(mContext, mData);
        mRvRepair.setAdapter(mNewRepairAdapter);
    }

    @Override
    public void setData(NewRepairsDetailsModel bean) {
        // A null or empty list hides the whole section and leaves mData as it was.
        if (bean.infoList != null && bean.infoList.size() > 0) {
            mAppraiseView.setVisibility(View.VISIBLE);
            mInfoList = bean.infoList;
            // The list is cleared before refilling, so repeated setData() calls replace entries
            // rather than appending.
            mData.clear();
            mData.addAll(mInfoList);
            mNewRepairAdapter.notifyDataSetChanged();
        } else {
            mAppraiseView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                // Expands the list and marks the arrow selected, then flips the flag so the next
                // click collapses it.
                if (isShow) {
                    mRvRepair.setVisibility(View.VISIBLE);
                    mIvArrow.setSelected(true);
                    isShow = false;
                } else {
                    mRvRepair.setVisibility(View.GONE);
                    mIvArrow.setSelected(false);
                    isShow = true;
                }
                break;
            default:
                break;
        }
    }
}
