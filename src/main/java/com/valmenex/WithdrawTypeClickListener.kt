/*
 * Handles clicks on WithdrawTypeActivity, with the action chosen by kind. Kind 0 opens
 * WithdrawHistoryActivity with History_Type "17", and kind 1 opens WalletActivity. Each of these
 * runs only when CommonFunction reports a connection; otherwise a connection-error dialog appears.
 * Any other kind passes the activity to WithdrawTypeActivity.handleClick.
 */
package com.valmenex

import android.content.Intent
import android.view.View
import app.privalor.cash.earning.Activity.WalletActivity
import app.privalor.cash.earning.Activity.WithdrawHistoryActivity
import app.privalor.cash.earning.Activity.WithdrawTypeActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs

class WithdrawTypeClickListener(
    private val activity: WithdrawTypeActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                if (CommonFunction().isNetworkConnected(activity)) {
                    val intent = Intent(activity, WithdrawHistoryActivity::class.java)
                        .putExtra("History_Type", "17")
                    activity.startActivity(intent)
                } else {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }
            1 -> {
                if (CommonFunction().isNetworkConnected(activity)) {
                    activity.startActivity(Intent(activity, WalletActivity::class.java))
                } else {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }
            else -> WithdrawTypeActivity.handleClick(activity)
        }
    }
}
