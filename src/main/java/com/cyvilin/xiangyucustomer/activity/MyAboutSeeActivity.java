/*
 * Lists the user's house viewing appointments and lets the user open a house or call the listed
 * contact. initView binds an adapter over mAboutData and sets its item callbacks. initData posts
 * one list request, whose reply comes back through onSuccess to handleData. Calling goes through a
 * confirm dialog that is built once and reused. The number is kept in mJjrPhone, so both the
 * dialog and the permission result can dial it.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.MyAboutSeeAdapter;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.MyAboutSeeModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyAboutSeeActivity extends BaseActivity {

    private RecyclerView mRvContractList;
    private MyAboutSeeAdapter mMyAboutSeeAdapter;
    /**
     * Shared with the adapter; filled by handleData and read by position in the click callbacks.
     */
    private List<MyAboutSeeModel> mAboutData;
    private LinearLayout ll_empty_about_see;
    /**
     * Built on first use and reused afterwards; its message is reset to the current number before
     * every show.
     */
    private AlertDialog mCallPhoneDialog;
    /**
     * Number of the contact tapped most recently; read by the dialog's confirm button and by the
     * permission result handler.
     */
    private String mJjrPhone;

    //启动当前activity
    public static void actionStart(Context mContext) {

        Intent intent = new Intent(mContext, MyAboutSeeActivity.class);

        mContext.startActivity(intent);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_about_see;
    }

    @Override
    protected void initTitleBar() {
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBackground(R.mipmap.back);
        mTitleBar.setTitle(R.string.my_about_see);
        mTitleBar.setTitleSize(17);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void initView() {
        mAboutData = new ArrayList<>();

        ll_empty_about_see = (LinearLayout) findViewById(R.id.ll_empty_about_see);
        mRvContractList = (RecyclerView) findViewById(R.id.rv_contract_list);

        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager( mContext,LinearLayoutManager.VERTICAL,false);
        mRvContractList.setLayoutManager(mLayoutManager);
        mMyAboutSeeAdapter = new MyAboutSeeAdapter(mAboutData, mContext);

        mRvContractList.setAdapter(mMyAboutSeeAdapter);

        // The clicked item's own value is not used; the model is looked up in mAboutData by
        // position to get the ids for the house detail screen.
        mMyAboutSeeAdapter.setOnItemClickListener(new RecyclerViewOnItemClickListener<String>() {
            @Override
            public void onItemClick(String item, int position) {
                MyAboutSeeModel model = mAboutData.get(position);
                UIHelper.showHousingDetail(mContext,model.houseId,model.roomId,model.rentType,model.sfContractId);
            }
        });

        mMyAboutSeeAdapter.setOnClickCancelAboutSeeListener(new MyAboutSeeAdapter.OnClickCancelAboutSeeListener() {
            @Override
            public void onClickAboutSee(int tag) {
                //点击取消约看

                ToastUtil.showToast(mContext, "点击了取消约看");

            }
        });

        mMyAboutSeeAdapter.setOnClickLookRouteListener(new MyAboutSeeAdapter.OnClickLookRouteListener() {
            @Override
            public void onClickLookRoute(int tag) {
                //点击查看路线

                ToastUtil.showToast(mContext, "点击了查看路线");

            }
        });

        mMyAboutSeeAdapter.setOnClickContactListener(new MyAboutSeeAdapter.OnClickContactListener() {
            @Override
            public void onClickContact(int tag, View view) {
                //点击联系置业顾问
                mJjrPhone = mAboutData.get(tag).jjrPhone;
                // A null or empty number skips the dialog, so the confirm button is never offered
                // for a blank number.
                if (!TextUtils.isEmpty(mJjrPhone)) {
                    showCallPhoneDialog();
                }
            }
        });
    }

    private void showCallPhoneDialog() {
        // The message given here is replaced before each show, so reusing the dialog after a tap
        // on another contact still shows the new number.
        if (mCallPhoneDialog == null) {
            mCallPhoneDialog = DialogHelper.getConfirmDialog(mContext,
                    "您确认要拨打"+mJjrPhone+"吗?",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads mJjrPhone when the button is pressed, not when the dialog was
                            // built, so it dials the number tapped last.
                            call(mJjrPhone);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        mCallPhoneDialog.setMessage("您确认要拨打"+mJjrPhone+"吗?");
        mCallPhoneDialog.show();
    }

    /**
     * Hands dialing to CommonUtils.call with this activity as the context.
     */
    protected void call(String number) {
        CommonUtils.call(this, number);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // For request code 34, a granted first permission dials mJjrPhone. A denial or an
            // empty result array shows a reminder toast instead. Any other code goes to the
            // superclass.
            case 34:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户允许该权限
                    call(mJjrPhone);
                } else {
                    ToastUtil.showToast(mContext, com.cyvilin.xiangyucustomer.R.string.mobile_remind);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void initData() {
        // Posts the single appointment list request with a loading indicator.
        getAboutSeeList();
    }

    private void getAboutSeeList() {
        String renewUrl = "/mobileAPI/v4_0/appTenantAction/appointmentList";
        String tokenUrl = StringUtils.getTokenUrl(renewUrl);
        String params = HttpParams.getNoTokenParamStr();
        requestServerPostJson(true, tokenUrl, URLConstant.MY_ABOUT_SEE_ID, params);
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        switch (requestCode) {
            case URLConstant.MY_ABOUT_SEE_ID:
                handleData(data);
                break;
        }
    }

    /**
     * Parses the reply as a JSON array of appointments and appends it to mAboutData; a null parse
     * adds nothing.
     */
    private void handleData(String data) {
        Type typeList = new TypeToken<List<MyAboutSeeModel>>(){}.getType();

        List<MyAboutSeeModel> myAboutSeeModels = GsonUtils.toList(data,typeList);

        if (myAboutSeeModels != null) {
            mAboutData.addAll(myAboutSeeModels);
        }


        // Decides visibility from the whole list rather than from this reply alone: the list shows
        // if it holds anything, otherwise the empty view shows.
        if (!mAboutData.isEmpty()) {
            mRvContractList.setVisibility(View.VISIBLE);
            ll_empty_about_see.setVisibility(View.GONE);
            mMyAboutSeeAdapter.notifyDataSetChanged();
        } else {
            mRvContractList.setVisibility(View.GONE);
            ll_empty_about_see.setVisibility(View.VISIBLE);
        }
    }
}
