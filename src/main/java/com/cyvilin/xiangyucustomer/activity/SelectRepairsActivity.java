/*
 * Shows the list of repair items fetched from the server. When an item is tapped, it opens the
 * matching repair-entry form and closes. initData posts the item-list request, and onSuccess
 * parses the reply into SelectRepairModel entries and hands them to the adapter. The adapter's
 * click listener does the routing, and every form receives the item's linkPerformanceId and
 * dataTypeCode.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.SelectRepairsAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.SelectRepairModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.List;

/**
 * 选择报修项目: Beijing opens the new form (the "其他" category its free-text variant), other cities the old form.
 */
public class SelectRepairsActivity extends BaseActivity {

    private SelectRepairsAdapter mSelectRepairsAdapter;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SelectRepairsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_repairs;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("选择报修项目");
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        RecyclerView rvSelectRepairs = findViewById(R.id.rv_select_repairs);
        rvSelectRepairs.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created without data; its rows come from setData in onSuccess.
        mSelectRepairsAdapter = new SelectRepairsAdapter(mContext);
        rvSelectRepairs.setAdapter(mSelectRepairsAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The token goes into the URL through StringUtils.getTokenUrl, while the body carries the
        // no-token parameters. The reply is matched by SELECT_REPAIRS_ID.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantRepairAction/itemList"), URLConstant.SELECT_REPAIRS_ID,
                HttpParams.getNoTokenParamStr());
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSelectRepairsAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<SelectRepairModel>() {
            @Override
            public void onItemClick(SelectRepairModel item, int position) {
                // The city is checked first, so outside Beijing even an item named "其他" opens the
                // old form. Example: in Beijing, linkPerformanceName "其他" opens
                // showInputOtherRepairs, and any other name opens showInputRepairInfo.
                if (!CommonUtils.isBeijing()) {
                    UIHelper.showOldInputRepairInfo(mContext, item.linkPerformanceId, item.dataTypeCode);
                } else if (StringUtils.isEquals("其他", item.linkPerformanceName)) {
                    UIHelper.showInputOtherRepairs(mContext, item.linkPerformanceId, item.dataTypeCode);
                } else {
                    UIHelper.showInputRepairInfo(mContext, item.linkPerformanceId, item.dataTypeCode);
                }
                // This screen closes after every branch, so going back from the form skips this
                // list.
                finish();
            }
        });
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (URLConstant.SELECT_REPAIRS_ID == requestCode) {
            List<SelectRepairModel> list = GsonUtils.toList(data, new TypeToken<List<SelectRepairModel>>() {
            }.getType());
            // The parsed list goes to the adapter without a null check, so setData receives
            // whatever GsonUtils.toList returns.
            mSelectRepairsAdapter.setData(list);
        }
    }
}
