/*
 * Lists houses the user follows and lets several be unfollowed at once. The title bar's right
 * button toggles an edit mode that shows a bottom bar with a select-all box, a button that calls
 * the adapter's setCheckHaveToRent, and a cancel button; the adapter holds the selection and
 * reports back through allCheck. initData loads the list under request type 207 and cancelling
 * sends the selected IDs under type 208. When the cancel succeeds, the same selected items are
 * removed from the local list and the adapter is refreshed without reloading from the server.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.MyAttentionAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.AttentionModel;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.utils.ViewUtils;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.lang.reflect.Type;
import java.util.List;

public class MyAttentionActivity extends BaseActivity implements MyAttentionAdapter.AllCheckListener {
    private TitleBar mTitleBar;
    private View mLlBottom;
    private CheckBox mCbCheckAll;
    private TextView mTvHaveToRent;
    private MyAttentionAdapter mMyAttentionAdapter;
    private Button mBtCancelSelect;
    /**
     * Selection captured when cancel is pressed; removeSuccess removes these items once the server
     * replies.
     */
    private List<AttentionModel> mSelectAttentionModelList;

    /**
     * Full list from the last load, mutated in place by removeSuccess.
     */
    private List<AttentionModel> mAttentionModels;
    private View mFlEmpty;

    public static void actionStart(Context context) {
        Intent starter = new Intent(context, MyAttentionActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setLeftBackground(R.mipmap.back);
        mTitleBar.setTitle(R.string.my_attention);
        mTitleBar.setTitleSize(17);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAttentionActivity.this.finish();
            }
        });
        mTitleBar.setRightText(R.string.edit);
        mTitleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottom();
            }
        });
    }

    /**
     * Toggles edit mode. Entering it unchecks select-all first; if the box was checked, that
     * change fires its listener and clears the adapter's all-check before the checkboxes are
     * shown.
     */
    private void showBottom() {
        if (ViewUtils.isVisibility(mLlBottom)) {
            mLlBottom.setVisibility(View.GONE);
            mMyAttentionAdapter.setShowCheck(false);
            mTitleBar.setRightText(R.string.edit);
        } else {
            mLlBottom.setVisibility(View.VISIBLE);
            mCbCheckAll.setChecked(false);
            mMyAttentionAdapter.setShowCheck(true);
            mTitleBar.setRightText(R.string.complete);
        }
    }

    @Override
    public void initView() {
        RecyclerView rvMyAttention = findViewById(R.id.rv_my_attention);
        rvMyAttention.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The adapter receives this activity as its AllCheckListener, so selection changes inside
        // the list come back through allCheck.
        mMyAttentionAdapter = new MyAttentionAdapter(mContext, this);
        rvMyAttention.setAdapter(mMyAttentionAdapter);
        mLlBottom = findViewById(R.id.ll_bottom);
        mCbCheckAll = findViewById(R.id.cb_check_all);
        mTvHaveToRent = findViewById(R.id.tv_have_to_rent);
        mBtCancelSelect = findViewById(R.id.bt_cancel_select);
        mFlEmpty = findViewById(R.id.fl_empty);
        mFlEmpty.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Fires for user taps and for setChecked calls from code alike, pushing the new state to
        // the adapter's setAllCheck.
        mCbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMyAttentionAdapter.setAllCheck(true);
                } else {
                    mMyAttentionAdapter.setAllCheck(false);
                }
            }
        });

        mMyAttentionAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<AttentionModel>() {
            @Override
            public void onItemClick(AttentionModel item, int position) {
                // Items whose status is "1" only show a toast; any other status opens the house
                // detail with its house, room, rent type and contract ids.
                if (StringUtils.isEquals("1", item.status)) {
                    ToastUtil.showToast(mContext, R.string.house_have_rent);
                } else {
                    UIHelper.showHousingDetail(mContext, item.HOUSE_ID, item.ROOM_ID, item.rentType, item.sfCotractId);
                }

            }
        });

        mTvHaveToRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking select-all first fires the listener above with false, so
                // setAllCheck(false) runs before setCheckHaveToRent(true) is applied.
                if (mCbCheckAll.isChecked()) {
                    mCbCheckAll.setChecked(false);
                }
                mMyAttentionAdapter.setCheckHaveToRent(true);
            }
        });

        mBtCancelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSelect();
            }
        });
    }

    /**
     * Joins the selected IDs each followed by a comma, so IDs 12 and 15 give "12,15,"; nothing is
     * sent when the selection is empty.
     */
    private void cancelSelect() {
        mSelectAttentionModelList = mMyAttentionAdapter.getSelectAttentionModelList();
        if (!mSelectAttentionModelList.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (AttentionModel attentionModel : mSelectAttentionModelList) {
                stringBuilder.append(attentionModel.ID).append(",");
            }
            String params = stringBuilder.toString();

            String url = "/mobileAPI/v4_0/appHouseFollowAction/userCancelHouseSelected";
            // Request type 208 routes the reply to removeSuccess in onSuccess.
            requestServerPostJson(true, StringUtils.getTokenUrl(url), 208, HttpParams.cancelCollectionParam(params));
        }
    }

    @Override
    public void initData() {
        super.initData();
        String url = "/mobileAPI/v4_0/appHouseFollowAction/houseCollectionList";
        // Request type 207 routes the reply to the list branch in onSuccess and the failure
        // handlers.
        requestServerPostJson(true, StringUtils.getTokenUrl(url), 207, HttpParams.getNoTokenParamStr());
    }

    @Override
    protected void onSuccess(String result, int reqType) {
        super.onSuccess(result, reqType);
        if (reqType == 207) {
            // An empty body, a null parse or an empty list all show the empty view; only a
            // non-empty list reaches the adapter.
            if (StringUtils.isEmpty(result)) {
                mFlEmpty.setVisibility(View.VISIBLE);
            } else {
                mFlEmpty.setVisibility(View.GONE);
                Type listType = new TypeToken<List<AttentionModel>>() {
                }.getType();
                mAttentionModels = GsonUtils.toList(result, listType);
                if (mAttentionModels == null || mAttentionModels.isEmpty()) {
                    mFlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mMyAttentionAdapter.setAttentionModelList(mAttentionModels);
                }
            }
        } else if (reqType == 208) {
            removeSuccess();
        }
    }

    private void removeSuccess() {
        // Removes exactly the items captured by cancelSelect, then shows the empty view if none
        // remain.
        mAttentionModels.removeAll(mSelectAttentionModelList);
        mMyAttentionAdapter.setAttentionModelList(mAttentionModels);
        if (mAttentionModels.isEmpty()) {
            mFlEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFailure(Exception error, int reqType) {
        super.onFailure(error, reqType);
        // Only a failed list load shows the empty view; a failed cancel leaves the list unchanged.
        if (reqType == 207) {
            mFlEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFailure(String code, String message, String result, int reqType) {
        super.onFailure(code, message, result, reqType);
        if (reqType == 207) {
            mFlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Syncs the select-all box with what the adapter reports, changing it only when they differ:
     * box checked and isAllCheck false leads to setChecked(false). That call fires the change
     * listener, which passes the same state back to the adapter's setAllCheck.
     */
    @Override
    public void allCheck(boolean isAllCheck) {
        boolean checked = mCbCheckAll.isChecked();
        if (checked && isAllCheck) {
            return;
        }
        if (!checked && !isAllCheck) {
            return;
        }
        mCbCheckAll.setChecked(isAllCheck);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_attention;
    }
}
