/*
 * Turns the equipment codes of a listing into a five-column grid of icons and labels. initView
 * fills a fixed map from the code strings "1" to "10" to icon resources. setData filters the
 * bean's codes through that map and a separate heating switch, and getTypeName supplies the label
 * for each code that is kept. Each setData call with a non-empty list builds a new adapter and
 * layout manager for the RecyclerView.
 */
package com.cyvilin.xiangyucustomer.view.other_city_house_detail_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.OtherCityHouseConfigAdapter;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseConfigModel;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * shebei peitao menu
 */
public class HouseConfigView extends LinearLayout implements BaseOtherCityHouseView<OtherCityHouseDetailModel.HouseInfoBean> {
    private RecyclerView mRvHouseConfig;
    //1洗衣机 2冰箱 3电视 4空调 5热水器 6燃气 7暖气  8床 9网络 10电梯
    private Map<String, Integer> mOtherCityConfigMap = new HashMap<>();
    private Context mContext;

    public HouseConfigView(Context context) {
        super(context);
        initView(context);
    }

    public HouseConfigView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HouseConfigView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_house_config, this, true);
        // Keys are strings so they can be matched directly against the bean's equipment list;
        // codes outside "1" to "10" have no entry and are dropped in setData.
        mOtherCityConfigMap.put("1", R.mipmap.ic_washingmachine);
        mOtherCityConfigMap.put("2", R.mipmap.ic_refrigerator);
        mOtherCityConfigMap.put("3", R.mipmap.ic_tv);
        mOtherCityConfigMap.put("4", R.mipmap.ic_aircondition);
        mOtherCityConfigMap.put("5", R.mipmap.ic_waterheate);
        mOtherCityConfigMap.put("6", R.mipmap.ic_hotplate);
        mOtherCityConfigMap.put("7", R.mipmap.ic_rangehood);
        mOtherCityConfigMap.put("8", R.mipmap.ic_bed);
        mOtherCityConfigMap.put("9", R.mipmap.ic_wifi);
        mOtherCityConfigMap.put("10", R.mipmap.ic_elevator);
        mRvHouseConfig = findViewById(R.id.rv_house_config);
    }

    @Override
    public void setData(OtherCityHouseDetailModel.HouseInfoBean bean) {
        // bean must be non-null, and the order of this list becomes the order of the grid.
        List<String> equipments = bean.equipments;
        // With a null or empty list nothing is touched, so any grid set by an earlier call stays
        // on screen.
        if (equipments != null && !equipments.isEmpty()) {
            List<OtherCityHouseConfigModel> configModels = new ArrayList<>();
            for (String equipment : equipments) {
                // Code "7" (heating) is listed only when HouseUtils.isShowOtherCityHeating() is
                // true. Every other code that has an icon is added, in list order, and a repeated
                // code shows twice.
                if (StringUtils.isEquals("7", equipment)) {//是否含采暖 ，如果含则显示暖气服务，不含则不显示
                    if (HouseUtils.isShowOtherCityHeating()) {
                        String typeName = getTypeName(equipment);
                        // Unboxing cannot fail here, because initView puts "7" into the map and
                        // nothing removes it.
                        int resId = mOtherCityConfigMap.get(equipment);
                        configModels.add(new OtherCityHouseConfigModel(typeName, resId));
                    }
                } else if (mOtherCityConfigMap.containsKey(equipment)) {
                    // Example: the codes ["1","7","11","1"] with heating switched off give two 洗衣机
                    // items, and "11" is skipped because it has no icon.
                    String typeName = getTypeName(equipment);
                    int resId = mOtherCityConfigMap.get(equipment);
                    configModels.add(new OtherCityHouseConfigModel(typeName, resId));
                }
            }

            OtherCityHouseConfigAdapter configAdapter = new OtherCityHouseConfigAdapter(mContext, configModels);
            // Five columns per row, so seven kept items lay out as a row of five and a row of two;
            // a list of only unknown codes still sets an empty adapter.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
            mRvHouseConfig.setLayoutManager(layoutManager);
            mRvHouseConfig.setAdapter(configAdapter);
        }
    }

    /**
     * Maps a code to its Chinese label, or "" for any code not listed; setData only calls it for
     * codes present in the icon map, so every call there gets a label.
     */
    private String getTypeName(String type) {
        String typeName = "";
        switch (type) {
            case "1":
                typeName = "洗衣机";
                break;
            case "2":
                typeName = "冰箱";
                break;
            case "3":
                typeName = "电视";
                break;
            case "4":
                typeName = "空调";
                break;
            case "5":
                typeName = "热水器";
                break;
            case "6":
                typeName = "燃气";
                break;
            case "7":
                typeName = "暖气";
                break;
            case "8":
                typeName = "床";
                break;
            case "9":
                typeName = "网络";
                break;
            case "10":
                typeName = "电梯";
                break;
        }
        return typeName;
    }
}
