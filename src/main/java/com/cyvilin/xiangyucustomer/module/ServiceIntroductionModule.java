/*
 * Static service-introduction panel: tapping its detail area opens a fixed web page, and nothing
 * in it depends on the house record. All the work happens in createView, and setData does nothing.
 */
package com.cyvilin.xiangyucustomer.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.ResponseHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

/**
 * 服务介绍
 */

public class ServiceIntroductionModule implements BaseHouseDetailModule<ResponseHouseDetailModel> {

    private Context mContext;
    private ViewGroup mViewGroup;

    public ServiceIntroductionModule(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_service_introduction, mViewGroup, false);
        // The click listener is set while inflating, since it needs no house data and setData
        // never runs anything for this section.
        view.findViewById(R.id.fl_service_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebView(mContext, "https://service.example/creditLife/serverIntroduction.html");
            }
        });
        return view;
    }

    @Override
    public void setData(ResponseHouseDetailModel houseDetail) {

    }
}
