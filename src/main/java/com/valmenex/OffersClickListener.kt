package com.valmenex

import android.content.Intent
import android.view.View
import app.privalor.cash.earning.Activity.OffersActivity
import app.privalor.cash.earning.Activity.WithdrawTypeActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs

/**
 * Taps on the offers screen: kind 0 is the back button, kind 1 the coin chip ("redeem next"),
 * which opens the withdrawal types when a network is available.
 */
class OffersClickListener(
    private val activity: OffersActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.onBackPressed()
            else -> {
                if (CommonFunction().isNetworkConnected(activity)) {
                    activity.startActivity(Intent(activity, WithdrawTypeActivity::class.java))
                } else {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }
        }
    }
}
