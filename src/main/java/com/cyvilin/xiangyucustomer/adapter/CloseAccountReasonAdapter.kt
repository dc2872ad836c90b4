/*
 * Shows account-closing reasons as a single-choice list. A click stores the row's baseId as the
 * selection, passes the model and position to the listener, and then redraws every row. Binding
 * compares each row's baseId with the stored one to choose the background and icon. The selection
 * is kept by id rather than position, so it still applies after setData if the new list contains
 * the same id.
 */
package com.cyvilin.xiangyucustomer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvilin.xiangyucustomer.R
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener
import com.cyvilin.xiangyucustomer.model.CloseAccountModel
import com.cyvilin.xiangyucustomer.utils.StringUtils

class CloseAccountReasonAdapter(private val mContext: Context) : RecyclerView.Adapter<CloseAccountReasonAdapter.ViewHolder>() {
    private var mReasonList: List<CloseAccountModel>? = null
    private var mOnItemClickListener: RecyclerViewOnItemClickListener<CloseAccountModel>? = null
    /**
     * This is the baseId of the chosen reason, and it stays null until the first click.
     */
    private var mSelectReason: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_close_account_reson, parent, false)
        val viewHolder = ViewHolder(view)
        viewHolder.itemView.setOnClickListener {
            // The position is read when the click happens, because the holder is reused for other
            // rows.
            val adapterPosition = viewHolder.adapterPosition
            val reasonModel = mReasonList?.get(adapterPosition) ?: throw NullPointerException()
            mSelectReason = reasonModel.baseId

            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(reasonModel, adapterPosition)
            }

            // A full refresh is used so the previously selected row loses its highlight as the new
            // row gains it.
            notifyDataSetChanged()
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // The list is null until setData is called, and that case counts as zero rows.
        return if (mReasonList == null) 0 else mReasonList!!.size
    }

    /**
     * The stored selection is not cleared here, so a reason with a matching baseId stays
     * highlighted after the list is replaced.
     */
    fun setData(list: List<CloseAccountModel>) {
        mReasonList = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onClickListener: RecyclerViewOnItemClickListener<CloseAccountModel>) {
        mOnItemClickListener = onClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reasonModel = mReasonList?.get(position) ?: throw NullPointerException()
        holder.tvReason.text = reasonModel.reason

        // For example, if mSelectReason is "3", only rows whose baseId is "3" get a selected
        // background and the tick.
        if (StringUtils.isEquals(reasonModel.baseId, mSelectReason)) {
            // A selected "其他" (other) row gets its own background, unlike the other selected
            // reasons.
            if (StringUtils.isEquals("其他", reasonModel.reason)) {
                holder.llReasonItem.setBackgroundResource(R.drawable.bg_corner_close_account_other)
            } else {
                holder.llReasonItem.setBackgroundResource(R.drawable.bg_corner_close_account_pre)
            }

            holder.ivReasonState.setImageResource(R.mipmap.icon_tick)
        } else {
            // Both the background and the icon are set in each branch, because a recycled holder
            // keeps the previous row's views.
            holder.llReasonItem.setBackgroundResource(R.drawable.bg_corner4_fff)
            holder.ivReasonState.setImageResource(R.drawable.shape_circle_f4)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llReasonItem: LinearLayout = itemView.findViewById(R.id.ll_reason_item)
        val ivReasonState: ImageView = itemView.findViewById(R.id.iv_reason_state)
        val tvReason: TextView = itemView.findViewById(R.id.tv_reason)
    }

}
