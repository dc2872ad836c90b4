/*
 * Shows the cities the server lists and the device's own located city, and lets the user pick one.
 * initData posts the list request, and the reply comes back through onSuccess, keyed by the list's
 * resource id. It is then parsed into mCityList and given to the adapter. The located city arrives
 * through setLocation, which fills the current-city text and stops the spin that a reposition tap
 * starts. Both a list row and the current city end in selectCity, which stores the choice and
 * closes the screen.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.CityListAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseLocationActivity;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.List;

public class CityListActivity extends BaseLocationActivity {
    /**切换城市列表*/
    private List<CityModel> mCityList;
    /**当前城市*/
    private TextView mTvCity;
    /**重定位*/
    private TextView mTvReposition;
    /**城市列表适配器*/
    private CityListAdapter mCityListAdapter;
    /**重定位图片*/
    private ImageView mIvReposition;
    /**重定位动画对象*/
    private ObjectAnimator mAnimator;

    /**
     * Starts this screen with no extras, so a context is all the caller must supply.
     */
    public static void actionStart(Context context)
    {
        Intent intent = new Intent(context,CityListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleBar()
    {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.city);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView()
    {
        mTvCity = findViewById(R.id.tv_city);
        RecyclerView rvCity = findViewById(R.id.rl_city_list);
        mIvReposition = findViewById(R.id.iv_reposition);
        mTvReposition = findViewById(R.id.tv_reposition);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mCityListAdapter = new CityListAdapter();
        rvCity.setLayoutManager(linearLayoutManager);
        rvCity.setAdapter(mCityListAdapter);
        rvCity.setLayoutManager(linearLayoutManager);
        rvCity.setHasFixedSize(true);
        //解决嵌套时的滑动冲突问题
        rvCity.setNestedScrollingEnabled(false);
        super.initView();
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        /**
         * 点击当前城市
         */
        mTvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toCurrentCity();
            }
        });
        /**
         * 重定位
         */
        mTvReposition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spin starts before the location request so the icon turns while waiting;
                // setLocation stops it when any result comes in.
                showAnim();
                startLocation();
            }
        });
        /**
         * 列表的点击事件
         */
        mCityListAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<CityModel>() {
            @Override
            public void onItemClick(CityModel item, int position) {
                // A row already carries its CityModel, so it goes straight to selectCity without
                // the name match that toCurrentCity needs.
                selectCity(item);
            }
        });
    }

    @Override
    protected int getContentView()
    {
        return R.layout.activity_city_list;
    }

    /**
     * 展示重定位的动画效果
     */
    private void showAnim()
    {
        // A new animator is made on every tap and replaces the last one, so the previous one is
        // cancelled first. The icon keeps turning every 500 ms until stopAnim cancels it.
        stopAnim();
        mAnimator = ObjectAnimator.ofFloat(mIvReposition, "rotation", 0, 360);
        mAnimator.setDuration(500);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mAnimator.start();
    }

    /**
     * 切换到当前城市
     */
    private void toCurrentCity()
    {
        // Trimmed so that text made only of spaces counts as empty and returns early.
        String cityString = mTvCity.getText().toString().trim();
        // Returns early when no city text is shown yet or the server list has not arrived, since
        // getSelectCity loops over mCityList.
        if(StringUtils.isEmpty(cityString) || null == mCityList)
        {
            return;
        }
        CityModel cityModel = getSelectCity(cityString);
        if(null == cityModel)
        {
            // The located city matches none of the server's cities, so the user is told and the
            // screen stays open.
            ToastUtil.showToast(mContext,R.string.no_open_city);
        }
        else
        {
            selectCity(cityModel);
        }
    }

    /**
     * 返回选中的城市
     * @param city
     * @return
     */
    private CityModel getSelectCity(String city)
    {
        // Matches by substring, not equality, and returns the first hit in list order; for
        // example, the located text "Shenzhen City" matches an entry named "Shenzhen".
        for(CityModel cityModel : mCityList)
        {
            if(city.contains(cityModel.cityName))
            {
                return cityModel;
            }
        }
        return null;
    }

    /**
     * 选择城市
     * @param cityModel
     */
    private void selectCity(CityModel cityModel)
    {
        // Saves the choice and then closes the screen; row taps and the current-city tap both end
        // here.
        DbCityInfoUtils.switchCity(cityModel);
        finish();
    }

    @Override
    public void initData()
    {
        super.initData();
        // The list is requested only from here, once per screen start.
        getCityData();
    }

    /**
     * 获取城市数据
     */
    private void getCityData()
    {
        String params = HttpParams.getNoTokenParamStr();
        // The resource id tags this request so that onSuccess can send its reply to setCityList.
        requestServerPostJson(true, "http://xyapp.example/api/mobileAPI/v4_0/cityConfigAction/cityList",URLConstant.GET_CITY_LIST_ID, params);
    }

    @Override
    protected void onSuccess(String resultPacket, int resourceId)
    {
        super.onSuccess(resultPacket,resourceId);
        // Only the city list id is handled here; any other id gets just the base class call above.
        switch (resourceId)
        {
            case URLConstant.GET_CITY_LIST_ID:
                 setCityList(resultPacket);
                 break;
        }
    }

    /**
     * 处理城市列表数据
     * @param list
     */
    private void setCityList(String list)
    {
        // The reply text is parsed as a JSON array of CityModel; the TypeToken keeps the generic
        // element type that a plain class literal would lose.
        mCityList = GsonUtils.toList(list, new TypeToken<List<CityModel>>() {}.getType());
        LogUtil.e("cq",mCityList.toString());
        mCityListAdapter.setCityList(mCityList);
    }

    /**
     * 定位回调
     * @param bdLocation
     */
    @Override
    protected void setLocation(BDLocation bdLocation)
    {
        super.setLocation(bdLocation);
        // A null location shows the error string in place of a city name, and toCurrentCity will
        // later try to match that text like any other.
        String location = null == bdLocation ? mContext.getResources().getString(R.string.location_error) : bdLocation.getCity();
        mTvCity.setText(location);
        // Called on both the success and the error branch, so the spin ends on any result.
        stopAnim();
    }

    /**
     * 停止重定位的动画
     */
    private void stopAnim()
    {
        // The turn repeats until it is cancelled here, so a slow location still finds it running.
        if(null != mAnimator && mAnimator.isRunning())
        {
            mAnimator.cancel();
        }
    }
}
