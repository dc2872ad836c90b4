package com.cyvilin.xiangyucustomer.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.activity.MainActivity;
import com.cyvilin.xiangyucustomer.adapter.MessageAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseFragment;
import com.cyvilin.xiangyucustomer.event.ERefreshMessage;
import com.cyvilin.xiangyucustomer.event.EventManager;
import com.cyvilin.xiangyucustomer.interf.OnBottomTabReselectListener;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.MessageTypeModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements OnBottomTabReselectListener {
    private MessageAdapter mMessageAdapter;
    private List<MessageTypeModel> mData = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initTitleBar(View view) {
        if (!EventManager.isRegistered(this)) {
            EventManager.register(this);
        }
        TitleBar mTitleBar = view.findViewById(R.id.title_bar);
        mTitleBar.setLeftBackground(R.mipmap.back);
        mTitleBar.setLeftHide();
        mTitleBar.setTitle(R.string.message_center);
        mTitleBar.setTitleSize(17.0F);
    }

    @Override
    public void initView(View view) {
        RecyclerView rvMessage = view.findViewById(R.id.rv_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvMessage.setLayoutManager(layoutManager);
        mMessageAdapter = new MessageAdapter(mContext, mData);
        rvMessage.setAdapter(mMessageAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mMessageAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<MessageTypeModel>() {
            @Override
            public void onItemClick(MessageTypeModel messageTypeModel, int position) {
                showMessageListView(messageTypeModel.code);
            }
        });
    }

    private void showMessageListView(String typeCode) {
        UIHelper.showMessageCenter(MessageFragment.this, typeCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            //刷新消息类型列表
            getMessageTypeData(false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initData() {
        super.initData();
        getMessageTypeData(true);
    }

    private void getMessageTypeData(boolean isShowDialog) {
        // 开始查询消息
        String messageTypeParam = HttpParams.getMessageTypeParam(getCityModel().cityId);
        requestServerPostJson(isShowDialog, StringUtils.getTokenUrl("/mobileAPI/v4_0/tenantMessageServiceAction/getMsgType"), URLConstant.MESSAGE_TYPE_ID, messageTypeParam);
    }

    @Override
    protected void onSuccess(String t, int requestCode) {
        super.onSuccess(t, requestCode);
        if (requestCode == URLConstant.MESSAGE_TYPE_ID) {
            setMessageType(t);
        }
    }

    /**
     * 设置消息类型
     */
    private void setMessageType(String t) {
        List<MessageTypeModel> data = GsonUtils.toList(t, new TypeToken<List<MessageTypeModel>>() {
        }.getType());
        mData.clear();
        int messageCount = 0;
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
            for (MessageTypeModel message : data) {
                messageCount = messageCount + message.msgCount;
            }
        }
        ((MainActivity) mContext).showMessageCount(messageCount);
        mMessageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onTabReselect() {
        getMessageTypeData(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getMessageTypeData(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ERefreshMessage refreshMessage) {
        getMessageTypeData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventManager.isRegistered(this)) {
            EventManager.unregister(this);
        }
    }
}
