/*
 * Builds the home screen as a list of HomeModel sections of different kinds. Each section's type
 * code string is turned into a view type by getItemViewType, and onCreateViewHolder turns that
 * into a matching holder class, so the two switches must stay in step. setBannersData replaces
 * every section, while setNearMapData swaps in a single nearby-map section; both re-sort the list
 * in HomeModel's natural order and redraw the whole list. The most recently created map holder is
 * kept so its callbacks can be removed before new section data arrives, and its address text
 * forwards taps to the ProductListener.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseViewHolder;
import com.cyvilin.xiangyucustomer.model.HomeModel;
import com.cyvilin.xiangyucustomer.model.NearHouseModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.viewholder.BannerViewHolder;
import com.cyvilin.xiangyucustomer.viewholder.HeaderViewHolder;
import com.cyvilin.xiangyucustomer.viewholder.HomeViewHolder;
import com.cyvilin.xiangyucustomer.viewholder.NearMapViewHolder;
import com.cyvilin.xiangyucustomer.viewholder.ParkViewHolder;
import com.cyvilin.xiangyucustomer.viewholder.PublicityViewHolder;
import com.cyvilin.xiangyucustomer.viewholder.RoomViewHolder;
import com.cyvilin.xiangyucustomer.viewholder.ServiceViewHolder;
import com.cyvilin.xiangyucustomer.viewholder.XiangYuMomentViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页的适配器
 */

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional; while it is null, tapping the map's address text does nothing.
     */
    private ProductListener mProductListener;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 首页数据的集合
     */
    private List<HomeModel> mHomeModels;
    /**
     * 附近房源地图对应的view
     */
    private NearMapViewHolder mNearMapViewHolder;


    public HomeAdapter(Context context) {
        super();
        this.mContext = context;
        mHomeModels = new ArrayList<>();
    }


    /**
     * 设置首页数据
     */
    public void setBannersData(List<HomeModel> homeBannersModels) {
        // The log line reads the list's size, so a null argument throws here, before any data is
        // changed.
        LogUtil.e("cq","----setBannersData---"+homeBannersModels.size());
        //清空原有数据
        if (!mHomeModels.isEmpty()) {
            mHomeModels.clear();
        }
        //添加数据
        mHomeModels.addAll(homeBannersModels);
        // The incoming order is not kept; the list is re-sorted with HomeModel's compareTo.
        Collections.sort(mHomeModels);
        //在刷新数据之前移除地图的回调
        if (mNearMapViewHolder!=null){
            mNearMapViewHolder.removeCallbacks();
        }
        changeData();
    }

    /**
     * 设置附近房源的数据
     */
    public void setNearMapData(ArrayList<NearHouseModel> nearHouseModels) {
        //判断当前存在的homeModels集合中，是否有原有的，删除掉，然后加新的
        if (!mHomeModels.isEmpty()) {
            // At most one existing map section is removed. The break right after remove stops the
            // for-each loop before its iterator advances, which would otherwise throw
            // ConcurrentModificationException on the modified ArrayList.
            for (HomeModel model : mHomeModels) {
                if (StringUtils.isEquals(model.type, "1000600010007")){
                    LogUtil.e("cq","remove near map data="+model.toString());
                    mHomeModels.remove(model);
                    break;
                }
            }
        }
        //添加新的数据
        mHomeModels.add(new HomeModel("1000600010007", CommonUtils.getHomePosition("1000600010007"),
                nearHouseModels));
        // Sorting again places the newly added map section among the others.
        Collections.sort(mHomeModels);
        //刷新数据
        changeData();
    }

    /**
     * 刷新adapter里面的数据
     */
    private synchronized void changeData() {
        // The lock is held on this adapter, so changeData calls made from several threads never
        // overlap.
        notifyDataSetChanged();
    }

    public void setProductListener(ProductListener productListener) {
        this.mProductListener = productListener;
    }

    /**
     * Called when the address text of the nearby-map section is tapped.
     */
    public interface ProductListener {
        void location();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // The numbers come from getItemViewType. There is no case for 5, and its -1 for an unknown
        // type code lands in default, which builds a banner holder.
        switch (viewType) {
            case 0://类型-头部
                viewHolder = getHeaderViewHolder(parent, layoutInflater);
                break;
            case 1://类型-家
                viewHolder = getHomeViewHolder(parent, layoutInflater);
                break;
            case 2://类型-间
                viewHolder = getRoomViewHolder(parent, layoutInflater);
                break;
            case 3://类型-轮播
                viewHolder = getBannerViewHolder(parent, layoutInflater);
                break;
            case 4://类型-园区
                viewHolder = getParkViewHolder(parent, layoutInflater);
                break;
            case 6://类型-服务
                viewHolder = getServiceViewHolder(parent, layoutInflater);
                break;
            case 7://类型-一起花时间享受你的想象
                viewHolder = getXiangYuMomentViewHolder(parent, layoutInflater);
                break;
            case 8://类型-附近房源 地图
                viewHolder = getNearMapViewHolder(parent, layoutInflater);
                break;
            case 9://类型-公示
                viewHolder =getPublicityViewHolder(parent,layoutInflater);
                break;
            default:
                //其他情况以轮播处理
                viewHolder = getBannerViewHolder(parent, layoutInflater);
                break;
        }
        return viewHolder;
    }

    /**
     * 获取公示页面
     */
    private RecyclerView.ViewHolder getPublicityViewHolder(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        return new PublicityViewHolder(mContext, layoutInflater.inflate(R.layout.item_home_publicity, viewGroup, false));
    }

    /**
     * 间页面
     */
    @NonNull
    private RoomViewHolder getRoomViewHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        // Uses the same layout as getHomeViewHolder; only the holder class is different.
        return new RoomViewHolder(mContext, layoutInflater.inflate(R.layout.item_home_and_room, parent, false));
    }

    /**
     * 一起花时间享受你的想象
     */
    @NonNull
    private XiangYuMomentViewHolder getXiangYuMomentViewHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        return new XiangYuMomentViewHolder(mContext, layoutInflater.inflate(R.layout.item_moment, parent, false));
    }

    /**
     * 附近房源地图页面
     */
    @NonNull
    private NearMapViewHolder getNearMapViewHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        // Replacing the field here means setBannersData only removes callbacks from this newest
        // map holder.
        mNearMapViewHolder = new NearMapViewHolder(mContext, layoutInflater.inflate(R.layout.item_near_map, parent, false));
        mNearMapViewHolder.mTvCurrentAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the relocation callback and its analytics event are skipped when no
                // listener is set.
                if (mProductListener != null) {
                    mProductListener.location();
                    // 重新定位 埋点
                    CommonUtils.onEvent(mContext, "a_hp_nearby");
                }
            }
        });
        return mNearMapViewHolder;
    }

    /**
     * 轮播图的界面
     */
    @NonNull
    private BannerViewHolder getBannerViewHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        return new BannerViewHolder(mContext, layoutInflater.inflate(R.layout.item_banner, parent, false));
    }

    /**
     * 园区页面
     */
    @NonNull
    private ParkViewHolder getParkViewHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        return new ParkViewHolder(mContext, layoutInflater.inflate(R.layout.item_park, parent, false));
    }

    /**
     * 家页面
     */
    @NonNull
    private HomeViewHolder getHomeViewHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        return new HomeViewHolder(mContext, layoutInflater.inflate(R.layout.item_home_and_room, parent, false));
    }

    /**
     * 服务页面
     */
    @NonNull
    private ServiceViewHolder getServiceViewHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        return new ServiceViewHolder(mContext, layoutInflater.inflate(R.layout.item_service, parent, false));
    }

    /**
     * 需要展示的头部 view viewHolder
     */
    @NonNull
    private HeaderViewHolder getHeaderViewHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        // Setting it as not recyclable means RecyclerView never reuses this header holder for
        // another position.
        final HeaderViewHolder headerViewHolder = new HeaderViewHolder(mContext,
                layoutInflater.inflate(R.layout.item_header, parent, false));
        //头部不参与回收复用
        headerViewHolder.setIsRecyclable(false);
        return headerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder parent, int position) {
        // The type check here must match the "1000600010007" to 8 mapping in getItemViewType. The
        // map section gets its nearHouseModel, and every other section is cast to BaseViewHolder
        // and gets responseBannersModel; if the holder is not of the cast type, a
        // ClassCastException is thrown.
        final HomeModel homeModel = mHomeModels.get(position);
        if (!StringUtils.isEquals("1000600010007", homeModel.type)) {
            //如果不是地图，就不需要传入地图相关的model
            ((BaseViewHolder) parent).bindHolder(homeModel.responseBannersModel);
        } else {
            ((NearMapViewHolder) parent).bindHolder(homeModel.nearHouseModel);
        }
    }

    @Override
    public int getItemCount() {
        return mHomeModels.size();
    }

    /**
     * viewType
     */
    @Override
    public int getItemViewType(int position) {
        // A null type makes the string switch throw a NullPointerException.
        String type = mHomeModels.get(position).type;
        switch (type) {
            case "1000600010001"://头部
                return 0;
            case "1000600010002"://家
                return 1;
            case "1000600010003"://一间
                return 2;
            case "1000600010004"://首页轮播
                return 3;
            case "1000600010005"://园区
                return 4;
            case "1000600010008"://服务
                return 6;
            case "1000600010009"://一起花时间享受你的想象类型
                return 7;
            case "1000600010007"://附近房源地图类型
                return 8;
            case "1000600010015":
                //显示公示页面
                return 9;
            default:
                // For example, "1000600010006" has no case, so it returns -1 and is shown with a
                // banner holder.
                return -1;
        }
    }


}
