/*
 * Base activity that opens the graphic verification code screen for a phone number. When that
 * screen returns request code 73 with result code 74 and a true "graph_code_success" extra, it
 * calls the subclass hook onSuccessGetCode.
 */
package com.cyvilin.xiangyucustomer.base;

import android.content.Intent;

import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

/**
 * desc:获取图形验证码回来之后刷新页面
 */
public abstract class BaseGraphCodeActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (73 == requestCode &&
                74 == resultCode) {
            // A missing intent ends handling quietly, so the hook does not run.
            if (data == null) {
                return;
            }
            boolean success = data.getBooleanExtra("graph_code_success", false);
            if (success) {
                LogUtil.e("cq", "获取验证码成功");
                onSuccessGetCode();
            }
        }

    }

    protected abstract void onSuccessGetCode();

    protected void showGraphValidateCode(String phone) {
        UIHelper.showGraphValidateCode(this, phone);
    }
}
