/*
 * Collects a name and an identity card number, checks them on the device, and passes both values
 * to UIHelper.showUploadIDCard for the next step. The overridden hooks supply the layout, the
 * title bar, the view lookups and the click listener. This screen sends no server request of its
 * own.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

public class AuthenticateIdentityActivity extends BaseActivity {

    private EditText mEtName;
    private EditText mEtCertificateCode;
    private Button mBtFastAuthentication;

    /**
     * Starts this screen with no extras, so this activity does not override initBundle.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, AuthenticateIdentityActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_authenticate_identity;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.identity_information_authentication);
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand title icon opens a help page in a web view through UIHelper.
        titleBar.setRightBackground(R.mipmap.icon_doubt);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebView(mContext, "http://www.rent-help.example/resources/static/qa/html/answer_2.html");
            }
        });
    }

    @Override
    public void initView() {
        mEtName = findViewById(R.id.et_name);
        mEtCertificateCode = findViewById(R.id.et_certificate_code);
        mBtFastAuthentication = findViewById(R.id.bt_fast_authentication);


        // Every edit to the certificate field marks the confirm button as selected, whatever the
        // field now holds. Validation still runs only when the button is clicked.
        mEtCertificateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtFastAuthentication.setSelected(true);


            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // A click runs the checks and the navigation in showDialog; no dialog is shown on this
        // path.
        mBtFastAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * 校验输入后跳转到上传身份证页面
     */
    private void showDialog() {
        // Both inputs are trimmed first, so an entry made only of whitespace counts as empty in
        // checkData.
        String name = mEtName.getText().toString().trim();
        String certificateCode = mEtCertificateCode.getText().toString().trim();

        if (!checkData(name, certificateCode)) {
            return;
        }

        UIHelper.showUploadIDCard(mContext, name, certificateCode);
    }

    /**
     * The second parameter receives the certificate number from showDialog. The checks run in
     * order: the name is present, the number is present, then the number's format passes
     * StringUtils.isIDCardNO. The first failure shows one toast and returns false. For example, a
     * name of "  " trims to "", which shows name_not_empty, and the number is never examined.
     */
    private boolean checkData(String name, String phone) {
        if (StringUtils.isEmpty(name)) {
            ToastUtil.showToast(mContext, R.string.name_not_empty);
            return false;
        }

        if (StringUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext, R.string.input_identity_card_number);
            return false;
        }

        if (!StringUtils.isIDCardNO(phone)) {
            ToastUtil.showToast(mContext, R.string.input_correct_id_number);
            return false;
        }

        return true;
    }


}
