/*
 * Shows parent work types as single-select text rows. mId holds the chosen parent's id, and rows
 * whose id matches it are drawn selected. A click records the clicked row's id, tells the listener
 * the position, and redraws all rows so the highlight moves. setId preselects a parent from
 * outside.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.WorkModel;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.List;

public class WorkTypeParentAdapter extends RecyclerView.Adapter<WorkTypeParentAdapter.ViewHolder> {
    /**
     * Selected parent id, compared against each WorkModel.id during binding; it changes only
     * through setId or a click.
     */
    private String mId;
    private List<WorkModel> mWorkTypeParents;
    private RecyclerViewOnItemClickListener<WorkModel> mOnItemClickListener;

    public WorkTypeParentAdapter(List<WorkModel> workTypeParents) {
        this.mWorkTypeParents = workTypeParents;

    }

    //给单击事件设置监听的方法
    public void setOnItemClickListener(RecyclerViewOnItemClickListener<WorkModel> itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * No refresh is triggered here, so the new selection appears only after the rows are next
     * bound.
     */
    public void setId(String mId) {
        this.mId = mId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_type_parent, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION comes back while the row is being removed or laid out; returning
                // early avoids calling get with an invalid index.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                WorkModel item = mWorkTypeParents.get(position);
                mId = item.id;
                // The listener gets null instead of the WorkModel, so it has to find the parent
                // from the position itself; for example, position 2 refers to
                // mWorkTypeParents.get(2).
                mOnItemClickListener.onItemClick(null, position);
                notifyDataSetChanged();
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //绑定RecyclerView中每一个Item项的数据
        WorkModel workTypeParent = mWorkTypeParents.get(position);
        holder.mTvWorkTypeParent.setText(workTypeParent.indusName);

        // Selection is reset on every bind because holders are reused across rows.
        if (StringUtils.isEquals(mId, workTypeParent.id)) {
            holder.mTvWorkTypeParent.setSelected(true);
        } else {
            holder.mTvWorkTypeParent.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        //返回Item的个数
        return mWorkTypeParents.isEmpty() ? 0 : mWorkTypeParents.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvWorkTypeParent;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvWorkTypeParent = itemView.findViewById(R.id.tv_work_type_parent);
        }
    }

}
