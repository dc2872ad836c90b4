/*
 * Lists closure reasons fetched from the server under request code 245 and lets the user pick one.
 * The picked reason is sent to CloseAccountActivity.showCloseAccountFragment in a Bundle keyed by
 * the constants CloseAccountFragment reads. An item click stores the chosen model in mReason and
 * shows a free-text box only for the "其他" reason. The commit button then checks the choice and
 * decides whether the typed text or the listed reason is sent. onSuccess fills the list through
 * mCloseAccountReasonAdapter, so a response only shows once initView has built the adapter.
 */
package com.cyvilin.xiangyucustomer.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.cyvilin.xiangyucustomer.R
import com.cyvilin.xiangyucustomer.activity.CloseAccountActivity
import com.cyvilin.xiangyucustomer.adapter.CloseAccountReasonAdapter
import com.cyvilin.xiangyucustomer.api.HttpParams
import com.cyvilin.xiangyucustomer.base.BaseFragment
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener
import com.cyvilin.xiangyucustomer.model.CloseAccountModel
import com.cyvilin.xiangyucustomer.utils.GsonUtils
import com.cyvilin.xiangyucustomer.utils.StringUtils
import com.cyvilin.xiangyucustomer.utils.ToastUtil

/**
 * 注销原因
 */
class CloseAccountReasonFragment : BaseFragment() {
    /**
     * Null until initView creates it, and onSuccess uses a safe call, so a response arriving
     * earlier is dropped.
     */
    private var mCloseAccountReasonAdapter: CloseAccountReasonAdapter? = null
    /**
     * Selected reason. Null means nothing has been picked, and the commit button rejects that.
     */
    private var mReason: CloseAccountModel? = null

    override fun getContentView() = R.layout.fragment_close_account_reson

    override fun initTitleBar(titleBar: View?) {
    }

    override fun initView(titleBar: View?) {
        // Cleared each time the view is built, so no selection carries over from an earlier view.
        mReason = null
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_close_account_reason).apply {
            isNestedScrollingEnabled = false
            layoutManager = linearLayoutManager
            mCloseAccountReasonAdapter = CloseAccountReasonAdapter(mContext)
            adapter = mCloseAccountReasonAdapter
            mCloseAccountReasonAdapter?.setOnItemClickListener(object : RecyclerViewOnItemClickListener<CloseAccountModel> {
                override fun onItemClick(itemBean: CloseAccountModel?, position: Int) {
                    mReason = itemBean

                    // 选择“其他”时才显示自定义原因输入框
                    if (StringUtils.isEquals("其他", itemBean?.reason)) {
                        this@CloseAccountReasonFragment.view!!.findViewById<EditText>(R.id.et_other_reason).visibility = View.VISIBLE
                    } else {
                        this@CloseAccountReasonFragment.view!!.findViewById<EditText>(R.id.et_other_reason).apply {
                            visibility = View.GONE
                            // Clearing the text matters because commit sends any non-blank box
                            // text in place of the chosen reason. Leftover text from an earlier
                            // "其他" pick would otherwise replace a different choice.
                            text = null
                        }
                    }
                }
            })
        }

        view!!.findViewById<Button>(R.id.bt_commit_reason).setOnClickListener {
            if (mReason == null) {
                ToastUtil.showToast(mContext, "请选择注销原因")
                return@setOnClickListener
            }

            // When the trimmed text is non-empty, it is sent instead of the selected reason's
            // text.
            val etOtherReason = view!!.findViewById<EditText>(R.id.et_other_reason).text.toString()
            var realReason: String? = etOtherReason.trim()
            // Example: "其他" is chosen and the box holds only spaces. The text trims to empty, a
            // toast is shown and nothing is sent.
            if (StringUtils.isEquals("其他", mReason?.reason) && StringUtils.isEmpty(etOtherReason.trim())) {
                ToastUtil.showToast(mContext, "请输入注销原因")
                return@setOnClickListener
            }
            // Example: a listed reason is chosen and the box is empty, so realReason becomes that
            // reason's text. The !! throws if the model's reason is null.
            if (StringUtils.isEmpty(etOtherReason.trim())) {
                realReason = mReason?.reason!!
            }
            (activity as CloseAccountActivity).showCloseAccountFragment(Bundle().apply {
                putString(CloseAccountFragment.REASON_ID, mReason?.baseId)
                putString(CloseAccountFragment.REASON, realReason)
            })
        }
    }

    override fun initData() {
        super.initData()
        // 245 is the code that onSuccess matches to fill the reason list.
        requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/userAction/getlogoutBaseReason"),
                245, HttpParams.getNoTokenParamStr())
    }

    override fun onSuccess(json: String?, request: Int) {
        super.onSuccess(json, request)
        if (request == 245) {
            val typeToken = object : TypeToken<List<CloseAccountModel>>() {

            }.type
            // The cast lets the parsed list be handed to the adapter's setData.
            val list = GsonUtils.toList<CloseAccountModel>(json, typeToken) as MutableList<CloseAccountModel>
            mCloseAccountReasonAdapter?.setData(list)
        }
    }
}
