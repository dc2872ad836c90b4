/*
 * Collects a certificate type, certificate number and name, and posts them to an unbind endpoint,
 * then opens the bind-phone screen. When data setup starts it requests the certificate-type
 * dictionary. onSuccess routes that reply by request ID to handleCertificateType, which fills
 * mDictionaryModels. Tapping the type field lists those names and stores the chosen entry's id in
 * mCredentialsType, so a type can be picked only after the dictionary has arrived. Confirm checks
 * the three values and posts them; on success the activity sets result 45, opens the bind screen
 * and finishes.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.cyvilin.xiangyucustomer.model.ResponseDictionaryModel;
import com.cyvilin.xiangyucustomer.utils.DialogHelper;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.List;

/**
 * Description:        解除绑定手机号
 */
public class VerifyUnbindActivity extends BaseActivity {


    //====================控件===========================

    private TextView mTvCertificateType;
    private EditText mEtCertificateCode;
    private EditText mEtName;
    private Button   mBtConfirm;

    //===================数据================================

    private List<ResponseDictionaryModel> mDictionaryModels;
    /**
     * Holds the id of the dictionary entry picked in showCertificateType; it stays null until the
     * user picks one, and checkData rejects that case.
     */
    private String mCredentialsType;

    // ====== actionStart====================================

    public static void actionStart(Activity activity,int requestCode){
        // Started for a result so the caller receives the result code that handleUnBindIdentity
        // sets.
        Intent intent =new Intent(activity,VerifyUnbindActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.person_authentication);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_verify_unbind;
    }

    @Override
    public void initView() {
        mTvCertificateType    = (TextView) findViewById(R.id.tv_certificate_type);
        mEtCertificateCode    = (EditText) findViewById(R.id.et_certificate_code);
        mEtName               = (EditText) findViewById(R.id.et_name);
        mBtConfirm            = (Button) findViewById(R.id.bt_confirm);

    }

    @Override
    public void initData() {
        super.initData();
        // The dictionary request goes out as soon as data setup runs; until its reply arrives,
        // tapping the type field does nothing.
        getDictionary();
    }

    //字典
    private void getDictionary(){
        // Tagging the request with GET_DICTIONARY_ID lets onSuccess send the reply to
        // handleCertificateType rather than to the unbind handler.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/userAppConfigAction/getTenantDictData"),
                URLConstant.GET_DICTIONARY_ID, HttpParams.getDictionaryParam("10133"));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvCertificateType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCertificateType();
            }
        });
        //确定
        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unBindPhone();
            }
        });
    }

    //解绑
    private void unBindPhone(){
        // Both inputs are trimmed, so a field holding only spaces counts as empty in checkData.
        String certificateCode = mEtCertificateCode.getText().toString().trim();
        String name            = mEtName.getText().toString().trim();
        // Nothing is sent unless all three values pass; the certificate type comes from the
        // picker, not from a text field.
        if(checkData(mCredentialsType,certificateCode,name)){
            String param = GsonUtils.toJsonString(HttpParams.getVerifyUnbindParam(mCredentialsType,certificateCode,name));
            requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/personalAction/jbIdentity")
                    ,URLConstant.UNBIND_IDENTY_ID,param);
        }
    }

    //校验
    private boolean checkData(String type,String code,String name){
        // Checks run in field order and stop at the first empty value, so only one toast appears;
        // with an empty type and an empty name, only the type message is shown.
        if (TextUtils.isEmpty(type)){
            ToastUtil.showToast(mContext,R.string.certificate_type_not_empty);
            return false;
        }else if (TextUtils.isEmpty(code)){
            ToastUtil.showToast(mContext,R.string.certificate_code_not_empty);
            return false;
        }else if (TextUtils.isEmpty(name)){
            ToastUtil.showToast(mContext,R.string.name_not_empty);
            return false;
        }
        return true;
    }

    // 选择证件类型
    private void showCertificateType() {
        // 字典尚未加载完成
        if (mDictionaryModels == null) {
            return;
        }
        // Names are copied in list order, so a position chosen in the dialog maps back to the same
        // index in mDictionaryModels.
        int size = mDictionaryModels.size();
        String[] types = new String[size];
        for (int i = 0; i < size; i++) {
            types[i] = mDictionaryModels.get(i).dictTypeName;
        }
        DialogHelper.showCertificateType(mContext, types, new DialogHelper.CertificateListener() {
            @Override
            public void selectCertificateType(int position) {
                // The position indexes the same list the names were built from, so the shown name
                // and the stored id come from one entry.
                ResponseDictionaryModel dictionaryModel = mDictionaryModels.get(position);
                mTvCertificateType.setText(dictionaryModel.dictTypeName);
                // Changes the text colour once a real value replaces the placeholder.
                mTvCertificateType.setTextColor(Color.parseColor("#3D3D3D"));
                mCredentialsType = dictionaryModel.id;
            }
        });
    }

    @Override
    protected void onSuccess(String jsonStr, int code) {
        super.onSuccess(jsonStr, code);
        // Replies are routed by the request ID given to requestServerPostJson; any other ID falls
        // through with no handling here.
        switch (code){
            case URLConstant.GET_DICTIONARY_ID:
                handleCertificateType(jsonStr);
                break;
            case URLConstant.UNBIND_IDENTY_ID:
                handleUnBindIdentity(jsonStr);
                break;
        }
    }

    //解绑成功
    private void handleUnBindIdentity(String jsonStr){
        // The raw reply string is shown to the user as the success message.
        ToastUtil.showToast(mContext,jsonStr);
        // The result is set before finish so the activity that launched through actionStart
        // receives code 45.
        setResult(45);
        // 展示绑定手机号界面
        UIHelper.showBindPhone(mContext);
        finish();
    }

    //证件类型
    private void handleCertificateType(String jsonStr){
       // Replaces the whole list on each reply; if parsing yields null, the picker stays inert
       // because showCertificateType returns early on null.
       mDictionaryModels =  GsonUtils.toList(jsonStr,new TypeToken<List<ResponseDictionaryModel>>(){}.getType());
    }

}
