package com.valmenex

import android.app.AlertDialog
import android.view.View
import app.privalor.cash.earning.Activity.WithdrawalTypeListActivity
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.CommonClass.Redirect_Activity
import app.privalor.cash.earning.Response.WithdrawaCouponResponse.WithdrawaCouponResponse
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences

/**
 * Every kind dismisses dialog first. Kind 1 is the withdraw-success OK: payload is the whole
 * WithdrawaCouponResponse and owner the WithdrawalTypeListActivity: the balance the reply carries
 * after the withdrawal is stored and shown. Kind 2 is the earn-more button: payload is the
 * screen number and owner the Dialogs whose activity opens it through Redirect_Activity.
 */
class DialogButtonClickListener(
    private val dialog: AlertDialog,
    private val payload: Any?,
    private val owner: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        when (kind) {
            1 -> {
                val earningPoint = (payload as WithdrawaCouponResponse).earningPoint
                if (!earningPoint.isNullOrBlank()) {
                    SecureSharedPreferences().setEarningPoint(earningPoint)
                    (owner as WithdrawalTypeListActivity).getBinding().tvPoints.text = earningPoint
                }
            }
            2 -> {
                Redirect_Activity().openScreen((owner as Dialogs).activity, payload.toString(), "", "", "")
            }
        }
    }
}
