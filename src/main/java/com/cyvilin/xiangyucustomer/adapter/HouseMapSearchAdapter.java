/*
 * Shows Baidu map suggestion results in a RecyclerView, one item_house_on_map_search row per
 * suggestion, and highlights the typed search text inside each suggestion's key.
 * setSuggestionInfoList replaces the adapter's own list and the search text together, then redraws
 * every row. A tap on a row's ll_item view passes the suggestion and its position to an optional
 * listener.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseMapSearchAdapter extends RecyclerView.Adapter<HouseMapSearchAdapter.ViewHolder> {
    /**
     * Owned by the adapter and starts empty, so the counts are valid before any results arrive.
     */
    private List<SuggestionResult.SuggestionInfo> mSuggestionInfoList = new ArrayList<>();
    private String mSearchName;
    private RecyclerViewOnItemClickListener<SuggestionResult.SuggestionInfo> mOnItemClickListener;

    /**
     * Copies the entries into the adapter's list, so later changes to the argument do not affect
     * the rows. suggestionInfoList must not be null, and searchName must be non-null before rows
     * are bound.
     */
    public void setSuggestionInfoList(List<SuggestionResult.SuggestionInfo> suggestionInfoList, String searchName) {
        mSuggestionInfoList.clear();
        mSuggestionInfoList.addAll(suggestionInfoList);
        mSearchName = searchName;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<SuggestionResult.SuggestionInfo> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_on_map_search, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set do nothing.
                if (mOnItemClickListener != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SuggestionResult.SuggestionInfo suggestionInfo = mSuggestionInfoList.get(adapterPosition);
                    mOnItemClickListener.onItemClick(suggestionInfo, adapterPosition);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SuggestionResult.SuggestionInfo suggestionInfo = mSuggestionInfoList.get(position);
        // Highlighting is applied only when the key contains the search text, for example key
        // "Park Road" with search "Park"; otherwise the key is shown plain. key must not be null
        // here.
        if (suggestionInfo.key.contains(mSearchName)) {
            StringUtils.richText(holder.mTvResultName, suggestionInfo.key, mSearchName);
        } else {
            holder.mTvResultName.setText(suggestionInfo.key);
        }
        // The district is shown after the prefix 行政区-, so district D shows as 行政区-D.
        holder.mTvResultArea.setText(String.format("行政区-%s", suggestionInfo.district));
    }

    @Override
    public int getItemCount() {
        return mSuggestionInfoList.isEmpty() ? 0 : mSuggestionInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View mLlItem;
        TextView mTvResultName;
        TextView mTvResultArea;

        public ViewHolder(View itemView) {
            super(itemView);
            mLlItem = itemView.findViewById(R.id.ll_item);
            mTvResultName = itemView.findViewById(R.id.tv_result_name);
            mTvResultArea = itemView.findViewById(R.id.tv_result_area);
        }
    }
}
