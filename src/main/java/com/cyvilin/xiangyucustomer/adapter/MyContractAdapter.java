/*
 * Lists the user's contracts with cover image, address, code, state, date range, monthly rent and
 * a ContractDealView of action buttons. The buttons' visibility comes from raw contract fields
 * turned into flags by HouseUtils. A row tap goes to the item listener. Each deal-view button
 * callback is mapped to a numeric action code, which dispatch turns into the matching
 * OnClickBottomListener method with the contract and position found at click time. Both listeners
 * are optional, and the list is the caller's reference.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ResponseContractModel;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.widget.ContractDealView;

import java.util.List;

/**
 * 我的合同列表: one contract per row with its action buttons (ContractDealView).
 */
public class MyContractAdapter extends RecyclerView.Adapter<MyContractAdapter.ViewHolder> {
    /**
     * Used for inflation and image loading.
     */
    private final Context mContext;
    /**
     * Caller's list, not copied; a null list yields zero rows.
     */
    private final List<ResponseContractModel> mList;
    /**
     * Receives taps on the row body; ignored while null.
     */
    private RecyclerViewOnItemClickListener<ResponseContractModel> mOnItemClickListener;
    /**
     * Receives the deal-view button taps routed through dispatch; ignored while null.
     */
    private OnClickBottomListener mOnClickBottomListener;

    /**
     * One callback per deal-view button, each given the row's contract and adapter position.
     */
    public interface OnClickBottomListener {
        void onClickBill(ResponseContractModel item, int position);

        void onClickContactHousekeeper(ResponseContractModel item, int position);

        void onClickContactBroker(ResponseContractModel item, int position);

        void onClickToPay(ResponseContractModel item, int position);

        void onClickLeaseChange(ResponseContractModel item, int position);

        void onClickConfirmContract(ResponseContractModel item, int position);

        void onClickBackMoney(ResponseContractModel item, int position);
    }

    public MyContractAdapter(Context context, List<ResponseContractModel> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<ResponseContractModel> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnClickBottomListener(OnClickBottomListener listener) {
        mOnClickBottomListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_contract, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved at tap time so a recycled holder reports its current row.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        });
        // Each button maps to a fixed code from 0 to 6, and dispatch's switch must use the same
        // numbering. Changing a code on one side only sends the tap to the wrong callback.
        holder.mDealView.setOnClickBottomListener(new ContractDealView.OnClickBottomListener() {
            @Override
            public void onClickLeaseChange() {
                dispatch(holder, 0);
            }

            @Override
            public void onClickBill() {
                dispatch(holder, 1);
            }

            @Override
            public void onClickContactHousekeeper() {
                dispatch(holder, 2);
            }

            @Override
            public void onClickContactBroker() {
                dispatch(holder, 3);
            }

            @Override
            public void onClickConfirmContract() {
                dispatch(holder, 4);
            }

            @Override
            public void onClickToPay() {
                dispatch(holder, 5);
            }

            @Override
            public void onClickBackMoney() {
                dispatch(holder, 6);
            }
        });
        return holder;
    }

    /**
     * Hands a deal-view button click to the listener with the row's contract.
     */
    private void dispatch(ViewHolder holder, int action) {
        // The position is looked up now, not when the holder was created, so the contract matches
        // what the row shows.
        int p = holder.getAdapterPosition();
        // Nothing happens when no listener is set or the holder is detached (NO_POSITION), which
        // avoids a bad list index.
        if (mOnClickBottomListener == null || p == RecyclerView.NO_POSITION) {
            return;
        }
        ResponseContractModel item = mList.get(p);
        switch (action) {
            case 0:
                mOnClickBottomListener.onClickLeaseChange(item, p);
                break;
            case 1:
                mOnClickBottomListener.onClickBill(item, p);
                break;
            case 2:
                mOnClickBottomListener.onClickContactHousekeeper(item, p);
                break;
            case 3:
                mOnClickBottomListener.onClickContactBroker(item, p);
                break;
            case 4:
                mOnClickBottomListener.onClickConfirmContract(item, p);
                break;
            case 5:
                mOnClickBottomListener.onClickToPay(item, p);
                break;
            // Code 6 lands here, and any other unmatched code would also become a back-money
            // click.
            default:
                mOnClickBottomListener.onClickBackMoney(item, p);
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ResponseContractModel item = mList.get(position);
        // pics may hold several addresses separated by commas; the first one is the cover.
        String pic = StringUtils.isEmpty(item.pics) ? null : item.pics.split(",")[0];
        ImageLoader.displayImage(mContext, pic, holder.mIvHouse, 10);
        holder.mTvAddress.setText(item.adminAddress);
        holder.mTvCode.setText(item.lesseeContractCode);
        holder.mTvState.setText(item.contractState);
        // The state view is unselected only for "已失效", "已解约" and "已续约". Every other state,
        // including null, is selected.
        holder.mTvState.setSelected(!(StringUtils.isEquals("已失效", item.contractState)
                || StringUtils.isEquals("已解约", item.contractState) || StringUtils.isEquals("已续约", item.contractState)));
        // Start S and end E give "S至E"; a missing date prints as "null".
        holder.mTvDate.setText(String.format("%s至%s", item.contractStartDate, item.contractRealEndDate));
        // monthRent 3000 shows "3000元/月".
        holder.mTvRent.setText(String.format("%s元/月", item.monthRent));
        // The arguments are positional: the state string, then five booleans derived by HouseUtils
        // from financeProperty, isReserveOrder, rentDateUpdate, isAvailableContractBill and
        // isHideBtn, in that order.
        holder.mDealView.setData(item.contractState, HouseUtils.isCreditRent(item.financeProperty),
                HouseUtils.canBackMoney(item.isReserveOrder), HouseUtils.isShowLeaseChange(item.rentDateUpdate),
                HouseUtils.isShowBill(item.isAvailableContractBill), HouseUtils.isConfirmContract(item.isHideBtn));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvHouse;
        TextView mTvAddress;
        TextView mTvCode;
        TextView mTvState;
        TextView mTvDate;
        TextView mTvRent;
        ContractDealView mDealView;

        ViewHolder(View view) {
            super(view);
            mIvHouse = view.findViewById(R.id.iv_house);
            mTvAddress = view.findViewById(R.id.tv_house_address);
            mTvCode = view.findViewById(R.id.tv_contract_code);
            mTvState = view.findViewById(R.id.tv_contract_state);
            mTvDate = view.findViewById(R.id.tv_contract_date);
            mTvRent = view.findViewById(R.id.tv_month_rent);
            mDealView = view.findViewById(R.id.contractDealView);
        }
    }
}
