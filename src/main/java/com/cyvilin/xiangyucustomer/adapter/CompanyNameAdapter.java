/*
 * Shows a list of company name strings kept inside the adapter. setCompanyList replaces the
 * contents wholesale, and taps report the name and its position to an optional listener.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 公司名称适配器
 */
public class CompanyNameAdapter extends RecyclerView.Adapter<CompanyNameAdapter.ViewHolder> {
    private List<String> mCompanyList = new ArrayList<>();
    private RecyclerViewOnItemClickListener<String> mOnItemClickListener;

    /**
     * Replaces the contents rather than appending. Passing [A, B] and then [C] shows only C. A
     * null argument makes addAll throw.
     */
    public void setCompanyList(List<String> companyList) {
        // Skipping clear on an empty list leaves the same result as clearing it.
        if (!mCompanyList.isEmpty()) {
            mCompanyList.clear();
        }
        mCompanyList.addAll(companyList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is registered.
                if (mOnItemClickListener != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    // A row that is being removed or awaiting layout has no position, so the tap
                    // is dropped.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String data = mCompanyList.get(adapterPosition);
                    mOnItemClickListener.onItemClick(data, adapterPosition);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String s = mCompanyList.get(position);
        holder.mTvCompanyName.setText(s);
    }

    @Override
    public int getItemCount() {
        // Returns the size directly. The list can't be null because it is created in the field
        // initializer and only ever cleared or appended to.
        return mCompanyList.size();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<String> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvCompanyName;

        public ViewHolder(View view) {
            super(view);
            mTvCompanyName = view.findViewById(R.id.tv_company_name);
        }
    }
}
