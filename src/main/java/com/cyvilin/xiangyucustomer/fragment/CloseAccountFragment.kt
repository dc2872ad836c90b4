/*
 * Shows the final account-closure notice with one warning phrase coloured, and on button tap asks
 * for confirmation in a dialog before posting the closure request. The reason id and reason text
 * come from the fragment arguments under REASON_ID and REASON. If those arguments are missing,
 * both values reach the parameter builder as null. Request code 246 links the post to onSuccess,
 * which shows the success screen and finishes the host activity.
 */
package com.cyvilin.xiangyucustomer.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.cyvilin.xiangyucustomer.R
import com.cyvilin.xiangyucustomer.api.HttpParams
import com.cyvilin.xiangyucustomer.base.BaseFragment
import com.cyvilin.xiangyucustomer.interf.CustomDialogOnClickListener
import com.cyvilin.xiangyucustomer.utils.DialogHelper
import com.cyvilin.xiangyucustomer.utils.StringUtils
import com.cyvilin.xiangyucustomer.utils.UIHelper

/**
 * 注销账号信息
 */
class CloseAccountFragment : BaseFragment() {
    /**
     * Argument keys shared with CloseAccountReasonFragment, which fills the Bundle using these
     * names.
     */
    companion object {
        const val REASON_ID = "reasonId"
        const val REASON = "reason"
    }

    override fun getContentView() = R.layout.fragment_close_account

    override fun initTitleBar(titleBar: View?) {
    }

    override fun initView(titleBar: View?) {
        // The phrase and colour go to StringUtils.richText so that part of the warning line is
        // styled.
        val spannableContent = StringUtils.richText("• 您账号下的各项信息将被清空，且无法恢复", "无法恢复",
                Color.parseColor("#333333"))
        val tvReason1 = view!!.findViewById<TextView>(R.id.tv_reason1)
        tvReason1.text = spannableContent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These are read once when the view is created, and the click handler captures them.
        val reasonId = arguments?.getString(REASON_ID)
        val reason = arguments?.getString(REASON)
        view.findViewById<Button>(R.id.bt_close_account).setOnClickListener {
            DialogHelper.showNewCustomWarnDialog(mContext, "注销确认", "注销后，您所享受的特权和权益全部取消，您确定要注销账号吗？",
                    null, null, object : CustomDialogOnClickListener {
                override fun rightClick() {
                    val params = HttpParams.getCloseAccoutParam(reasonId, reason)
                    // 246 is the request code that onSuccess checks.
                    requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/userAction/logoutAccountForApp"),
                            246, params)
                }

                // The left button adds no action here.
                override fun leftClick() {
                }
            })
        }
    }

    override fun onSuccess(json: String?, request: Int) {
        super.onSuccess(json, request)
        // Other request codes get only the base handling.
        if (246 == request) {
            UIHelper.showCloseAccountSuccess(mContext)
            activity?.finish()
        }
    }
}
