/*
 * Handles clicks on WithdrawalTypeListActivity. Kind 0 opens the withdrawal history with
 * History_Type "17" when a connection is reported, and otherwise shows a connection-error dialog.
 * Every other kind is passed to WithdrawalTypeListActivity.handleClick.
 */
package com.valmenex

import android.content.Intent
import android.view.View
import app.privalor.cash.earning.Activity.WithdrawHistoryActivity
import app.privalor.cash.earning.Activity.WithdrawalTypeListActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs

class WithdrawalTypeListClickListener(
    private val activity: WithdrawalTypeListActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // This matches WithdrawTypeClickListener's kind 0, with the same target and the
                // same extra value.
                if (CommonFunction().isNetworkConnected(activity)) {
                    val intent = Intent(activity, WithdrawHistoryActivity::class.java)
                        .putExtra("History_Type", "17")
                    activity.startActivity(intent)
                } else {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }
            else -> WithdrawalTypeListActivity.handleClick(activity)
        }
    }
}
