/*
 * Handles the second step of binding a contract when an SMS code is required. It requests a code
 * for the tenant's phone as soon as initData runs, and a countdown runs on the resend text once
 * the server answers. It then posts the typed code together with the binding parameters from the
 * previous screen. Those parameters come through sMap, the BindContractModel supplies the tenant
 * name, phone tail and phone, and mUserType decides where to go after success. Both requests
 * return through onSuccess, told apart by request code.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.BindContractModel;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.TimeCountUtil;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class BindContractVerificationCodeActivity extends BaseActivity {

    /**
     * This is the Intent extra key for the parcelable BindContractModel.
     */
    private final static String DATA = "data";

    private TextView mTvContractDes;
    private EditText mEtVerificationCode;
    private TextView mTvGetVerificationCode;
    private Button mBtCompleteBind;
    private TimeCountUtil mTimeCount;

    private BindContractModel mBindContractModel;
    private String mUserType;

    /**
     * actionStart sets this static field and also puts a copy of the map into the Intent, which
     * initBundle reads back, so a recreated screen still has it for both requests below.
     */
    private static Map<String, String> sMap;

    /**
     * Copying the map into a HashMap selects the Serializable overload of putExtra. The static
     * field holds the caller's own instance until initBundle replaces it with the copy.
     */
    public static void actionStart(Context context, BindContractModel bindContractModel, Map<String, String> map, String userType) {

        sMap = map;
        Intent intent = new Intent(context, BindContractVerificationCodeActivity.class);
        intent.putExtra(DATA, bindContractModel);
        intent.putExtra("map", new HashMap<>(map));
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        mBindContractModel = bundle.getParcelable(DATA);
        sMap = (Map<String, String>) bundle.getSerializable("map");
        // The user type defaults to "0" when it is missing. In onSuccess, "0" leads to the user's
        // own contracts and any other value leads to the owner contract screen.
        mUserType = bundle.getString("userType", "0");
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_contract_verification_code;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.binding_contract);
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
        mTvContractDes = findViewById(R.id.tv_contract_des);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mTvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        mBtCompleteBind = findViewById(R.id.bt_complete_bind);
    }

    @Override
    public void initData() {
        super.initData();
        String tenantName = "(" + mBindContractModel.tenantName + ")";
        // The text carries font tags that Html.fromHtml on the next line turns into styled spans.
        // This colours the tenant name, which is wrapped in parentheses, and the phone tail.
        String des = "为了合同信息安全， 系统已发送短信验证码至合同所属人" +
                "<" + "font color='#FE6026'>" + tenantName + "</font>" +
                "手机尾号为" +
                "<" + "font color='#FE6026'>" + mBindContractModel.tailNumber + "</font>" +
                "上，请输入自行联系合同所属人索取验证码完成合同绑定";

        mTvContractDes.setText(Html.fromHtml(des));

        // A total of 60000 ms with 1000 ms ticks gives a countdown of 60 steps on the get-code
        // text.
        mTimeCount = new TimeCountUtil(60000, 1000, mTvGetVerificationCode);

        // A code is requested right away on entry; the timer is created just above so that the
        // first successful reply can start it.
        getCode();
    }

    @Override
    protected void initListener() {
        super.initListener();

        mTvGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        mBtCompleteBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeBindContract();
            }
        });
    }

    private void completeBindContract() {
        // The code is sent as typed, without trimming; only an empty field is rejected.
        String vCode = mEtVerificationCode.getText().toString();
        if (StringUtils.isEmpty(vCode)) {
            ToastUtil.showToast(mContext, R.string.vertical_error);
            return;
        }

        // The final argument is "1" here, while the no-code path in BindingContractActivity passes
        // null in that position.
        String param = HttpParams.getCompleteBindContractParam(sMap, mBindContractModel.tenantPhone, vCode, mUserType, "1");
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/customerCertification/bindingContractAndUser"), URLConstant.COMPLETE_BIND_CONTRACT_ID,
                param);
    }

    /**
     * Each tap sends a new request, and the countdown starts only after a successful reply.
     */
    private void getCode() {
        String param = HttpParams.getBindContractCodeParam(sMap, mBindContractModel.tenantPhone, mUserType);
        requestServerPostJson(true,
                StringUtils.getTokenUrl("/mobileAPI/v4_0/customerCertification/verificationCode"),
                URLConstant.VERIFICATION_CODE_CONTRACT_ID, param);
    }

    @Override
    protected void onSuccess(String response, int requestCode) {
        super.onSuccess(response, requestCode);
        switch (requestCode) {
            case URLConstant.VERIFICATION_CODE_CONTRACT_ID:
                // The timer starts only on a successful reply, so a failed request does not start
                // the countdown.
                mTimeCount.start();
                break;
            case URLConstant.COMPLETE_BIND_CONTRACT_ID:
                // For user type "0" the screen also calls refreshMy(true) before finishing; for
                // other types it only opens the owner contract screen.
                if (StringUtils.isEquals(mUserType, "0")) {
                    UIHelper.showMyContract(mContext);
                    refreshMy(true);
                } else {
                    UIHelper.showOwnerContract(mContext);
                }
                finish();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onFinish is called directly on the timer that initData created.
        mTimeCount.onFinish();
    }
}
