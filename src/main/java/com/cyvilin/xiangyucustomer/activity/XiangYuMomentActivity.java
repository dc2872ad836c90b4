/*
 * Lists banner entries in a vertical RecyclerView and opens a tapped entry's link, with share
 * content, through UIHelper.showWebView. actionStart packs the list as a parcelable array under
 * DATA. initBundle reads it into mBannerDetailsList, which initView hands to XiangYuMomentAdapter.
 * Entries without a link address are only logged.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.XiangYuMomentAdapter;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;

/**
 * Description:项遇时刻
 */
public class XiangYuMomentActivity extends BaseActivity {

    /**
     * Bundle key shared by actionStart and initBundle for the banner list.
     */
    private static final String DATA = "data";
    private ArrayList<BannerModel> mBannerDetailsList;
    
    //================actionstart=========================================
    
    public static void actionStart(Context context, ArrayList<BannerModel> list){
        Intent intent = new Intent(context,XiangYuMomentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DATA,list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    
    @Override
    protected boolean initBundle(Bundle bundle) {
        // Null when the bundle has no DATA entry; the adapter then receives null as it is.
        mBannerDetailsList = bundle.getParcelableArrayList(DATA);

        return super.initBundle(bundle);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.xiangyu_moment);
        titleBar.setTitleSize(17);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    
    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.rv_comments); 
        // The list is handed to the adapter once, during view setup.
        XiangYuMomentAdapter adapter = new XiangYuMomentAdapter(mContext, mBannerDetailsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<BannerModel>() {
            @Override
            public void onItemClick(BannerModel model, int position) {
                // Only entries with a non-empty link open a page; the share content bundles the
                // entry's title, description, link and image for the web screen.
                if (!TextUtils.isEmpty(model.linkAddress)) {
                    ShareContentModel shareContentModel = new ShareContentModel(model.title,model.descStr,model.linkAddress,model.imageUrl);
                    UIHelper.showWebView(mContext,model.linkAddress,shareContentModel);
                }else {
                    // An entry without a link is only logged, so tapping it gives the user no
                    // visible response.
                    LogUtil.e("cq",model.toString());
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_moment;
    }


}
