/*
 * Lists contracts awaiting an invoice, showing the amount, cost type, project name, contract code
 * and lease period for each. Only the invoice button in a row is clickable, and it hands that
 * row's model and position to the listener. The cost-type label comes from one type string set for
 * the whole list, not from each model.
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
import com.cyvilin.xiangyucustomer.model.UnInvoicedModel;

import java.util.List;

public class UnInvoicedAdapter extends RecyclerView.Adapter<UnInvoicedAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Held by reference as given, so the caller's list is the one displayed.
     */
    private final List<UnInvoicedModel> mList;
    private OnClickInvoicedListener<UnInvoicedModel> mInvoicedListener;
    private String mInvoicedType;

    public UnInvoicedAdapter(Context context, List<UnInvoicedModel> unInvoicedModels) {
        mContext = context;
        mList = unInvoicedModels;
    }

    /**
     * Callback for the invoice button only; taps elsewhere on the row are not reported.
     */
    public interface OnClickInvoicedListener<T> {
        void onClickInvoiced(T t, int position);
    }

    public void setOnClickInvoicedListener(OnClickInvoicedListener<UnInvoicedModel> invoicedListener) {
        mInvoicedListener = invoicedListener;
    }

    /**
     * Call this before rows are bound, because onBindViewHolder calls equals on this value.
     */
    public void setInvoicedType(String invoicedType) {
        mInvoicedType = invoicedType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_uninvoice, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTvInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                UnInvoicedModel model = mList.get(position);
                mInvoicedListener.onClickInvoiced(model, position);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Puts the currency string and a space in front of the amount. An amount of 350 shows as
        // that string, then a space, then 350.
        holder.mTvMoney.setText(String.format("%s %s",
                mContext.getResources().getString(R.string.ren_min_bi), mList.get(position).amount));
        holder.mTvPlotName.setText(mList.get(position).projectName);
        holder.mTvContractCode.setText(mList.get(position).lesseeContractCode);
        // Joins the start and end dates with a hyphen, each printed as stored in the model.
        holder.mTvLease.setText(String.format("%s-%s", mList.get(position).contractStartDate,
                mList.get(position).contractEndDate));
        // "1" selects the commission service charge label and "2" the penalty label. Any other
        // value leaves the label as the layout or a previous binding left it.
        if (mInvoicedType.equals("1")) {
            holder.mTvCostType.setText(mContext.getResources().getString(R.string.commission_service_charge));
        } else if (mInvoicedType.equals("2")) {
            holder.mTvCostType.setText(mContext.getResources().getString(R.string.penalty));
        }
    }

    @Override
    public int getItemCount() {
        return mList.isEmpty() ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvMoney;
        private final TextView mTvCostType;
        private final TextView mTvPlotName;
        private final TextView mTvContractCode;
        private final TextView mTvLease;
        private final TextView mTvInvoice;

        ViewHolder(View view) {
            super(view);
            mTvMoney = view.findViewById(R.id.tv_money);
            mTvCostType = view.findViewById(R.id.tv_cost_type);
            mTvPlotName = view.findViewById(R.id.tv_plot_name);
            mTvContractCode = view.findViewById(R.id.tv_contract_code);
            mTvLease = view.findViewById(R.id.tv_lease);
            mTvInvoice = view.findViewById(R.id.tv_invoice);
        }
    }
}
