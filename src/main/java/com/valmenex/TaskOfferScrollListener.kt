package com.valmenex

import androidx.core.widget.NestedScrollView
import app.privalor.cash.earning.Activity.TaskOfferActivity
import app.privalor.cash.earning.Repositry.Repositry
import app.privalor.cash.earning.SecureSharedPreferences.SecureSharedPreferences

/**
 * Paging of the task offers: when the list is scrolled to its end, the next page is requested, up
 * to the page count the last reply stored (TOTALPAGESS). A new page is asked for only after the
 * previous one has added offers.
 */
class TaskOfferScrollListener(private val activity: TaskOfferActivity) : NestedScrollView.OnScrollChangeListener {
    /** Offer count when the last page was requested; page 1 is requested by the screen with none. */
    private var offersAtRequest = 0

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (!ScrollChangeListener.isAtEnd(v, scrollY)) return
        val offers = activity.getBinding().offerList.adapter?.itemCount ?: 0
        if (offers <= offersAtRequest) return
        if (activity.page >= SecureSharedPreferences().getTotalPageOffer()) return
        offersAtRequest = offers
        activity.page++
        Repositry(activity).submitPoints(activity.page)
    }
}
