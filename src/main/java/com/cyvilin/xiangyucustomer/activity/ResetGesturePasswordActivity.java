/*
 * Asks the user to re-enter the login password before a new gesture password can be created. The
 * confirm button is enabled only while the field is non-empty. On tap, the trimmed input is hashed
 * with MD5Utils and compared with the stored value from AccountUtils.getPwd(). On a match the
 * screen sets result 67, opens the gesture-creation screen and finishes; otherwise it shows an
 * error toast and stays open.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.MD5Utils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.security.NoSuchAlgorithmException;

/**
 * 修改手势密码
 */

public class ResetGesturePasswordActivity extends BaseActivity
{


    /**
     * Started for a result, so the caller's request code receives 67 after a successful check.
     */
    public static void actionStart(Activity activity, int requestCode)
    {

        Intent intent = new Intent(activity, ResetGesturePasswordActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private EditText mEtLoginPwd;
    private TextView mTvConfirm;

    @Override
    protected void initTitleBar()
    {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle(R.string.verify_login_pwd);
        titleBar.setTitleSize(17.0F);
        titleBar.setLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public void initView()
    {
        mEtLoginPwd = findViewById(R.id.et_login_pwd);
        mTvConfirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        mEtLoginPwd.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The button state is rechecked on every edit, including a paste or deletion that
                // empties the field.
                checkData(s.toString());
            }
        });

        mTvConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkPwd();
            }
        });

    }

    private void checkPwd()
    {
        handData();
    }

    private void checkData(String pwd)
    {
        // An empty field both disables and deselects the confirm button.
        boolean enabled = !StringUtils.isEmpty(pwd);
        mTvConfirm.setEnabled(enabled);
        mTvConfirm.setSelected(enabled);
    }

    protected void handData()
    {
        // The input is trimmed before hashing, so "  abc " is checked the same as "abc".
        String loginPwd = mEtLoginPwd.getText().toString().trim();
        try
        {
            String md5 = MD5Utils.getMD5(loginPwd);
            // The password is checked by comparing hashes only; the entered plain text is never
            // compared directly.
            if (StringUtils.isEquals(md5, AccountUtils.getPwd()))
            {
                // The result is set before finish so the caller receives 67; the gesture-creation
                // screen then takes over.
                setResult(67);
                UIHelper.showGestureCreate(mContext);
                finish();
            }
            else
            {
                ToastUtil.showToast(mContext, R.string.please_input_correct_input_pwd);
            }
        }
        catch (NoSuchAlgorithmException e)
        {
            // If MD5 is unavailable, only the stack trace is printed; no toast appears and the
            // screen stays open.
            e.printStackTrace();
        }
    }


    @Override
    protected int getContentView()
    {
        return R.layout.activity_reset_gesture_password;
    }
}
