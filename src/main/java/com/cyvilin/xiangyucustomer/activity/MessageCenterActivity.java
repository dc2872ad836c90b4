/*
 * Shows a paged list of messages of the type passed in the launch bundle, and lets the user clear
 * them all. initView builds the list over a shared list and adapter, initListener ties load-more
 * to the next page, and initData fetches page 1 only when CommonUtils.isAms() is true. Both
 * network calls go through requestServerPostJson and come back through onSuccess or onFailure,
 * which tell them apart by request code. pageNum is raised before each load-more request and
 * lowered again if that request fails, so a failed page is asked for again on the next load-more.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.MessageCenterAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.MessageCenterModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {

    private TitleBar mMTitleBar;
    private RecyclerView mRvMsgList;
    /**
     * Backing list shared with the adapter; each page is appended to it, and it is emptied only by
     * a successful clear.
     */
    private List<MessageCenterModel>  mList;
    private MessageCenterAdapter  mCenterAdapter;
    /**
     * Message type code read from the launch bundle; sent with both the list request and the clear
     * request.
     */
    private String mMessageCode;
    private LinearLayout mLlNoMessage;
    /**
     * Page number of the latest list request, starting at 1; values above 1 mark a load-more
     * request in the success and failure handlers.
     */
    private int pageNum=1;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected boolean initBundle(Bundle bundle) {
        // Read before the views are built, so that getMessageData and delAllMessageData can send
        // it.
        mMessageCode = bundle.getString("type_code");
        return super.initBundle(bundle);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_message_center;
    }

    @Override
    public void initView() {
        mList = new ArrayList<>();
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; the layout is used only for load-more at the end of the list.
        mRefreshLayout.setEnableRefresh(false);

        mRvMsgList = findViewById(R.id.rv_msg_list);
        mLlNoMessage = findViewById(R.id.ll_no_message);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置RecyclerView 布局
        mRvMsgList.setLayoutManager(mLayoutManager);
        // The adapter holds mList itself, so changes to mList followed by notifyDataSetChanged are
        // what update the screen.
        mCenterAdapter = new MessageCenterAdapter(mContext,mList);

        mRvMsgList.setAdapter(mCenterAdapter);

        mCenterAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<MessageCenterModel>() {
            @Override
            public void onItemClick(MessageCenterModel item, int position) {

                String msgId = item.msgId;
                String contractId = item.contractId;
                String houseId = item.houseId;

                // Opens a screen chosen by the message's msgId; ids not listed here fall to
                // default, and tapping them does nothing.
                switch (msgId){

                    case "APP_OWNER_0001":
                        UIHelper.showContractPaymentStatus(mContext,contractId);
                        break;
                    case "APP_OWNER_0002":
                        UIHelper.showMyTenant(mContext,houseId);
                        break;
                    case "APP_HOUSE_COLL_NEW"://住客新上架房源
                    case "APP_HOUSE_COLL_PRICE_REDU"://住客房源降价
                        showHouseDetail(item);
                        break;
                    case "APP_ZK_0001":
                        UIHelper.showRepairsDetails(mContext,item.repairOrdersId);
                        break;
                    case "APP_ZK_0002":
                    case "APP_ZK_0003":
                         String openOrdersId = item.repairOrdersId;
                         UIHelper.showRepairsDetails(mContext, openOrdersId);
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * Passes the house, room, rent type and contract ids carried on the message to the house
     * detail screen.
     */
    private void showHouseDetail(MessageCenterModel  item){

        String houseId = item.houseId;
        String roomId = item.roomId;
        String rentType = item.rentType;
        String sfContractId  = item.sfContractId;

        UIHelper.showHousingDetail(mContext,houseId,roomId,rentType,sfContractId);

    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so that getMessageData sends the next page. For
                // example, after page 1 this asks for page 2, and onFailure lowers it back to 1 if
                // that call fails.
                pageNum++;
                getMessageData(false);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        mMTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mMTitleBar.setLeftBackground(R.mipmap.back);
        mMTitleBar.setTitle(R.string.message_content);
        mMTitleBar.setTitleSize(17);
        mMTitleBar.setRightText(R.string.empty);
        mMTitleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAllMessageData();
            }
        });
        mMTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Asks the server to clear all messages of mMessageCode and shows a loading indicator; the
     * reply arrives in onSuccess under MESSAGE_ALL_DEL_ID.
     */
    private void delAllMessageData() {
        String renewUrl = "/mobileAPI/v4_0/tenantMessageServiceAction/clearMsg";
        String tokenUrl = StringUtils.getTokenUrl(renewUrl);
        String params = HttpParams.getDeleteMessageParam(mMessageCode);
        requestServerPostJson(true, tokenUrl, URLConstant.MESSAGE_ALL_DEL_ID,params);
    }

    @Override
    public void initData() {
        super.initData();

        // When CommonUtils.isAms() is false, no request is made and only the empty view is shown.
        if (CommonUtils.isAms()) {
            getMessageData(true);
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            mLlNoMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a list request for the current pageNum and mMessageCode; only the first call, from
     * initData, asks for a loading indicator.
     */
    private void getMessageData(boolean isShowLoading) {
        String renewUrl = "/mobileAPI/v4_0/tenantMessageServiceAction/myMessageList";
        String tokenUrl = StringUtils.getTokenUrl(renewUrl);
        String params = HttpParams.getMessageListParam(pageNum,mMessageCode);
        requestServerPostJson(isShowLoading, tokenUrl, URLConstant.MESSAGE_CENTER_ID,params);
    }



    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        switch (requestCode){

            case URLConstant.MESSAGE_CENTER_ID:

                handMessageData(data);

                break;

            case URLConstant.MESSAGE_ALL_DEL_ID:
                handDelMessageData(data);

                break;
        }
    }

    /**
     * Shows the server's reply as a toast, empties the local list without reloading it, and
     * switches to the empty view.
     */
    private void handDelMessageData(String data) {
        ToastUtil.showToast(mContext,data);
        mList.clear();
        mCenterAdapter.notifyDataSetChanged();
        mRefreshLayout.setVisibility(View.GONE);
        mLlNoMessage.setVisibility(View.VISIBLE);

    }

    /**
     * Parses the reply as a JSON array of messages and appends it to mList, so each page adds to
     * the messages already shown.
     */
    private void handMessageData(String data) {

        Type type = new TypeToken<List<MessageCenterModel>>(){
        }.getType();

        List<MessageCenterModel> centerModelList =   GsonUtils.toList(data, type);

        // A null or empty page means different things. Past page 1, it ends load-more for good and
        // leaves clearing enabled. On page 1, it means there are no messages at all, so the empty
        // view appears and the clear button is disabled.
        if (centerModelList == null || centerModelList.isEmpty()) {

            if (pageNum>1) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                mMTitleBar.setRightEnable(true);
            }else {
                mRefreshLayout.setVisibility(View.GONE);
                mLlNoMessage.setVisibility(View.VISIBLE);
                mMTitleBar.setRightEnable(false);
                mRefreshLayout.finishLoadMore();
            }

        } else {

            // A non-empty page re-enables clearing and shows the list again, in case an earlier
            // reply had hidden it.
            mMTitleBar.setRightEnable(true);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mLlNoMessage.setVisibility(View.GONE);
            mList.addAll(centerModelList);
            mRefreshLayout.finishLoadMore();
            mCenterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFailure(String errorCode, String msg, String data, int requestCode) {
        super.onFailure(errorCode, msg, data, requestCode);

        switch (requestCode){
            // Only a failed first-page list request switches to the empty view. A failed clear
            // leaves the screen as it is.
            case URLConstant.MESSAGE_CENTER_ID:
                // A failed load-more undoes the page increment. For example, pageNum 3 goes back
                // to 2, so the next load-more asks for page 3 again.
                if (pageNum > 1) {
                    pageNum--;
                    mRefreshLayout.finishLoadMore();
                    break;
                }
                mRefreshLayout.setVisibility(View.GONE);
                mLlNoMessage.setVisibility(View.VISIBLE);
                break;
        }


    }


}
