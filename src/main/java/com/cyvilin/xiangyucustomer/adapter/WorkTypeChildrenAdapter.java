/*
 * Shows child work types as single-select text rows. The selected entry's id is kept in mId, and
 * each bind marks the row whose id matches it. A click moves the selection to that row, reports
 * the item and its position to the listener, then redraws every row. setId lets the caller
 * preselect an entry without a click.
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

public class WorkTypeChildrenAdapter extends RecyclerView.Adapter<WorkTypeChildrenAdapter.ViewHolder> {
    /**
     * Id of the selected child. It is written by setId or by a click and read only in
     * onBindViewHolder, so a change shows once rows are rebound.
     */
    private String mId;

    private List<WorkModel.ChildrenModel> mWorkTypeChildren;
    private RecyclerViewOnItemClickListener<WorkModel.ChildrenModel> mOnItemClickListener;

    public WorkTypeChildrenAdapter(List<WorkModel.ChildrenModel> workTypeChildren) {
        this.mWorkTypeChildren = workTypeChildren;

    }

    /**
     * This does not refresh the list, so call it before the rows are bound, or call
     * notifyDataSetChanged afterwards for the new selection to appear.
     */
    public void setId(String id) {
        this.mId = id;

    }

    //给单击事件设置监听的方法
    public void setOnItemClickListener(RecyclerViewOnItemClickListener<WorkModel.ChildrenModel> itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_type_children, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        //RecyclerView的点击事件监听
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A holder whose row is being removed or not yet laid out reports NO_POSITION;
                // indexing the list with it would throw, so the click is ignored.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                WorkModel.ChildrenModel item = mWorkTypeChildren.get(position);
                // mId is set before the full refresh so the rebind clears the previously selected
                // row and marks this one; the old row's position is not stored, hence the
                // whole-list refresh.
                mId = item.id;
                mOnItemClickListener.onItemClick(item, position);
                notifyDataSetChanged();
            }
        });


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //绑定RecyclerView中每一个Item项的数据
        WorkModel.ChildrenModel workTypeParent = mWorkTypeChildren.get(position);
        holder.mTvWorkTypeChildren.setText(workTypeParent.indusName);
        // Both branches set the state explicitly because recycled holders would otherwise keep the
        // selected look of an earlier row.
        if (StringUtils.isEquals(mId, workTypeParent.id)) {
            holder.mTvWorkTypeChildren.setSelected(true);
        } else {
            holder.mTvWorkTypeChildren.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        //返回Item的个数
        return mWorkTypeChildren.isEmpty() ? 0 : mWorkTypeChildren.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvWorkTypeChildren;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvWorkTypeChildren = itemView.findViewById(R.id.tv_work_type_children);
        }
    }

}
