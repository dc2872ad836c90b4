/*
 * Shows the final screen after an account is closed. As soon as the view is set up, it clears the
 * stored account data and posts an event telling subscribers the user is no longer logged in. Back
 * leads to the main screen instead of returning into the closing flow.
 */
package com.cyvilin.xiangyucustomer.activity

import android.content.Context
import android.content.Intent

import com.cyvilin.xiangyucustomer.R
import com.cyvilin.xiangyucustomer.base.BaseActivity
import com.cyvilin.xiangyucustomer.event.ERefreshMyInfo
import com.cyvilin.xiangyucustomer.event.EventManager
import com.cyvilin.xiangyucustomer.utils.AccountUtils
import com.cyvilin.xiangyucustomer.utils.CommonUtils
import com.cyvilin.xiangyucustomer.utils.UIHelper

import kotlinx.android.synthetic.main.activity_close_account_success.*

/**
 * 注销成功
 */

class CloseAccountSuccessActivity : BaseActivity() {

    companion object {

        fun showCloseAccountSuccess(context: Context) {
            val intent = Intent(context, CloseAccountSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_close_account_success
    }

    override fun initTitleBar() {
        title_bar.setLeftBackground(R.mipmap.back)
        title_bar.setTitle(R.string.close_an_account)
        title_bar.setTitleSize(17f)
        title_bar.setLeftClickListener { onBackPressed() }
    }

    override fun initView() {
        // These calls run during view setup, before the user does anything on this screen.
        CommonUtils.accountStatisticsFinish()
        AccountUtils.clearAccountInfo()

        val refresh = ERefreshMyInfo()
        // The event carries login = false, so subscribers refresh for a logged-out user.
        refresh.setLogin(false)
        EventManager.post(refresh)
    }

    // This does not call super, so it does not run the default back behaviour; both the Back key
    // and the title arrow open the main screen.
    override fun onBackPressed() {
        UIHelper.showMain(mContext)
    }
}
