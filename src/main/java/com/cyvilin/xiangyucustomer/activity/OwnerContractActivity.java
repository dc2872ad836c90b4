/*
 * Lists the owner's houses and the contracts of each. getOwnerContract posts a request; onSuccess
 * stores the houses in mHouseList and hands them to the HouseBanner. Each banner page change calls
 * onPageSelected, which copies that house's contracts into mContractList, the one list the
 * RecyclerView adapter reads, and then notifies the adapter. An empty reply or either kind of
 * failure switches to the empty view and clears that list. The request runs on first load and
 * again whenever a new intent reaches the running page.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.api.WebUrlConstants;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.OwnerContractList;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.HouseBanner;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主合同: the owner's houses in a banner, and the contracts of the house shown. A contract opens
 * its payment status; "添加合同" binds another owner contract.
 */
public class OwnerContractActivity extends BaseActivity implements HouseBanner.HouseSelectListener {

    /**
     * Banner of house entries; this activity is registered as its page selection listener.
     */
    private HouseBanner<OwnerContractList.HouseInfoContract> mHbOwnerContract;
    private LinearLayout mLlEmptyContract;
    private TextView mTvAddContract;
    /**
     * Last loaded houses. onPageSelected indexes into this list by banner position, so it has to
     * be set before the banner reports a page.
     */
    private List<OwnerContractList.HouseInfoContract> mHouseList;
    /**
     * Final, so the adapter and this activity share one instance; the list is cleared and refilled
     * in place rather than replaced.
     */
    private final List<OwnerContractList.ContractBean> mContractList = new ArrayList<>();
    private ContractAdapter mAdapter;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, OwnerContractActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_owner_contract;
    }

    /**
     * setIntent makes getIntent return the new intent, and the contracts are fetched again so the
     * list reflects the server's current data.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getOwnerContract();
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("业主合同");
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightBackground(R.mipmap.icon_doubt);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebView(mContext, WebUrlConstants.MY_OWNER_CONTRACT_DOUBT);
            }
        });
    }

    @Override
    public void initView() {
        mHbOwnerContract = findViewById(R.id.hb_owner_contract);
        mLlEmptyContract = findViewById(R.id.ll_empty_contract);
        mTvAddContract = findViewById(R.id.tv_add_contract);
        RecyclerView rvOwnerContract = findViewById(R.id.rv_owner_contract);
        rvOwnerContract.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ContractAdapter();
        rvOwnerContract.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvAddContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any userType other than "0" binds an owner (SF) contract.
                UIHelper.showBindingContract(mContext, "1");
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getOwnerContract();
    }

    private void getOwnerContract() {
        // The token is attached to the path by StringUtils.getTokenUrl, and the reply returns
        // tagged GET_OWNER_CONTRACT_INFO_ID.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/owner/contracts/getContractInfo"), URLConstant.GET_OWNER_CONTRACT_INFO_ID,
                HttpParams.getOwnerContract());
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (requestCode == URLConstant.GET_OWNER_CONTRACT_INFO_ID) {
            OwnerContractList model = GsonUtils.toObject(data, OwnerContractList.class);
            // A reply that fails to parse and a reply without houses are both treated as empty.
            mHouseList = model == null ? null : model.houseInfoViewVoList;
            if (mHouseList == null || mHouseList.isEmpty()) {
                showEmpty(true);
                return;
            }
            showEmpty(false);
            mHbOwnerContract.setVptData(mHouseList, this);
            // Filling the first house's contracts directly makes the list match the banner's
            // starting page right after loading.
            onPageSelected(0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Example: moving from a house with three contracts to one whose contractList is null
        // clears the list and adds nothing, so the adapter then reports zero items.
        mContractList.clear();
        List<OwnerContractList.ContractBean> contracts = mHouseList.get(position).contractList;
        if (contracts != null) {
            mContractList.addAll(contracts);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(String code, String data, String error, int requestCode) {
        super.onFailure(code, data, error, requestCode);
        // A server refusal shows the empty state, so contracts from an earlier load are not left
        // on screen.
        showEmpty(true);
    }

    @Override
    protected void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
        // A transport error is handled the same way as a refusal.
        showEmpty(true);
    }

    private void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            // The list is cleared only on the empty path, because the non-empty path refills it
            // through onPageSelected.
            mContractList.clear();
            mAdapter.notifyDataSetChanged();
        }
        mLlEmptyContract.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mHbOwnerContract.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private class ContractAdapter extends RecyclerView.Adapter<ContractHolder> {

        @NonNull
        @Override
        public ContractHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_owner_contract, parent, false);
            final ContractHolder holder = new ContractHolder(view);
            // The listener is set once per created holder and looks the position up at click time,
            // so it stays correct after the holder is rebound to another row. NO_POSITION is
            // skipped because the row then has no valid index in mContractList.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        UIHelper.showContractPaymentStatus(mContext, mContractList.get(position).contractId);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ContractHolder holder, int position) {
            OwnerContractList.ContractBean bean = mContractList.get(position);
            holder.mTvCode.setText(bean.contractCode);
            holder.mTvState.setText(bean.contractState);
            holder.mTvCycle.setText(bean.contractCycle);
            // Example: a baseRent of "3500" shows as "3500元/月", and a vacantSumDay of 12 shows as
            // "空置12天".
            holder.mTvRent.setText(String.format("%s元/月", bean.baseRent));
            holder.mTvPayment.setText(bean.paymentType);
            holder.mTvVacant.setText(String.format("空置%s天", bean.vacantSumDay));
        }

        @Override
        public int getItemCount() {
            return mContractList.size();
        }
    }

    /**
     * Caches the six text views of one contract row, so onBindViewHolder does not look them up
     * again.
     */
    private static class ContractHolder extends RecyclerView.ViewHolder {
        TextView mTvCode;
        TextView mTvState;
        TextView mTvCycle;
        TextView mTvRent;
        TextView mTvPayment;
        TextView mTvVacant;

        ContractHolder(View view) {
            super(view);
            mTvCode = view.findViewById(R.id.tv_contract_code);
            mTvState = view.findViewById(R.id.tv_contract_state);
            mTvCycle = view.findViewById(R.id.tv_contract_cycle);
            mTvRent = view.findViewById(R.id.tv_base_rent);
            mTvPayment = view.findViewById(R.id.tv_payment_type);
            mTvVacant = view.findViewById(R.id.tv_vacant_day);
        }
    }
}
