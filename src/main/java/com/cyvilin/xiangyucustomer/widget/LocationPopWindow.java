/*
 * Pops up a location filter with two tabs, district and subway, each built as a two-level list. A
 * district opens its business circles, and a subway line opens its stations. Choices are written
 * straight into the map passed to the constructor, which the caller keeps, and the label to
 * display is reported through LocationPopWindowListener. Tapping the first entry of either
 * first-level list clears every location key, and each second-level list gets a no-limit entry
 * with an empty id placed in front. Picking a business circle drops the subway keys and picking a
 * station drops the district keys, so the listener must be set before any item is tapped.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.AreaAdapter;
import com.cyvilin.xiangyucustomer.adapter.BusinessCircleAdapter;
import com.cyvilin.xiangyucustomer.adapter.SubwayAdapter;
import com.cyvilin.xiangyucustomer.adapter.SubwayStationAdapter;
import com.cyvilin.xiangyucustomer.application.MyApplication;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.ResponseAreaInfo;
import com.cyvilin.xiangyucustomer.model.SubwayInfoModel;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地理位置条件PopWindow
 */
public class LocationPopWindow extends PopupWindow {
    private Context mContext;
    private TextView mTvArea, mTvSubway, mTvNearby;
    private RecyclerView mRlArea;
    private ArrayList<ResponseAreaInfo.CityInfo.AreaInfo> mAreaData;
    private LocationPopWindowListener mAreaListener;
    private ArrayList<SubwayInfoModel.SubwayLine> mSubwayLineData;
    private RecyclerView mRlSubwayLine, mRlSubwayStation, mRlBusinessCircle;
    /**
     * Backing list handed to the station adapter. It is cleared and refilled in place so the
     * adapter keeps seeing the same instance.
     */
    private ArrayList<SubwayInfoModel.SubwayStation> mSubwayStations = new ArrayList<>();
    /**
     * Backing list for the business circle adapter, refilled in place for the same reason as the
     * station list.
     */
    private ArrayList<ResponseAreaInfo.CityInfo.AreaInfo.BusinessCircle> mBusinessCircleList = new ArrayList<>();
    private BusinessCircleAdapter mBusinessCircleAdapter;
    private SubwayStationAdapter mSubwayStationAdapter;
    /**
     * Name of the last district tapped. It is reported instead when that district's no-limit
     * business circle is chosen.
     */
    private String mAreaText;
    /**
     * Name of the last subway line tapped. It is reported when that line's no-limit station is
     * chosen.
     */
    private String mLineName;
    /**
     * Shared with the caller. This class only puts and removes location keys and never replaces
     * the map.
     */
    private final Map<String, String> mGetHouseListMap;

    public LocationPopWindow(Context context, int width, int height, ArrayList<ResponseAreaInfo.CityInfo.AreaInfo> areaData,
                             ArrayList<SubwayInfoModel.SubwayLine> subwayLineData,
                             Map<String, String> getHouseListMap) {
        super(context);
        mContext = context;
        mAreaData = areaData;
        mSubwayLineData = subwayLineData;
        mGetHouseListMap = getHouseListMap;
        initView(width, height);
    }

    public void setLocationPopWindowListener(LocationPopWindowListener listener) {
        this.mAreaListener = listener;
    }

    private void initView(int width, int height) {
        View view = View.inflate(mContext, R.layout.popwindow_location, null);
        setContentView(view);
        setWidth(width);
        setHeight(height);
        // A background drawable together with outside touch lets a tap outside the window close
        // it, and the transparent colour keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(MyApplication.getContext(), android.R.color.transparent)));
        setTouchable(true);
        setOutsideTouchable(true);
        intPopLocationView(view);
        initAreaRecycleView(view);
        initSubwayRecycleView(view);
    }

    private void intPopLocationView(View view) {
        mTvArea = view.findViewById(R.id.tv_area);
        // The district tab is marked selected when the window opens.
        mTvArea.setSelected(true);
        mTvSubway = view.findViewById(R.id.tv_subway);
        mTvNearby = view.findViewById(R.id.tv_nearby);

        mTvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocationType(true, false);
            }
        });
        mTvSubway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocationType(false, true);
            }
        });
    }

    /**
     * Shows the chosen first-level list, hides the other, and always hides both second-level
     * lists. The map is left unchanged, so a previous choice stays in effect until a new item is
     * tapped.
     */
    private void setLocationType(boolean area, boolean subway) {
        mTvArea.setSelected(area);
        mTvSubway.setSelected(subway);
        if (area) {
            mRlArea.setVisibility(View.VISIBLE);
        } else {
            mRlArea.setVisibility(View.GONE);
        }
        if (subway) {
            mRlSubwayLine.setVisibility(View.VISIBLE);
        } else {
            mRlSubwayLine.setVisibility(View.GONE);
        }
        mRlBusinessCircle.setVisibility(View.GONE);
        mRlSubwayStation.setVisibility(View.GONE);
    }

    private void initAreaRecycleView(View view) {
        mRlArea = view.findViewById(R.id.rl_area);
        mRlBusinessCircle = view.findViewById(R.id.rl_business_circle);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRlArea.setLayoutManager(layoutManager1);
        AreaAdapter areaAdapter = new AreaAdapter(mAreaData);
        mRlArea.setAdapter(areaAdapter);
        areaAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<ResponseAreaInfo.CityInfo.AreaInfo>() {
            @Override
            public void onItemClick(ResponseAreaInfo.CityInfo.AreaInfo dataBean, int position) {
                // A true result means position 0, the no-limit district, was tapped.
                if (setBusinessCircleList(position)) {
                    getHouseListUnlimited();
                    mRlBusinessCircle.setVisibility(View.GONE);
                } else {
                    // The district key is written as soon as a district is tapped, before any
                    // business circle. The subway keys are removed only when a business circle is
                    // then picked.
                    mGetHouseListMap.put("inDistrict", mAreaData.get(position).id);
                    mRlBusinessCircle.setVisibility(View.VISIBLE);
                    mAreaText = mAreaData.get(position).text;
                }
            }
        });
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRlBusinessCircle.setLayoutManager(layoutManager2);
        mBusinessCircleAdapter = new BusinessCircleAdapter(mBusinessCircleList);
        mRlBusinessCircle.setAdapter(mBusinessCircleAdapter);
        mBusinessCircleAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<ResponseAreaInfo.CityInfo.AreaInfo.BusinessCircle>() {
            @Override
            public void onItemClick(ResponseAreaInfo.CityInfo.AreaInfo.BusinessCircle dataBean, int position) {
                // For the no-limit entry the id is empty, so businessCircleCd is stored as an
                // empty string and the district name saved in mAreaText is reported.
                mGetHouseListMap.put("businessCircleCd", dataBean.id);
                setNullToLocation("subwayLines", "subwayStations");
                if (StringUtils.isEmpty(dataBean.id)) {
                    mAreaListener.getAreaScreen(mAreaText);
                } else {
                    mAreaListener.getAreaScreen(dataBean.text);
                }
            }
        });
    }

    /*判断是否为不限选项，如果不是则显示不限的区域适配*/
    private boolean setBusinessCircleList(int position) {
        if (position == 0) {
            // Position 0 is taken as the no-limit entry without reading its data, and the business
            // circle list is left as it was.
            return true;
        }
        mBusinessCircleList.clear();
        List<ResponseAreaInfo.CityInfo.AreaInfo.BusinessCircle> children = mAreaData.get(position).children;
        // Example: a district with three business circles gives a list of four, with no-limit at
        // index 0 and the circles at indexes 1 to 3.
        mBusinessCircleList.addAll(children);
        ResponseAreaInfo.CityInfo.AreaInfo.BusinessCircle unlimited = new ResponseAreaInfo.CityInfo.AreaInfo.BusinessCircle();
        unlimited.text = mContext.getResources().getString(R.string.unlimited);
        // The empty id is how the click handler recognises the no-limit choice.
        unlimited.id = "";
        mBusinessCircleList.add(0, unlimited);
        // The adapter holds this same list object, so notifying it is enough to show the new rows.
        mBusinessCircleAdapter.notifyDataSetChanged();
        return false;
    }

    private void initSubwayRecycleView(View view) {
        mRlSubwayLine = view.findViewById(R.id.rl_subway_line);
        mRlSubwayStation = view.findViewById(R.id.rl_subway_station);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRlSubwayLine.setLayoutManager(layoutManager1);
        SubwayAdapter subwayAdapter = new SubwayAdapter(mSubwayLineData);
        mRlSubwayLine.setAdapter(subwayAdapter);
        subwayAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<SubwayInfoModel.SubwayLine>() {
            @Override
            public void onItemClick(SubwayInfoModel.SubwayLine dataBean, int position) {
                if (setSubwayStation(dataBean, position)) {
                    getHouseListUnlimited();
                    mRlSubwayStation.setVisibility(View.GONE);
                } else {
                    // Concatenating with an empty string turns the line id into the text stored in
                    // the map.
                    mGetHouseListMap.put("subwayLines", "" + dataBean.id);
                    mRlSubwayStation.setVisibility(View.VISIBLE);
                    mLineName = dataBean.lineName;
                }
            }
        });
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRlSubwayStation.setLayoutManager(layoutManager2);
        mSubwayStationAdapter = new SubwayStationAdapter(mSubwayStations);
        mRlSubwayStation.setAdapter(mSubwayStationAdapter);
        mSubwayStationAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<SubwayInfoModel.SubwayStation>() {
            @Override
            public void onItemClick(SubwayInfoModel.SubwayStation dataBean, int position) {
                // Choosing a station drops any district and business circle choice, along with x
                // and y.
                setNullToLocation("inDistrict", "businessCircleCd");
                mGetHouseListMap.put("subwayStations", "" + dataBean.id);
                if (StringUtils.isEmpty(dataBean.id)) {
                    // The no-limit station has an empty id, so the line name saved in mLineName is
                    // reported instead.
                    mAreaListener.getAreaScreen(mLineName);
                } else {
                    mAreaListener.getAreaScreen(dataBean.stationName);
                }
            }
        });
    }

    /*判断是否为不限选项，如果不是则显示不限的站点适配*/
    private boolean setSubwayStation(SubwayInfoModel.SubwayLine dataBean, int position) {
        if (position == 0) {
            return true;
        }
        mSubwayStations.clear();
        List<SubwayInfoModel.SubwayStation> stationList = dataBean.stationList;
        mSubwayStations.addAll(stationList);
        SubwayInfoModel.SubwayStation unlimited = new SubwayInfoModel.SubwayStation();
        unlimited.stationName = mContext.getResources().getString(R.string.unlimited);
        unlimited.id = "";
        // As with business circles, index 0 becomes the no-limit station and the real stations
        // start at index 1.
        mSubwayStations.add(0, unlimited);
        mSubwayStationAdapter.notifyDataSetChanged();
        return false;
    }

    private void getHouseListUnlimited() {
        removeSelectedLocationCondition();
        // Both location groups are cleared before the no-limit label is reported, so the listener
        // sees a map with no location keys.
        mAreaListener.getAreaScreen(mContext.getResources().getString(R.string.unlimited));
    }

    private void removeSelectedLocationCondition() {
        setNullToLocation("subwayLines", "subwayStations");
        // Clears six keys in all: subway line and station, district and business circle, and x and
        // y.
        setNullToLocation("inDistrict", "businessCircleCd");
    }

    private void setNullToLocation(String key1, String key2) {
        mGetHouseListMap.remove(key1);
        mGetHouseListMap.remove(key2);
        // x and y are removed on every location change, whichever pair is passed.
        mGetHouseListMap.remove("x");
        mGetHouseListMap.remove("y");
    }

    public interface LocationPopWindowListener {
        void getAreaScreen(String name);
    }
}
