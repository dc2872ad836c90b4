/*
 * Shows invoice titles as a multi-select list in a RecyclerView. titleList and idList are parallel
 * lists read at the same position, so they must be the same length and in the same order. A tap
 * toggles the row's id and title in two selection lists and redraws. Binding marks a row selected
 * when its id is in the id selection, and getSelectTitleList exposes the chosen titles.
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

import java.util.ArrayList;

public class InvoiceTitleAdapter extends RecyclerView.Adapter<InvoiceTitleAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<String> mTitleList;
    /**
     * Indexed in step with mTitleList; the id, not the title, decides whether a row is selected.
     */
    private final ArrayList<String> mIdList;
    private ArrayList<String> mSelectTitleList;
    private final ArrayList<String> mSelectIdList;

    public InvoiceTitleAdapter(Context context, ArrayList<String> titleList,ArrayList<String> idList) {
        mContext = context;
        mTitleList = titleList;
        mSelectTitleList = new ArrayList<>();
        mSelectIdList = new ArrayList<>();
        mIdList = idList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_title, parent, false);
        final ViewHolder viewHolder = new ViewHolder(inflate);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                String title = mTitleList.get(adapterPosition);
                String id = mIdList.get(adapterPosition);
                // Toggles the row: if the id is already selected, it is removed along with its
                // title; otherwise both are added. List.remove(Object) drops only the first equal
                // string, so both lists shrink by one.
                if (mSelectIdList.contains(id)) {
                    mSelectIdList.remove(id);
                    mSelectTitleList.remove(title);
                } else {
                    mSelectIdList.add(id);
                    mSelectTitleList.add(title);
                }
                // Redraws every row so each selected state is bound again.
                notifyDataSetChanged();
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String title = mTitleList.get(position);
        String id = mIdList.get(position);
        holder.mTvName.setText(title);
        // Selection is shown through the view's selected state; how it looks depends on the row
        // layout.
        if (mSelectIdList.contains(id)) {
            holder.mTvName.setSelected(true);
        } else {
            holder.mTvName.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows mTitleList, so idList must be at least as long, or binding goes out of
        // range.
        return mTitleList.isEmpty()?0:mTitleList.size();
    }

    public ArrayList<String> getSelectTitleList() {
        // Returns the adapter's own list rather than a copy, so it reflects later taps, in the
        // order the titles were selected.
        return mSelectTitleList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
