/*
 * Binds a list of MyAboutSeeModel appointments into RecyclerView rows inflated from
 * item_my_about_see. Each row gets a VR badge, a house picture, labelled time, house code and
 * price, the project name and a state text. There are four optional callbacks, each set through
 * its own setter, and they are wired once per holder in onCreateViewHolder. Each fires with the
 * holder's current adapter position when its view is tapped: the whole row, the cancel view, the
 * route view or the contact view. The data list is held by reference, so a caller that edits it
 * must notify the adapter before the rows change.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.MyAboutSeeModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.List;

public class MyAboutSeeAdapter extends RecyclerView.Adapter<MyAboutSeeAdapter.ViewHolder> {

    private List<MyAboutSeeModel> mData;
    /**
     * Used in onBindViewHolder for string resources and image loading; onCreateViewHolder inflates
     * with the parent's context instead.
     */
    private Context mContext;
    /**
     * Always receives an empty string as its item argument, so a listener gets only the position
     * and must look the row up in its own copy of the data.
     */
    private RecyclerViewOnItemClickListener<String> mOnItemClickListener;
    private OnClickCancelAboutSeeListener mOnClickCancelAboutSeeListener;
    private OnClickLookRouteListener mOnClickLookRouteListener;
    private OnClickContactListener mOnClickContactListener;

    public MyAboutSeeAdapter(List<MyAboutSeeModel> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<String> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnClickCancelAboutSeeListener(OnClickCancelAboutSeeListener onClickCancelAboutSeeListener) {
        this.mOnClickCancelAboutSeeListener = onClickCancelAboutSeeListener;
    }

    public void setOnClickLookRouteListener(OnClickLookRouteListener onClickLookRouteListener) {
        this.mOnClickLookRouteListener = onClickLookRouteListener;
    }

    public void setOnClickContactListener(OnClickContactListener onClickContactListener) {
        this.mOnClickContactListener = onClickContactListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_about_see, parent, false);
        // Listeners are attached here, once per holder rather than on every bind. Each reads the
        // position only when clicked, so a recycled holder reports the row it currently shows.
        final ViewHolder viewHolder = new ViewHolder(view);
        // 点击整个item
        viewHolder.ll_about_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // before layout catches up. The click is dropped then, so -1 is never handed
                    // to the listener.
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mOnItemClickListener.onItemClick("", position);
                }
            }
        });
        // 取消约看
        viewHolder.tv_cancel_aboutsee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickCancelAboutSeeListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    mOnClickCancelAboutSeeListener.onClickAboutSee(position);
                }
            }
        });
        // 查看路线
        viewHolder.tv_look_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickLookRouteListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    mOnClickLookRouteListener.onClickLookRoute(position);
                }
            }
        });
        // 联系我们
        viewHolder.tv_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickContactListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Passes the tapped view to the listener along with the position.
                    mOnClickContactListener.onClickContact(position, v);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        MyAboutSeeModel mModel = mData.get(position);

        // The badge shows only when isVRHouse equals "1"; any other value hides it with GONE so it
        // takes no space. Both branches are needed because a recycled holder may come from a row
        // that showed the badge.
        if (StringUtils.isEquals("1", mModel.isVRHouse)) {
            holder.mIvVr.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVr.setVisibility(View.GONE);
        }

        final Resources resources = mContext.getResources();
        ImageLoader.displayImage(mContext, mModel.housePic, holder.mIvHousePic, 11);
        String mExpectAboutTime = resources.getString(R.string.expect_about_time);
        // Each labelled line is the resource label followed directly by the raw value with no
        // separator. String.format renders a null field as the text "null".
        holder.tv_about_time.setText(String.format("%s%s", mExpectAboutTime, mModel.actualAppointmentTime));
        holder.tv_house_address.setText(mModel.projectName);
        String mHouseId = resources.getString(R.string.house_id);
        holder.tv_house_code.setText(String.format("%s%s", mHouseId, mModel.houseCode));
        String mRenMinBi = resources.getString(R.string.ren_min_bi);
        holder.tv_cost.setText(String.format("%s%s", mRenMinBi, mModel.rentPrice));
        holder.tv_waiting_for_orders.setText(mModel.stateAppointment);

        // With no agent phone the contact view is disabled, so Android delivers no clicks to its
        // listener, and it is also marked unselected. Both states are set in each branch because
        // recycled holders keep the previous row's state.
        if (TextUtils.isEmpty(mModel.jjrPhone)) {
            holder.tv_contact_us.setEnabled(false);
            holder.tv_contact_us.setSelected(false);
        } else {
            holder.tv_contact_us.setEnabled(true);
            holder.tv_contact_us.setSelected(true);
        }

    }

    @Override
    public int getItemCount() {
        // Yields the list size; the isEmpty branch gives the same 0 that size would.
        return mData.isEmpty() ? 0 : mData.size();
    }

    /**
     * Looks up the row's views once at creation so that binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_about_see;
        TextView tv_about_time;
        TextView tv_house_address;
        TextView tv_house_code;
        TextView tv_waiting_for_orders;
        TextView tv_cost;
        TextView tv_cancel_aboutsee, tv_look_route, tv_contact_us;

        ImageView mIvHousePic;

        private final ImageView mIvVr;

        public ViewHolder(View itemView) {
            super(itemView);
            this.ll_about_see = itemView.findViewById(R.id.ll_about_see);
            this.tv_about_time = itemView.findViewById(R.id.tv_about_time);
            this.tv_house_address = itemView.findViewById(R.id.tv_house_address);
            this.tv_house_code = itemView.findViewById(R.id.tv_house_code);
            this.tv_waiting_for_orders = itemView.findViewById(R.id.tv_waiting_for_orders);
            this.tv_cost = itemView.findViewById(R.id.tv_cost);
            this.tv_cancel_aboutsee = itemView.findViewById(R.id.tv_cancel_aboutsee);
            this.tv_look_route = itemView.findViewById(R.id.tv_look_route);
            this.tv_contact_us = itemView.findViewById(R.id.tv_contact_us);
            this.mIvHousePic = itemView.findViewById(R.id.iv_house_pic);

            this.mIvVr = itemView.findViewById(R.id.iv_vr);
        }
    }

    /**
     * Called with the adapter position of the row whose cancel view was tapped.
     */
    public interface OnClickCancelAboutSeeListener {
        void onClickAboutSee(int position);
    }

    public interface OnClickLookRouteListener {
        void onClickLookRoute(int position);
    }

    public interface OnClickContactListener {
        void onClickContact(int position, View view);
    }
}
