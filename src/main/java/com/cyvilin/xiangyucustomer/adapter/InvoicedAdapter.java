/*
 * Binds a list of InvoicedModel records into item_invoice rows of a RecyclerView, each showing
 * amount, project name, contract number, date, fee type, invoice state and paper type. The caller
 * supplies the context and list at construction, then sets a click listener and an invoiced type
 * string. The type is read on every bind to pick the fee-type label, so it should be set before
 * the list is shown. A row click resolves the holder's current position back into the shared list
 * and passes that record and position to the listener.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.InvoicedModel;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.List;

/**
 * 开票申请
 */
public class InvoicedAdapter extends RecyclerView.Adapter<InvoicedAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Held by reference, not copied: every bind, count and click reads this list, so edits the
     * caller makes appear once the caller notifies the adapter.
     */
    private final List<InvoicedModel> mList;
    private RecyclerViewOnItemClickListener<InvoicedModel> mOnItemClickListener;
    /**
     * "1" labels every row as a commission service charge and "2" as a penalty; for any other
     * value the cost-type text is not set, so it keeps whatever the recycled holder last showed.
     */
    private String mInvoicedType;

    public InvoicedAdapter(Context context, List<InvoicedModel> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<InvoicedModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setInvoicedType(String invoicedType) {
        mInvoicedType = invoicedType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_invoice, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at creation, because the same holder is
                // rebound to different rows; NO_POSITION means the row is being removed or the
                // data changed before layout, so the click is dropped.
                final int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                InvoicedModel invoicedModel = mList.get(position);
                mOnItemClickListener.onItemClick(invoicedModel, position);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 开票金额
        holder.mTvMoney.setText(String.format("%s %s", mContext.getResources().getString(R.string.ren_min_bi),
                mList.get(position).amount));
        holder.mTvPlotName.setText(mList.get(position).projectName);
        String relatedContractsNo = mList.get(position).relatedContractsNo;
        // When several contract numbers are joined by commas only the first is shown, e.g.
        // "A01,A02" shows "A01".
        if (relatedContractsNo.contains(",")) {
            String[] split = relatedContractsNo.split(",");
            holder.mTvContractCode.setText(split[0]);
        } else {
            holder.mTvContractCode.setText(mList.get(position).relatedContractsNo);
        }
        // The date column prefers applyDate and falls back to bookDate when applyDate is empty.
        if (!StringUtils.isEmpty(mList.get(position).applyDate)) {
            holder.mTvLease.setText(mList.get(position).applyDate);
        } else {
            holder.mTvLease.setText(mList.get(position).bookDate);
        }
        if (mInvoicedType.equals("1")) {
            holder.mTvCostType.setText(mContext.getResources().getString(R.string.commission_service_charge));
        } else if (mInvoicedType.equals("2")) {
            holder.mTvCostType.setText(mContext.getResources().getString(R.string.penalty));
        }
        //发票状态
        holder.mTvInvoiceState.setText(mList.get(position).appInvoiceState);
        //发票类型
        holder.mTvInvoiceType.setText(mList.get(position).paperType);
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, the same value size() would give.
        return mList.isEmpty() ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvMoney;
        private final TextView mTvCostType;
        private final TextView mTvPlotName;
        private final TextView mTvContractCode;
        private final TextView mTvLease;
        private final TextView mTvInvoiceState;
        private final TextView mTvInvoiceType;

        ViewHolder(View view) {
            super(view);
            mTvMoney = view.findViewById(R.id.tv_money);
            mTvCostType = view.findViewById(R.id.tv_cost_type);
            mTvPlotName = view.findViewById(R.id.tv_plot_name);
            mTvContractCode = view.findViewById(R.id.tv_contract_code);
            mTvLease = view.findViewById(R.id.tv_lease);
            mTvInvoiceState = view.findViewById(R.id.tv_invoice_state);
            mTvInvoiceType = view.findViewById(R.id.tv_invoice_type);
        }
    }
}
