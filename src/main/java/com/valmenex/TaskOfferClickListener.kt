package com.valmenex

import android.view.View
import app.privalor.cash.earning.Activity.TaskOfferActivity
import app.privalor.cash.earning.CommonClass.CommonFunction
import app.privalor.cash.earning.CommonClass.Dialogs
import app.privalor.cash.earning.CommonClass.Redirect_Activity

/**
 * The three category cards above the task list: kind 0 (e-coupon offers) opens the giveaway
 * coupons (screen "106"), kind 1 (survey offers) the survey offerwall (screen "103"), kind 2 (task
 * offers) scrolls to the task list on this screen.
 */
class TaskOfferClickListener(
    private val activity: TaskOfferActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val binding = activity.getBinding()
                binding.scrollView.smoothScrollTo(0, binding.contentLayout.top)
            }
            else -> {
                if (CommonFunction().isNetworkConnected(activity)) {
                    val screenNo = if (kind == 0) "106" else "103"
                    Redirect_Activity().openScreen(activity, screenNo, "", "", "")
                } else {
                    Dialogs(activity).showConnectionErrorDialog()
                }
            }
        }
    }
}
