/*
 * Red packet list screen: a vertical RecyclerView backed by redPacketList, plus a lookup of a
 * stored zhimaId that decides whether getRedPacket is called.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.RedPacketAdapter;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.RedPacketInfoModel;
import com.cyvilin.xiangyucustomer.utils.SPUtils;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;

public class MyRedPacketActivity extends BaseActivity {

    /**
     * Created at construction, so it already exists when initView hands it to RedPacketAdapter.
     */
    private ArrayList<RedPacketInfoModel> redPacketList = new ArrayList<>();

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyRedPacketActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_red_packet;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.my_red_packet);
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
        RecyclerView rlRedPacket = findViewById(R.id.rl_red_packet);

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        RedPacketAdapter adapter = new RedPacketAdapter(redPacketList);
        rlRedPacket.setLayoutManager(manager);
        rlRedPacket.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Read from SPUtils with a null default. TextUtils.isEmpty stops both null and "" here, so
        // getRedPacket is never reached without an id.
        String zhimaId = SPUtils.getString("zhimaId", null);
        if (TextUtils.isEmpty(zhimaId)) {
            return;
        }

        getRedPacket(zhimaId);
    }

    /**
     * Receives only a non-empty zhimaId from initData; it is protected, so a subclass can override
     * it.
     */
    protected void getRedPacket(String zhimaId) {

    }
}
