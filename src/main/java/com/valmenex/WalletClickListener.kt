package com.valmenex

import android.content.Intent
import android.view.View
import app.privalor.cash.earning.Activity.CoinHistoryActivity
import app.privalor.cash.earning.Activity.WalletActivity
import app.privalor.cash.earning.Activity.WithdrawHistoryActivity
import app.privalor.cash.earning.Activity.WithdrawTypeActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs

/**
 * Taps on the wallet: kind 0 goes back, 1 opens the withdrawal history (history type "17"), 2 the
 * withdrawal types and 3 the coin history (history type "0"). The screens that load data open only
 * when a network is available; otherwise the connection dialog is shown.
 */
class WalletClickListener(
    private val activity: WalletActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            activity.onBackPressed()
            return
        }
        if (!CommonFunction().isNetworkConnected(activity)) {
            Dialogs(activity).showConnectionErrorDialog()
            return
        }
        val intent = when (kind) {
            // Both history screens read History_Type with getStringExtra, so it goes as a String.
            1 -> Intent(activity, WithdrawHistoryActivity::class.java)
                .putExtra("History_Type", "17")
            2 -> Intent(activity, WithdrawTypeActivity::class.java)
            else -> Intent(activity, CoinHistoryActivity::class.java)
                .putExtra("History_Type", "0")
                .putExtra("Activity_Name", "Coin History")
        }
        activity.startActivity(intent)
    }
}
