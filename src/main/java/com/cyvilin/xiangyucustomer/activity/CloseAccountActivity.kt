/*
 * Runs the account-closing flow inside one container view. On start it shows the reason-choosing
 * fragment, and showCloseAccountFragment swaps in the closing fragment with the given bundle as
 * its arguments. Only that second swap goes on the back stack, so Back from the closing fragment
 * returns to the reason list. Both swaps go through two small FragmentManager extensions that
 * build and commit the transaction in one call.
 */
package com.cyvilin.xiangyucustomer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.cyvilin.xiangyucustomer.R
import com.cyvilin.xiangyucustomer.base.BaseActivity
import com.cyvilin.xiangyucustomer.fragment.CloseAccountFragment
import com.cyvilin.xiangyucustomer.fragment.CloseAccountReasonFragment

import kotlinx.android.synthetic.main.activity_close_account.*

/**
 * 注销管理
 */

class CloseAccountActivity : BaseActivity() {

    companion object {

        /**
         * No extras are put on the intent, so the screen always starts at the reason list.
         */
        fun showCloseAccount(context: Context) {
            val intent = Intent(context, CloseAccountActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_close_account
    }

    override fun initTitleBar() {
        title_bar.setLeftBackground(R.mipmap.back)
        title_bar.setTitle(R.string.close_an_account)
        title_bar.setTitleSize(17f)
        // The left title button uses the same back handling as the system Back key.
        title_bar.setLeftClickListener { onBackPressed() }
    }

    override fun initView() {
        // This is kept off the back stack, so there is nothing below the reason list to pop back
        // to.
        supportFragmentManager.inTransaction { replace(R.id.cl_content, CloseAccountReasonFragment()) }
    }

    fun showCloseAccountFragment(bundle: Bundle) {
        val closeAccountFragment = CloseAccountFragment()
        // Arguments are set before the transaction is committed, so the fragment can read them
        // once it is attached.
        closeAccountFragment.arguments = bundle
        supportFragmentManager.inTransactionAddBack { replace(R.id.cl_content, closeAccountFragment) }
    }

    // The lambda must return the transaction, as replace does; commit only schedules the change,
    // so it runs asynchronously.
    private inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
        beginTransaction().func().commit()
    }

    private inline fun FragmentManager.inTransactionAddBack(func: FragmentTransaction.() -> FragmentTransaction) {
        // addToBackStack and func configure the same transaction before commit, so their order
        // does not change the result.
        beginTransaction().addToBackStack(null).func().commit()
    }
}
