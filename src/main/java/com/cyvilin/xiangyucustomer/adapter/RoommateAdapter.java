/*
 * Shows the rooms of one property in a list that mixes two row kinds built from a single list of
 * RoommateModel. getItemViewType checks each entry's stay flag through HouseUtils. Rooms not lived
 * in use the room layout and are clickable; occupied rooms use the roommate layout with the
 * occupant's avatar, details and check-in time, and have no click handling. Room rows compare
 * their room id with the id given at construction, so the current room shows a label instead of
 * its rent. The last row of either kind hides its divider line.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.RoommateModel;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.List;

public class RoommateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<RoommateModel> mRoommateModels;
    private RecyclerViewOnItemClickListener<RoommateModel> mOnItemClickListener;
    /**
     * The id of the room the list is opened for. A room row with an equal roomId shows the
     * current-listing label instead of a price.
     */
    private String mRoomId;

    public RoommateAdapter(Context context, List<RoommateModel> roommateModels, String roomId) {
        this.mContext = context;
        this.mRoommateModels = roommateModels;
        mRoomId = roomId;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<RoommateModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Type 0 comes from getItemViewType for rooms that are not lived in. Every other type is
        // treated as a roommate row.
        if (viewType == 0) {
            view = layoutInflater.inflate(R.layout.item_room_info, parent, false);
            final RoomViewHolder roomViewHolder = new RoomViewHolder(view);
            // Only room rows get a click listener, so taps on roommate rows reach no listener.
            roomViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = roomViewHolder.getAdapterPosition();
                    // The position check drops taps made while the row is being removed, when the
                    // adapter position is NO_POSITION.
                    if (adapterPosition != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        RoommateModel roommateModel = mRoommateModels.get(adapterPosition);
                        mOnItemClickListener.onItemClick(roommateModel, adapterPosition);
                    }
                }
            });
            return roomViewHolder;
        } else {
            view = layoutInflater.inflate(R.layout.item_roommate, parent, false);
            return new RoommateViewHolder(view);
        }
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same list backs both row kinds; the holder's class, chosen from getItemViewType,
        // decides which fields are shown.
        RoommateModel roommateModel = mRoommateModels.get(position);
        if (holder instanceof RoommateViewHolder) {
            RoommateViewHolder roommateViewHolder = (RoommateViewHolder) holder;
            ImageLoader.displayCircle(mContext, roommateViewHolder.mIvRoommate, roommateModel.picUrl, 13);
            roommateViewHolder.mTvRoomName.setText(roommateModel.roomName);
            // Builds the info line from sex and constellation. Both empty gives empty text, and
            // one present shows it alone. Both present are joined as "sex | constellation", so "A"
            // and "B" become "A | B". The text is set in every case, which clears whatever a
            // recycled row showed before.
            if (StringUtils.isEmpty(roommateModel.sex)) {
                if (StringUtils.isEmpty(roommateModel.constellation)) {
                    roommateViewHolder.mTvRoommateInfo.setText("");
                } else if (!StringUtils.isEmpty(roommateModel.constellation)) {
                    roommateViewHolder.mTvRoommateInfo.setText(roommateModel.constellation);
                }
            } else if (!StringUtils.isEmpty(roommateModel.sex)) {
                if (StringUtils.isEmpty(roommateModel.constellation)) {
                    roommateViewHolder.mTvRoommateInfo.setText(roommateModel.sex);
                } else if (!StringUtils.isEmpty(roommateModel.constellation)) {
                    roommateViewHolder.mTvRoommateInfo.setText(String.format("%s | %s", roommateModel.sex, roommateModel.constellation));
                }
            }
            roommateViewHolder.mTvRoomLiveTime.setText(roommateModel.checkinTime);
            // Only the final row hides its divider. The visibility is set both ways so that
            // recycled views are correct.
            if (position + 1 == getItemCount()) {
                roommateViewHolder.mLine.setVisibility(View.GONE);
            } else {
                roommateViewHolder.mLine.setVisibility(View.VISIBLE);
            }
        } else {
            RoomViewHolder roomViewHolder = (RoomViewHolder) holder;
            //房源图片
            ImageLoader.displayRoundedCorner(mContext, roomViewHolder.mIvRoom, 4, roommateModel.picUrl, 10);
            roomViewHolder.mTvRoomName.setText(roommateModel.roomName);
            // The area is shown in square metres and joined with the orientation when one is set.
            // An area of "20" with orientation "S" gives "20m² | S"; without an orientation it is
            // just "20m²".
            if (!StringUtils.isEmpty(roommateModel.roomOrientation)) {
                roomViewHolder.mTvRoomInfo.setText(String.format("%sm² | %s", roommateModel.roomArea, roommateModel.roomOrientation));
            } else {
                roomViewHolder.mTvRoomInfo.setText(String.format("%sm²", roommateModel.roomArea));
            }
            String rentPrice = roommateModel.rentPrice;
            // The price view has three outcomes. The current room shows 当前房源 with no drawable.
            // Another room with a rent shows "rent元/月" with a right arrow. An empty rent shows the
            // maintained string with no drawable. Clearing the drawables in the first and last
            // cases stops a recycled row from keeping the arrow.
            if (!StringUtils.isEmpty(rentPrice)) {
                if (StringUtils.isEquals(mRoomId, roommateModel.roomId)) {
                    roomViewHolder.mTvRoomPrince.setCompoundDrawables(null, null, null, null);
                    roomViewHolder.mTvRoomPrince.setText("当前房源");
                } else {
                    // setCompoundDrawablesWithIntrinsicBounds is used here because
                    // setCompoundDrawables needs bounds already set on the drawable. The null
                    // drawables used for clearing need no bounds.
                    Drawable right = mContext.getResources().getDrawable(R.mipmap.icon_label_arrow);
                    roomViewHolder.mTvRoomPrince.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
                    roomViewHolder.mTvRoomPrince.setText(String.format("%s元/月", rentPrice));
                }
            } else {
                roomViewHolder.mTvRoomPrince.setCompoundDrawables(null, null, null, null);
                roomViewHolder.mTvRoomPrince.setText(R.string.maintained);
            }

            if (position + 1 == getItemCount()) {
                roomViewHolder.mLine.setVisibility(View.GONE);
            } else {
                roomViewHolder.mLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mRoommateModels.isEmpty() ? 0 : mRoommateModels.size();
    }


    @Override
    public int getItemViewType(int position) {
        RoommateModel roommateModel = mRoommateModels.get(position);
        // Occupancy decides the row kind. Entries that HouseUtils does not report as lived in are
        // rooms (type 0), and the rest are roommates (type 1).
        if (!HouseUtils.isRoomLive(roommateModel.alreadyStay)) {
            //未入住的是房间
            return 0;
        } else {
            //其他的是室友
            return 1;
        }
    }

    /**
     * 缓存室友ViewHolder
     * 入住类型为 室友
     */
    private class RoommateViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvRoommate;
        private final TextView mTvRoomName;
        private final TextView mTvRoommateInfo;
        private final TextView mTvRoomLiveTime;
        private final View mLine;

        public RoommateViewHolder(View view) {
            super(view);
            mIvRoommate = (ImageView) view.findViewById(R.id.iv_roommate);
            mTvRoomName = (TextView) view.findViewById(R.id.tv_room_name);
            mTvRoommateInfo = (TextView) view.findViewById(R.id.tv_roommate_info);
            mTvRoomLiveTime = (TextView) view.findViewById(R.id.tv_room_live_time);
            mLine = view.findViewById(R.id.line);
        }
    }

    /**
     * 缓存房间ViewHolder
     * 入住类型为 房间
     */
    private class RoomViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvRoom;
        private final TextView mTvRoomName;
        private final TextView mTvRoomInfo;
        private final TextView mTvRoomPrince;
        private final View mLine;

        public RoomViewHolder(View view) {
            super(view);
            mIvRoom = (ImageView) view.findViewById(R.id.iv_room);
            mTvRoomName = (TextView) view.findViewById(R.id.tv_room_name);
            mTvRoomInfo = (TextView) view.findViewById(R.id.tv_room_info);
            mTvRoomPrince = (TextView) view.findViewById(R.id.tv_room_prince);
            mLine = view.findViewById(R.id.line);
        }
    }
}
