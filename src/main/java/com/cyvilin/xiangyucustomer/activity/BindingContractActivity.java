/*
 * Handles the first step of binding a contract to the user. It collects a name, a certificate
 * type, a certificate number and a contract code, and posts them to checkCertificationInputInfo.
 * The list of certificate types is fetched from a dictionary endpoint the first time the picker is
 * tapped, and then reused. The check response picks the path: if isNeedVcode is "1", the
 * parameters and the response go to the verification-code screen; otherwise this screen posts
 * bindingContractAndUser itself. Three request codes share onSuccess.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.model.BindContractModel;
import com.cyvilin.xiangyucustomer.model.ResponseDictionaryModel;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class BindingContractActivity extends BaseActivity {

    private EditText mEtName; // 姓名
    private EditText mEtCertificateCode; // 证件号码
    private EditText mEtContractCode; // 合同编号
    private Button mBtConfirmBinding; // 确认绑定
    private TextView mTvCertificateType; // 选择证件类型

    /**
     * Holds the id of the chosen dictionary entry, not its display name. It stays null until the
     * user picks a type, and checkData rejects null.
     */
    private String mCredentialsType; // 证件类型参数
    /**
     * Stays null until the dictionary request returns; handleCertificateType fills it.
     */
    private List<ResponseDictionaryModel> mDictionaryModels;

    /**
     * Set only when checkData passes in bindContract. It is reused so that the follow-up request,
     * here or on the code screen, carries the same values.
     */
    private Map<String, String> mBindContractParam;
    private String mUserType;

    public static void actionStart(Context context, String userType) {
        Intent intent = new Intent(context, BindingContractActivity.class);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }


    @Override
    protected boolean initBundle(Bundle bundle) {
        // The user type defaults to "0" when the extra is missing.
        mUserType = bundle.getString("userType","0");
        return super.initBundle(bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_binding_contract;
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

        mEtName = findViewById(R.id.et_name);
        mEtCertificateCode = findViewById(R.id.et_certificate_code);
        mEtContractCode = findViewById(R.id.et_contract_code);
        mBtConfirmBinding = findViewById(R.id.bt_confirm_binding);
        mTvCertificateType = findViewById(R.id.tv_certificate_type);
    }


    @Override
    protected void initListener() {
        super.initListener();
        mBtConfirmBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindContract();
            }
        });

        mTvCertificateType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCertificateType();
            }
        });
    }

    private void showCertificateType() {
        // If the list has not loaded yet, the first tap requests it instead of opening the picker.
        // handleCertificateType calls back here once a non-empty list arrives, so the picker opens
        // without a second tap.
        if (mDictionaryModels == null || mDictionaryModels.isEmpty()) {
            getDictionary();
            return;
        }
        final int size = mDictionaryModels.size();
        String[] types = new String[size];
        // The names are filled in the same order as the models, so the chosen position indexes
        // mDictionaryModels directly. For example, picking position 1 shows the second model's
        // name and stores that model's id.
        for (int i = 0; i < size; i++) {
            types[i] = mDictionaryModels.get(i).dictTypeName;
        }

        DialogHelper.showCertificateType(mContext, types, new DialogHelper.CertificateListener() {
            @Override
            public void selectCertificateType(int position) {
                ResponseDictionaryModel model = mDictionaryModels.get(position);
                mTvCertificateType.setText(model.dictTypeName);
                mCredentialsType = model.id;
            }
        });

    }

    /**
     * 获取证件类型字典表数据
     */
    private void getDictionary() {
        // The reply is sent to handleCertificateType through GET_DICTIONARY_ID.
        requestServerPostJson(true,
                StringUtils.getTokenUrl("/mobileAPI/v4_0/userAppConfigAction/getTenantDictData"),
                URLConstant.GET_DICTIONARY_ID, HttpParams.getDictionaryParam("10133"));
    }

    /**
     * 绑定合同
     */
    private void bindContract() {
        String name = mEtName.getText().toString().trim();
        String certificateCode = mEtCertificateCode.getText().toString().trim();
        String contractCode = mEtContractCode.getText().toString().trim();

        // Nothing is sent if any check fails.
        if (checkData(mCredentialsType, name, certificateCode, contractCode)) {
            // The map is kept in a field before it is turned into JSON, because both the code
            // screen and the direct bind need it later.
            mBindContractParam = HttpParams.getBindContractParam(mCredentialsType, certificateCode, contractCode, name, mUserType);
            String param = GsonUtils.toJsonString(mBindContractParam);

            requestServerPostJson(true,
                    StringUtils.getTokenUrl("/mobileAPI/v4_0/customerCertification/checkCertificationInputInfo"),
                    URLConstant.BIND_CONTRACT_ID, param);
        }
    }

    /**
     * The checks run in order: name, type, number, contract code. The first empty one shows a
     * toast and returns false. For example, a filled name with no type chosen shows
     * certificate_type_not_empty, and the number is not examined. The number is only checked for
     * presence here, not for format.
     */
    private boolean checkData(String credentialsType, String name, String certificateCode, String contractCode) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mContext, R.string.name_not_empty);
            return false;
        }

        if (TextUtils.isEmpty(credentialsType)) {
            ToastUtil.showToast(mContext, R.string.certificate_type_not_empty);
            return false;
        }

        if (TextUtils.isEmpty(certificateCode)) {
            ToastUtil.showToast(mContext, R.string.certificate_code_not_empty);
            return false;
        }

        if (TextUtils.isEmpty(contractCode)) {
            ToastUtil.showToast(mContext, R.string.contract_code_not_empty);
            return false;
        }
        return true;
    }

    @Override
    protected void onSuccess(String response, int requestCode) {
        super.onSuccess(response, requestCode);
        switch (requestCode) {
            case URLConstant.BIND_CONTRACT_ID:
                setBindContract(response);
                break;
            case URLConstant.GET_DICTIONARY_ID:
                handleCertificateType(response);
                break;
            // Only completeBindContract on this screen sends this request code. refreshMy(true)
            // runs for both user types; for types other than "0", the response text is shown as a
            // toast before the owner contract screen opens.
            case URLConstant.COMPLETE_BIND_CONTRACT_ID:
                refreshMy(true);
                if (StringUtils.isEquals(mUserType,"0")) {
                    UIHelper.showMyContract(mContext);
                } else {
                    ToastUtil.showToast(mContext, response);
                    UIHelper.showOwnerContract(mContext);
                }
                finish();
                break;
        }
    }

    private void setBindContract(String response) {
        BindContractModel response1 = GsonUtils.toObject(response, BindContractModel.class);
        // Only an exact "1" leads to the verification-code screen; any other value binds directly
        // using the tenant phone from the response.
        if (StringUtils.isEquals("1", response1.isNeedVcode)) {
            UIHelper.showBindContractVerificationCode(mContext, response1,
                    mBindContractParam, mUserType);
        } else { // 如果不需要验证码，则直接绑定合同
            completeBindContract(response1.tenantPhone);
        }
    }

    // 不需要验证码的绑定合同
    private void completeBindContract(String tenantPhone) {
        // The code argument and the final argument are null because this path has no SMS code; the
        // verification screen passes the typed code and "1" instead.
        String param = HttpParams.getCompleteBindContractParam(mBindContractParam, tenantPhone, null, mUserType, null);
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/customerCertification/bindingContractAndUser"), URLConstant.COMPLETE_BIND_CONTRACT_ID,
                param);
    }

    /**
     * 处理证件类型
     *
     * @param response response
     */
    private void handleCertificateType(String response) {
        // The empty anonymous TypeToken subclass captures the generic List type, so Gson can build
        // ResponseDictionaryModel elements.
        Type type = new TypeToken<List<ResponseDictionaryModel>>() {
        }.getType();
        mDictionaryModels = GsonUtils.toList(response, type);
        // Only a non-empty list reopens the picker. A null or empty result leaves nothing to show,
        // so the next tap requests the list again.
        if (mDictionaryModels != null && !mDictionaryModels.isEmpty()) {
            showCertificateType();
        }
    }
}
